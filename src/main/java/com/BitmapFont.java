/*
 * Draws text from a font image laid out as a grid of fontSize-pixel cells, scaling each cell to
 * size by size pixels on screen. drawString picks one cell per character; the centred and outlined
 * variants only shift the position and call it again, so all glyph lookup lives in drawString.
 */
package com;

import org.newdawn.slick.Image;

public class BitmapFont {

	/**
	 * Source cell size in pixels inside the font image; every glyph coordinate is a multiple of
	 * it.
	 */
	public static int fontSize = 20;

	public static void drawString(Image font, int size, String text, int x, int y) {
		if (text.length()>0) {
			
			// These whole-string tokens, and a lone @, draw a single row-3 glyph instead of being
			// spelled out letter by letter.
			if (text.equals("<UP>")) {
				font.draw(x,y,x+size,y+size,fontSize*11,fontSize*3,fontSize*12,fontSize*4);
			} else if (text.equals("<DOWN>")) {
				font.draw(x,y,x+size,y+size,fontSize*12,fontSize*3,fontSize*13,fontSize*4);
			} else if (text.equals("<LEFT>")) {
				font.draw(x,y,x+size,y+size,fontSize*13,fontSize*3,fontSize*14,fontSize*4);
			} else if (text.equals("<RIGHT>")) {
				font.draw(x,y,x+size,y+size,fontSize*14,fontSize*3,fontSize*15,fontSize*4);
			} else if (text.equals("@")) {
				font.draw(x,y,x+size,y+size,fontSize*15,fontSize*3,fontSize*16,fontSize*4);
			} else {
				// Row 0 holds A to Z, row 1 a to z, row 2 0 to 9, row 3 punctuation; with fontSize
				// 20, 'C' (67) maps to column 2, source x 40 to 60, y 0 to 20. Characters outside
				// these sets draw nothing but still take up a slot, because the position comes
				// from t.
				for (int t = 0; t < text.length(); t++) {
					int no = text.charAt(t);
					
					if (no>64&&no<91) { // Uppercase
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,(no-65)*fontSize,0.0f,fontSize+(no-65)*fontSize,fontSize);
					}
					
					if (no>96&&no<123) { // Lowercase
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,(no-97)*fontSize,fontSize,fontSize+(no-97)*fontSize,fontSize*2);
					}
					
					if (no>47&&no<58) { // Numbers
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,(no-48)*fontSize,fontSize*2,fontSize+(no-48)*fontSize,fontSize*3);
					}
					
					if (no==46) { // .
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize,fontSize*3,2*fontSize,fontSize*4);
					}
					if (no==44) { // ,
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize*2,fontSize*3,3*fontSize,fontSize*4);
					}
					if (no==33) { // !
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize*3,fontSize*3,4*fontSize,fontSize*4);
					}
					if (no==63) { // ?
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize*4,fontSize*3,5*fontSize,fontSize*4);
					}
					if (no==34) { // "
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize*5,fontSize*3,6*fontSize,fontSize*4);
					}
					if (no==40) { // (
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize*6,fontSize*3,7*fontSize,fontSize*4);
					}
					if (no==41) { // )
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize*7,fontSize*3,8*fontSize,fontSize*4);
					}
					if (no==58) { // :
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize*8,fontSize*3,9*fontSize,fontSize*4);
					}
					if (no==59) { // ;
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize*9,fontSize*3,10*fontSize,fontSize*4);
					}
					if (no==39) { // '
						font.draw(x+(t*size),y,x+(t*size)+size,y+size,fontSize*10,fontSize*3,11*fontSize,fontSize*4);
					}
					
				}

			}
		}
	}
	
	/**
	 * Shifts left by half the text width and up by half the height: "Hi" at size 16 around
	 * (100,50) is drawn from (84,42).
	 */
	public static void drawCenteredString(Image font, int size, String text, int x, int y) {
		drawString(font, size, text, x-((text.length()*size)/2), y-(size/2));
	}
	
	/**
	 * Draws the text in font at the eight one-pixel offsets around (x,y), then in colour at (x,y)
	 * last so the colour layer sits on top of the outline.
	 */
	public static void drawOutlinedString(Image font, Image colour, int size, String text, int x, int y) {
		drawString(font, size, text, x-1, y-1);
		drawString(font, size, text, x+1, y-1);
		drawString(font, size, text, x-1, y);
		drawString(font, size, text, x+1, y);
		drawString(font, size, text, x-1, y+1);
		drawString(font, size, text, x+1, y+1);
		drawString(font, size, text, x, y-1);
		drawString(font, size, text, x, y+1);
		drawString(colour, size, text, x, y);
	}
	
	/**
	 * Same eight-plus-one layering as drawOutlinedString, with each pass centred on its offset
	 * point.
	 */
	public static void drawCenteredOutlinedString(Image font, Image colour, int size, String text, int x, int y) {
		drawCenteredString(font, size, text, x-1, y-1);
		drawCenteredString(font, size, text, x+1, y-1);
		drawCenteredString(font, size, text, x-1, y);
		drawCenteredString(font, size, text, x+1, y);
		drawCenteredString(font, size, text, x-1, y+1);
		drawCenteredString(font, size, text, x+1, y+1);
		drawCenteredString(font, size, text, x, y-1);
		drawCenteredString(font, size, text, x, y+1);
		drawCenteredString(colour, size, text, x, y);
	}

}
