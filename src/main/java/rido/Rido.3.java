package rido;
import com.Player;
import com.Sounds;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;

public class Rido extends BasicGame {

    public static int gameState;
    public static int menuState;
    public static int screenWidth, screenHeight;
    public static long deathTimer;
    public static long endTime;
    public static long lastChangeTime;    
    public static long outroTimer;
    public static boolean blockTrigger, lastBlockTrigger, nextLevel, secretMode, keyLock, downLock, playMusic, anykey, tab;
    public static int mapWidth;
    public static int levelsAvailable;
    public static int menuRoot;
    public static int levelNo;   
    public static int secretLevelNo; 
    public static int musicNo;
    public static int offsetX, offsetY, midPointX, midPointY, wobbleOffsetX, wobbleOffsetY;
    public static int controllerNo;
    public static int levelFails;
    public static int currentFail;
    public static int drawSign;
    public static int controllerMode;
    public static int outroText;
    public static int[][] particles;
    public static int[][][] map;
    public static int[][][] bmap;

    public static float wobbleAngle, glowAngle;
    public static Player p1, p2;
    
    public static Controller[] controllers;

	public static void processGame(GameContainer gc) {
		Input input = gc.getInput();

        if (playMusic) playSound(Sounds.musics[musicNo]); 
        else playSound(Sounds.nothing);
        
        wobbleOffsetX = (int)(Math.cos(wobbleAngle)*10);
        wobbleOffsetY = (int)(Math.sin(wobbleAngle)*Math.cos(wobbleAngle)*5);
        wobbleAngle += 0.025f;
        if (wobbleAngle > 2*Math.PI) wobbleAngle = 0f;
        
        glowAngle += 0.04f;
        if (glowAngle > 2*Math.PI) glowAngle = 0f;
        
        midPointX = (p1.getX() + p2.getX())/2;
        midPointY = (p1.getY() + p2.getY())/2;
        
        // Keeps the previous frame's trigger before clearing it, so code run later in this frame
        // can detect a change between frames.
        lastBlockTrigger = blockTrigger;
        blockTrigger = false;
        
        tab = input.isKeyDown(Input.KEY_TAB);
		
        // A value of -1 means no controller is in use, and all input comes from the keyboard.
        if (controllerNo > -1) {
            if (controllers[controllerNo].poll() == true) {
                // Mode 1 gives p1 the stick and p2 the WASD keys. Mode 2 gives p1 the arrow keys
                // and p2 the stick. Mode 3 gives p2 the stick and puts p1's directions on buttons
                // 0 to 3. Any other mode uses the keyboard for both players.
                switch (controllerMode) {
                    case 1:
                        p2.up = input.isKeyDown(Input.KEY_W);
                        p2.down = input.isKeyDown(Input.KEY_S);
                        p2.left = input.isKeyDown(Input.KEY_A);
                        p2.right = input.isKeyDown(Input.KEY_D);
                        
                        p1.xAxis = controllers[controllerNo].getComponent(Component.Identifier.Axis.X).getPollData();
                        p1.yAxis = controllers[controllerNo].getComponent(Component.Identifier.Axis.Y).getPollData();
                        p1.jump = controllers[controllerNo].getComponent(Component.Identifier.Button._0).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._1).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._2).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._3).getPollData() > 0;
                    break;
                    case 2:
                        p1.up = input.isKeyDown(Input.KEY_UP);
                        p1.down = input.isKeyDown(Input.KEY_DOWN);
                        p1.left = input.isKeyDown(Input.KEY_LEFT);
                        p1.right = input.isKeyDown(Input.KEY_RIGHT);
                        
                        p2.xAxis = controllers[controllerNo].getComponent(Component.Identifier.Axis.X).getPollData();
                        p2.yAxis = controllers[controllerNo].getComponent(Component.Identifier.Axis.Y).getPollData();
                        p2.jump = controllers[controllerNo].getComponent(Component.Identifier.Button._0).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._1).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._2).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._3).getPollData() > 0;
                    break;
                    case 3:
                        p2.xAxis = controllers[controllerNo].getComponent(Component.Identifier.Axis.X).getPollData();
                        p2.yAxis = controllers[controllerNo].getComponent(Component.Identifier.Axis.Y).getPollData();
                        
                        p1.up = controllers[controllerNo].getComponent(Component.Identifier.Button._0).getPollData() > 0;
                        p1.down = controllers[controllerNo].getComponent(Component.Identifier.Button._2).getPollData() > 0;
                        p1.left = controllers[controllerNo].getComponent(Component.Identifier.Button._3).getPollData() > 0;
                        p1.right = controllers[controllerNo].getComponent(Component.Identifier.Button._1).getPollData() > 0;
                    break;
                    default:
				        p1.up = input.isKeyDown(Input.KEY_UP);
				        p1.down = input.isKeyDown(Input.KEY_DOWN);
				        p1.left = input.isKeyDown(Input.KEY_LEFT);
				        p1.right = input.isKeyDown(Input.KEY_RIGHT);
				
				        p2.up = input.isKeyDown(Input.KEY_W);
				        p2.down = input.isKeyDown(Input.KEY_S);
				        p2.left = input.isKeyDown(Input.KEY_A);
				        p2.right = input.isKeyDown(Input.KEY_D);
                    break;
                }
            }
            else {
                // Polling failed, so the controller is dropped. From the next frame on, keyboard
                // input is used instead.
                controllerNo = -1;
            }
        } else { 
            p1.up = input.isKeyDown(Input.KEY_UP);
            p1.down = input.isKeyDown(Input.KEY_DOWN);
            p1.left = input.isKeyDown(Input.KEY_LEFT);
            p1.right = input.isKeyDown(Input.KEY_RIGHT);

            p2.up = input.isKeyDown(Input.KEY_W);
            p2.down = input.isKeyDown(Input.KEY_S);
            p2.left = input.isKeyDown(Input.KEY_A);
            p2.right = input.isKeyDown(Input.KEY_D);
        }
        
        // Stick axes count as pressed only past 0.5 in either direction, so small drift near the
        // centre does not count as input.
        anykey = (p1.up || p1.down || p1.left || p1.right || p2.up || p2.down || p2.left || p2.right) || (p1.jump || p2.jump) || (p1.xAxis < -0.5f || p1.xAxis > 0.5f || p1.yAxis < -0.5f || p1.yAxis > 0.5f || p2.xAxis < -0.5f || p2.xAxis > 0.5f || p2.yAxis < -0.5f || p2.yAxis > 0.5f);
        
        handlePlayer(p1);
        handlePlayer(p2);
        
        // Read after handlePlayer, so it reflects the down state of the current frame.
        downLock = p1.down | p2.down;
        
        handleEnts();
        
        // Particles move by their velocity, and the vertical velocity grows by 1 every frame,
        // which works as gravity. Only the first 10 rows of the particles array are updated.
        for (int i = 0; i < 10; i++) {
            particles[i][0] += particles[i][2];
            particles[i][1] += particles[i][3];
            particles[i][3]++;
        }
        
        // every two seconds the switching blocks flip state
        if (System.currentTimeMillis() > (lastChangeTime + 2000)) {
            boolean playSound = false;
            for (int i = 0; i < mapWidth; i++) {
                for (int j = 0; j < mapWidth; j++) {
                    boolean change = false;
                    switch (bmap[i][j][0]) {
                        case -18: change = true; bmap[i][j][0] = 17; break;
                        case -17: change = true; bmap[i][j][0] = 16; break;
                        case 16: change = true; bmap[i][j][0] = -17; break;
                        case 17: change = true; bmap[i][j][0] = -18; break;
                    }
                    switch (map[i][j][0]) {
                        case -18: change = true; map[i][j][0] = 17; break;
                        case -17: change = true; map[i][j][0] = 16; break;
                        case 16: change = true; map[i][j][0] = -17; break;
                        case 17: change = true; map[i][j][0] = -18; break;
                    }
                    if (change) {
                        // A sound plays only if a flipped tile lies within one 32-pixel tile of
                        // the visible area after subtracting the camera offset. Example with
                        // screenWidth 640, i 10, offsetX 900: 640 + 320 - 900 = 60, which is
                        // inside (-32, 672).
                        if (((screenWidth + (i*32)) - offsetX) > (-32) && ((screenWidth + (i*32)) - offsetX) < (screenWidth + 32) && ((screenHeight + (j*32)) - offsetY) > (-32) && ((screenHeight + (j*32)) - offsetY) < (screenHeight + 32)) {
                            playSound = true;
                        }
                    }
                }
            }
            if (playSound) Sounds.clunk.start();
            // The timer is reset only after a flip, so block switching keeps a steady 2-second
            // period whatever the frame rate.
            lastChangeTime = System.currentTimeMillis();
        }
        
        // Levels 9 and 18 run boss logic, but only outside secret mode.
        if (!secretMode && (levelNo == 9 || levelNo == 18)) {
        	handleBoss();
        }
        
        boolean esc = input.isKeyPressed(Input.KEY_ESCAPE);
        
        // keyLock holds last frame's Escape state, so holding the key opens the menu once and does
        // not trigger again each frame.
        if (!keyLock && esc) {
        	drawSign = -1;
            gameState = 6;
            menuRoot = 4;
            menuState = 4;
        }
        
        keyLock = esc;
    }
    
    public static void processScores(GameContainer gc) {
        Input input = gc.getInput();
        
        wobbleOffsetX = (int)(Math.cos(wobbleAngle)*10);
        wobbleOffsetY = (int)(Math.sin(wobbleAngle)*Math.cos(wobbleAngle)*5);
        wobbleAngle += 0.025f;
        
        midPointX = (p1.getX() + p2.getX())/2;
        midPointY = (p1.getY() + p2.getY())/2;
        
        if (controllerNo > -1) {
            if (controllers[controllerNo].poll() == true) {
                if (controllers[controllerNo].getComponent(Component.Identifier.Button._0).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._1).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._2).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._3).getPollData() > 0) {
                    // The score screen moves on only after the fail counter has finished counting
                    // up to levelFails.
                    if (currentFail == levelFails) nextLevel = true;
                }
            }
            else {
                controllerNo = -1;
            }
        }
        anykey = input.isKeyDown(Input.KEY_UP) || input.isKeyDown(Input.KEY_DOWN) || input.isKeyDown(Input.KEY_LEFT) || input.isKeyDown(Input.KEY_RIGHT) || input.isKeyDown(Input.KEY_W) || input.isKeyDown(Input.KEY_S) || input.isKeyDown(Input.KEY_A) || input.isKeyDown(Input.KEY_D) || input.isKeyDown(Input.KEY_ENTER) || input.isKeyDown(Input.KEY_SPACE) || input.isKeyDown(Input.KEY_ESCAPE) || input.isKeyDown(Input.KEY_BACK);
        
        if (anykey && (gameState == 4 || gameState == 5)) {
            if (currentFail == levelFails) nextLevel = true;   
        }
        
        // The fail count rises by one every 50 ms or more, with a sound for each step. Example: 6
        // fails take at least 300 ms to show in full.
        if (System.currentTimeMillis() > (deathTimer + 50)) {
            if (currentFail < levelFails) {
                currentFail++;
                Sounds.failCount.play();
            }
            deathTimer = System.currentTimeMillis();
        }
        
        // For the first 2 seconds after endTime, any request to continue is cancelled.
        if (System.currentTimeMillis() > (endTime + 2000)) {
            if (nextLevel) {
                nextLevel = false;
                
                // Only normal levels (gameState 4) move levelNo forward. Secret levels use
                // secretLevelNo instead.
                if (gameState == 4) levelNo++;
                
                File file = new File("user/sav.dat");
                if (file.exists()) {
                    try {
                        DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
                        // Every line in the file is decoded, and only the last line read is kept
                        // in levelsAvailable.
                        while (dis.available() != 0) {
                            String str = dis.readLine();
                            levelsAvailable = obfuscate(str);
                        }
                        dis.close();
                    } catch (IOException e) {
                        System.out.println(":O!");
                    }
                }
                // Progress is saved only when the new level is higher than the saved one. The user
                // directory is created first if it is missing.
                if (levelsAvailable < levelNo) {
                    levelsAvailable = levelNo;
                    try {
                        file = new File("user/");
                        file.mkdir();
                        file = new File("user/sav.dat");
                        FileOutputStream out = new FileOutputStream(file);
                        FileOutputStream fop = new FileOutputStream(file);
                        fop.write((obfuscate(levelNo) + "\r\n").getBytes());
                        out.close();
                    } catch (Exception e) { }
                }
                
                if (gameState == 4) {
                    try {
                    	// Reaching level 20 switches to the outro state (7) and sets keyLock, so a
                    	// key already held does not skip the outro at once. Any level other than
                    	// 19 or 20 resets levelNo to 0 before the map is loaded.
                    	if (levelNo != 19) {
	                    	if (levelNo == 20) {
	                    		gameState = 7;
	                    		keyLock = true;
	                    	} else {
	                    		levelNo = 0;
	                    	}
	                    }
                        loadMap(levelNo);
                    } catch (Exception e) { }
                }
                
                if (gameState == 5) {
                    secretLevelNo++;
                    try {
                        loadSMap(secretLevelNo);
                    } catch (Exception e) { }
                }
            }
        } else nextLevel = false;
    }
    
    public static void processOutro(GameContainer gc) {
    	Input input = gc.getInput();
    	
    	// Leaves the outro on a fresh key press, or automatically once outroText passes 1600.
    	// Either way it returns to state 3 with map 0.
    	if (!keyLock && (input.isKeyDown(Input.KEY_ENTER) || input.isKeyDown(Input.KEY_ESCAPE) || input.isKeyDown(Input.KEY_LCONTROL) || input.isKeyDown(Input.KEY_RCONTROL) || outroText > 1600)) {
    		levelNo = 0;
    		gameState = 3;
    		try {
                loadMap(levelNo);
            } catch (Exception e) { }
    	}
    	
    	keyLock = input.isKeyDown(Input.KEY_ENTER) || input.isKeyDown(Input.KEY_ESCAPE) || input.isKeyDown(Input.KEY_LCONTROL) || input.isKeyDown(Input.KEY_RCONTROL);
    	
    	// outroText counts up by one about every 30 ms. At that rate, 1600 steps take at least 48
    	// seconds.
    	if (System.currentTimeMillis() > outroTimer + 30) {
    		outroText++;
    		outroTimer = System.currentTimeMillis();
    	}
    }
}
