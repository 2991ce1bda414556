/*
 * Holds one player's input flags, position, velocity and display assets. The constructor sets only
 * pNo, so every other field keeps its Java default (0, false or null) until assigned; getX and
 * getY truncate toward zero.
 */
package com;

import org.newdawn.slick.Color;
import org.newdawn.slick.Image;

public class Player {

	public boolean up, down, left, right, jump, symbolLock, inWater, teleporting;
	
	public int pNo, keys, happyTime;
	public long lastKeyTime;
	
	public float x, y, vx, vy, xAxis, yAxis, ang;
	public int edgeTimer;
	
	public long blinkTime;
	public int nextBlink, totalFails, levelFails;
	
	public String name;
	public Color colour, colN;
	public Image sprite, face, font, keySprite;

	
	public Player(int no) {
		pNo = no;
	}
	
	public void move(float x1,float y1) {
		x+=x1;
		y+=y1;
	}
	
	public void setPos(int x1,int y1) {
		x = x1;
		y = y1;
	}
	
	public int getX() {
		return (int)x;
	}
	
	public int getY() {
		return (int)y;
	}
}
