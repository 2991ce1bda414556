/*
 * Runs game start-up on a background thread, reporting progress through the volatile message so
 * another thread can show it while polling finished. It sets up controllers and audio, fills the
 * static state in Rido, and reads the saved level count. Any exception is printed and swallowed,
 * so finished still becomes true.
 */
package threads;

import com.Art;
import com.Maths;
import com.Player;
import com.Sounds;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;

import rido.Rido;

public class LoadThread extends Thread {

	public boolean started;
	public volatile boolean finished;
	public volatile String message;
	public GameContainer gc;

	public LoadThread(GameContainer gc) {
		this.gc = gc;
		started = false;
		finished = false;
		message = "Sitting about";
	}

	@Override
	public void run() {
		try {

			message = "Setting up controllers";
			Input input = gc.getInput();
			input.initControllers();

			message = "Loading audio";
			Sounds.load();

			message = "Setting variables";
			// Set variables
			Rido.bigLightHalf = Art.bigLight.getWidth() / 2;
			Rido.smallLightHalf = Art.smallLight.getWidth() / 2;
			Rido.smallLight2Half = Art.smallLight2.getWidth() / 2;

			Rido.bgNo = 1;
			Art.background = Art.bg1;
			Rido.p1Selection = Maths.rnd.nextInt(6);
			Rido.p2Selection = Maths.rnd.nextInt(6);
			// With six choices, p2 is rerolled until it differs from p1.
			while (Rido.p1Selection == Rido.p2Selection) {
				Rido.p2Selection = Maths.rnd.nextInt(6);
			}

			Rido.levelsAvailable = 1;
			Rido.drawSign = -1;
			Rido.playMusic = true;
			Rido.controllerMode = 2;
			Rido.menuRoot = 0;
			Rido.p1 = new Player(1);
			Rido.p2 = new Player(2);
			Rido.p1.face = Art.face1;
			Rido.p2.face = Art.face1;
			Rido.collecteds = new boolean[20];
			Rido.map = new int[Rido.mapWidth][Rido.mapHeight][3];

			Rido.bmap = new int[Rido.mapWidth][Rido.mapHeight][3];

			message = "Loading user data";
			File file = new File("user/sav.dat");
			// levelsAvailable stays at 1 when no save file exists.
			if (file.exists()) {
				try {
					DataInputStream dis = new DataInputStream(
							new BufferedInputStream(new FileInputStream(file)));

					// Each line overwrites levelsAvailable, so only the last line's value remains.
					while (dis.available() != 0) {
						String line = dis.readLine();
						Rido.levelsAvailable = Rido.obfuscate(line);
					}

					// Wrap up save file reading
					dis.close();
				} catch (IOException e) {
					// A read error keeps whatever value was set before it.
					System.out.println(":O!");
				}
			}
			message = "Loading generating particles";
			Rido.particles = new int[10][4];

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is reached after success and after a caught exception alike.
		message = "Sitting around";
		finished = true;
	}

}
