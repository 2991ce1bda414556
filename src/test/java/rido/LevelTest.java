/*
 * Plays the hub and the normal levels through Play, covering player select, doors, camera, signs,
 * score pages and saving, and deaths and checkpoints. It also covers keys, buttons, water, ports,
 * the pause menu, the stats key and music. Each test starts on the hub with one level available
 * and music on, and deletes the save afterwards. Levels are reached by walking through a door or
 * by Play.level. Movement uses the key arrays below, held until a position, state or counter
 * condition holds or a frame cap passes.
 */
package rido;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Input;

import com.Sounds;

public class LevelTest {

	/**
	 * One right key from each of the two layouts, held together.
	 */
	static final Integer[] BOTH_RIGHT = { Input.KEY_RIGHT, Input.KEY_D };
	/**
	 * Adds both up keys, so the players hop while walking right.
	 */
	static final Integer[] BOTH_HOP_RIGHT = { Input.KEY_RIGHT, Input.KEY_D, Input.KEY_UP, Input.KEY_W };

	Play g;

	@Before
	public void onTheHub() throws Exception {
		g = Play.started();
		// With one level available, the score page test can check that finishing level 1 raises
		// this to 2.
		Rido.levelsAvailable = 1;
		Rido.playMusic = true;
	}

	@After
	public void noSaveLeft() {
		Play.SAVE.delete();
	}

	@Test
	public void playerSelectStartsOnlyWithDifferentPicks() throws Exception {
		Rido.gameState = Rido.MENU_STATE;
		Rido.menuState = Rido.PLAYER_MENU_STATE;
		// Equal picks must not start the game. After Right changes a pick, Enter starts on level 0
		// with the names Redbags and Yellowpop.
		Rido.p1Selection = 2;
		Rido.p2Selection = 2;
		g.hold(1, Input.KEY_ENTER);
		assertEquals(Rido.MENU_STATE, Rido.gameState);
		g.hold(1, Input.KEY_RIGHT);
		g.hold(1, Input.KEY_ENTER);
		assertEquals(Rido.GAME_STATE, Rido.gameState);
		assertEquals(0, Rido.levelNo);
		assertEquals("Redbags", Rido.p1.name);
		assertEquals("Yellowpop", Rido.p2.name);
	}

	@Test
	public void openDoorsEnterTheirLevels() throws Exception {
		// Walking left from tiles 24 and 25 of row 14 stops player 1 at tile 21 with no level
		// change. After a fresh start, walking left enters level 1 with player 1 at tile (3, 35).
		Rido.p1.setPos(24 * 32 + 16, 14 * 32 + 16);
		Rido.p2.setPos(25 * 32 + 16, 14 * 32 + 16);
		g.hold(60, Input.KEY_LEFT, Input.KEY_A);
		assertEquals(21, Play.tileX(Rido.p1));
		assertEquals(0, Rido.levelNo);
		Play.started();
		g.until(200, () -> Rido.levelNo == 1, Input.KEY_LEFT, Input.KEY_A);
		assertEquals(1, Rido.levelNo);
		assertEquals(3, Play.tileX(Rido.p1));
		assertEquals(35, Play.tileY(Rido.p1));
	}

	@Test
	public void cameraFollowsThePlayers() throws Exception {
		// spend runs on the wall clock, because the camera follows time rather than the frame
		// count.
		g.spend(2000);
		// midPointX is the mean of the two x's, and the offsets must be within 30 pixels of ox and
		// oy.
		assertEquals((Rido.p1.getX() + Rido.p2.getX()) / 2, Rido.midPointX);
		assertEquals(Rido.ox, Rido.offsetX, 30);
		assertEquals(Rido.oy, Rido.offsetY, 30);
	}

	@Test
	public void downOnASignShowsIt() throws Exception {
		Rido.p1.setPos(20 * 32 + 16, 10 * 32 + 16);
		Rido.p2.setPos(21 * 32 + 16, 10 * 32 + 16);
		// Ten frames let the players settle; Down then shows sign 0, and Right hides it again
		// (-1).
		g.frames(10);
		g.hold(2, Input.KEY_DOWN);
		assertEquals(0, Rido.drawSign);
		g.hold(2, Input.KEY_RIGHT);
		assertEquals(-1, Rido.drawSign);
	}

	@Test
	public void levelOnePlaysThroughItsHerbToTheScorePage() throws Exception {
		g.until(200, () -> Rido.levelNo == 1, Input.KEY_LEFT, Input.KEY_A);
		g.until(2000, () -> Rido.gameState != Rido.GAME_STATE, BOTH_HOP_RIGHT);
		assertEquals(Rido.SCORE_STATE, Rido.gameState);
		assertTrue(Rido.collecteds[0]);
		assertEquals("Oregano", Rido.collectableFound);
	}

	@Test
	public void scorePageCountsFailsSavesAndReturnsBesideTheDoor() throws Exception {
		g.until(200, () -> Rido.levelNo == 1, Input.KEY_LEFT, Input.KEY_A);
		// Two calls give player 2 two level fails. The players are then placed at columns 31 and
		// 32 of row 34, where walking right reaches the score page within 100 frames.
		Rido.killPlayers(2);
		Rido.killPlayers(2);
		Rido.p1.setPos(32 * 32 + 16, 34 * 32 + 16);
		Rido.p2.setPos(31 * 32 + 16, 34 * 32 + 16);
		g.until(100, () -> Rido.gameState == Rido.SCORE_STATE, BOTH_RIGHT);
		assertEquals(2, Rido.p2.levelFails);
		// The score page counts currentFail up to the level's 2 fails before Enter leaves it.
		g.until(100000, () -> Rido.currentFail == 2);
		assertEquals(2, Rido.currentFail);
		g.until(100000, () -> Rido.gameState == Rido.GAME_STATE, Input.KEY_ENTER);
		// The save must hold exactly these bytes. Play returns to the hub at tile (22, 7) with two
		// levels available.
		assertEquals("aq\r\n", new String(Files.readAllBytes(Play.SAVE.toPath())));
		assertEquals(2, Rido.levelsAvailable);
		assertEquals(0, Rido.levelNo);
		assertEquals(22, Play.tileX(Rido.p1));
		assertEquals(7, Play.tileY(Rido.p1));
	}

	@Test
	public void deathsCountFailsAndRespawnAtTheCheckpoint() throws Exception {
		Play.level(3);
		int total = Rido.totalFails;
		// Walking right on level 3 kills player 1 first: one fail for p1, none for p2, and a
		// respawn at column 42. Moving p2 1000 pixels past p1 kills it on the next frame, so the
		// total rises by 2 and p2 also respawns at column 42.
		g.until(300, () -> Rido.totalFails > total, BOTH_RIGHT);
		assertEquals(1, Rido.p1.levelFails);
		assertEquals(0, Rido.p2.levelFails);
		assertEquals(42, Play.tileX(Rido.p1));
		Rido.p2.setPos(Rido.p1.getX() + 1000, Rido.p1.getY());
		g.frame();
		assertEquals(total + 2, Rido.totalFails);
		assertEquals(42, Play.tileX(Rido.p2));
		Play.level(1);
		// On level 1, once player 2 passes column 27 the checkpoint column is 26, and
		// killPlayers(1) puts player 1 at tile (26, 34).
		g.until(500, () -> Play.tileX(Rido.p2) > 27, BOTH_HOP_RIGHT);
		assertEquals(26, Rido.safeX);
		Rido.killPlayers(1);
		assertEquals(26, Play.tileX(Rido.p1));
		assertEquals(34, Play.tileY(Rido.p1));
	}

	@Test
	public void keysOpenDoorsAndButtonsOpenBlocks() throws Exception {
		Play.level(2);
		// On level 2, player 1 holds a key at column 47 and has spent it by column 49, when the
		// door tile (48, 90) is air. On level 5 the ABLOCK at (76, 94) stays until player 2
		// reaches column 80, and then it becomes BLOCK.
		g.until(300, () -> Play.tileX(Rido.p1) == 47, BOTH_RIGHT);
		assertEquals(1, Rido.p1.keys);
		g.until(100, () -> Play.tileX(Rido.p1) == 49, BOTH_RIGHT);
		assertEquals(0, Rido.p1.keys);
		assertEquals(Rido.AIR, Rido.map[48][90][0]);
		Play.level(5);
		g.until(300, () -> Play.tileX(Rido.p1) == 76, BOTH_RIGHT);
		assertEquals(Rido.ABLOCK, Rido.map[76][94][0]);
		g.until(300, () -> Play.tileX(Rido.p2) == 80, BOTH_RIGHT);
		assertEquals(Rido.BLOCK, Rido.map[76][94][0]);
	}

	@Test
	public void waterSwimsAndPortsCarryPlayers() throws Exception {
		// Level 4 checks swimming and reaching column 56. On level 6, passing column 20 lands
		// player 1 at 26; on level 7, passing column 34 carries both players to 44.
		Play.level(4);
		g.until(300, () -> Rido.p1.inWater, BOTH_RIGHT);
		assertTrue(Rido.p1.inWater);
		g.until(300, () -> Play.tileX(Rido.p1) >= 56, BOTH_HOP_RIGHT);
		assertEquals(56, Play.tileX(Rido.p1));
		Play.level(6);
		g.until(300, () -> Play.tileX(Rido.p1) > 20, BOTH_RIGHT);
		assertEquals(26, Play.tileX(Rido.p1));
		Play.level(7);
		g.until(300, () -> Play.tileX(Rido.p1) > 34, BOTH_RIGHT);
		assertEquals(44, Play.tileX(Rido.p1));
		assertEquals(44, Play.tileX(Rido.p2));
	}

	@Test
	public void pauseMenuHasFiveChoices() throws Exception {
		// The arrays are paired by index: choice i is i presses of Down from the top, then Enter.
		// Choice 0 resumes play; choices 1-3 open the player, options and credits menus over the
		// game; choice 4 ends.
		int[] menus = { Rido.INGAME_MENU_STATE, Rido.PLAYER_MENU_STATE, Rido.OPTIONS_MENU_STATE, Rido.CREDITS_MENU_STATE, Rido.INGAME_MENU_STATE };
		int[] states = { Rido.GAME_STATE, Rido.GAME_AND_MENU_STATE, Rido.GAME_AND_MENU_STATE, Rido.GAME_AND_MENU_STATE, Rido.END_STATE };
		for (int choice = 0; choice < 5; choice++) {
			// A fresh start for each choice, so every run opens the pause menu from plain play.
			Play.started();
			g.hold(1, Input.KEY_ESCAPE);
			assertEquals(Rido.GAME_AND_MENU_STATE, Rido.gameState);
			for (int i = 0; i < choice; i++) {
				g.hold(1, Input.KEY_DOWN);
			}
			g.hold(1, Input.KEY_ENTER);
			assertEquals(menus[choice], Rido.menuState);
			assertEquals(states[choice], Rido.gameState);
		}
	}

	@Test
	public void tabShowsTheStats() throws Exception {
		// Tab goes only into down, not struck, so tab reads true while held. hold with no keys
		// clears down, and tab reads false after the next frame.
		g.down.add(Input.KEY_TAB);
		g.frame();
		assertTrue(Rido.tab);
		g.hold(1);
		assertFalse(Rido.tab);
	}

	@Test
	public void eachLevelPlaysItsTrackUnlessMusicIsOff() throws Exception {
		// Each of levels 0-19 must have its MUSICS[n] track playing after one frame. With
		// playMusic off, none of the musicNumber tracks plays.
		for (int n = 0; n < 20; n++) {
			Play.level(n);
			g.frame();
			assertTrue(Sounds.musics[Rido.MUSICS[n]].playing());
		}
		Rido.playMusic = false;
		Play.level(1);
		g.frame();
		for (int m = 0; m < Sounds.musicNumber; m++) {
			assertFalse(Sounds.musics[m].playing());
		}
	}

	@Test
	public void everyLevelCanBeWalkedThroughItsHerbOrPaint() throws Exception {
		// Levels 9 and 18 are played with their bosses in BossTest. Each level here must reach the
		// score page within 5000 frames, collect entry n - 1 and add no fails.
		for (int n : new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17 }) {
			Play.level(n);
			int total = Rido.totalFails;
			g.until(5000, () -> Rido.gameState != Rido.GAME_STATE, BOTH_HOP_RIGHT);
			assertEquals("level " + n, Rido.SCORE_STATE, Rido.gameState);
			assertTrue("level " + n, Rido.collecteds[n - 1]);
			assertEquals("level " + n, total, Rido.totalFails);
		}
	}
}
