/*
 * Stores a level number, a position and up to three text lines for a sign; the shorter
 * constructors set each omitted line to an empty string instead of leaving it null.
 */
package com;

public class Sign {
	
	public String text1, text2, text3;
	public int levelNo, x, y;
	
	public Sign(int levNo, int posx, int posy, String ltext1, String ltext2, String ltext3) {
		levelNo = levNo;
		x = posx;
		y = posy;
		text1 = ltext1;
		text2 = ltext2;
		text3 = ltext3;
	}
	
	public Sign(int levNo, int posx, int posy, String ltext1, String ltext2) {
		levelNo = levNo;
		x = posx;
		y = posy;
		text1 = ltext1;
		text2 = ltext2;
		text3 = "";
	}
	
	public Sign(int levNo, int posx, int posy, String ltext1) {
		levelNo = levNo;
		x = posx;
		y = posy;
		text1 = ltext1;
		text3 = "";
		text2 = "";
	}
	
}
