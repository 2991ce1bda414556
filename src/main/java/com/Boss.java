/*
 * Scales the given coordinates by 32 into both current position and spawn point; health is stored
 * unchanged.
 */
package com;

public class Boss {
	
	public float x, y;
	public int health;
	public float spawnX, spawnY;
	public float vy;
	public boolean flipped;

	public Boss(float bx, float by, int bhealth) {
		x = bx*32.0f;
		y = by*32.0f;
		spawnX = bx*32.0f;
		spawnY = by*32.0f;
		health = bhealth;
	}
	
	
}
