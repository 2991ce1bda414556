package rido;

import com.Art;
import com.Maths;
import com.Player;
import com.Sounds;
import org.newdawn.slick.BasicGame;

public class Rido extends BasicGame {
    public static final int[][] HERBS = {{4, 35}, {52, 90}, {58, 21}, {56, 31}, {88, 94}, {13, 48}, {30, 36}, {83, 50}};
    public static final int[][] PAINTS = {{96, 69}, {96, 59}, {38, 26}, {19, 4}, {18, 36}, {56, 28}, {58, 66}, {32, 48}};
    public static final int[][] LEVELS = {{21, 7}, {21, 14}, {44, 9}, {34, 17}, {55, 18}, {62, 19}, {57, 31}, {67, 26},
            {81, 23}, {68, 38}, {44, 49}, {41, 45}, {26, 48}, {22, 29}, {6, 46}, {36, 54}, {48, 63}, {71, 68}};
    public static final int[][] SYMBOLS = {{15, 19}, {4, 28}, {45, 14}, {49, 30}, {43, 40}, {66, 27}, {48, 47},
            {74, 40}};
    public static int gameState;
    public static long startTime;
    public static long endTime;
    public static boolean blockTrigger;
    public static boolean lastBlockTrigger;
    public static boolean secretMode;
    public static boolean downLock;
    public static boolean anykey;
    public static boolean[] collecteds;
    public static int mapWidth;
    public static int mapHeight;
    public static int levelsAvailable;
    public static int lastEnterPointX;
    public static int lastEnterPointY;
    public static int levelNo;
    public static int drawSign;
    public static int messageTimer;
    public static int nextP;
    public static int symbolLevel;
    public static int[][] particles;
    public static int[][][] map;
    public static String collectableFound;
    public static Player p1;
    public static Player p2;

    // Moves a player each frame: gravity, walls, water, edges, tiles, pickups, doors and particles.
    public static void handlePlayer(Player p) {
        int x, y, x1, x2, y1, y2;
        // A tile is 32 px and the player's half-width is 12 px. For p.x = 50: x = 1, x1 = 38/32 =
        // 1, x2 = 62/32 = 1. The extra 1 px on y1/y2 probes the tile just past the feet or head.
        x = (int) ((p.x) / 32); // player mid
        x1 = (int) ((p.x - 12) / 32); // player left
        x2 = (int) ((p.x + 12) / 32); // player right
        y1 = (int) ((p.y + 12 + 1) / 32); // player down
        y2 = (int) ((p.y - 12 - 1) / 32); // player up

        p.face = Art.face1;
        // The blink face shows for about 50 ms, then the next blink is scheduled 1 to 3 s later.
        if (System.currentTimeMillis() > p.blinkTime + p.nextBlink) {
            p.face = Art.face1b;
        }
        if (System.currentTimeMillis() > p.blinkTime + p.nextBlink + 50) {
            p.blinkTime = System.currentTimeMillis();
            p.nextBlink = 1000 + Maths.rnd.nextInt(2000);
        }

        float nxl = 0, nyl = 0, px = p.x, py = p.y;

        if ((p.left || p.xAxis < -0.5f) && !p.right) {
            p.vx = -3;
        }
        if ((p.right || p.xAxis > 0.5f) && !p.left) {
            p.vx = 3;
        }

        y = (int) ((p.y + p.vy + 12) / 32); // player mid stance under feet
        // check for falling
        if (map[x][y][0] <= 0) {
            p.vy += 0.5f;
        }

        if ((p.vy == 0) && (map[x][y1][0] > 0 || map[x2][y1][0] > 0 || map[x1][y1][0] > 0)) {
            // Resting on the ground snaps y to 15 px into the tile. For p.y = 40 this gives 15 +
            // 32 * 1 = 47.
            p.y = (15 + (32 * (int) (p.y / 32)));
        }
        if (p.up || p.yAxis < -0.5f || p.jump) {
            // A jump only starts with a solid tile under the left, middle or right foot. In water
            // the checks below can override vy.
            if (map[x][y1][0] > 0 || map[x2][y1][0] > 0 || map[x1][y1][0] > 0) {
                p.vy = -8f;
                if (p.pNo == 1) {
                    Sounds.jump.start();
                }
                if (p.pNo == 2) {
                    Sounds.jump2.start();
                }
            }
            if (p.inWater) {
                // Only an open tile overhead that is not -3 water gives a -4 jump out. Otherwise
                // the player swims up slowly through -3, or slower still through -21.
                if (map[x][y2][0] <= 0 && map[x2][y2][0] <= 0 && map[x1][y2][0] <= 0
                        && map[x][y2][0] != -3 && map[x2][y2][0] != -3 && map[x1][y2][0] != -3) {
                    p.vy = -4f;
                    if (p.pNo == 1) {
                        Sounds.jump.start();
                    }
                    if (p.pNo == 2) {
                        Sounds.jump2.start();
                    }
                } else {
                    if (map[x][y2][0] == -3 || map[x2][y2][0] == -3 || map[x1][y2][0] == -3) {
                        p.vy = -2f;
                        Sounds.swim.start();
                    } else if (map[x][y2][0] == -21 || map[x2][y2][0] == -21 || map[x1][y2][0] == -21) {
                        p.vy = -1f;
                    }
                }
            }
        }
        if (p.down || p.yAxis > 0.5f) {
            if (p.inWater) {
                if (map[x][y2][0] == -3 || map[x2][y2][0] == -3 || map[x1][y2][0] == -3) {
                    p.vy = 2f;

                    Sounds.swim.start();
                }
            }
        }
        // Speed is held to plus or minus 12 px per frame, under half a tile, so the corner probes
        // cannot skip over a solid tile.
        if (p.vy > 12) {
            p.vy = 12;
            p.face = Art.face3;
        }
        if (p.vy < -12) {
            p.vy = -12;
            p.face = Art.face3;
        }

        nxl = p.x;
        // check if we can move sideways
        nxl += p.vx;

        // Horizontal movement is tested first at the top, middle and bottom of both sides. The
        // columns are then recomputed, so the vertical test uses the new x.
        if (map[(int) ((nxl + 12) / 32)][(int) ((p.y) / 32)][0] <= 0
                && map[(int) ((nxl - 12) / 32)][(int) ((p.y) / 32)][0] <= 0
                && map[(int) ((nxl + 12) / 32)][(int) ((p.y + 12) / 32)][0] <= 0
                && map[(int) ((nxl - 12) / 32)][(int) ((p.y + 12) / 32)][0] <= 0
                && map[(int) ((nxl + 12) / 32)][(int) ((p.y - 12) / 32)][0] <= 0
                && map[(int) ((nxl - 12) / 32)][(int) ((p.y - 12) / 32)][0] <= 0) {
            p.x = nxl;
        } else {
            p.x = px;
        }
        x = (int) ((p.x) / 32); // player mid
        x1 = (int) ((p.x - 12) / 32); // player left
        x2 = (int) ((p.x + 12) / 32); // player right

        nyl = p.y;
        nyl += p.vy;
        // check if we can move vertically
        if (map[x][(int) ((p.y + p.vy + 12) / 32)][0] <= 0 && map[x][(int) ((p.y + p.vy - 12) / 32)][0] <= 0
                && map[x2][(int) ((p.y + p.vy + 12) / 32)][0] <= 0
                && map[x2][(int) ((p.y + p.vy - 12) / 32)][0] <= 0
                && map[x1][(int) ((p.y + p.vy + 12) / 32)][0] <= 0
                && map[x1][(int) ((p.y + p.vy - 12) / 32)][0] <= 0) {
            p.y = nyl;
        } else {
            // A blocked vertical move undoes it and stops vy. If the sideways move was also
            // blocked while input is held, it counts as hitting a wall. If the sideways move
            // worked, the player is rolling along the floor or ceiling and the ball spins.
            p.y = py;
            p.vy = 0;
            if (px == p.x) {
                if ((p.left || p.right || p.xAxis > 0.5f || p.xAxis < -0.5f)) {
                    Sounds.hitWall.start();
                }
            } else {
                if ((p.left || p.xAxis < -0.5f) && !p.right) {
                    Sounds.roll.start();
                    p.ang += -9.74f;
                }
                if ((p.right || p.xAxis > 0.5f) && !p.left) {
                    Sounds.roll.start();
                    p.ang += 9.74f;
                }
            }
        }

        // check on the ladder
        if (map[x][(int) ((p.y + 13) / 32)][0] != 11 && map[x][(int) ((p.y - 13) / 32)][0] != 11
                && map[x2][(int) ((p.y + 13) / 32)][0] != 11 && map[x2][(int) ((p.y - 13) / 32)][0] != 11
                && map[x1][(int) ((p.y + 13) / 32)][0] != 11 && map[x1][(int) ((p.y - 13) / 32)][0] != 11) {
            p.vx = 0f;
        }

        // The edge timer counts frames spent standing still with only part of the body supported.
        // After more than 10 frames the worried face shows.
        if ((map[x][(int) ((p.y + 13) / 32)][0] > 0
                && map[(int) ((p.x + 8) / 32)][(int) ((p.y + 13) / 32)][0] > 0
                && map[(int) ((p.x - 8) / 32)][(int) ((p.y + 13) / 32)][0] > 0)) {
            p.edgeTimer = 0; // not on an edge
        } else if (map[x][(int) ((p.y + 13) / 32)][0] <= 0
                && map[x2][(int) ((p.y + 13) / 32)][0] <= 0
                && map[x1][(int) ((p.y + 13) / 32)][0] <= 0) {
            p.edgeTimer = 0;
        } else {
            if (p.vy == 0) {
                p.edgeTimer++;
                if (p.edgeTimer > 10) {
                    p.face = Art.face5;
                }
            } else {
                p.edgeTimer = 0;
            }
        }

        y = (int) ((p.y) / 32);
        // inWater is cleared every frame and set again only by a water tile at the player's
        // centre. The water jump checks above therefore use the previous frame's value.
        p.inWater = false;

        // symbol sequence on the final level
        if (levelNo == 19) {

            int symbol = -1;
            // The last SYMBOLS entry matching the player's tile wins. The sequence is 7, 0, 1, 3;
            // stepping on any other symbol, or one out of order, resets symbolLevel to 0.
            for (int s = 0; s < 8; s++) {
                if (x == SYMBOLS[s][0] && y == SYMBOLS[s][1]) {
                    symbol = s;
                }
            }

            // The lock is set while the player stands on a symbol and cleared once they step off.
            // Standing still on a symbol counts it once, not once per frame.
            if (!p.symbolLock) {
                switch (symbol) {
                    case 0:
                        if (symbolLevel == 1) {
                            symbolLevel++;
                            Sounds.end1.start();
                        } else {
                            symbolLevel = 0;
                            Sounds.endFail.start();
                        }
                        break;
                    case 1:
                        if (symbolLevel == 2) {
                            symbolLevel++;
                            Sounds.end2.start();
                        } else {
                            symbolLevel = 0;
                            Sounds.endFail.start();
                        }
                        break;
                    case 3:
                        if (symbolLevel == 3) {
                            symbolLevel++;
                            Sounds.end3.start();
                            // The fourth correct symbol removes every tile 18 on the map by
                            // setting it to 0.
                            for (int i = 0; i < mapWidth; i++) {
                                for (int j = 0; j < mapHeight; j++) {
                                    if (map[i][j][0] == 18) {
                                        map[i][j][0] = 0;
                                    }
                                }
                            }
                        } else {
                            symbolLevel = 0;
                            Sounds.endFail.start();
                        }
                        break;
                    case 7:
                        if (symbolLevel == 0) {
                            symbolLevel++;
                            Sounds.end0.start();
                        } else {
                            symbolLevel = 0;
                            Sounds.endFail.start();
                        }
                        break;

                    case -1:
                        break;
                    default:
                        symbolLevel = 0;
                        Sounds.endFail.start();
                        break;
                }
            }
            if (symbol == -1) {
                p.symbolLock = false;
            } else {
                p.symbolLock = true;
            }
        }

        switch (map[x][y][0]) {
            case -1:
                p.keys++;
                map[x][y][0] = 0;
                p.happyTime = 50;
                Sounds.key.start();
                break;
            case -2:
                killPlayers(p.pNo);

                break;
            case -3:
                p.vy = 0;
                p.inWater = true;
                p.face = Art.face2;
                break;
            case -5:
                p.face = Art.face4;
                break;
            case -6:
                // endLevel!
                gameState = 4;
                endTime = System.currentTimeMillis();
                Sounds.levelEnd.start();
                break;
            case -7:
                blockTrigger = true;
                if (lastBlockTrigger != blockTrigger) {
                    Sounds.clunk.start();
                }
                lastBlockTrigger = true;
                p.face = Art.face3;
                break;
            case -9:
                // The teleporting flag stays true until the player leaves every -9 tile, which is
                // checked further down. Without it the player would bounce straight back from the
                // destination pad. With more than two -9 tiles, the last other one in column-major
                // scan order wins.
                if (!p.teleporting) {
                    p.teleporting = true;
                    for (int i = 0; i < mapWidth; i++) {
                        for (int j = 0; j < mapHeight; j++) {
                            if (map[i][j][0] == -9) {
                                if (i != x || j != y) {
                                    p.setPos(16 + i * 32, 16 + j * 32);
                                }
                            }
                        }
                    }
                }
                break;
            case -14:
                gameState = 5;
                endTime = System.currentTimeMillis();
                Sounds.levelEnd.start();
                break;
            case -15:
                // Both players go to the -16 tile, whichever player touched the -15. With several
                // -16 tiles, the last one scanned wins.
                for (int i = 0; i < mapWidth; i++) {
                    for (int j = 0; j < mapHeight; j++) {
                        if (map[i][j][0] == -16) {
                            if (i != x || j != y) {
                                p1.setPos(16 + i * 32, 16 + j * 32);
                                p2.setPos(16 + i * 32, 16 + j * 32);
                            }
                        }
                    }
                }
                break;
            case -21:
                // water again
                p.vy = 0;
                p.inWater = true;
                p.face = Art.face2;
                break;
            case -23:// back to level 0
                // Any exception from loading the hub map is ignored. levelNo is already 0 at that
                // point.
                try {
                    levelNo = 0;
                    loadMap(levelNo);
                } catch (Exception e) {
                }
                Sounds.levelEnd.start();
                break;
            case -24:	// lava
                killPlayers(p.pNo);
                break;
        }

        // a -21 tile overhead kills
        if (map[x][(int) ((p.y - 16) / 32)][0] == -21) {
            killPlayers(p.pNo);
        }

        if (levelNo == 0) {// enter a level door
            // The loop runs to 20, but the LEVELS.length check limits it to the 18 doors. Door i
            // opens level i + 1 only when levelsAvailable reaches it. The entry tile is stored in
            // lastEnterPointX and lastEnterPointY.
            for (int level = 0; level < 20; level++) {
                if (level < LEVELS.length) {
                    if (x == LEVELS[level][0] && y == LEVELS[level][1]) {
                        if (level + 1 <= levelsAvailable) {
                            levelNo = level + 1;
                            // Lowering startTime credits 10 s, assuming elapsed time is measured
                            // from it.
                            startTime -= 10 * 1000; // free 10s
                            lastEnterPointX = x;
                            lastEnterPointY = y;
                            try {
                                loadMap(levelNo);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } else {// collect herbs
            // Herbs belong to levels 1 to 8 and paints to levels 10 to 17. Both record into
            // collecteds[levelNo - 1], so collecteds needs at least 17 entries. Levels 9 and 18
            // and up have no collectable.
            if (levelNo < 9 && !secretMode) {
                if (HERBS[levelNo - 1] != null) {
                    int hx = HERBS[levelNo - 1][0];
                    int hy = HERBS[levelNo - 1][1];
                    if (collecteds[levelNo - 1] == false) {
                        if (x == hx && y == hy) {
                            collecteds[levelNo - 1] = true;
                            Sounds.herb.start();
                            p.happyTime = 100;
                            messageTimer = 250;
                            // The name is reset first so any level without a case leaves an empty
                            // message.
                            collectableFound = "";
                            switch (levelNo) {
                                case 1:
                                    collectableFound = "Oregano";
                                    break;
                                case 2:
                                    collectableFound = "Thyme";
                                    break;
                                case 3:
                                    collectableFound = "Parsley";
                                    break;
                                case 4:
                                    collectableFound = "Sage";
                                    break;
                                case 5:
                                    collectableFound = "Basil";
                                    break;
                                case 6:
                                    collectableFound = "Mint";
                                    break;
                                case 7:
                                    collectableFound = "Rosemary";
                                    break;
                                case 8:
                                    collectableFound = "Mixed herbs";
                                    break;
                            }
                        }
                    }
                }
            }
            if (levelNo > 9 && levelNo < 18 && !secretMode) {
                if (PAINTS[levelNo - 10] != null) {
                    int hx = PAINTS[levelNo - 10][0];
                    int hy = PAINTS[levelNo - 10][1];
                    if (collecteds[levelNo - 1] == false) {
                        if (x == hx && y == hy) {
                            collecteds[levelNo - 1] = true;
                            Sounds.paint.start();
                            p.happyTime = 100;
                            messageTimer = 250;
                            collectableFound = "";
                            switch (levelNo) {
                                case 10:
                                    collectableFound = "Red paint";
                                    break;
                                case 11:
                                    collectableFound = "Blue paint";
                                    break;
                                case 12:
                                    collectableFound = "Green paint";
                                    break;
                                case 13:
                                    collectableFound = "Yellow paint";
                                    break;
                                case 14:
                                    collectableFound = "Purple paint";
                                    break;
                                case 15:
                                    collectableFound = "Orange paint";
                                    break;
                                case 16:
                                    collectableFound = "Teal paint";
                                    break;
                                case 17:
                                    collectableFound = "Black paint";
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // read signs
        if (p1.down | p2.down) {
            if (!downLock && !secretMode) {
                for (int s = 0; s < SIGNS.length; s++) {
                    if (SIGNS[s].levelNo == levelNo) {
                        if (x == SIGNS[s].x && y == SIGNS[s].y) {
                            drawSign = s;
                            startTime -= 10 * 1000; // free 10s
                            p.happyTime = 100;
                        }
                    }
                }
            }
        } else {
            // A shown sign closes on anykey only when neither player holds down.
            if (anykey) {
                drawSign = -1;
            }
        }
        if (p.happyTime > 0) {
            p.face = Art.face4;
            p.happyTime--;
        }

        // Any input refreshes lastKeyTime. After 20 s idle the face changes, and after 40 s it
        // changes again; the later check wins because it runs after the first.
        if (p.up || p.down || p.left || p.right || p.jump
                || p.xAxis < -0.5f || p.xAxis > 0.5f
                || p.yAxis < -0.5f || p.yAxis > 0.5f) {
            p.lastKeyTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() > p.lastKeyTime + 20000) {
            p.face = Art.face6;
        }
        if (System.currentTimeMillis() > p.lastKeyTime + 40000) {
            p.face = Art.face7;
        }
        if (map[x][y][0] != -9) {
            p.teleporting = false;
        }

        // open doors
        int mx = x; // player mid
        // The door probes reach 15 px from the centre, farther than the 12 px collision edge, so a
        // closed door (tile 5, solid) is found while the player is pushed against it.
        x = (int) ((p.x + 15) / 32); // player right
        // Each door check takes one key, clears the tile to 0 and plays the sound. With one key
        // and doors on both sides, only the first one checked opens, so right beats left, then
        // below, then above.
        if (map[x][y][0] == 5) {
            if (p.keys > 0) {
                p.keys--;
                map[x][y][0] = 0;
                Sounds.door.start();
            }
        }

        x = (int) ((p.x - 15) / 32); // player left
        if (map[x][y][0] == 5) {
            if (p.keys > 0) {
                p.keys--;
                map[x][y][0] = 0;
                Sounds.door.start();
            }
        }
        x = mx;
        y = (int) ((p.y + 15) / 32); // player down
        if (map[x][y][0] == 5) {
            if (p.keys > 0) {
                p.keys--;
                map[x][y][0] = 0;
                Sounds.door.start();
            }
        }
        y = (int) ((p.y - 15) / 32); // player up
        if (map[x][y][0] == 5) {
            if (p.keys > 0) {
                p.keys--;
                map[x][y][0] = 0;
                Sounds.door.start();
            }
        }

        // The offsets are -5 to 4 tiles. The bounds test also skips row and column 0.
        int tx = Maths.rnd.nextInt(10) - 5;
        int ty = Maths.rnd.nextInt(10) - 5;
        if (x + tx > 0 && x + tx < mapWidth && y + ty > 0 && y + ty < mapHeight) {
            if (map[x + tx][y + ty][0] == -24) {// lava
                Sounds.lava.start();
                // Particles fill a ring of 10 slots and overwrite the oldest. particles must have
                // at least 10 rows of 4 values.
                particles[nextP][0] = Maths.rnd.nextInt(32) + (x + tx) * 32;
                particles[nextP][1] = (y + ty) * 32;
                particles[nextP][2] = Maths.rnd.nextInt(2) == 0 ? -1 : 1;
                particles[nextP][3] = -4;
                nextP++;
                if (nextP == 10) {
                    nextP = 0;
                }
            }
            // Water ambience fires for about 1 in 10 sampled tiles that land on -3.
            if (Maths.rnd.nextInt(10) == 0) {
                if (map[x + tx][y + ty][0] == -3) {
                    Sounds.water.start();
                }
            }
        }
    }

}
