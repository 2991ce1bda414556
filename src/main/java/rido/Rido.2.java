package rido;

import com.Art;
import com.Maths;
import com.Player;
import com.Sounds;
import com.Video;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;

public class Rido extends BasicGame {
    public static int gameState;
    public static int menuState;
    public static long startTime;
    public static long lastIntroTime;
    public static boolean keyLock;
    public static boolean p1KeyLock;
    public static boolean p2KeyLock;
    public static boolean playMusic;
    public static boolean notFirstTime;
    public static boolean introPlayed;
    public static boolean introSoundPlayed;
    public static boolean[] collecteds;
    public static int levelsAvailable;
    public static int menuSelection;
    public static int menuRoot;
    public static int p1Selection;
    public static int p2Selection;
    public static int bgNo;
    public static int levelNo;
    public static int musicNo;
    public static int controllerNo;
    public static int totalFails;
    public static int levelFails;
    public static int currentFail;
    public static int respawns;
    public static int controllerMode;
    public static int sheet;
    public static int frame;
    public static Player p1;
    public static Player p2;
    public static Video intro;
    public static Controller[] controllers;

    public static void processMenu(GameContainer gc) {
        Input input = gc.getInput();
        boolean controllerSelect;
        boolean controllerBack;
        float controllerLeftRight;
        float controllerUpDown;
        boolean menuSelect;
        boolean menuExit;
        if (introPlayed) {
            controllerSelect = false;
            controllerBack = false;
            controllerLeftRight = 0.0f;
            controllerUpDown = 0.0f;
            // Controller input is read only when a controller index has been chosen and poll()
            // succeeds; otherwise every controller value stays neutral (false or 0.0), so keyboard
            // alone drives the menu.
            if (controllerNo > -1 && controllers[controllerNo].poll()) {
                Controller controller = controllers[controllerNo]; // shortcut
                controllerLeftRight = controller.getComponent(Component.Identifier.Axis.X).getPollData();
                controllerUpDown = controller.getComponent(Component.Identifier.Axis.Y).getPollData();
                controllerSelect = controller.getComponent(Component.Identifier.Button._1).getPollData() > 0.0f || controller.getComponent(Component.Identifier.Button._2).getPollData() > 0.0f;
                controllerBack = controller.getComponent(Component.Identifier.Button._0).getPollData() > 0.0f || controller.getComponent(Component.Identifier.Button._3).getPollData() > 0.0f;
            }

            // Axis values above or below 0.5 count as a direction, so small stick drift near the
            // centre is ignored. Up and down from the stick feed both the first and the second key
            // sets, so either player can move vertical menus with it.
            boolean menuUp = input.isKeyDown(200) || controllerUpDown < -0.5f;
            boolean menuDown = input.isKeyDown(208) || controllerUpDown > 0.5f;
            // Horizontal stick input goes to player one only when controllerMode is 1 and to
            // player two only when it is 2; in any other mode the stick cannot change either
            // player's selection.
            boolean menuLeft = input.isKeyDown(203) || controllerMode == 1 && controllerLeftRight < -0.5f;
            boolean menuRight = input.isKeyDown(205) || controllerMode == 1 && controllerLeftRight > 0.5f;
            boolean menuUp2 = input.isKeyDown(17) || controllerUpDown < -0.5f;
            boolean menuDown2 = input.isKeyDown(31) || controllerUpDown > 0.5f;
            boolean menuLeft2 = input.isKeyDown(30) || controllerMode == 2 && controllerLeftRight < -0.5f;
            boolean menuRight2 = input.isKeyDown(32) || controllerMode == 2 && controllerLeftRight > 0.5f;
            // Select and exit are shared by both players and by the controller, so any one of them
            // can confirm or back out.
            menuSelect = input.isKeyDown(28) || input.isKeyDown(57) || controllerSelect;
            menuExit = input.isKeyDown(1) || input.isKeyDown(14) || controllerBack;

            // The menus below act only when their lock is clear and then set the lock from this
            // frame's input, so holding a key fires once until it is released. Changing that order
            // would make a held key repeat on every frame.
            switch (menuState) {
                case 1: // PLAYER SELECT MENU
                    // Each player has a separate horizontal lock, so both can scroll at once
                    // without blocking each other. Selections wrap within 0..5, giving six
                    // choices.
                    if (!p1KeyLock) {
                        if (menuLeft) {
                            p1Selection--;
                            if (p1Selection < 0) {
                                p1Selection = 5;
                            }
                        }
                        if (menuRight) {
                            p1Selection++;
                            if (p1Selection > 5) {
                                p1Selection = 0;
                            }
                        }
                    }
                    if (!p2KeyLock) {
                        if (menuLeft2) {
                            p2Selection--;
                            if (p2Selection < 0) {
                                p2Selection = 5;
                            }
                        }
                        if (menuRight2) {
                            p2Selection++;
                            if (p2Selection > 5) {
                                p2Selection = 0;
                            }
                        }
                    }
                    if (!keyLock) {
                        if (menuSelect) {
                            // Two players cannot pick the same character. A clash only plays a
                            // sound and leaves the menu state unchanged.
                            if (p1Selection == p2Selection) {
                                Sounds.duck.start();
                            } else {
                                //load p1
                                switch (p1Selection) {
                                    case 1: //PURPLE
                                        p1.name = "Purplepants";
                                        p1.colour = new Color(128, 0, 128, 50);
                                        p1.keySprite = Art.purpleKey;
                                        p1.sprite = Art.purplePants;
                                        p1.font = Art.fontP;
                                        break;
                                    case 2: //YELLOW
                                        p1.name = "Yellowpop";
                                        p1.colour = new Color(255, 255, 0, 50);
                                        p1.keySprite = Art.yellowKey;
                                        p1.sprite = Art.yellowPop;
                                        p1.font = Art.fontY;
                                        break;
                                    case 3: //RED
                                        p1.name = "Redbags";
                                        p1.colour = new Color(255, 0, 0, 50);
                                        p1.keySprite = Art.redKey;
                                        p1.sprite = Art.redBags;
                                        p1.font = Art.fontR;
                                        break;
                                    case 4: //BLUE
                                        p1.name = "Bluebarb";
                                        p1.colour = new Color(128, 128, 255, 50);
                                        p1.keySprite = Art.blueKey;
                                        p1.sprite = Art.blueBarb;
                                        p1.font = Art.fontB;
                                        break;
                                    case 5: //GREY
                                        p1.name = "Greyway";
                                        p1.colour = new Color(128, 128, 128, 50);
                                        p1.keySprite = Art.greyKey;
                                        p1.sprite = Art.greyWay;
                                        p1.font = Art.fontGr;
                                        break;
                                    default: //GREEN
                                        p1.name = "Greenbob";
                                        p1.colour = new Color(0, 255, 0, 50);
                                        p1.keySprite = Art.greenKey;
                                        p1.sprite = Art.greenBob;
                                        p1.font = Art.fontG;
                                        break;
                                }
                                //load p2
                                switch (p2Selection) {
                                    case 1: //PURPLE
                                        p2.name = "Purplepants";
                                        p2.colour = new Color(128, 0, 128, 50);
                                        p2.keySprite = Art.purpleKey;
                                        p2.sprite = Art.purplePants;
                                        p2.font = Art.fontP;
                                        break;
                                    case 2: //YELLOW
                                        p2.name = "Yellowpop";
                                        p2.colour = new Color(255, 255, 0, 50);
                                        p2.keySprite = Art.yellowKey;
                                        p2.sprite = Art.yellowPop;
                                        p2.font = Art.fontY;
                                        break;
                                    case 3: //RED
                                        p2.name = "Redbags";
                                        p2.colour = new Color(255, 0, 0, 50);
                                        p2.keySprite = Art.redKey;
                                        p2.sprite = Art.redBags;
                                        p2.font = Art.fontR;
                                        break;
                                    case 4: //BLUE
                                        p2.name = "Bluebarb";
                                        p2.colour = new Color(128, 128, 255, 50);
                                        p2.keySprite = Art.blueKey;
                                        p2.sprite = Art.blueBarb;
                                        p2.font = Art.fontB;
                                        break;
                                    case 5: //GREY
                                        p2.name = "Greyway";
                                        p2.colour = new Color(128, 128, 128, 50);
                                        p2.keySprite = Art.greyKey;
                                        p2.sprite = Art.greyWay;
                                        p2.font = Art.fontGr;
                                        break;
                                    default: //GREEN
                                        p2.name = "Greenbob";
                                        p2.colour = new Color(0, 255, 0, 50);
                                        p2.keySprite = Art.greenKey;
                                        p2.sprite = Art.greenBob;
                                        p2.font = Art.fontG;
                                        break;
                                }
                                // Progress and counters are reset only on the first start of a
                                // session. After that the in-game menu becomes the root, so
                                // backing out of later submenus returns there instead of to the
                                // main menu.
                                try {
                                    if (!notFirstTime) {
                                        startTime = System.currentTimeMillis();
                                        for (int i = 0; i < 20; i++) {
                                            collecteds[i] = false;
                                        }
                                        totalFails = 0;
                                        levelFails = 0;
                                        currentFail = 0;
                                        respawns = 0;
                                        notFirstTime = true;
                                    }
                                    // menuRoot is changed before loadMap, so it already points at
                                    // the in-game menu even if loading throws. Any exception from
                                    // the load is dropped, and the menu state stays as it is.
                                    menuRoot = 4;
                                    loadMap(levelNo);
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (menuExit) {
                            menuState = menuRoot;
                        }
                    }
                    // The locks are updated on every pass, locked or not, so they follow whether
                    // the keys are held this frame.
                    keyLock = menuSelect | menuExit;
                    p1KeyLock = menuLeft | menuRight;
                    p2KeyLock = menuLeft2 | menuRight2;
                    break;

                case 4: // IN-GAME MENU
                    if (!keyLock) {
                        // Five entries wrap within 0..4: resume, restart, options, credits and
                        // quit.
                        if (menuUp | menuUp2) {
                            menuSelection--;
                            if (menuSelection < 0) {
                                menuSelection = 4;
                            }
                        }
                        if (menuDown | menuDown2) {
                            menuSelection++;
                            if (menuSelection > 4) {
                                menuSelection = 0;
                            }
                        }
                        if (menuSelect) {
                            // The choices are tested one after another rather than with else-if.
                            // This is safe only because menuSelection is not changed until the
                            // reset below.
                            if (menuSelection == 0) {
                                gameState = 3;
                            }
                            if (menuSelection == 1) {
                                menuState = 1;
                                levelNo = 0;
                                // Restart reads the save file line by line, and levelsAvailable
                                // keeps only the value from the last line. When the file is
                                // missing, levelsAvailable keeps its old value.
                                File file = new File("user/sav.dat");
                                if (file.exists()) {
                                    try {
                                        DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
                                        while (dis.available() != 0) {
                                            String str = dis.readLine();
                                            levelsAvailable = obfuscate(str);
                                        }
                                        dis.close();
                                    } catch (IOException e) {
                                        System.out.println(":O!");
                                    }
                                }
                            }
                            if (menuSelection == 2) {
                                menuState = 2;
                            }
                            if (menuSelection == 3) {
                                menuState = 3;
                            }
                            // Selection 4 sets gameState to 0, the same value the main menu's quit
                            // entry uses.
                            if (menuSelection == 4) {
                                gameState = 0;
                            }
                            menuSelection = 0;
                        }
                        if (menuExit) {
                            gameState = 3;
                        }
                    }
                    // The second player's up and down keys are not part of this lock. Holding one
                    // of them therefore moves the selection again on every frame.
                    keyLock = menuUp | menuDown | menuSelect | menuExit;
                    break;

                case 3: // CREDIT MENU
                    if (!keyLock) {
                        // Any input leaves the credits and clears the selection, so the next menu
                        // opens on its first entry.
                        if (menuUp | menuUp2 | menuDown | menuDown2 | menuSelect | menuExit) {
                            menuState = menuRoot;
                            menuSelection = 0;
                        }
                    }
                    keyLock = menuUp | menuDown | menuUp2 | menuDown2 | menuSelect | menuExit;
                    break;

                case 2: // OPTIONS MENU
                    if (!keyLock) {
                        if (menuUp | menuUp2) {
                            menuSelection--;
                            if (menuSelection < 0) {
                                menuSelection = 3;
                            }
                        }
                        if (menuDown | menuDown2) {
                            menuSelection++;
                            if (menuSelection > 3) {
                                menuSelection = 0;
                            }
                        }
                        if (menuSelect) {
                            if (menuSelection == 0) {
                                // Toggling music on stops any current track and picks a different
                                // random track index. If Sounds.musicNumber is 1, that loop can
                                // never end, because the only index equals musicNo.
                                playMusic = !playMusic;
                                if (playMusic) {
                                	Sounds.stopMusic();
                                    int newMusicNo = Maths.rnd.nextInt(Sounds.musicNumber);
                                    while (newMusicNo == musicNo) {
                                        newMusicNo = Maths.rnd.nextInt(Sounds.musicNumber);
                                    }
                                    musicNo = newMusicNo;
                                    if (!Sounds.musics[musicNo].playing()) {
                                    	Sounds.musics[musicNo].play();
                                    }
                                } else {
                                	Sounds.stopMusic();
                                }
                            }
                            // Controller mode is cycled only when a controller is in use. It wraps
                            // within 0..3, and only modes 1 and 2 send the stick's horizontal axis
                            // to a player.
                            if (menuSelection == 1 && controllerNo != -1) {
                                controllerMode++;
                                if (controllerMode > 3) {
                                    controllerMode = 0;
                                }
                            }
                            if (menuSelection == 2) {
                                // The background index wraps within 0..2 and picks bg0, bg1 or bg2
                                // to match.
                                bgNo++;
                                if (bgNo > 2) {
                                    bgNo = 0;
                                }
                                if (bgNo == 0) {
                                    Art.background = Art.bg0;
                                }
                                if (bgNo == 1) {
                                    Art.background = Art.bg1;
                                }
                                if (bgNo == 2) {
                                    Art.background = Art.bg2;
                                }
                            }
                            if (menuSelection == 3) {
                                menuState = menuRoot;
                                menuSelection = 0;
                            }
                        }
                        if (menuExit) {
                        	menuState = menuRoot;
                            menuSelection = 0;
                        }
                    }
                    keyLock = menuUp | menuDown | menuUp2 | menuDown2 | menuSelect | menuExit;
                    break;

                default: // MAIN MENU
                    if (!keyLock) {
                        if (menuUp | menuUp2) {
                            menuSelection--;
                            if (menuSelection < 0) {
                                menuSelection = 3;
                            }
                        }
                        if (menuDown | menuDown2) {
                            menuSelection++;
                            if (menuSelection > 3) {
                                menuSelection = 0;
                            }
                        }
                        if (menuSelect) {
                            // Starting from the main menu opens player select at level 0 and reads
                            // levelsAvailable from the save file, the same way the in-game restart
                            // does.
                            if (menuSelection == 0) {
                            	menuState = 1;
                                levelNo = 0;
                                File file = new File("user/sav.dat");
                                if (file.exists()) {
									try {
										DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
										while(dis.available() != 0) {
											String str = dis.readLine();
											levelsAvailable = obfuscate(str);
										}
										dis.close();
									} catch (IOException e) {
										System.out.println(":O!");
									}
                                }
                            }
                            if (menuSelection == 1) {
                                menuState = 2;
                            }
                            if (menuSelection == 2) {
                            	menuState = 3;
                            }
                            // Both the quit entry and the exit key set gameState to 0.
                            if (menuSelection == 3) {
                                gameState = 0;
                            }
                            menuSelection = 0;
                        }
                        if (menuExit) {
                        	gameState = 0;
                        }
                    }
                    keyLock = menuUp | menuDown | menuSelect | menuExit;
                    break;
            }

        } else { // during intro
            // Skipping the intro sets keyLock, so the same key press does not also act on the
            // first menu frame. The intro is dereferenced here before the null check below, so a
            // skip while intro is null would throw.
            if (input.isMousePressed(Input.MOUSE_LEFT_BUTTON) || input.isKeyPressed(28) || input.isKeyPressed(57) || input.isKeyPressed(1)) {
                keyLock = true;
                intro.audio.stop();
                introPlayed = true;
            }
            if (intro != null) {
                // The intro audio is started only once. introSoundPlayed stops it from restarting
                // after it finishes on its own.
                if (!intro.audio.playing() && introSoundPlayed == false) {
                	intro.audio.play();
                    introSoundPlayed = true;
                }
                // Frames within a sheet advance at most once every 44 ms, about 22 frames per
                // second. At the last frame the counter goes back to 0 and moves to the next
                // sheet.
                if (frame < intro.parts - 1) {
                    if (System.currentTimeMillis() > lastIntroTime + 44L) {
                        lastIntroTime = System.currentTimeMillis();
                        frame++;
                    }
                } else {
                    frame = 0;
                    sheet++;
                }
                // The intro ends once the sheet index is past the last sheet, and the title sound
                // plays. The frame check is met right after a sheet change, because frame was just
                // reset to 0 and parts - 2 is smaller only when parts is 1 or less.
                if (sheet > intro.sheetNumber - 1 && frame > intro.parts - 2) {
                    introPlayed = true;
                    Sounds.title.start();
                }
            }
        }
    }

}
