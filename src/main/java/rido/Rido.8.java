package rido;

import com.Art;
import com.BitmapFont;
import com.Cloud;
import com.Entity;
import com.Maths;
import com.Player;
import com.Sounds;
import org.newdawn.slick.BasicGame;

public class Rido extends BasicGame {
	public static int gameState;
	public static int screenWidth;
    public static int screenHeight;
    public static int midScreenX;
    public static int midScreenY;
    
    public static boolean secretMode;
    public static boolean[] collecteds;
    
	public static int bgNo;
    public static int lastEnt;
    public static int levelNo;
    public static int secretLevelNo;
    public static int totalClouds;
    public static int ox;
    public static int oy;
    public static int offsetX;
    public static int offsetY;
    public static int midPointX;
    public static int midPointY;
    public static int wobbleOffsetX;
    public static int wobbleOffsetY;
    public static int totalFails;
    public static int levelFails;
    public static int currentFail;
    public static int safeX, safeY;
    
    public static int respawns;
    
    public static int outroText;
    
    public static Player p1, p2;
    public static Entity[] ents;
    public static Cloud[] clouds;


	public static void drawScores() {
		Art.fade.draw(64, 64, screenWidth-128, screenHeight-128);
		if (secretMode) BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Secret level complete!", screenWidth/4, screenHeight/4);
		else BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Level " + levelNo + " complete!", screenWidth/4, screenHeight/4);
		if (gameState == 5) {
			BitmapFont.drawOutlinedString(Art.font, Art.fontY, 20, "Secret level " + (secretLevelNo + 1) + " found!", screenWidth/4, 64 + screenHeight/4);
		}
		String failStr = "Failures: " + Integer.toString(currentFail);
		BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, failStr, screenWidth/4, midScreenY);
		// Only when the displayed count has finished counting up to the level total are the
		// per-player breakdown, totals and collectables drawn.
		if (currentFail == levelFails) {
			// Glyphs are 20px wide, so each piece's x is the base plus 20 per character drawn so
			// far. "Failures: 3" is 11 chars, so " (" starts 220px right of screenWidth/4.
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, " (", screenWidth/4+failStr.length()*20, midScreenY);
			// +40 skips the two characters of " (".
			BitmapFont.drawOutlinedString(Art.font, p1.font, 20, Integer.toString(p1.levelFails), screenWidth/4+failStr.length()*20+40, midScreenY);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, ",", screenWidth/4+failStr.length()*20+Integer.toString(p1.levelFails).length()*20+40, midScreenY);
			// +60 is the 40 of " (" plus 20 for the comma.
			BitmapFont.drawOutlinedString(Art.font, p2.font, 20, Integer.toString(p2.levelFails), screenWidth/4+failStr.length()*20+Integer.toString(p1.levelFails).length()*20+60, midScreenY);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, ")", screenWidth/4+failStr.length()*20+Integer.toString(p1.levelFails).length()*20+Integer.toString(p2.levelFails).length()*20+60, midScreenY);
			String totalFailStr = "Total failures: " + Integer.toString(totalFails);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, totalFailStr, screenWidth/4, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, " (", screenWidth/4+totalFailStr.length()*20, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, p1.font, 20, Integer.toString(p1.totalFails), screenWidth/4+totalFailStr.length()*20+40, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, ",", screenWidth/4+totalFailStr.length()*20+Integer.toString(p1.totalFails).length()*20+40, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, p2.font, 20, Integer.toString(p2.totalFails), screenWidth/4+totalFailStr.length()*20+Integer.toString(p1.totalFails).length()*20+60, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, ")", screenWidth/4+totalFailStr.length()*20+Integer.toString(p1.totalFails).length()*20+Integer.toString(p2.totalFails).length()*20+60, midScreenY+32);

			if (secretMode == false) {
				if (levelNo > 0 && levelNo < 9) BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Herbs collected:", screenWidth/4, midScreenY+64);
				if (levelNo > 9 && levelNo < 18) BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Paints collected:", screenWidth/4, midScreenY+64);
	
				//draw current collected
				String found = "";
				switch (levelNo) {
				case 1: found = "Oregano"; break;
				case 2: found = "Thyme"; break;
				case 3: found = "Parsley"; break;
				case 4: found = "Sage"; break;
				case 5: found = "Basil"; break;
				case 6: found = "Mint"; break;
				case 7: found = "Rosemary"; break;
				case 8: found = "Mixed herbs"; break;
				case 10: found = "Red paint"; break;
				case 11: found = "Blue paint"; break;
				case 12: found = "Green paint"; break;
				case 13: found = "Yellow paint"; break;
				case 14: found = "Purple paint"; break;
				case 15: found = "Orange paint"; break;
				case 16: found = "Teal paint"; break;
				case 17: found = "Black paint"; break;
				}
				// Level n's item sits at collecteds[n-1]. Level 9 (boss) has no case, so found
				// stays "" for it.
				if (secretMode == false && collecteds[levelNo-1]) BitmapFont.drawOutlinedString(Art.font, Art.fontG, 20, "You found " + found + "!", screenWidth/4, midScreenY+136);
	
				//draw collection thus far
				if (levelNo > 0 && levelNo < 9) {
					for (int c = 0; c < 8; c++) {
						if (collecteds[c]) {
							// The "new" marker is drawn 32px left of the item icon and one row
							// above it.
							if (c == levelNo-1 && secretMode == false) Art.newCollect.draw(midScreenX+c*40-224, midScreenY+64);
							// Source rectangle picks the c-th 32x32 cell from a horizontal strip.
							Art.herbSheet.draw(midScreenX+c*40-192, midScreenY+96, midScreenX+c*40-160, midScreenY+128, c*32, 0, c*32+32, 32);
						}
					}
				}
				if (levelNo > 9 && levelNo < 18) {
					for (int c = 0; c < 8; c++) {
						// Paint levels 10-17 use indices 9-16, but the unlock check below tests
						// 8-15. The two mappings differ by one.
						if (collecteds[c+9]) {
							if (c+9 == levelNo-1 && secretMode == false) Art.newCollect.draw(midScreenX+c*40-224, midScreenY+64);
							Art.paintSheet.draw(midScreenX+c*40-192, midScreenY+96, midScreenX+c*40-160, midScreenY+128, c*32, 0, c*32+32, 32);
						}
					}
				}
				
				//if we just collected the final herb..
				if (levelNo < 9 && collecteds[0] && collecteds[1] && collecteds[2] && collecteds[3] && collecteds[4] && collecteds[5] && collecteds[6] && collecteds[7])
					BitmapFont.drawOutlinedString(Art.font, Art.fontR, 20, "A secret area has been unlocked!", 72, midScreenY+168);
				if (levelNo > 9 && levelNo < 18 && collecteds[8] && collecteds[9] && collecteds[10] && collecteds[11] && collecteds[12] && collecteds[13] && collecteds[14] && collecteds[15])
					BitmapFont.drawOutlinedString(Art.font, Art.fontR, 20, "A secret area has been unlocked!", 72, midScreenY+168);
			}
		}
	}

	public static void drawOutro() {
		
		Art.sbg0.draw(0, 0);
		Art.sun.draw(88, 88);
		// Only clouds below totalClouds-16 are drawn. mp = c/16 scales position, parallax and
		// size, so higher indices appear larger and move faster.
		for (float c=0;c<totalClouds-16;c++) {
			float mp = c/(float)16;
			switch (clouds[(int)c].type) {
			// The modulo wraps clouds across a band 200px wider than the screen on each side. The
			// y wrap uses screenWidth too. A negative operand gives a negative remainder, so
			// clouds left of the origin do not wrap.
			case 1 : Art.cloud2.draw((int)(mp * (screenWidth+clouds[(int)c].x - offsetX)) % (screenWidth+400) - 200, (int)(mp * (screenHeight+clouds[(int)c].y - offsetY)) % (screenWidth+240) - 120, (int)(mp * 100), (int)(mp * 60)); break;
			case 2 : Art.cloud3.draw((int)(mp * (screenWidth+clouds[(int)c].x - offsetX)) % (screenWidth+400) - 200, (int)(mp * (screenHeight+clouds[(int)c].y - offsetY)) % (screenWidth+240) - 120, (int)(mp * 100), (int)(mp * 60)); break;
			default: Art.cloud1.draw((int)(mp * (screenWidth+clouds[(int)c].x - offsetX)) % (screenWidth+400) - 200, (int)(mp * (screenHeight+clouds[(int)c].y - offsetY)) % (screenWidth+240) - 120, (int)(mp * 100), (int)(mp * 60)); break;
			}
			// Drifting here means the outro advances clouds once per draw call.
			clouds[(int)c].x++;
		}
		
		// Every outro element is placed at screenHeight + its scroll position - outroText.
		// Increasing outroText scrolls everything up from below the screen.
		for (int i=0;i<OUTRO.length;i++)
			BitmapFont.drawOutlinedString(Art.font, Art.fontP, 20, OUTRO[i], 64, screenHeight+i*30 - outroText);

		Art.deadDuckBoss.draw(midScreenX-64, screenHeight+19+90 - outroText);
		Art.endImg1.draw(midScreenX, screenHeight+420 - outroText);
		Art.blueBarb.draw(midScreenX-32, screenHeight+570 - outroText);
		Art.face1b.draw(midScreenX-32, screenHeight+570 - outroText);
		Art.endimg2.draw(midScreenX, screenHeight+570 - outroText);
		Art.greyWay.draw(midScreenX+64, screenHeight+570 - outroText);
		Art.face6.draw(midScreenX+64, screenHeight+570 - outroText);
		Art.endImg3.draw(midScreenX-18, screenHeight+780 - outroText);
		Art.endimg4.draw(midScreenX+18, screenHeight+780 - outroText);
		
		p2.sprite.draw(midScreenX-18, screenHeight+870 - outroText);
		// face is rotated only for this draw and reset to 0, so other draws of the same image are
		// not left rotated.
		p2.face.setRotation(p2.ang);
		p2.face.draw(midScreenX-18, screenHeight+870 - outroText);
		p2.face.setRotation(0);
		p1.sprite.draw(midScreenX+18, screenHeight+870 - outroText);
		p1.face.setRotation(p1.ang);
		p1.face.draw(midScreenX+18, screenHeight+870 - outroText);
		p1.face.setRotation(0);
	}

	/**
	 * The respawn happens before the counters change. The level and total counters rise whatever
	 * pNo is; per-player counters only for 1 or 2.
	 */
	public static void killPlayers(int pNo) {
		Sounds.die.start();
		resetPlayers();
		if (pNo == 1) { p1.levelFails++; p1.totalFails++; }
		if (pNo == 2) { p2.levelFails++; p2.totalFails++; }

		totalFails++;
		levelFails++;
		respawns++;
	}
    
	public static void resetPlayers() {
		// Players spawn at the centre of tile (safeX, safeY) (32px tiles), each jittered by -4..+3
		// px so they don't overlap exactly.
		p1.setPos(safeX * 32+16 + (Maths.rnd.nextInt(8)-4), safeY * 32 +16);
		p2.setPos(safeX * 32+16 + (Maths.rnd.nextInt(8)-4), safeY * 32 +16);
		p1.vx = 0; p1.vy = 0;
		p2.vx = 0; p2.vy = 0;
		
		// The camera origin is recomputed immediately so the view snaps to the respawn point
		// instead of panning there.
		midPointX = (p1.getX()+p2.getX()) / 2;
		midPointY = (p1.getY()+p2.getY()) / 2;
		ox = midScreenX + midPointX + wobbleOffsetX;
		oy = midScreenY + midPointY + wobbleOffsetY;
	}

	/**
	 * x and y are tile coordinates, converted to the tile-centre pixel. There is no bounds check:
	 * lastEnt must stay below ents.length.
	 */
	public static void addEnt(int type, int x, int y, float vx, float vy) {
		ents[lastEnt] = new Entity(type, 16+x*32, 16+y*32); 
		ents[lastEnt].vx = vx;
		ents[lastEnt].vy = vy;
		lastEnt++;
	}

	/**
	 * Numbered maps always leave secret mode. Levels 9 and 18 play the boss-appear sound.
	 */
	public static void loadMap(int level) throws Exception {
		loadMap(Integer.toString(level));
		
		if (secretMode) secretMode = false;
		if (levelNo == 9 || levelNo == 18) Sounds.bossAppear.start();
		// bgNo is presumably set by the map load. Values outside 0-2 leave the previous background
		// in place.
		if (bgNo == 0) Art.background = Art.bg0;
		if (bgNo == 1) Art.background = Art.bg1;
		if (bgNo == 2) Art.background = Art.bg2;
	}
	
	public static void loadSMap(int level) throws Exception {
		// Secret maps are named "s" + number and use the secret background set.
		loadMap("s" + level);
		secretMode = true;
		if (bgNo == 0) Art.background = Art.sbg0;
		if (bgNo == 1) Art.background = Art.sbg1;
		if (bgNo == 2) Art.background = Art.sbg2;
	}
}
