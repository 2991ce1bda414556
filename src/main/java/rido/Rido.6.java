package rido;

import com.Art;
import com.BitmapFont;
import com.Cloud;
import com.Video;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

import threads.LoadThread;

/**
 * Game class; every field is static, so the draw methods below read and advance shared state
 * directly rather than taking it as arguments.
 */
public class Rido extends BasicGame {
	public static int menuState;

	public static int screenWidth, screenHeight, midScreenX, midScreenY;

	public static boolean playMusic, introPlayed;

	public static int menuSelection, p1Selection, p2Selection,
			bgNo, totalClouds, controllerNo, controllerMode;

	public static int sheet, frame;

	public static float loadingAngle;

	public static LoadThread loadThread;

	public static Image rogoDigital;

	public static Cloud[] clouds;

	public static Video intro;

	/**
	 * Draws the sky layers, then the clouds, and moves each cloud one unit right per call. Speed
	 * therefore follows the frame rate.
	 */
	public static void drawBackground(Graphics g) {
		Art.background.draw(0, 0);
		Art.sun.draw(88, 88);
		// The counter is a float so that c / 16F divides as a float. Callers must keep totalClouds
		// no larger than clouds.length.
		for (float c = 0; c < totalClouds; c++) {
			// The depth factor mp scales a cloud's position, speed and size by its index. Cloud 0
			// gets mp 0 and draws at zero size. Cloud 8 gets mp 0.5: it is 50x30, and it moves
			// across at half its x rate.
			float mp = (c / 16F);
			// Types 1 and 2 pick cloud2 and cloud3; any other type value falls to the default and
			// draws cloud1.
			switch (clouds[(int) c].type) {
			default:
				// The modulo wraps x into a band wider than the screen, and the -200 shifts it
				// left. With screenWidth 800 the left edge runs from -200 to 999, so a cloud
				// leaves one side fully before appearing on the other.
				Art.cloud1
						.draw((int) (mp * clouds[(int) c].x) % (screenWidth + 400) - 200,
								(int) (mp * clouds[(int) c].y)
										% (screenWidth + 240) - 120,
								(int) (mp * 100), (int) (mp * 60));
				break;
			case 1:
				Art.cloud2
						.draw((int) (mp * clouds[(int) c].x) % (screenWidth + 400) - 200,
								(int) (mp * clouds[(int) c].y)
										% (screenWidth + 240) - 120,
								(int) (mp * 100), (int) (mp * 60));
				break;
			case 2:
				Art.cloud3
						.draw((int) (mp * clouds[(int) c].x) % (screenWidth + 400) - 200,
								(int) (mp * clouds[(int) c].y)
										% (screenWidth + 240) - 120,
								(int) (mp * 100), (int) (mp * 60));
				break;
			}

			// x grows without bound; only the modulo above keeps the drawn position in range.
			clouds[(int) c].x++;
		}
	}

	/**
	 * Draws the loading spinner, the current load message and the logo. loadThread must already be
	 * set, or reading its message fails.
	 */
	public static void drawLoading() {
		// Advances 0.1 radian per call, so the spin rate follows the frame rate.
		loadingAngle += .1F;

		// Five blips sit on a circle of radius 24 around the screen centre, 0.75 radian apart.
		// They span 3 radians, a bit under a half turn, which leaves a trailing gap. Each is drawn
		// 8 pixels up and left of its point on the circle.
		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle) * 24 - 8));
		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle + .75) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle + .75) * 24 - 8));
		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle + 1.5) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle + 1.5) * 24 - 8));
		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle + 2.25) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle + 2.25) * 24 - 8));
		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle + 3) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle + 3) * 24 - 8));

		BitmapFont.drawCenteredOutlinedString(Art.fontB, Art.font, 20,
				loadThread.message, midScreenX, midScreenY + 48);

		// Places the logo in the bottom-right corner, a quarter of the screen wide and an eighth
		// high. At 800x600 it sits at (600, 525) with size 200x75.
		rogoDigital.draw(screenWidth - midScreenX / 2, screenHeight
				- midScreenY / 4, midScreenX / 2, midScreenY / 4);
	}

	/**
	 * Until introPlayed is set, this plays the intro video instead of any menu. Afterwards
	 * menuState picks the page: 1 is player select, 2 settings, 3 credits, 4 pause, and any other
	 * value the title menu.
	 */
	public static void drawMenu(Graphics g) {
		if (introPlayed) {
			g.setColor(Color.black);
			// Right-aligns the version text by assuming each character is 20 pixels wide.
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "v1.01",
					screenWidth - (20 * ("v1.01").length()), screenHeight - 20);

			switch (menuState) {
			default:
				Art.titleImg.draw(midScreenX - (midScreenX / 3),
						(midScreenY / 6), (float) (midScreenX * .66f),
						(float) (midScreenY * .75f));
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Enter Rido", midScreenX, midScreenY);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Settings", midScreenX, midScreenY + 32);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Credits", midScreenX, midScreenY + 64);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Leave", midScreenX, midScreenY + 96);

				// The selected entry is drawn a second time in fontG on top of the plain text, so
				// these lines must come after the plain ones.
				if (menuSelection == 0)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Enter Rido", midScreenX, midScreenY);
				if (menuSelection == 1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Settings", midScreenX, midScreenY + 32);
				if (menuSelection == 2)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Credits", midScreenX, midScreenY + 64);
				if (menuSelection == 3)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Leave", midScreenX, midScreenY + 96);
				break;
			case 1:
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Choose your adventurers!", midScreenX, midScreenY / 2);

				// Six character slots run 64 pixels apart, starting at midScreenX - 192. A picked
				// character gets face4, or face3 when both players picked the same one; otherwise
				// it gets face2. Its name is drawn in its own colour, with labels alternating
				// between +64 and +80 so neighbours don't overlap.
				Art.greenBob.draw(midScreenX - 192, midScreenY);
				if (p1Selection == 0 || p2Selection == 0) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX - 192, midScreenY);
					else
						Art.face4.draw(midScreenX - 192, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							10, "Greenbob", midScreenX - 160, midScreenY + 64);
				} else
					Art.face2.draw(midScreenX - 192, midScreenY);

				Art.purplePants.draw(midScreenX - 128, midScreenY);
				if (p1Selection == 1 || p2Selection == 1) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX - 128, midScreenY);
					else
						Art.face4.draw(midScreenX - 128, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontP,
							10, "Purplepants", midScreenX - 96,
							midScreenY + 80);
				} else
					Art.face2.draw(midScreenX - 128, midScreenY);

				Art.yellowPop.draw(midScreenX - 64, midScreenY);
				if (p1Selection == 2 || p2Selection == 2) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX - 64, midScreenY);
					else
						Art.face4.draw(midScreenX - 64, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontY,
							10, "Yellowpop", midScreenX - 32, midScreenY + 64);
				} else
					Art.face2.draw(midScreenX - 64, midScreenY);

				Art.redBags.draw(midScreenX, midScreenY);
				if (p1Selection == 3 || p2Selection == 3) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX, midScreenY);
					else
						Art.face4.draw(midScreenX, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontR,
							10, "Redbags", midScreenX + 32, midScreenY + 80);
				} else
					Art.face2.draw(midScreenX, midScreenY);

				Art.blueBarb.draw(midScreenX + 64, midScreenY);
				if (p1Selection == 4 || p2Selection == 4) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX + 64, midScreenY);
					else
						Art.face4.draw(midScreenX + 64, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontB,
							10, "Bluebarb", midScreenX + 96, midScreenY + 64);
				} else
					Art.face2.draw(midScreenX + 64, midScreenY);

				Art.greyWay.draw(midScreenX + 128, midScreenY);
				if (p1Selection == 5 || p2Selection == 5) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX + 128, midScreenY);
					else
						Art.face4.draw(midScreenX + 128, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							10, "Greyway", midScreenX + 160, midScreenY + 80);
				} else
					Art.face2.draw(midScreenX + 128, midScreenY);

				// The selection box for slot s starts at midScreenX + 64*s - 202, which is 10
				// pixels left of the slot's sprite. The box is 60 pixels square. The 2UP label is
				// shifted 30 pixels right so it doesn't cover 1UP when both pick the same slot.
				BitmapFont.drawOutlinedString(Art.font, Art.font2, 10, "1UP",
						midScreenX + (p1Selection * 64) - 202,
						midScreenY - 20);
				g.drawRect(midScreenX + (p1Selection * 64) - 202, midScreenY
						- 10, 60, 60);
				BitmapFont.drawOutlinedString(Art.font, Art.font2, 10, "2UP",
						midScreenX + 30 + (p2Selection * 64) - 202,
						midScreenY - 20);
				g.drawRect(midScreenX + (p2Selection * 64) - 202, midScreenY
						- 10, 60, 60);

				// The start prompt appears only when the players have picked different characters.
				if (!(p1Selection == p2Selection))
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2,
							20, "Press enter to start new game", midScreenX,
							(3 * (midScreenY / 2)));
				break;
			case 2:
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 40,
						"Settings", midScreenX, midScreenY / 2);

				// The settings page is drawn in two passes: first every label and value, then the
				// selected label again in fontG. Values are redrawn in the second pass so they
				// stay on top.
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Music", midScreenX, midScreenY);
				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.fontGr, 20,
								(playMusic) ? "On" : "Off", midScreenX,
								midScreenY + 32);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Switch controller mode", midScreenX, midScreenY + 64);

				// A controllerNo of -1 shows the no-controller message in place of the mode. Modes
				// 0 to 3 each have a line; other values draw nothing there.
				if (controllerNo == -1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "No game controller plugged in :(", midScreenX,
							midScreenY + 96);
				else {
					if (controllerMode == 0)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Ignore controller", midScreenX,
								midScreenY + 96);
					if (controllerMode == 1)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Player 1 uses controller",
								midScreenX, midScreenY + 96);
					if (controllerMode == 2)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Player 2 uses controller",
								midScreenX, midScreenY + 96);
					if (controllerMode == 3)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20,
								"Both players use same controller", midScreenX,
								midScreenY + 96);
				}

				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Motion blur", midScreenX, midScreenY + 128);

				// bgNo picks the motion blur level: 0 off, 1 some, 2 lots.
				if (bgNo == 0) // Off
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Off", midScreenX, midScreenY + 160);
				if (bgNo == 1) // Some
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Some", midScreenX, midScreenY + 160);
				if (bgNo == 2) // Lots
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Lots", midScreenX, midScreenY + 160);

				// Back sits 64 pixels below the blur value rather than 32, which leaves a blank
				// row.
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Back", midScreenX, midScreenY + 224);

				if (menuSelection == 0)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Music", midScreenX, midScreenY);
				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.fontGr, 20,
								(playMusic) ? "On" : "Off", midScreenX,
								midScreenY + 32);
				if (menuSelection == 1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Switch controller mode", midScreenX,
							midScreenY + 64);

				if (controllerNo == -1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "No game controller plugged in :(", midScreenX,
							midScreenY + 96);
				else {
					if (controllerMode == 0)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Ignore controller", midScreenX,
								midScreenY + 96);
					if (controllerMode == 1)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Player 1 uses controller",
								midScreenX, midScreenY + 96);
					if (controllerMode == 2)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Player 2 uses controller",
								midScreenX, midScreenY + 96);
					if (controllerMode == 3)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20,
								"Both players use same controller", midScreenX,
								midScreenY + 96);
				}

				if (menuSelection == 2)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Motion blur", midScreenX, midScreenY + 128);
				if (bgNo == 0) // Off
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Off", midScreenX, midScreenY + 160);
				if (bgNo == 1) // Some
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Some", midScreenX, midScreenY + 160);
				if (bgNo == 2) // Lots
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Lots", midScreenX, midScreenY + 160);

				if (menuSelection == 3)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Back", midScreenX, midScreenY + 224);
				break;
			case 3:
				Art.titleImg.draw(midScreenX - (midScreenX / 4),
						(midScreenY / 8), midScreenX / 2, midScreenY / 2);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"A Pinewood Works game", midScreenX, midScreenY - 64);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 14,
						"Programming by Alex Marlow", midScreenX, midScreenY);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 14,
						"Artwork by Alex Marlow", midScreenX,
						midScreenY + 32);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 14,
						"Music by unknown artists", midScreenX,
						midScreenY + 64);
				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.font2, 14,
								"Made with Java, Slick2D, GIMP,", midScreenX,
								midScreenY + 96);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 14,
						"Audacity, SFXR and MS Paint", midScreenX,
						midScreenY + 128);

				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.font2, 12,
								"This game was designed from the ground up to be child friendly",
								midScreenX, midScreenY + 192);
				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.font2, 12,
								"Go on, let your kids try it. :)", midScreenX,
								midScreenY + 224);
				break;
			// Pause menu; it has five entries, so menuSelection ranges 0 to 4 here, against 0 to 3
			// on the title and settings pages.
			case 4:
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 40,
						"Paused", midScreenX, midScreenY / 2);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Back to game", midScreenX, midScreenY);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Back to home land", midScreenX, midScreenY + 32);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Settings", midScreenX, midScreenY + 64);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Credits", midScreenX, midScreenY + 96);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Leave", midScreenX, midScreenY + 128);

				if (menuSelection == 0)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Back to game", midScreenX, midScreenY);
				if (menuSelection == 1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Back to home land", midScreenX,
							midScreenY + 32);
				if (menuSelection == 2)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Settings", midScreenX, midScreenY + 64);
				if (menuSelection == 3)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Credits", midScreenX, midScreenY + 96);
				if (menuSelection == 4)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Leave", midScreenX, midScreenY + 128);
				break;
			}
		} else {
			// sheet picks an image in intro.stream, and frame picks a band of intro.height rows
			// within it. That band is stretched over the whole screen. Nothing is drawn while
			// intro is null or once sheet reaches intro.sheetNumber - 1.
			if (intro != null) {
				if (sheet < intro.sheetNumber - 1)
					intro.stream[sheet].draw(0, 0, screenWidth, screenHeight, 0,
							frame * intro.height, intro.width,
							(frame + 1) * intro.height);
			}
		}
	}
}
