package rido;
import com.Boss;
import com.Entity;
import com.Maths;
import com.Player;
import com.Sounds;
import org.newdawn.slick.BasicGame;

public class Rido extends BasicGame {
    public static final Boss[] BOSSES =
    {new Boss(26.0F, 42.0F, 5), new Boss(53.0F, 32.0F, 5)};
    public static int screenWidth;
    public static int screenHeight;
    public static boolean bossTrigger;
    public static boolean targettingPlayer1;
    public static int lastEnt;
    public static int levelNo;
    public static int offsetX;
    public static int offsetY;
    public static int midPointX;
    public static int midPointY;
    public static int safeX;
    public static int safeY;
    public static int respawns;
    public static int[][][] map;
    public static Player p1;
    public static Player p2;
    public static Entity[] ents;

    public static void handleEnts() {
        // Slots from 0 up to lastEnt are scanned; empty slots are skipped, because a collected
        // flag is set to null and its slot stays empty.
        for (int e = 0; e < lastEnt; e++) {
            if (ents[e] != null) {
                switch (ents[e].type) {
                    case 1:
                        // A shard tests the tile at its next position, not its current one. Any
                        // solid tile (value above 0) except 7 sends it back to its start point, so
                        // a shard keeps looping along its path.
                        if (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] > 0 && map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] != 7) {
                            ents[e].x = ents[e].startX;
                            ents[e].y = ents[e].startY;

                            // The shard-hit sound plays only when this screen-position test
                            // passes.
                            if ((int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX > 0 && (int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX < screenWidth && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY > 0 && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY < screenHeight) {
                                Sounds.shardHit.start();
                            }
                        } else {
                            ents[e].x += ents[e].vx;
                            ents[e].y += ents[e].vy;
                        }

                        // Player hits are tested against the next position. The box is 32 pixels
                        // wide, 16 each side of the player's centre.
                        if (ents[e].x + ents[e].vx > p1.x - 16.0F && ents[e].x + ents[e].vx < p1.x + 16.0F && ents[e].y + ents[e].vy > p1.y - 16.0F && ents[e].y + ents[e].vy < p1.y + 16.0F) {
                            killPlayers(1);
                        }

                        if (ents[e].x + ents[e].vx > p2.x - 16.0F && ents[e].x + ents[e].vx < p2.x + 16.0F && ents[e].y + ents[e].vy > p2.y - 16.0F && ents[e].y + ents[e].vy < p2.y + 16.0F) {
                            killPlayers(2);
                        }

                        // Only level 9 shards can hurt boss 0. The boss box is 96 pixels wide, 48
                        // each side. The health check keeps health from dropping below zero after
                        // the last hit.
                        if (levelNo == 9 && ents[e].x + ents[e].vx > BOSSES[0].x - 48.0F && ents[e].x + ents[e].vx < BOSSES[0].x + 48.0F && ents[e].y + ents[e].vy > BOSSES[0].y - 48.0F && ents[e].y + ents[e].vy < BOSSES[0].y + 48.0F && BOSSES[0].health > 0) {
                            BOSSES[0].health--;
                            if (BOSSES[0].health > 0) {
                                Sounds.bossHit.start();
                                // A hit that leaves the boss alive sends it back to its spawn
                                // point.
                                BOSSES[0].x = BOSSES[0].spawnX;
                                BOSSES[0].y = BOSSES[0].spawnY;
                            } else {
                                Sounds.bossDie.start();
                            }
                        }
                        break;

                    case 2:
                        //flag
                        if (ents[e].x + ents[e].vx > p1.x - 16.0F && ents[e].x + ents[e].vx < p1.x + 16.0F && ents[e].y + ents[e].vy > p1.y - 16.0F && ents[e].y + ents[e].vy < p1.y + 16.0F) {
                            // The checkpoint is kept in tiles, not pixels. For example, a player
                            // at x = 100 gives safeX = 3.
                            safeX = (int) (p1.x / 32.0F);
                            safeY = (int) (p1.y / 32.0F);
                            // Reaching a flag clears the respawn count.
                            respawns = 0;
                            // Nulling the slot means each flag is taken only once. Player 1 is
                            // tested first, so if both players overlap the flag, player 1's
                            // position is saved.
                            ents[e] = null;
                            Sounds.flag.start();
                        } else if (ents[e].x + ents[e].vx > p2.x - 16.0F && ents[e].x + ents[e].vx < p2.x + 16.0F && ents[e].y + ents[e].vy > p2.y - 16.0F && ents[e].y + ents[e].vy < p2.y + 16.0F) {
                            safeX = (int) (p2.x / 32.0F);
                            safeY = (int) (p2.y / 32.0F);
                            respawns = 0;
                            ents[e] = null;
                            Sounds.flag.start();
                        }
                        break;

                    case 3:
                        // A speed this close to zero gets a new random value. nextInt(21) - 10
                        // gives -10..10, so vx becomes -1.0..1.0 in steps of 0.1. It can come out
                        // as 0 again, which just rolls again next tick.
                        if (ents[e].vx > -0.01F && ents[e].vx < 0.01F) {
                            ents[e].vx = 0.1F * (Maths.rnd.nextInt(21) - 10);
                        }
                        // Friction of 0.005 per tick pulls vx toward zero. From 1.0 it drops below
                        // 0.01 in about 200 ticks, and then a new speed is rolled.
                        if (ents[e].vx > 0.0F) {
                            ents[e].vx -= 0.005F;
                        }
                        if (ents[e].vx < 0.0F) {
                            ents[e].vx += 0.005F;
                        }

                        // The walker moves only while the next tile is empty (value 0 or below)
                        // and the tile 17 pixels below its next position is solid. Otherwise it
                        // turns round, so it never walks off a ledge or into a wall.
                        if (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] <= 0 && map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy + 17.0F)) / 32][0] > 0) {
                            // Mood is 2 while the walker stands still and 0 after a step.
                            ents[e].mood = 2;
                            // only moves while both players are out of range
                            if (((p1.x < ents[e].x - 64.0F) || (p1.x > ents[e].x + 64.0F) || (p1.y < ents[e].y - 16.0F) || (p1.y > ents[e].y + 16.0F)) &&
                                    ((p2.x < ents[e].x - 64.0F) || (p2.x > ents[e].x + 64.0F) || (p2.y < ents[e].y - 16.0F) || (p2.y > ents[e].y + 16.0F))) {

                                // A player counts as near within 64 pixels sideways and 16 pixels
                                // up or down.
                                ents[e].x += ents[e].vx;
                                ents[e].y += ents[e].vy;
                                ents[e].mood = 0;
                            }
                        } else {
                            ents[e].vx = -ents[e].vx;
                            ents[e].vy = -ents[e].vy;
                        }
                        break;

                    case 4:
                        if (ents[e].vx > -0.01F && ents[e].vx < 0.01F) {
                            ents[e].vx = 0.1F * (Maths.rnd.nextInt(21) - 10);
                        }
                        if (ents[e].vx > 0.0F) {
                            ents[e].vx -= 0.005F;
                        }
                        if (ents[e].vx < 0.0F) {
                            ents[e].vx += 0.005F;
                        }
                        // Unlike type 3, this walker needs ground tiles of exactly -2 or -24 under
                        // it. It turns round at any other ground.
                        if (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] <= 0 && (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy + 17.0F)) / 32][0] == -2 || map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy + 17.0F)) / 32][0] == -24)) {
                            if (((p1.x < ents[e].x - 64.0F) || (p1.x > ents[e].x + 64.0F) || (p1.y < ents[e].y - 16.0F) || (p1.y > ents[e].y + 16.0F)) &&
                                    ((p2.x < ents[e].x - 64.0F) || (p2.x > ents[e].x + 64.0F) || (p2.y < ents[e].y - 16.0F) || (p2.y > ents[e].y + 16.0F))) {
                                ents[e].x += ents[e].vx;
                                ents[e].y += ents[e].vy;
                            }
                        } else {
                            ents[e].vx = -ents[e].vx;
                            ents[e].vy = -ents[e].vy;
                        }
                        break;

                    case 5:
                        //fireball
                        if (ents[e].vx > -0.01F && ents[e].vx < 0.01F) {
                            // nextInt(3) - 1 gives -1, 0 or 1, so vx becomes -2, 0 or 2. A 0 is
                            // rolled again on the next tick.
                            ents[e].vx = 2.0F * (Maths.rnd.nextInt(3) - 1);
                        }

                        if (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] > 0 && map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] != -13) {
                            if ((int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX > 0 && (int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX < screenWidth && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY > 0 && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY < screenHeight) {
                                Sounds.fireballHit.start();
                            }
                            // A fireball that hits something restarts from the entity in the slot
                            // before it. That entity acts as its source, so fireballs must be
                            // stored right after their source.
                            ents[e].x = ents[e - 1].x;
                            ents[e].y = ents[e - 1].y;

                            if ((int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX > 0 && (int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX < screenWidth && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY > 0 && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY < screenHeight) {
                                Sounds.duck.start();
                            }
                            // The new direction follows the sign of the source's vx. If the
                            // source's vx is 0, the fireball keeps its old vx.
                            if (ents[(e - 1)].vx > 0.0F) {
                                ents[e].vx = 2.0F;
                            }
                            if (ents[(e - 1)].vx < 0.0F) {
                                ents[e].vx = -2.0F;
                            }
                        } else {
                            ents[e].x += ents[e].vx;
                            ents[e].y += ents[e].vy;
                        }

                        // The fireball can kill a player even on the tick it was reset, because
                        // this test uses the position after the reset.
                        if (ents[e].x + ents[e].vx > p1.x - 16.0F && ents[e].x + ents[e].vx < p1.x + 16.0F && ents[e].y + ents[e].vy > p1.y - 16.0F && ents[e].y + ents[e].vy < p1.y + 16.0F) {
                            killPlayers(1);
                        }

                        if (ents[e].x + ents[e].vx > p2.x - 16.0F && ents[e].x + ents[e].vx < p2.x + 16.0F && ents[e].y + ents[e].vy > p2.y - 16.0F && ents[e].y + ents[e].vy < p2.y + 16.0F) {
                            killPlayers(2);
                        }
                        break;

                    case 6:
                        if (ents[e].vx > -0.01F && ents[e].vx < 0.01F) {
                            ents[e].vx = 0.1F * (Maths.rnd.nextInt(21) - 10);
                        }
                        if (ents[e].vx > 0.0F) {
                            ents[e].vx -= 0.005F;
                        }
                        if (ents[e].vx < 0.0F) {
                            ents[e].vx += 0.005F;
                        }

                        if (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] <= 0 && map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy + 17.0F)) / 32][0] > 0) {
                            ents[e].mood = 2;
                            if (((p1.x < ents[e].x - 64.0F) || (p1.x > ents[e].x + 64.0F) || (p1.y < ents[e].y - 16.0F) || (p1.y > ents[e].y + 16.0F)) &&
                                    ((p2.x < ents[e].x - 64.0F) || (p2.x > ents[e].x + 64.0F) || (p2.y < ents[e].y - 16.0F) || (p2.y > ents[e].y + 16.0F))) {

                                ents[e].x += ents[e].vx;
                                ents[e].y += ents[e].vy;
                                ents[e].mood = 0;
                            }
                        } else {
                            ents[e].vx = -ents[e].vx;
                            ents[e].vy = -ents[e].vy;
                        }
                        break;
                }
            }
        }
    }


    /**
     * This runs only on levels 9 and 18; any other levelNo does nothing here. Boss 0 belongs to
     * level 9 and boss 1 to level 18.
     */
    public static void handleBoss() {
        switch (levelNo) {
            case 9:
                if (BOSSES[0].health > 0) {
                    // Boss 0 walks only when it is within 400 pixels sideways and 300 up or down
                    // of the midpoint. It then moves 1 pixel per tick toward it and stops at a
                    // wall.
                    if (BOSSES[0].x > midPointX - 400 && BOSSES[0].x < midPointX + 400 && BOSSES[0].y > midPointY - 300 && BOSSES[0].y < midPointY + 300) {
                        if (BOSSES[0].x > midPointX) {
                            if (map[(int) (BOSSES[0].x - 1.0F) / 32][(int) BOSSES[0].y / 32][0] <= 0) {
                                BOSSES[0].x -= 1.0F;
                            }
                            // flipped is true when the boss faces right and false when it faces
                            // left.
                            BOSSES[0].flipped = false;
                        }
                        if (BOSSES[0].x < midPointX) {
                            if (map[(int) (BOSSES[0].x + 1.0F) / 32][(int) BOSSES[0].y / 32][0] <= 0) {
                                BOSSES[0].x += 1.0F;
                            }
                            BOSSES[0].flipped = true;
                        }
                    }
                    // Gravity adds 0.5 per tick unless the tile below (36 pixels under the next
                    // position) is ground.
                    if (map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] <= 0) {
                        if ((map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] != -2)) {
                            BOSSES[0].vy += 0.5F;
                        }
                    }
                    // A ceiling 50 pixels above stops the rise and starts a slow fall.
                    if (map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy - 50.0F) / 32][0] > 0 || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy - 50.0F) / 32][0] == -2 || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy - 50.0F) / 32][0] == -24) {
                        BOSSES[0].vy = 0.5F;
                    }
                    // Landing on ground gives an upward speed of 10, so the live boss keeps
                    // bouncing.
                    if (map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] > 0 || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] == -2 || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] == -24) {
                        BOSSES[0].vy = -10.0F;
                    }
                    // Speed is capped at 12 either way, so a single step is always less than one
                    // 32-pixel tile.
                    if (BOSSES[0].vy > 12.0F) {
                        BOSSES[0].vy = 12.0F;
                    }
                    if (BOSSES[0].vy < -12.0F) {
                        BOSSES[0].vy = -12.0F;
                    }
                    BOSSES[0].y += BOSSES[0].vy;

                    // Touching a player kills that player and sends the boss back to its spawn
                    // point.
                    if (p1.x > BOSSES[0].x - 48.0F && p1.x < BOSSES[0].x + 48.0F && p1.y > BOSSES[0].y - 48.0F && p1.y < BOSSES[0].y + 48.0F) {
                        killPlayers(1);

                        BOSSES[0].x = BOSSES[0].spawnX;
                        BOSSES[0].y = BOSSES[0].spawnY;
                    }
                    if (p2.x > BOSSES[0].x - 48.0F && p2.x < BOSSES[0].x + 48.0F && p2.y > BOSSES[0].y - 48.0F && p2.y < BOSSES[0].y + 48.0F) {
                        killPlayers(2);

                        BOSSES[0].x = BOSSES[0].spawnX;
                        BOSSES[0].y = BOSSES[0].spawnY;
                    }
                } else {
                    // A dead boss only falls and settles on the ground; it no longer walks,
                    // bounces or harms players.
                    if ((map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] <= 0) && (map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] != -2) && (map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] != -24)) {
                        BOSSES[0].vy += 0.5F;
                    }
                    if (map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] > 0 || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] == -2 || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] == -24) {
                        BOSSES[0].vy = 0.0F;
                    }
                    if (BOSSES[0].vy > 12.0F) {
                        BOSSES[0].vy = 12.0F;
                    }
                    if (BOSSES[0].vy < -12.0F) {
                        BOSSES[0].vy = -12.0F;
                    }
                    BOSSES[0].y += BOSSES[0].vy;

                    // This is set on every tick while the boss is dead, not just once.
                    Rido.bossTrigger = true;
                }
                break;
            case 18:
                if (BOSSES[1].health > 0) {
                    int targetX;
                    // targettingPlayer1 picks which player boss 1 chases. It switches after each
                    // hit.
                    if (targettingPlayer1) {
                        targetX = (int) p1.x;
                    } else {
                        targetX = (int) p2.x;
                    }

                    if (BOSSES[1].x > targetX) {
                        // When the step toward the target is blocked, the boss moves 1 pixel the
                        // other way instead, so it backs off from walls.
                        if (map[(int) (BOSSES[1].x - 1.0F) / 32][(int) (BOSSES[1].y) / 32][0] <= 0) {
                            BOSSES[1].x -= 1.0F;
                        } else {
                            BOSSES[1].x += 1.0F;
                        }

                        BOSSES[1].flipped = false;
                    }

                    if (BOSSES[1].x < targetX) {
                        if (map[(int) (BOSSES[1].x + 1.0F) / 32][(int) (BOSSES[1].y) / 32][0] <= 0) {
                            BOSSES[1].x += 1.0F;
                        } else {
                            BOSSES[1].x -= 1.0F;
                        }

                        BOSSES[1].flipped = true;
                    }

                    // tile row below the boss, taken before this step's fall; also used for the damage check
                    int tileY = (int) ((BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32.0F);
                    if (map[(int) BOSSES[1].x / 32][tileY][0] <= 0) {
                        BOSSES[1].vy += 0.5F;
                    }
                    if (map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy - 50.0F) / 32)][0] > 0 || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy - 50.0F) / 32)][0] == -2 || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy - 50.0F) / 32)][0] == -24) {
                        BOSSES[1].vy = 0.5F;
                    }
                    if (map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] > 0 || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] == -2 || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] == -24) {
                        BOSSES[1].vy = -10.0F;
                    }
                    if (BOSSES[1].vy > 12.0F) {
                        BOSSES[1].vy = 12.0F;
                    }
                    if (BOSSES[1].vy < -12.0F) {
                        BOSSES[1].vy = -12.0F;
                    }
                    BOSSES[1].y += BOSSES[1].vy;

                    if (p1.x > BOSSES[1].x - 48.0F && p1.x < BOSSES[1].x + 48.0F && p1.y > BOSSES[1].y - 48.0F && p1.y < BOSSES[1].y + 48.0F) {
                        killPlayers(1);

                        BOSSES[1].x = BOSSES[1].spawnX;
                        BOSSES[1].y = BOSSES[1].spawnY;
                    }

                    if (p2.x > BOSSES[1].x - 48.0F && p2.x < BOSSES[1].x + 48.0F && p2.y > BOSSES[1].y - 48.0F && p2.y < BOSSES[1].y + 48.0F) {
                        killPlayers(2);

                        BOSSES[1].x = BOSSES[1].spawnX;
                        BOSSES[1].y = BOSSES[1].spawnY;
                    }

                    // tileY was worked out before the vertical move. So damage counts when the
                    // tile under the boss, at the start of this tick, is -2 or -24. If that same
                    // tick also sent the boss to its spawn point after touching a player, the hit
                    // still counts.
                    if (map[((int) BOSSES[1].x) / 32][tileY][0] == -2 || map[((int) BOSSES[1].x) / 32][tileY][0] == -24) {
                        // Each hit also switches the chase to the other player.
                        BOSSES[1].health--;
                        targettingPlayer1 = !targettingPlayer1;

                        if (BOSSES[1].health > 0) {
                            Sounds.bossHit.start();
                            BOSSES[1].x = BOSSES[1].spawnX;
                            BOSSES[1].y = BOSSES[1].spawnY;
                        } else {
                            Sounds.bossDie.start();
                        }
                    }
                } else {
                    if ((map[((int) BOSSES[1].x) / 32][(int) ((BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32.0F)][0] <= 0) && (map[((int) BOSSES[1].x) / 32][(int) ((BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32.0F)][0] != -2) && (map[((int) BOSSES[1].x) / 32][(int) ((BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32.0F)][0] != -24)) {
                        BOSSES[1].vy += 0.5F;
                    }
                    if (map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] > 0 || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] == -2) {
                        BOSSES[1].vy = 0.0F;
                    }
                    if (BOSSES[1].vy > 12.0F) {
                        BOSSES[1].vy = 12.0F;
                    }
                    if (BOSSES[1].vy < -12.0F) {
                        BOSSES[1].vy = -12.0F;
                    }
                    BOSSES[1].y += BOSSES[1].vy;

                    Rido.bossTrigger = true;
                }

                break;
        }
    }
}
