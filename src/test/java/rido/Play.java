package rido;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.Music;

/**
 * Opens the game's container as Rido.main does, without its loop, and steps the game's own
 * update and render one frame at a time with scripted keys. Run under Xvfb. The window is opened
 * once per test run, at a small size so that software rendering stays quick (the game still lays
 * out an 800x600 screen), and the game loaded into its menu; each test sets the state it starts
 * from.
 */
public class Play extends AppGameContainer {

	/** The game's save file, in the working directory; the tests leave none behind. */
	static final File SAVE = new File("user/sav.dat");

	/**
	 * The container and game are made once per JVM and shared by every test class.
	 */
	static Play game;
	static Rido rido;
	static int stateAfterLoading;

	final Set<Integer> down = new HashSet<Integer>();
	final Set<Integer> struck = new HashSet<Integer>();

	Play(Rido r) throws Exception {
		super(r);
	}

	static Play game() throws Exception {
		if (game == null) {
			Rido.gameState = Rido.LOADING_STATE;
			Rido.menuState = Rido.MAIN_MENU_STATE;
			// Screen size and midpoints are set before the game is built, so its layout keeps
			// 800x600 whatever the window is.
			Rido.screenWidth = 800;
			Rido.screenHeight = 600;
			Rido.midScreenX = Rido.screenWidth / 2;
			Rido.midScreenY = Rido.screenHeight / 2;
			rido = new Rido();
			game = new Play(rido);
			game.setDisplayMode(160, 120, false);
			game.setIcon("res/img/icon.png");
			game.setClearEachFrame(false);
			game.setup();
			// This comes after setup, which gives the container its own Input; otherwise the
			// scripted keys would be replaced.
			game.input = game.new Keys();
			// Frames run until loading moves the game out of LOADING_STATE.
			while (Rido.gameState == Rido.LOADING_STATE) {
				game.frame();
			}
			stateAfterLoading = Rido.gameState;
		}
		// This is reset because a test that quits leaves running false for the next one.
		game.running = true;
		game.down.clear();
		game.struck.clear();
		return game;
	}

	/** In the main menu, the intro played. */
	static Play inTheMenu() throws Exception {
		Play g = game();
		Rido.gameState = Rido.MENU_STATE;
		Rido.menuState = Rido.MAIN_MENU_STATE;
		Rido.menuRoot = Rido.MAIN_MENU_STATE;
		Rido.menuSelection = 0;
		Rido.introPlayed = true;
		Rido.keyLock = false;
		return g;
	}

	/** From the player select menu with two different picks, as a first start (no save): on the hub. */
	static Play started() throws Exception {
		SAVE.delete();
		Play g = game();
		Rido.gameState = Rido.MENU_STATE;
		Rido.menuState = Rido.PLAYER_MENU_STATE;
		Rido.introPlayed = true;
		Rido.keyLock = false;
		Rido.levelNo = 0;
		Rido.lastEnterPointX = 0;
		Rido.lastEnterPointY = 0;
		Rido.p1Selection = 0;
		Rido.p2Selection = 1;
		g.hold(1, Input.KEY_ENTER);
		return g;
	}

	static void level(int n) throws Exception {
		Rido.levelNo = n;
		Rido.loadMap(n);
	}

	/** One update and render, as the container's loop runs them. */
	void frame() throws Exception {
		// Each frame counts as 15 ms for both the music and the game update.
		Music.poll(15);
		rido.update(this, 15);
		rido.render(this, getGraphics());
	}

	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Runs frames for the given time: the camera and the game's timers follow the clock. */
	void spend(int millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// A frame cap this large lets only the clock end the wait.
		until(Integer.MAX_VALUE, () -> System.currentTimeMillis() > end);
	}

	/** Holds the keys for n frames, then lets them go for one frame. */
	void hold(int n, Integer... keys) throws Exception {
		until(n, () -> false, keys);
	}

	/** Holds the keys until the condition holds or max frames pass, then lets them go. */
	int until(int max, BooleanSupplier done, Integer... keys) throws Exception {
		// Each key counts as both held and newly pressed.
		for (int k : keys) {
			down.add(k);
			struck.add(k);
		}
		int n = 0;
		while (n < max && !done.getAsBoolean()) {
			frame();
			n++;
		}
		// The release frame lets the game see the keys go up before the next call.
		down.clear();
		struck.clear();
		frame();
		return n;
	}

	boolean exited() {
		return !running;
	}

	static int tileX(com.Player p) {
		// Tiles are 32 pixels wide, so x = 784 gives tile 24.
		return p.getX() / 32;
	}

	static int tileY(com.Player p) {
		return p.getY() / 32;
	}

	/** The keyboard as the scripted keys leave it; isKeyPressed answers once per press. */
	class Keys extends Input {
		Keys() {
			// Slick's Input takes the screen height.
			super(Rido.screenHeight);
		}

		public boolean isKeyDown(int key) {
			return down.contains(key);
		}

		public boolean isKeyPressed(int key) {
			// remove answers true only once for each press.
			return struck.remove(key);
		}

		public boolean isMousePressed(int button) {
			return false;
		}
	}
}
