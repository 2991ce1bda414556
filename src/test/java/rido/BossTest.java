/*
 * Plays the boss fights, the symbol puzzle, the secret level, the herb gate, the paint message and
 * the ending through Play. Each test starts on the hub after a first start and deletes the save
 * afterwards. Tests jump to a level with Play.level and put bosses or players into known spots.
 * They then run frames with scripted keys until a condition holds or a frame cap passes, and
 * assert on Rido's static map, state and counters. Rido's fields and the container are shared by
 * every test, so each test sets the fields it relies on before loading.
 */
package rido;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;

import com.Art;
import com.Boss;

public class BossTest {

	Play g;

	@Before
	public void onTheHub() throws Exception {
		// Play.started deletes the save and passes the player select with picks 0 and 1, so the
		// test begins on level 0.
		g = Play.started();
	}

	@After
	public void noSaveLeft() {
		Play.SAVE.delete();
	}

	/**
	 * The bosses are shared static objects that keep their fields from earlier tests. This puts
	 * boss n back at its spawn point with 5 health and no vertical speed.
	 */
	static Boss fresh(int n) {
		Boss b = Rido.BOSSES[n];
		b.health = 5;
		b.x = b.spawnX;
		b.y = b.spawnY;
		b.vy = 0;
		return b;
	}

	@Test
	public void duckKingFallsToShardsAndItsBlocksClear() throws Exception {
		Boss b = fresh(0);
		Play.level(9);
		// No keys are held, so the level's own play must bring the boss to 0 health within 3000
		// frames.
		g.until(3000, () -> b.health == 0);
		assertEquals(0, b.health);
		// Right after the kill the tile at column 46, row 37 is still a boss block; it turns to
		// air only once the players hop right out of the game state.
		assertEquals(Rido.BOSSBLOCK, Rido.map[46][37][0]);
		g.until(3000, () -> Rido.gameState != Rido.GAME_STATE, LevelTest.BOTH_HOP_RIGHT);
		assertEquals(Rido.AIR, Rido.map[46][37][0]);
		assertEquals(Rido.SCORE_STATE, Rido.gameState);
	}

	@Test
	public void bigBreadLosesHealthOnLavaAndSwitchesTarget() throws Exception {
		Boss b = fresh(1);
		// Starting with player 2 targeted, each hit is expected to flip the target: 5 to 4 sets
		// targettingPlayer1 and 4 to 3 clears it.
		Rido.targettingPlayer1 = false;
		Play.level(18);
		g.until(3000, () -> b.health == 4);
		assertTrue(Rido.targettingPlayer1);
		g.until(3000, () -> b.health == 3);
		assertFalse(Rido.targettingPlayer1);
	}

	@Test
	public void bigBreadSettlesOnLavaTwoWhenDead() throws Exception {
		Boss b = fresh(1);
		b.health = 1;
		Play.level(18);
		// Columns 44-46 and 60-62 of row 33 become LAVA2, giving the dead boss that tile to settle
		// on.
		for (int x : new int[] { 44, 45, 46, 60, 61, 62 }) {
			Rido.map[x][33][0] = Rido.LAVA2;
		}
		g.until(3000, () -> b.health == 0);
		g.frames(100);
		assertEquals(0, b.vy, 0);
		// The cast applies to b.y + 36 before the division. For example, y = 1000 gives 1036 / 32
		// = 32, the row just above the lava row 33.
		assertEquals(32, (int) (b.y + 36) / 32);
	}

	/**
	 * Puts both players on the centre of symbol s's tile (tile * 32 + 16), with p2 one tile lower,
	 * and runs a frame. It then moves p1 down a tile too and runs another, so the symbol is
	 * entered and left. A symbol at tile (10, 5) gives (336, 176).
	 */
	void step(int s) throws Exception {
		int x = Rido.SYMBOLS[s][0] * 32 + 16;
		int y = Rido.SYMBOLS[s][1] * 32 + 16;
		Rido.p1.setPos(x, y);
		Rido.p2.setPos(x, y + 32);
		g.frame();
		Rido.p1.setPos(x, y + 32);
		g.frame();
	}

	@Test
	public void symbolsInOrderRemoveTheEndWalls() throws Exception {
		Play.level(19);
		// The order 7, 4 leaves symbolLevel at 0. The order 7, 0, 1, 3 raises it to 4, and only
		// that last step opens the end wall at (56, 31) and the tile above.
		step(7);
		step(4);
		assertEquals(0, Rido.symbolLevel);
		step(7);
		step(0);
		step(1);
		assertEquals(Rido.ENDWALL, Rido.map[56][31][0]);
		step(3);
		assertEquals(4, Rido.symbolLevel);
		assertEquals(Rido.AIR, Rido.map[56][31][0]);
		assertEquals(Rido.AIR, Rido.map[56][30][0]);
	}

	@Test
	public void secretEndLeadsToTheSecretLevelAndItsReturnPortHome() throws Exception {
		// These reset the secret progress so that the secret level reached is number 1, drawn on
		// sbg1.
		Rido.secretLevelNo = 0;
		Rido.bgNo = 1;
		Play.level(6);
		g.until(500, () -> Rido.gameState != Rido.GAME_STATE, Input.KEY_LEFT, Input.KEY_A);
		assertEquals(Rido.SECRET_SCORE_STATE, Rido.gameState);
		// Enter is struck once and kept down until play resumes, which takes the secret score page
		// through to the secret level.
		g.until(100000, () -> Rido.gameState == Rido.GAME_STATE, Input.KEY_ENTER);
		assertTrue(Rido.secretMode);
		assertEquals(1, Rido.secretLevelNo);
		assertSame(Art.sbg1, Art.background);
		assertEquals(Rido.RETURNPORT, Rido.map[28][50][0]);
		g.until(500, () -> Rido.levelNo == 0, LevelTest.BOTH_RIGHT);
		assertEquals(0, Rido.levelNo);
		assertFalse(Rido.secretMode);
		assertEquals(Rido.GAME_STATE, Rido.gameState);
	}

	@Test
	public void herbBlocksOpenOnceAllEightHerbsAreFound() throws Exception {
		Rido.p1.setPos(55 * 32 + 16, 50 * 32 + 16);
		Rido.p2.setPos(54 * 32 + 16, 50 * 32 + 16);
		// Flags 0-6 leave the herb block at (57, 50) shut through two seconds of play; flag 7
		// opens it within two frames.
		for (int h = 0; h < 7; h++) {
			Rido.collecteds[h] = true;
		}
		g.spend(2000);
		assertEquals(Rido.HERBBLOCK, Rido.map[57][50][0]);
		Rido.collecteds[7] = true;
		g.frames(2);
		assertEquals(Rido.AIR, Rido.map[57][50][0]);
	}

	@Test
	public void eighthPaintSaysASecretAreaIsUnlocked() throws Exception {
		List<Float> rows = new ArrayList<Float>();
		Image fontR = Art.fontR;
		// Art.fontR is swapped for a copy whose region draw only records its y, so drawn text rows
		// can be checked; finally restores the original even when an assertion fails.
		Art.fontR = new Image(fontR) {
			public void draw(float x, float y, float x2, float y2, float sx, float sy, float sx2, float sy2) {
				rows.add(y);
			}
		};
		try {
			for (int c = 10; c < 17; c++) {
				Rido.collecteds[c] = true;
			}
			Play.level(10);
			g.until(5000, () -> Rido.gameState != Rido.GAME_STATE, LevelTest.BOTH_HOP_RIGHT);
			// Waits until the score page's fail counter reaches the level's fails before looking
			// at the rows.
			g.until(100000, () -> Rido.currentFail == Rido.levelFails);
			// With the 800x600 layout Play sets, the expected row is 300 + 168 = 468.
			assertTrue(rows.contains((float) Rido.midScreenY + 168));
		} finally {
			Art.fontR = fontR;
		}
	}

	@Test
	public void lastLevelsLeadToTheOutroAndBackToTheHub() throws Exception {
		// With boss 1 already at 0 health, level 18 can be walked to its score page, and Enter
		// leads to level 19.
		Rido.BOSSES[1].health = 0;
		Play.level(18);
		g.until(3000, () -> Rido.gameState != Rido.GAME_STATE, LevelTest.BOTH_HOP_RIGHT);
		g.until(100000, () -> Rido.gameState == Rido.GAME_STATE, Input.KEY_ENTER);
		assertEquals(19, Rido.levelNo);
		// Tile (58, 31) of level 19 ends the game into the score page; Enter then gives the outro,
		// and Escape after its text advances returns to the hub.
		Rido.p1.setPos(58 * 32 + 16, 31 * 32 + 16);
		Rido.p2.setPos(57 * 32 + 16, 31 * 32 + 16);
		g.frame();
		assertEquals(Rido.SCORE_STATE, Rido.gameState);
		g.until(100000, () -> Rido.gameState != Rido.SCORE_STATE, Input.KEY_ENTER);
		assertEquals(Rido.OUTRO_STATE, Rido.gameState);
		g.until(100000, () -> Rido.outroText > 0);
		assertEquals(Rido.OUTRO_STATE, Rido.gameState);
		g.hold(1, Input.KEY_ESCAPE);
		assertEquals(Rido.GAME_STATE, Rido.gameState);
		assertEquals(0, Rido.levelNo);
	}
}
