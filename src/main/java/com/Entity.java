/*
 * Stores type and position; startX and startY keep the constructor position while x and y change.
 */
package com;

public class Entity {
	
	public int type;
	public float x, y;
	public float vx, vy;
	public float startX, startY;
	public int mood;

	public Entity(int etype, float ex, float ey) {
		type = etype;
		startX = ex;
		x = ex;
		startY = ey;
		y = ey;
	}
	
	
}
