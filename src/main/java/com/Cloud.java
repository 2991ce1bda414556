package com;

public class Cloud {
	
	/**
	 * Pixel position, kept exactly as given; nothing here bounds or moves it.
	 */
	public float x, y;
	public int type;

	/**
	 * cx and cy are in pixels. type picks the cloud image: 1 and 2 are cloud2 and cloud3, any
	 * other value cloud1.
	 */
	public Cloud(float cx, float cy, int ctype) {
		x = cx;
		y = cy;
		type = ctype;
	}
	
	
}
