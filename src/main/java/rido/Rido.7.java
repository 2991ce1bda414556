package rido;

import com.Art;
import com.BitmapFont;
import com.Boss;
import com.Cloud;
import com.Entity;
import com.Maths;
import com.Player;
import com.Sounds;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

public class Rido extends BasicGame {

    public static final int HERBS[][] = {
        {4, 35}, {52, 90}, {58, 21}, {56, 31}, {88, 94}, {13, 48}, {30, 36}, {83, 50}
    };

    public static final int PAINTS[][] = {
        {96, 69}, {96, 59}, {38, 26}, {19, 4}, {18, 36}, {56, 28}, {58, 66}, {32, 48}
    };

    public static final int LEVELS[][] = {
        {21, 7}, {21, 14}, {44, 9}, {34, 17}, {55, 18}, {62, 19}, {57, 31}, {67, 26},
        {81, 23}, {68, 38}, {44, 49}, {41, 45}, {26, 48}, {22, 29}, {6, 46}, {36, 54},
        {48, 63}, {71, 68}
    };

    public static final int SYMBOLS[][] = {
        {15, 19}, {4, 28}, {45, 14}, {49, 30}, {43, 40}, {66, 27}, {48, 47}, {74, 40}
    };

    public static final Color BLACKF = new Color(0, 0, 0, 255);
    public static final Color LAVAF = new Color(255, 128, 0, 100);
    public static final Color LAVAH = new Color(255, 128, 0, 50);

    public static final Color REDF = new Color(255, 64, 64, 100);
    public static final Color REDH = new Color(255, 64, 64, 50);
    public static final Color ORANGEF = new Color(255, 128, 64, 100);
    public static final Color ORANGEH = new Color(255, 128, 64, 50);
    public static final Color YELLOWF = new Color(255, 255, 64, 100);
    public static final Color YELLOWH = new Color(255, 255, 64, 50);

    public static final Color FORETRANS = new Color(255, 255, 255, 50);

    public static final Boss[] BOSSES = {
        new Boss(26F, 42F, 5), new Boss(53F, 32F, 5)
    };
    public static int gameState;
    public static int screenWidth;
    public static int screenHeight;
    public static int midScreenX;
    public static int midScreenY;
    public static long startTime;
    public static long lastFrameTime;
    public static long scrollTime;
    public static long lastAnimTime;
    public static boolean blockTrigger;
    public static boolean bossTrigger;
    public static boolean secretMode;
    public static boolean melonOnScreen;
    public static boolean inDoor;
    public static boolean tab;
    public static boolean[] collecteds;
    public static int mapWidth;
    public static int mapHeight;
    public static int levelsAvailable;
    public static int lastEnt;
    public static int levelNo;
    public static int totalClouds;
    public static int animFrameOffsetY;
    public static int ox, oy, offsetX, offsetY, midPointX, midPointY;
    public static int wobbleOffsetX;
    public static int wobbleOffsetY;
    public static int totalFails;
    public static int levelFails;
    public static int safeX;
    public static int safeY;
    public static int respawns;
    public static int drawSign;
    public static int bigLightHalf;
    public static int smallLightHalf;
    public static int smallLight2Half;
    public static int outCount;
    public static int masterAnimFrame;
    public static int messageTimer;
    public static int[][] altMask;
    public static int[][] particles;
    public static int[][][] map;
    public static int[][][] bmap;
    public static float glowAngle;
    public static float offsetXf;
    public static float offsetYf;
    public static String collectableFound;
    public static Image[] tileses;
    public static Image[] bTileses;
    public static Image[] tileses2;
    public static Image[] bTileses2;
    public static Player p1;
    public static Player p2;
    public static Entity[] ents;
    public static Cloud[] clouds;

    public static void drawGame(Graphics g) {

        //Calculate the offset of the world so that the players are always in the centre of the screen
        midPointX = (p1.getX() + p2.getX()) / 2;
        midPointY = (p1.getY() + p2.getY()) / 2;
        ox = midScreenX + midPointX;
        oy = midScreenY + midPointY;
        // On level 18 outside secret mode, the view is pushed 128 px up from the players'
        // midpoint.
        if (levelNo == 18 && (secretMode == false)) {
            oy -= 128;
        }
        // Wobble is added after the level-specific shift and before easing, so a shake is smoothed
        // by the camera like any other target change.
        ox += wobbleOffsetX;
        oy += wobbleOffsetY;

        //Scroll towards the new offset
        if (System.currentTimeMillis() > scrollTime + 1) {
            // The camera eases toward the target instead of jumping. Each step covers 1/25 of the
            // remaining gap, so a 250 px gap moves 10 px and then 9.6 px on the next step. The
            // float accumulators keep the fractional part, so small gaps still converge instead of
            // rounding to zero every step.
            offsetXf += (float) (ox - offsetX) / 25f;
            offsetYf += (float) (oy - offsetY) / 25f;
            offsetX = (int) offsetXf;
            offsetY = (int) offsetYf;
            scrollTime = System.currentTimeMillis();
        }

        //Animate the tiles 
        if (System.currentTimeMillis() > lastAnimTime + 100) {
            // masterAnimFrame is the source-y row of every animated tile. It steps 0, 32, …, 224
            // and wraps: 8 frames of 100 ms, an 800 ms loop. Sheets used with mode 1 need 8 rows
            // of 32 px.
            masterAnimFrame += 32;
            if (masterAnimFrame > 224) {
                masterAnimFrame = 0;
            }

            lastAnimTime = System.currentTimeMillis();
        }

        Art.background.draw(0, 0);

        Art.sun.draw(88, 88);
        float mp;

        //Draw the cloud layer
        for (float c = 0; c < totalClouds - 16; c++) {
            // mp scales parallax and size by depth. Cloud 8 gets mp 0.5: it moves half as fast as
            // the camera and is drawn 50×30. Cloud 0 has mp 0, so it stays at the wrap origin and
            // has zero size.
            mp = c / 16;
            switch (clouds[(int) c].type) {
                case 1:
                    // The modulo wraps clouds around a strip 400 px wider than the screen, shifted
                    // back 200 px, so they leave one side and return on the other. Java's % keeps
                    // the sign of a negative left side, so negative products are not folded into
                    // the positive range. The vertical wrap also uses screenWidth.
                    Art.cloud2.draw((int) (mp * (screenWidth + clouds[(int) c].x - offsetX)) % (screenWidth + 400) - 200, (int) (mp * (screenHeight + clouds[(int) c].y - (offsetY))) % (screenWidth + 240) - 120, (int) (mp * 100f), (int) (mp * 60f));
                    break;
                case 2:
                    Art.cloud3.draw((int) (mp * (screenWidth + clouds[(int) c].x - offsetX)) % (screenWidth + 400) - 200, (int) (mp * (screenHeight + clouds[(int) c].y - (offsetY))) % (screenWidth + 240) - 120, (int) (mp * 100f), (int) (mp * 60f));
                    break;
                default:
                    Art.cloud1.draw((int) (mp * (screenWidth + clouds[(int) c].x - offsetX)) % (screenWidth + 400) - 200, (int) (mp * (screenHeight + clouds[(int) c].y - (offsetY))) % (screenWidth + 240) - 120, (int) (mp * 100f), (int) (mp * 60f));

                    break;
            }
            // Each drawn cloud drifts 1 unit right per frame, so drift speed depends on frame
            // rate.
            clouds[(int) c].x++;
        }

        //Grid position of the camera
        int centreX = offsetX / 32;
        int centreY = offsetY / 32;

        //Draw the back blocks

        for (int i = centreX - 26; i < centreX + 1; i++) {
            for (int j = centreY - 20; j < centreY + 1; j++) {
                // Interior cells are drawn from their own entry. The one-cell border and anything
                // beyond go to the else branch, which copies the nearest edge cell.
                if (i > 0 && i < mapWidth - 1 && j > 0 && j < mapHeight - 1) {
                    // Cell layout: [0] is a signed tile id, [1] is the sheet index, [2] is the
                    // animation mode. A positive id uses bTileses and a negative id uses bTileses2
                    // with its absolute value. Source x is (|id| - 1) * 32, so id 3 or -3 reads
                    // columns 64..96. An id of 0 draws nothing.
                    if (bmap[i][j][2] == 0) {
                        if (bmap[i][j][0] > 0) {
                            bTileses[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[i][j][0] * 32 - 32, 0, bmap[i][j][0] * 32, 32);
                        }
                        if (bmap[i][j][0] < 0) {
                            bTileses2[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[i][j][0] * 32 - 32, 0, -bmap[i][j][0] * 32, 32);
                        }
                    }
                    // Mode 1 takes its source row from the shared masterAnimFrame, so all mode-1
                    // tiles animate in step.
                    if (bmap[i][j][2] == 1) {
                        if (bmap[i][j][0] > 0) {
                            bTileses[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[i][j][0] * 32 - 32, masterAnimFrame, bmap[i][j][0] * 32, masterAnimFrame + 32);
                        }
                        if (bmap[i][j][0] < 0) {
                            bTileses2[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[i][j][0] * 32 - 32, masterAnimFrame, -bmap[i][j][0] * 32, masterAnimFrame + 32);
                        }
                    }
                    // Mode 2 takes its row from altMask for that cell, so each cell can hold its
                    // own frame offset.
                    if (bmap[i][j][2] == 2) {
                        if (bmap[i][j][0] > 0) {
                            bTileses[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[i][j][0] * 32 - 32, altMask[i][j], bmap[i][j][0] * 32, altMask[i][j] + 32);
                        }
                        if (bmap[i][j][0] < 0) {
                            bTileses2[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[i][j][0] * 32 - 32, altMask[i][j], -bmap[i][j][0] * 32, altMask[i][j] + 32);
                        }
                    }
                    // Id 8 and -8 swap between the two sheets to follow blockTrigger. The swap
                    // happens only for cells inside the drawn window. Cells off-screen keep their
                    // old sign until scrolled into view.
                    if (bmap[i][j][0] == 8 && blockTrigger) {
                        bmap[i][j][0] = -8;
                    }
                    if (bmap[i][j][0] == -8 && !blockTrigger) {
                        bmap[i][j][0] = 8;
                    }

                } else {
                    // Out-of-range cells are clamped to the nearest map edge cell, so the border
                    // tiles appear to extend forever. These always draw from sheet 0, whatever [1]
                    // holds at the edge.
                    int newi = i;
                    int newj = j;
                    if (i < 1) {
                        newi = 0;
                    }
                    if (i > mapWidth - 2) {
                        newi = mapWidth - 1;
                    }
                    if (j < 1) {
                        newj = 0;
                    }
                    if (j > mapHeight - 2) {
                        newj = mapHeight - 1;
                    }

                    if (bmap[newi][newj][2] == 0) {
                        if (bmap[newi][newj][0] > 0) {
                            bTileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[newi][newj][0] * 32 - 32, 0, bmap[newi][newj][0] * 32, 32);
                        }
                        if (bmap[newi][newj][0] < 0) {
                            bTileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[newi][newj][0] * 32 - 32, 0, -bmap[newi][newj][0] * 32, 32);
                        }
                    }
                    if (bmap[newi][newj][2] == 1) {
                        if (bmap[newi][newj][0] > 0) {
                            bTileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[newi][newj][0] * 32 - 32, masterAnimFrame, bmap[newi][newj][0] * 32, masterAnimFrame + 32);
                        }
                        if (bmap[newi][newj][0] < 0) {
                            bTileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[newi][newj][0] * 32 - 32, masterAnimFrame, -bmap[newi][newj][0] * 32, masterAnimFrame + 32);
                        }
                    }
                    if (bmap[newi][newj][2] == 2) {
                        if (bmap[newi][newj][0] > 0) {
                            bTileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[newi][newj][0] * 32 - 32, altMask[newi][newj], bmap[newi][newj][0] * 32, altMask[newi][newj] + 32);
                        }
                        if (bmap[newi][newj][0] < 0) {
                            bTileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[newi][newj][0] * 32 - 32, altMask[newi][newj], -bmap[newi][newj][0] * 32, altMask[newi][newj] + 32);
                        }
                    }

                }

            }
        }

        // Lighting pass 1 builds light into the alpha map. clearAlphaMap resets it, and
        // glBlendFunc(770, 1) is GL_SRC_ALPHA, GL_ONE, so overlapping lights add up.
        g.clearAlphaMap();
        GL11.glBlendFunc(770, 1);
        // Black-tinted lights around both players write only alpha, cutting holes that the shadow
        // drawn afterwards will respect.
        Art.smallLight.draw(screenWidth + p1.getX() - offsetX - smallLightHalf, screenHeight + p1.getY() - offsetY - smallLightHalf, BLACKF);
        Art.smallLight.draw(screenWidth + p2.getX() - offsetX - smallLightHalf, screenHeight + p2.getY() - offsetY - smallLightHalf, BLACKF);

        // outCount starts at 50 and is scanned over open cells, those with 0 in both map and bmap.
        // It becomes -1 when such a cell is found while a player's back tile is ≤ 0 and not -3, -2
        // or -24. Otherwise it grows by one per open cell. A later -1 can be followed by
        // increments again, because the flag is not latched.
        outCount = 50;
        // The light window is 3 cells wider on every side than the tile window, so sources just
        // off-screen still spill light onto it.
        for (int i = centreX - 29; i < centreX + 4; i++) {
            for (int j = centreY - 23; j < centreY + 4; j++) {
                if (i > 0 && i < mapWidth - 1 && j > 0 && j < mapHeight - 1) {
                    // Tile ids -2 and -24 in the front map give LAVAF glows centred on the cell
                    // (+16).
                    if (map[i][j][0] == -2) {
                        Art.smallLight2.draw(screenWidth + i * 32 + 16 - offsetX - smallLight2Half, screenHeight + j * 32 + 16 - offsetY - smallLight2Half, LAVAF);
                    }
                    if (map[i][j][0] == -24) {
                        Art.smallLight2.draw(screenWidth + i * 32 + 16 - offsetX - smallLight2Half, screenHeight + j * 32 + 16 - offsetY - smallLight2Half, LAVAF);
                    }
                    // For id -20, altMask selects the glow tint: rows 0, 96 and 192 are red; 32,
                    // 128 and 224 are orange; 64 and 160 are yellow. Other altMask values give no
                    // glow.
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 0) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, REDF);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 32) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, ORANGEF);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 64) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, YELLOWF);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 96) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, REDF);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 128) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, ORANGEF);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 160) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, YELLOWF);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 192) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, REDF);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 224) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, ORANGEF);
                        }
                    }
                    if (map[i][j][0] == 0 && bmap[i][j][0] == 0) {
                        // The player's cell comes from truncating x/32. This assumes both players
                        // sit inside the map, since a negative or too-large index would leave the
                        // bmap bounds.
                        if (bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] <= 0 && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != -3 && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != -2 && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != -24) {
                            outCount = -1;
                        } else if (bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] <= 0 && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != -3 && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != -2 && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != -24) {
                            outCount = -1;
                        } else {
                            outCount++;
                        }
                    }
                }
            }
        }

        // The scene is now drawn with GL_ONE, GL_DST_ALPHA blending, weighted by the alpha map
        // just built.
        GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_DST_ALPHA);
        g.setDrawMode(Graphics.MODE_NORMAL);

        if (secretMode == false) {
            // Signs are drawn only on their own level. The culling test allows a 32 px margin past
            // each screen edge.
            for (int s = 0; s < SIGNS.length; s++) {
                if (SIGNS[s].levelNo == levelNo) {
                    int signX = SIGNS[s].x * 32;
                    int signY = SIGNS[s].y * 32;
                    if (screenWidth + signX - offsetX - 16 > -32 && screenWidth + signX - offsetX - 16 < screenWidth + 32 && screenHeight + signY - offsetY - 16 > -32 && screenHeight + signY - offsetY - 16 < screenHeight + 32) {
                        Art.sign.draw(screenWidth + signX - offsetX, screenHeight + signY - offsetY);
                    }
                }
            }
        }
        if (levelNo == 0) {
            // The door loop runs to 20 but stops at LEVELS.length (18) and at levelsAvailable.
            // Door i is shown only once levelsAvailable ≥ i + 1.
            for (int i = 0; i < 20; i++) {
                //Draw the doors
                if (i < LEVELS.length && i + 1 <= levelsAvailable) {
                    int levX = LEVELS[i][0] * 32;
                    int levY = LEVELS[i][1] * 32;
                    if (screenWidth + levX - offsetX - 16 > -32 && screenWidth + levX - offsetX - 16 < screenWidth + 32 && screenHeight + levY - offsetY - 16 > -32 && screenHeight + levY - offsetY - 16 < screenHeight + 32) {
                        // Doors use column 160..192 of tile sheet 0 and animate with
                        // masterAnimFrame.
                        tileses2[0].draw(screenWidth + levX - offsetX, screenHeight + levY - offsetY, screenWidth + levX + 32 - offsetX, screenHeight + levY + 32 - offsetY, 160, masterAnimFrame, 192, masterAnimFrame + 32);
                    }
                }
            }
        }

        if (levelNo == 19) {
            // The eight symbols come from a strip of 20 px cells, drawn inset 6 px into their 32
            // px cell.
            for (int i = 0; i < 8; i++) {
                int symX = SYMBOLS[i][0] * 32;
                int symY = SYMBOLS[i][1] * 32;
                if (screenWidth + symX - offsetX - 16 > -32 && screenWidth + symX - offsetX - 16 < screenWidth + 32 && screenHeight + symY - offsetY - 16 > -32 && screenHeight + symY - offsetY - 16 < screenHeight + 32) {
                    Art.symbolSheet.draw(screenWidth + symX + 6 - offsetX, screenHeight + symY + 6 - offsetY, screenWidth + symX + 26 - offsetX, screenHeight + symY + 26 - offsetY, i * 20, 0, i * 20 + 20, 20);
                }
            }
        }

        if (System.currentTimeMillis() > lastFrameTime + 250) {
            lastFrameTime = System.currentTimeMillis();
            // animFrameOffsetY toggles between 0 and 4 every 250 ms, producing the bobbing of the
            // melon entities.
            animFrameOffsetY = 4 - animFrameOffsetY;

            // melonOnScreen still holds last frame's result here, because it is cleared just below
            // and set again during the entity loop. Each bob plays one of the two melon sounds.
            if (melonOnScreen) {
                if (animFrameOffsetY == 0) {
                    Sounds.melon.start();
                }
                if (animFrameOffsetY == 4) {
                    Sounds.melon2.start();
                }
            }
        }

        melonOnScreen = false;

        //Draw entities
        for (int e = 0; e < lastEnt; e++) {
            if (ents[e] != null) {
                if ((screenWidth + (int) (ents[e].x - 15) - offsetX) > -32 && (screenWidth + (int) (ents[e].x - 15) - offsetX) < (screenWidth + 32) && (screenHeight + (int) (ents[e].y - 15) - offsetY) > -32 && (screenHeight + (int) (ents[e].y - 15) - offsetY) < (screenHeight + 32)) {
                    switch (ents[e].type) {
                        // Type 3 has no body of its own and falls through to type 6's mood-based
                        // drawing.
                        case 3:

                        case 6:
                            switch (ents[e].mood) {
                                // Mood 1 and the default mood bob and count as a melon on screen.
                                // Mood 2 stays still and does not.
                                case 1:
                                    Art.entSheet.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + animFrameOffsetY + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + animFrameOffsetY + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                                    Art.sface2.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + animFrameOffsetY + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + animFrameOffsetY + (int) ents[e].y + 16 - offsetY, 0, 0, 32, 32);
                                    melonOnScreen = true;
                                    break;
                                case 2:
                                    Art.entSheet.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                                    Art.sface3.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + (int) ents[e].y + 16 - offsetY, 0, 0, 32, 32);
                                    break;
                                default:
                                    Art.entSheet.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + animFrameOffsetY + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + animFrameOffsetY + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                                    Art.sface1.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + animFrameOffsetY + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + animFrameOffsetY + (int) ents[e].y + 16 - offsetY, 0, 0, 32, 32);
                                    melonOnScreen = true;
                                    break;
                            }
                            break;
                        case 4:

                            if (ents[e].vx > 0) {
                                Art.entSheet.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                            } else {
                                // When vx ≤ 0, the destination x corners are swapped, which
                                // mirrors the sprite horizontally without a second sheet.
                                Art.entSheet.draw(screenWidth + (int) ents[e].x + 15 - offsetX, screenHeight + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x - 16 - offsetX, screenHeight + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                            }
                            break;
                        case 5:

                            if (ents[e].vx > 0) {
                                Art.entSheet.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                            } else {
                                Art.entSheet.draw(screenWidth + (int) ents[e].x + 15 - offsetX, screenHeight + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x - 16 - offsetX, screenHeight + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                            }
                            break;
                        default:
                            Art.entSheet.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                    }

                }
            }
        }

        if (!secretMode) {
            if (levelNo == 9) {
                (BOSSES[0].health > 0 ? Art.duckBoss : Art.deadDuckBoss).draw(screenWidth + (int) BOSSES[0].x - offsetX - 63, screenHeight + (int) BOSSES[0].y - offsetY - 63, screenWidth + (int) BOSSES[0].x - offsetX + 64, screenHeight + (int) BOSSES[0].y - offsetY + 64, BOSSES[0].flipped ? 128 : 0, 0, BOSSES[0].flipped ? 0 : 128, 128);
            }

            if (levelNo == 18) {
                (BOSSES[1].health > 0 ? Art.breadBoss : Art.deadBreadBoss).draw(screenWidth + (int) BOSSES[1].x - offsetX - 63, screenHeight + (int) BOSSES[1].y - offsetY - 63, screenWidth + (int) BOSSES[1].x - offsetX + 64, screenHeight + (int) BOSSES[1].y - offsetY + 64, BOSSES[1].flipped ? 128 : 0, 0, BOSSES[1].flipped ? 0 : 128, 128);
            }
        }

        // Player 2 is drawn before player 1, so player 1 sits on top when they overlap.
        p2.sprite.draw(screenWidth + p2.getX() - 20 - offsetX, screenHeight + p2.getY() - 22 - offsetY);
        p2.face.setRotation(p2.ang);
        p2.face.draw(screenWidth + p2.getX() - 20 - offsetX, screenHeight + p2.getY() - 22 - offsetY);
        // The face image is shared state, so its rotation is reset after drawing to keep it from
        // leaking into other draws.
        p2.face.setRotation(0f);

        //Player 1
        p1.sprite.draw(screenWidth + p1.getX() - 20 - offsetX, screenHeight + p1.getY() - 22 - offsetY);
        p1.face.setRotation(p1.ang);
        p1.face.draw(screenWidth + p1.getX() - 20 - offsetX, screenHeight + p1.getY() - 22 - offsetY);
        p1.face.setRotation(0f);

        // Each player is checked against the unsmoothed target ox and oy, not the eased offset.
        // Leaving by more than 32 px calls killPlayers with the other player's number. Several
        // checks can fire in the same frame.
        if ((screenWidth + p1.getX() - 20) - ox > screenWidth + 32) {
            killPlayers(2);
        }
        if ((screenWidth + p1.getX() - 20) - ox < -32) {
            killPlayers(2);
        }
        if ((screenHeight + p1.getY() - 20) - oy > screenHeight + 32) {
            killPlayers(2);
        }
        if ((screenHeight + p1.getY() - 20) - oy < -32) {
            killPlayers(2);
        }
        if ((screenWidth + p2.getX() - 20) - ox > screenWidth + 32) {
            killPlayers(1);
        }
        if ((screenWidth + p2.getX() - 20) - ox < -32) {
            killPlayers(1);
        }
        if ((screenHeight + p2.getY() - 20) - oy > screenHeight + 32) {
            killPlayers(1);
        }
        if ((screenHeight + p2.getY() - 20) - oy < -32) {
            killPlayers(1);
        }
        if (levelNo > 0) //Draw herb
        {
            // The herb for level n (1..8) is HERBS[n-1] and its flag is collecteds[n-1]. The herb
            // sheet column is also n-1.
            if (levelNo < 9 && secretMode == false) {
                if (HERBS[levelNo - 1] != null) {
                    int herbX = HERBS[levelNo - 1][0] * 32;
                    int herbY = HERBS[levelNo - 1][1] * 32;
                    if (collecteds[levelNo - 1] == false && screenWidth + herbX - 16 - offsetX > -31 && screenWidth + herbX - 16 - offsetX < screenWidth + 32 && screenHeight + herbY - 16 - offsetY > -31 && screenHeight + herbY - 16 - offsetY < screenHeight + 32) {
                        Art.herbSheet.draw(screenWidth + herbX - offsetX, screenHeight + herbY - offsetY, screenWidth + herbX + 32 - offsetX, screenHeight + herbY + 32 - offsetY, levelNo * 32 - 32, 0, levelNo * 32, 32);
                    }
                }
            }
            // Levels 10..17 use PAINTS[n-10] but share the collecteds array at index n-1 (9..16).
            // Paint sheet column n-10 lines up with the HUD's collecteds[c+9].
            if (levelNo > 9 && levelNo < 18 && secretMode == false) {
                if (PAINTS[levelNo - 10] != null) {
                    int paintX = PAINTS[levelNo - 10][0] * 32;
                    int paintY = PAINTS[levelNo - 10][1] * 32;
                    if (collecteds[levelNo - 1] == false && screenWidth + paintX - 16 - offsetX > -31 && screenWidth + paintX - 16 - offsetX < screenWidth + 32 && screenHeight + paintY - 16 - offsetY > -31 && screenHeight + paintY - 16 - offsetY < screenHeight + 32) {
                        Art.paintSheet.draw(screenWidth + paintX - offsetX, screenHeight + paintY - offsetY, screenWidth + paintX + 32 - offsetX, screenHeight + paintY + 32 - offsetY, (levelNo - 9) * 32 - 32, 0, (levelNo - 9) * 32, 32);
                    }
                }
            }
        }
        for (int i = 0; i < 10; i++) {
            // Only the first 10 particles are drawn, and only while particles[i][3] is below 8.
            if (particles[i][3] < 8) {
                Art.particle.draw(screenWidth + particles[i][0] - 15 - offsetX, screenHeight + particles[i][1] - 15 - offsetY);
            }
        }

        //Draw the front layer
        for (int i = centreX - 26; i < centreX + 1; i++) {
            for (int j = centreY - 20; j < centreY + 1; j++) {
                if (i > 0 && i < mapWidth - 1 && j > 0 && j < mapHeight - 1) {
                    if (map[i][j][2] == 0) {
                        if (map[i][j][0] > 0) {
                            tileses[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[i][j][0] * 32 - 32, 0, map[i][j][0] * 32, 32);
                        }
                        if (map[i][j][0] < 0) {
                            tileses2[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[i][j][0] * 32 - 32, 0, -map[i][j][0] * 32, 32);
                        }
                    }
                    if (map[i][j][2] == 1) {
                        if (map[i][j][0] > 0) {
                            tileses[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[i][j][0] * 32 - 32, masterAnimFrame, map[i][j][0] * 32, masterAnimFrame + 32);
                        }
                        if (map[i][j][0] < 0) {
                            tileses2[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[i][j][0] * 32 - 32, masterAnimFrame, -map[i][j][0] * 32, masterAnimFrame + 32);
                        }
                    }
                    if (map[i][j][2] == 2) {
                        if (map[i][j][0] > 0) {
                            tileses[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[i][j][0] * 32 - 32, altMask[i][j], map[i][j][0] * 32, altMask[i][j] + 32);
                        }
                        if (map[i][j][0] < 0) {
                            tileses2[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[i][j][0] * 32 - 32, altMask[i][j], -map[i][j][0] * 32, altMask[i][j] + 32);
                        }
                    }
                    // Front-layer toggles: 8/-8 and -12/10 flip with blockTrigger. Id 12 clears
                    // once bossTrigger is set. Id 13 clears only when collecteds 0..7 are all
                    // true. Like the back layer, these apply only to cells in view.
                    if (map[i][j][0] == 8 && blockTrigger) {
                        map[i][j][0] = -8;
                    }
                    if (map[i][j][0] == -8 && !blockTrigger) {
                        map[i][j][0] = 8;
                    }
                    if (map[i][j][0] == -12 && blockTrigger) {
                        map[i][j][0] = 10;
                    }
                    if (map[i][j][0] == 10 && !blockTrigger) {
                        map[i][j][0] = -12;
                    }
                    if (map[i][j][0] == 12 && bossTrigger) {
                        map[i][j][0] = 0;
                    }
                    if (map[i][j][0] == 13 && collecteds[0] && collecteds[1] && collecteds[2] && collecteds[3] && collecteds[4] && collecteds[5] && collecteds[6] && collecteds[7]) {
                        map[i][j][0] = 0;
                    }

                } else {
                    int newi = i;
                    int newj = j;

                    if (i < 1) {
                        newi = 0;
                    }
                    if (i > mapWidth - 2) {
                        newi = mapWidth - 1;
                    }
                    if (j < 1) {
                        newj = 0;
                    }
                    if (j > mapHeight - 2) {
                        newj = mapHeight - 1;
                    }
                    if (map[newi][newj][2] == 0) {
                        if (map[newi][newj][0] > 0) {
                            tileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[newi][newj][0] * 32 - 32, 0, map[newi][newj][0] * 32, 32);
                        }
                        if (map[newi][newj][0] < 0) {
                            tileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[newi][newj][0] * 32 - 32, 0, -map[newi][newj][0] * 32, 32);
                        }
                    }
                    if (map[newi][newj][2] == 1) {
                        if (map[newi][newj][0] > 0) {
                            tileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[newi][newj][0] * 32 - 32, masterAnimFrame, map[newi][newj][0] * 32, masterAnimFrame + 32);
                        }
                        if (map[newi][newj][0] < 0) {
                            tileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[newi][newj][0] * 32 - 32, masterAnimFrame, -map[newi][newj][0] * 32, masterAnimFrame + 32);
                        }
                    }
                    if (map[newi][newj][2] == 2) {
                        if (map[newi][newj][0] > 0) {
                            tileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[newi][newj][0] * 32 - 32, altMask[newi][newj], map[newi][newj][0] * 32, altMask[newi][newj] + 32);
                        }
                        if (map[newi][newj][0] < 0) {
                            tileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[newi][newj][0] * 32 - 32, altMask[newi][newj], -map[newi][newj][0] * 32, altMask[newi][newj] + 32);
                        }
                    }
                }
            }
        }

        //Draw the foreground cloud layer 
        if (!inDoor) {
            // Front clouds get mp from (c + 16) / 16, which is at least 1. They move faster than
            // the camera and are drawn larger and translucent (FORETRANS). They are hidden when
            // the last frame found the players indoors.
            for (float c = totalClouds - 16; c < totalClouds; c++) {
                mp = (c + 16) / 16;
                //Draw the cloud layer
                switch (clouds[(int) c].type) {
                    case 1:
                        Art.cloud2.draw((int) (mp * (screenWidth + clouds[(int) c].x - offsetX)) % (screenWidth + 400) - 200, (int) (mp * (screenHeight + clouds[(int) c].y - (offsetY))) % (screenWidth + 240) - 120, (int) (mp * 100f), (int) (mp * 60f), FORETRANS);
                        break;
                    case 2:
                        Art.cloud3.draw((int) (mp * (screenWidth + clouds[(int) c].x - offsetX)) % (screenWidth + 400) - 200, (int) (mp * (screenHeight + clouds[(int) c].y - (offsetY))) % (screenWidth + 240) - 120, (int) (mp * 100f), (int) (mp * 60f), FORETRANS);
                        break;
                    default:
                        Art.cloud1.draw((int) (mp * (screenWidth + clouds[(int) c].x - offsetX)) % (screenWidth + 400) - 200, (int) (mp * (screenHeight + clouds[(int) c].y - (offsetY))) % (screenWidth + 240) - 120, (int) (mp * 100f), (int) (mp * 60f), FORETRANS);
                        break;
                }
                clouds[(int) c].x++;
            }
        }

        //Draw the respawn timer
        if (respawns > 0) {
            // The countdown is drawn over the safe cell; safeX and safeY are in cells.
            BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20, Integer.toString(respawns), screenWidth + safeX * 32 + 16 - offsetX, screenHeight + safeY * 32 - offsetY);
        }

        //Calculate the lighting

        g.clearAlphaMap();
        GL11.glBlendFunc(770, 1);

        // inDoor comes from the outCount of pass 1 and is used by the front clouds next frame.
        inDoor = false;
        if (Maths.limitColour(outCount) == 50) {
            inDoor = true;
        }

        // Glow sizes pulse from 0 to 64 px. The three phases are 45° apart, so the lights breathe
        // out of step.
        int glow = (int) (64D * Math.abs(Math.cos(glowAngle)));
        int glowHalf = glow / 2;
        int glow1 = (int) (64D * Math.abs(Math.cos(glowAngle + Maths.ang45)));
        int glow1Half = glow1 / 2;
        int glow2 = (int) (64D * Math.abs(Math.cos(glowAngle + Maths.ang90)));
        int glow2Half = glow2 / 2;

        // The shadow alpha comes from outCount, so darkness depends on how many open cells were
        // seen in pass 1.
        Art.shadow.draw(0, 0, screenWidth, screenHeight, new Color(0, 0, 0, Maths.limitColour(outCount)));

        // Big and small player lights are grown by the glow and recentred by half of it, so they
        // pulse about the player's centre.
        Art.bigLight.draw(screenWidth + p1.getX() - offsetX - bigLightHalf - glow2Half, screenHeight + p1.getY() - offsetY - bigLightHalf - glow2Half, bigLightHalf * 2 + glow2, bigLightHalf * 2 + glow2, BLACKF);
        Art.bigLight.draw(screenWidth + p2.getX() - offsetX - bigLightHalf - glow2Half, screenHeight + p2.getY() - offsetY - bigLightHalf - glow2Half, bigLightHalf * 2 + glow2, bigLightHalf * 2 + glow2, BLACKF);

        Art.smallLight.draw(screenWidth + p1.getX() - offsetX - smallLightHalf - glow1Half, screenHeight + p1.getY() - offsetY - smallLightHalf - glow1Half, smallLightHalf * 2 + glow1, smallLightHalf * 2 + glow1, p1.colour);
        Art.smallLight.draw(screenWidth + p2.getX() - offsetX - smallLightHalf - glow1Half, screenHeight + p2.getY() - offsetY - smallLightHalf - glow1Half, smallLightHalf * 2 + glow1, smallLightHalf * 2 + glow1, p2.colour);

        // Lighting pass 2 recomputes outCount for the final shadow. This loop accepts the last row
        // and column (i < mapWidth), unlike pass 1.
        outCount = 50;

        for (int i = centreX - 29; i < centreX + 4; i++) {
            for (int j = centreY - 23; j < centreY + 4; j++) {
                if (i > 0 && i < mapWidth && j > 0 && j < mapHeight) {

                    // An open cell whose screen position falls within 104..136 on both axes adds a
                    // black light at the fixed point 136,136.
                    if (screenWidth + i * 32 - offsetX > 104 && screenWidth + i * 32 - offsetX < 136 && screenHeight + j * 32 - offsetY > 104 && screenHeight + j * 32 - offsetY < 136 && map[i][j][0] == 0 && bmap[i][j][0] == 0) {
                        Art.smallLight.draw(136 - smallLightHalf, 136 - smallLightHalf, BLACKF);
                    }

                    if (map[i][j][0] == -2) {
                        Art.smallLight2.draw(screenWidth + i * 32 + 16 - offsetX - smallLight2Half - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLight2Half - glowHalf, smallLight2Half * 2 + glow, smallLight2Half * 2 + glow, LAVAH);
                    }
                    if (map[i][j][0] == -24) {
                        Art.smallLight2.draw(screenWidth + i * 32 + 16 - offsetX - smallLight2Half - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLight2Half - glowHalf, smallLight2Half * 2 + glow, smallLight2Half * 2 + glow, LAVAH);
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 0) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, REDH);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 32) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, ORANGEH);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 64) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, YELLOWH);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 96) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, REDH);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 128) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, ORANGEH);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 160) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, YELLOWH);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 192) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, REDH);
                        }
                    }
                    if (map[i][j][0] == -20 || bmap[i][j][0] == -20) {
                        if (altMask[i][j] == 224) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, ORANGEH);
                        }
                    }
                    if (map[i][j][0] == 0 && bmap[i][j][0] == 0) {
                        if (bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] <= 0 && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != -3 && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != -2 && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != -24) {
                            outCount = -1;
                        } else if (bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] <= 0 && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != -3 && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != -2 && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != -24) {
                            outCount = -1;
                        } else {
                            outCount++;
                        }
                    }
                }
            }
        }

        GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_DST_ALPHA);

        // The second shadow is skipped when a player is standing on one of the back tiles that
        // trigger -1.
        if (outCount != -1) {
            Art.shadow.draw(0, 0, screenWidth, screenHeight, new Color(0, 0, 0, Maths.limitColour(outCount)));
        }

        g.setDrawMode(Graphics.MODE_NORMAL);

        Art.vignette.draw(0, 0);

        //Red alert!
        int hDist = (Math.abs(p1.getX() - p2.getX()));
        int vDist = (Math.abs(p1.getY() - p2.getY()));

        int hEdge = 0;
        int vEdge = 0;
        int edge = 0;
        if (hDist > screenWidth - 128) {
            // Red alert grows as the players near a screen width apart. With screenWidth 800 and
            // hDist 720, hEdge = 128 - 80 = 48, and the alpha is 48 × 4 = 192 before limiting. The
            // larger of the two axes wins.
            hEdge = 128 - (screenWidth - hDist);
        }
        if (vDist > screenHeight - 128) {
            vEdge = 128 - (screenHeight - vDist);
        }
        edge = (hEdge > vEdge) ? hEdge : vEdge;

        if (edge > 0) {
            Art.vignette2.draw(0, 0, new Color(255, 255, 255, Maths.limitColour(edge * 4)));
        }

        //Display collected herbs and paint
        if (gameState == 3) {
            // The HUD shows herbs on levels 1..8 and paints on levels 10..17, in a 256 px strip at
            // the top right.
            if (levelNo > 0 && levelNo < 9) {
                for (int c = 0; c < 8; c++) {
                    if (collecteds[c]) {
                        Art.herbSheet.draw(screenWidth + c * 32 - 256, 0, screenWidth + c * 32 - 224, 32, c * 32, 0, c * 32 + 32, 32);
                    }
                }
            }

            if (levelNo > 9 && levelNo < 18) {
                for (int c = 0; c < 8; c++) {
                    if (collecteds[c + 9]) {
                        Art.paintSheet.draw(screenWidth + c * 32 - 256, 0, screenWidth + c * 32 - 224, 32, c * 32, 0, c * 32 + 32, 32);
                    }
                }
            }
        }
        // Keys stack 8 px apart: player 1's grow leftward from the right edge and player 2's grow
        // rightward from the left.
        for (int p1k = 0; p1k < p1.keys; p1k++) {
            p1.keySprite.draw(screenWidth - 32 - p1k * 8, 32);
        }
        for (int p2k = 0; p2k < p2.keys; p2k++) {
            p2.keySprite.draw(32 + p2k * 8, 32);
        }

        if (messageTimer > 0) {
            // messageTimer counts frames, not milliseconds.
            messageTimer--;
            BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG, 20, "You found " + collectableFound + "!", midScreenX, midScreenY / 3);
        }

        if (gameState == 3 && levelNo == 0) {
            // The hub shows the control help for the first 10 s after startTime.
            if (System.currentTimeMillis() < startTime + 10000) //Display controls
            {
                BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontP, 20, "Welcome to Rido", midScreenX, midScreenY / 3);
                BitmapFont.drawCenteredOutlinedString(Art.font, p2.font, 12, "Move " + p2.name + " with:", midScreenX / 2, midScreenY / 2 + 16);

                BitmapFont.drawCenteredOutlinedString(Art.font, p1.font, 12, "Move " + p1.name + " with:", 3 * (midScreenX / 2), midScreenY / 2 + 16);

                Art.button.draw((int) (midScreenX / 2) - 8, midScreenY / 2 + 32);

                Art.button.draw(midScreenX / 2 - 8, midScreenY / 2 + 80);

                Art.button.draw(midScreenX / 2 - 56, midScreenY / 2 + 80);

                Art.button.draw(midScreenX / 2 + 40, midScreenY / 2 + 80);

                BitmapFont.drawString(Art.font, 10, "W", midScreenX / 2 + 16, midScreenY / 2 + 56);
                BitmapFont.drawString(Art.font, 10, "S", midScreenX / 2 + 16, midScreenY / 2 + 104);
                BitmapFont.drawString(Art.font, 10, "A", midScreenX / 2 - 32, midScreenY / 2 + 104);
                BitmapFont.drawString(Art.font, 10, "D", midScreenX / 2 + 64, midScreenY / 2 + 104);

                Art.button.draw((int) 3 * (midScreenX / 2) - 8, midScreenY / 2 + 32);

                Art.button.draw((int) 3 * (midScreenX / 2) - 8, midScreenY / 2 + 80);

                Art.button.draw(3 * (midScreenX / 2) - 56, midScreenY / 2 + 80);

                Art.button.draw(3 * (midScreenX / 2) + 40, midScreenY / 2 + 80);

                BitmapFont.drawString(Art.font, 10, "<UP>", 3 * (midScreenX / 2) + 16, midScreenY / 2 + 56);
                BitmapFont.drawString(Art.font, 10, "<DOWN>", 3 * (midScreenX / 2) + 16, midScreenY / 2 + 104);
                BitmapFont.drawString(Art.font, 10, "<LEFT>", 3 * (midScreenX / 2) - 32, midScreenY / 2 + 104);
                BitmapFont.drawString(Art.font, 10, "<RIGHT>", 3 * (midScreenX / 2) + 64, midScreenY / 2 + 104);
            }
        }

        if (!secretMode) {
            if (levelNo == 9) {
                // The boss bar width is health × (width / 5), so it is full at health 5. The
                // integer division drops any remainder of the width.
                Art.bossBar.draw(midScreenX - Art.bossBar.getWidth() / 2, 5F, midScreenX + (BOSSES[0].health * (Art.bossBar.getWidth() / 5)) - Art.bossBar.getWidth() / 2, 69F, 0, 0, BOSSES[0].health * (Art.bossBar.getWidth() / 5), 64);
                Art.bossGuage.draw(midScreenX - Art.bossGuage.getWidth() / 2, 0);
                BitmapFont.drawOutlinedString(Art.fontR, Art.font, 20, "Lava duck king", midScreenX - Art.bossBar.getWidth() / 2 + 5, 15);
            }
            if (levelNo == 18) {
                Art.bossBar.draw(midScreenX - Art.bossBar.getWidth() / 2, 5F, midScreenX + (BOSSES[1].health * (Art.bossBar.getWidth() / 5)) - Art.bossBar.getWidth() / 2, 69F, 0, 0, BOSSES[1].health * (Art.bossBar.getWidth() / 5), 64);
                Art.bossGuage.draw(midScreenX - Art.bossGuage.getWidth() / 2, 0);
                BitmapFont.drawOutlinedString(Art.fontR, Art.font, 20, "The big bread", midScreenX - Art.bossBar.getWidth() / 2 + 5, 15);
            }
        }
        if (!secretMode) {
            if (drawSign > -1) {
                Art.signBig.draw(midScreenX - 320, midScreenY - 150, 640, 300);
                BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, SIGNS[drawSign].text1, midScreenX, midScreenY - 30);
                BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, SIGNS[drawSign].text2, midScreenX, midScreenY);
                BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, SIGNS[drawSign].text3, midScreenX, midScreenY + 30);

                // Both labels can appear together, for example a sign index up to 8 on a level
                // above 9.
                if (drawSign <= 8 || (levelNo > 0 && levelNo < 10)) {
                    BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, "The melons", 5 * (midScreenX / 4), 5 * (midScreenY / 4));
                }
                if ((drawSign > 8 && drawSign <= 18) || (levelNo > 9)) {
                    BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, "The breads", 5 * (midScreenX / 4), 5 * (midScreenY / 4));
                }
            }
        }

        if (tab) {
            // The stats overlay shows level and total fails for each player, plus the global
            // counters.
            BitmapFont.drawOutlinedString(Art.font, p1.font, 20, "P1: " + Integer.toString(p1.levelFails) + "," + Integer.toString(p1.totalFails), 16, 160);
            BitmapFont.drawOutlinedString(Art.font, p2.font, 20, "P2: " + Integer.toString(p2.levelFails) + "," + Integer.toString(p2.totalFails), 16, 180);
            BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Total: " + Integer.toString(totalFails) + "," + Integer.toString(levelFails), 16, 200);
        }
    }
}
