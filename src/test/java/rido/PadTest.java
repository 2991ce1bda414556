/*
 * Runs against a JInput environment with one gamepad whose axes and buttons are read, on each
 * poll, from the file named by pad.file. push rewrites that file to set them. Tests check that the
 * game picks the pad, that the stick and buttons drive the menus, that the controller modes cycle
 * and give the pad to one player, and that a pad whose polls fail is dropped for the keyboard.
 */
package rido;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import net.java.games.input.Controller;

import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Input;

/**
 * Runs with the controller stand-in of stubs/ as the device (mvn -Ppad), in a run of its own.
 */
public class PadTest {

	/**
	 * The pad index found at the first setup is kept here, because the last test leaves
	 * controllerNo at -1 and each setup restores it.
	 */
	static int pad = -1;

	Play g;
	File file = new File(System.getProperty("pad.file"));

	@Before
	public void padPluggedIn() throws Exception {
		// An empty file still reads, so every axis and button polls 0 before the game is reached.
		push("");
		g = Play.inTheMenu();
		if (pad < 0) {
			pad = Rido.controllerNo;
		}
		Rido.controllerNo = pad;
	}

	void push(String values) throws Exception {
		Files.write(file.toPath(), values.getBytes());
	}

	/**
	 * Values are set for one frame and cleared for the next, so each press is seen as a single
	 * step.
	 */
	void press(String values) throws Exception {
		push(values);
		g.frame();
		push("");
		g.frame();
	}

	@Test
	public void theConstructorPicksThePad() {
		assertTrue(pad >= 0);
		assertEquals(Controller.Type.GAMEPAD, Rido.controllers[pad].getType());
	}

	@Test
	public void stickAndButtonsDriveTheMenus() throws Exception {
		press("y=1");
		assertEquals(1, Rido.menuSelection);
		press("2=1");
		assertEquals(Rido.OPTIONS_MENU_STATE, Rido.menuState);
		press("3=1");
		assertEquals(Rido.MAIN_MENU_STATE, Rido.menuState);
		press("y=-1");
		assertEquals(3, Rido.menuSelection);
		press("0=1");
		assertEquals(Rido.END_STATE, Rido.gameState);
	}

	@Test
	public void settingsCycleTheControllerModes() throws Exception {
		Rido.menuState = Rido.OPTIONS_MENU_STATE;
		Rido.menuSelection = 1;
		// Button 1 steps the mode 2, 3, 0, 1, wrapping after 3.
		Rido.controllerMode = 2;
		press("1=1");
		assertEquals(3, Rido.controllerMode);
		press("1=1");
		assertEquals(0, Rido.controllerMode);
		press("1=1");
		assertEquals(1, Rido.controllerMode);
	}

	@Test
	public void controllerModesHandThePadToAPlayer() throws Exception {
		Play.started();
		Rido.controllerMode = 1;
		// The stick stays pushed right. In mode 1 it moves player 1 right while A moves player 2
		// left; in mode 2 Left moves player 1 and the pad moves player 2.
		push("x=1");
		float x1 = Rido.p1.x, x2 = Rido.p2.x;
		g.hold(5, Input.KEY_A);
		assertTrue(Rido.p1.x > x1);
		assertTrue(Rido.p2.x < x2);
		Rido.controllerMode = 2;
		x1 = Rido.p1.x;
		x2 = Rido.p2.x;
		g.hold(5, Input.KEY_LEFT);
		assertTrue(Rido.p1.x < x1);
		assertTrue(Rido.p2.x > x2);
		Rido.controllerMode = 3;
		// This push replaces the stick value, leaving only button 1 down; player 1 still ends
		// further right with Left held.
		push("1=1");
		x1 = Rido.p1.x;
		g.hold(5, Input.KEY_LEFT);
		assertTrue(Rido.p1.x > x1);
		push("");
	}

	@Test
	public void aPadThatStopsAnsweringIsDroppedForTheKeyboard() throws Exception {
		Play.started();
		// Without the file the next poll fails. After one frame controllerNo is -1, and D moves
		// player 2 from the keyboard.
		file.delete();
		g.frame();
		assertEquals(-1, Rido.controllerNo);
		float x2 = Rido.p2.x;
		g.hold(5, Input.KEY_D);
		assertTrue(Rido.p2.x > x2);
	}
}
