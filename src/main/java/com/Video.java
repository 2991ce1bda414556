/*
 * Loads a video as a sequence of numbered JPEG spritesheets plus an OGG audio track from one
 * directory, and keeps the frame size and part count as given.
 */
package com;

import java.io.File;

import org.newdawn.slick.Image;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;

public class Video {

	public Image[] stream = new Image[100];
	public Music audio;
	public int sheetNumber;
	public int width;
	public int height;
	public int parts;

	public Video(String url, int width, int height, int parts)
			throws SlickException {
		this.width = width;
		this.height = height;
		this.parts = parts;
		sheetNumber = 0;
		// Sheets are read from index 0 upward and loading stops at the first missing file, so
		// sheetNumber ends as the count of consecutive sheets, and the array holds at most 100.
		while (new File(url + "/spritesheet"
				+ Integer.toString(sheetNumber) + ".jpg").exists()) {
			stream[sheetNumber] = new Image(url + "/spritesheet"
					+ Integer.toString(sheetNumber) + ".jpg", false,
					0);
			sheetNumber++;
		}
		audio = new Music(url + "/audio.ogg");
	}

}
