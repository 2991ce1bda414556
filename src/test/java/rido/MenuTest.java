/*
 * Checks loading, the intro, menu movement, the settings, the save file read at load and the clip
 * helpers. Each test starts in the main menu with the intro marked as played and selection 0, and
 * deletes the save afterwards. Tests drive the game with scripted keys through Play. They read
 * Rido's menu and game state, the loaded Art and Sounds fields, and levelsAvailable after
 * LoadThread has read the save.
 */
package rido;

import static org.junit.Assert.*;

import java.nio.file.Files;

import javax.sound.sampled.Clip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Input;

import com.Art;
import com.Sounds;

import threads.LoadThread;

public class MenuTest {

	Play g;

	@Before
	public void inTheMainMenu() throws Exception {
		g = Play.inTheMenu();
	}

	@After
	public void noSaveLeft() {
		Play.SAVE.delete();
	}

	@Test
	public void startAndLoadEndInTheMenu() {
		// Play records the state that loading ended in; the asserts below check that images,
		// tiles, sounds, the intro sheets and player 2 were loaded.
		assertEquals(Rido.MENU_STATE, Play.stateAfterLoading);
		assertNotNull(Art.endimg4);
		assertNotNull(Rido.bTileses2[9]);
		assertNotNull(Sounds.endFail);
		assertEquals(7, Sounds.musics.length);
		assertEquals(2, Rido.intro.sheetNumber);
		assertNotNull(Rido.p2);
	}

	@Test
	public void escapeWhileLoadingQuits() throws Exception {
		// A new LoadThread in the loading state must be started by Escape while the container
		// stops. join waits for it to finish before the load is run again on this thread.
		Rido.loadThread = new LoadThread(g);
		Rido.gameState = Rido.LOADING_STATE;
		g.hold(1, Input.KEY_ESCAPE);
		assertTrue(Rido.loadThread.started);
		assertTrue(g.exited());
		Rido.loadThread.join();
		new LoadThread(g).run();
	}

	@Test
	public void introPlaysThroughItsSheets() throws Exception {
		// Clearing the flags and the sheet makes the intro play again. It must run until
		// introPlayed, with sheet reaching sheetNumber.
		Rido.introPlayed = false;
		Rido.introSoundPlayed = false;
		Rido.sheet = 0;
		g.until(100000, () -> Rido.introPlayed);
		assertTrue(Rido.introPlayed);
		assertTrue(Rido.sheet >= Rido.intro.sheetNumber);
	}

	@Test
	public void enterSkipsTheIntro() throws Exception {
		// The audio is stopped and a frame runs before the flags reset. The next frame starts the
		// intro sound again, so Enter can be seen stopping it.
		Rido.intro.audio.stop();
		g.frame();
		Rido.introPlayed = false;
		Rido.introSoundPlayed = false;
		Rido.sheet = 0;
		g.frame();
		assertTrue(Rido.intro.audio.playing());
		g.hold(1, Input.KEY_ENTER);
		assertTrue(Rido.introPlayed);
		assertFalse(Rido.intro.audio.playing());
		assertEquals(Rido.MAIN_MENU_STATE, Rido.menuState);
	}

	@Test
	public void heldKeysMoveTheMenusOnce() throws Exception {
		// Each key is struck once but held for ten frames, so the selection moves a single step. S
		// moves down like Down, W moves up, and S also works in the in-game menu.
		g.hold(10, Input.KEY_DOWN);
		assertEquals(1, Rido.menuSelection);
		g.hold(10, Input.KEY_S);
		assertEquals(2, Rido.menuSelection);
		g.hold(10, Input.KEY_W);
		assertEquals(1, Rido.menuSelection);
		Rido.menuState = Rido.INGAME_MENU_STATE;
		g.hold(10, Input.KEY_S);
		assertEquals(2, Rido.menuSelection);
	}

	@Test
	public void mainMenuLeadsToSettingsCreditsAndLeave() throws Exception {
		g.hold(1, Input.KEY_DOWN);
		g.hold(1, Input.KEY_ENTER);
		assertEquals(Rido.OPTIONS_MENU_STATE, Rido.menuState);
		g.hold(1, Input.KEY_ESCAPE);
		g.hold(1, Input.KEY_UP);
		g.hold(1, Input.KEY_UP);
		g.hold(1, Input.KEY_ENTER);
		assertEquals(Rido.CREDITS_MENU_STATE, Rido.menuState);
		// Space leaves the credits; after END_STATE, one more frame stops the container.
		g.hold(1, Input.KEY_SPACE);
		assertEquals(Rido.MAIN_MENU_STATE, Rido.menuState);
		g.hold(1, Input.KEY_UP);
		g.hold(1, Input.KEY_ENTER);
		assertEquals(Rido.END_STATE, Rido.gameState);
		g.frame();
		assertTrue(g.exited());
	}

	@Test
	public void escapeLeavesFromTheMainMenu() throws Exception {
		g.hold(1, Input.KEY_ESCAPE);
		assertEquals(Rido.END_STATE, Rido.gameState);
	}

	@Test
	public void settingsSwitchMusicMotionBlurAndControllerMode() throws Exception {
		Rido.menuState = Rido.OPTIONS_MENU_STATE;
		// Selection 0 toggles music, and switching it back on moves to another track and plays it.
		// With no pad (controllerNo -1), selection 1 leaves the mode as it was. Selection 2 steps
		// the background from bg2 to bg0 when bgNo starts at 1. Selection 3 returns to menuRoot.
		Rido.playMusic = true;
		Rido.controllerNo = -1;
		int mode = Rido.controllerMode;
		g.hold(1, Input.KEY_ENTER);
		assertFalse(Rido.playMusic);
		int track = Rido.musicNo;
		g.hold(1, Input.KEY_ENTER);
		assertTrue(Rido.playMusic);
		assertNotEquals(track, Rido.musicNo);
		assertTrue(Sounds.musics[Rido.musicNo].playing());
		g.hold(1, Input.KEY_DOWN);
		g.hold(1, Input.KEY_ENTER);
		assertEquals(mode, Rido.controllerMode);
		g.hold(1, Input.KEY_DOWN);
		Rido.bgNo = 1;
		g.hold(1, Input.KEY_ENTER);
		assertSame(Art.bg2, Art.background);
		g.hold(1, Input.KEY_ENTER);
		assertSame(Art.bg0, Art.background);
		g.hold(1, Input.KEY_DOWN);
		g.hold(1, Input.KEY_ENTER);
		assertEquals(Rido.menuRoot, Rido.menuState);
		// Stops the music so the tests that follow start silent.
		Sounds.stopMusic();
	}

	@Test
	public void saveFileSetsTheLevelsAvailable() throws Exception {
		// mkdirs creates the user folder when it is missing. Each run of LoadThread reads the
		// save; the asserts check the levels available for each content, and 1 when there is no
		// file.
		Play.SAVE.getParentFile().mkdirs();
		Files.write(Play.SAVE.toPath(), "cb\r\n".getBytes());
		new LoadThread(g).run();
		assertEquals(7, Rido.levelsAvailable);
		Files.write(Play.SAVE.toPath(), "zz\r\n".getBytes());
		new LoadThread(g).run();
		assertEquals(-1, Rido.levelsAvailable);
		Play.SAVE.delete();
		new LoadThread(g).run();
		assertEquals(1, Rido.levelsAvailable);
	}

	@Test
	public void idleClipsAreRewoundAndStopped() throws Exception {
		// A clip at 50000 microseconds is expected back at 0 after checkSounds; stopAll must stop
		// a looping clip.
		Sounds.paint.setMicrosecondPosition(50000);
		Sounds.checkSounds();
		assertEquals(0, Sounds.paint.getMicrosecondPosition());
		Sounds.paint.loop(Clip.LOOP_CONTINUOUSLY);
		Sounds.stopAll();
		assertFalse(Sounds.paint.isRunning());
	}
}
