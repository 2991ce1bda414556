package rido;

import com.Art;
import com.BitmapFont;
import com.Boss;
import com.Cloud;
import com.Entity;
import com.Maths;
import com.Player;
import com.Sign;
import com.Sounds;
import com.Video;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;

import threads.LoadThread;

public class Rido extends BasicGame {

    //Build settings and version number:

    public static final boolean SECRET	=	false;

    public static final int STARTING_LEVEL	=	0;

    /**
     * Drawn in the bottom-right corner of every menu. Its x position is screenWidth minus 20 times
     * its length, so the layout gives each character 20 pixels: the five characters here start 100
     * pixels in from the right edge.
     */
    public static final String VERSION_NO	=	"v1.01";

    //Game states:

    public static final int END_STATE			=	0;
    /**
     * Values for gameState, read by update and render. END_STATE and any value that no case
     * matches make update call gc.exit, and render draws nothing for them. update calls
     * Sounds.checkSounds only when gameState is above LOADING_STATE, so the numeric order of these
     * values matters.
     */
    public static final int LOADING_STATE		=	1;
    public static final int MENU_STATE		=	2;
    public static final int GAME_STATE		=	3;
    public static final int SCORE_STATE		=	4;
    public static final int SECRET_SCORE_STATE	=	5;
    /**
     * Runs the menu logic while render draws the last game frame under the pause menu. processGame
     * is not called in this state, so players, entities, timed blocks and bosses stand still until
     * the game resumes.
     */
    public static final int GAME_AND_MENU_STATE		=	6;
    public static final int OUTRO_STATE			=	7;

    //Menu states:

    public static final int MAIN_MENU_STATE		=	0;
    /**
     * Values for menuState. processMenu and drawMenu handle any value without its own case,
     * MAIN_MENU_STATE included, as the main menu, so a new menu needs a case in both methods.
     */
    public static final int PLAYER_MENU_STATE	=	1;
    public static final int OPTIONS_MENU_STATE	=	2;
    public static final int CREDITS_MENU_STATE	=	3;
    public static final int INGAME_MENU_STATE		=	4;

    /**
     * Shared by update, render and every process and draw method. handlePlayer changes it to
     * SCORE_STATE or SECRET_SCORE_STATE when a player reaches an END or END2 tile, and loadMap
     * sets it back to GAME_STATE early in each load.
     */
    public static int gameState;
    public static int menuState;

    //All possible tiletypes:

    public static final int GRASS	=	1;
    /**
     * Positive tile ids are solid: handlePlayer, handleEnts and handleBoss treat any map value
     * above 0 as a wall. drawGame draws positive ids from the tileses images, using sheet column
     * id - 1, so GRASS (1) reads source x 0 to 32.
     */
    public static final int MUD		=	2;
    public static final int WOOD	=	3;
    public static final int LEAF	=	4;
    public static final int DOOR	=	5;
    public static final int GAMEWALL=	6;
    public static final int DROPPER	=	7;
    public static final int BLOCK	=	8;
    public static final int STONE	=	9;
    public static final int BLOCK2	=	10;
    public static final int ICE		=	11;
    public static final int BOSSBLOCK	=	12;
    public static final int HERBBLOCK	=	13;
    /**
     * processGame swaps TIMEDBLOCK and TIMEDBLOCK2 with their negative ATIMEDBLOCK partners every
     * two seconds, so each one alternates between solid and passable. A level can use both kinds
     * to build platforms that take turns.
     */
    public static final int TIMEDBLOCK	=	16;
    public static final int TIMEDBLOCK2	=	17;
    /**
     * Every ENDWALL on the map turns to AIR when the level 19 symbol sequence reaches its last
     * step, which is the step from symbolLevel 3 to 4.
     */
    public static final int ENDWALL	=	18;
    /**
     * AIR (0) is also what checkCol returns for any colour it does not list, so an unknown pixel
     * in a level image becomes empty space instead of raising an error.
     */
    public static final int AIR		=	0;

    /**
     * Ids of 0 and below are passable. drawGame draws a negative id from tileses2, using column
     * -id - 1, so KEY (-1) reads source x 0 to 32. Most negative ids trigger an effect in
     * handlePlayer's switch on the tile under the player's centre.
     */
    public static final int KEY		=	-1;
    /**
     * LAVA and LAVA2 both kill a player on contact. drawGame lights them with the lava colours,
     * and the bosses treat them like ground when bouncing.
     */
    public static final int LAVA	=	-2;
    public static final int WATER	=	-3;
    public static final int FLOWERS	=	-4;
    public static final int STAND	=	-5;
    /**
     * Reaching END finishes a normal level and opens SCORE_STATE. Reaching END2 finishes a secret
     * level and opens SECRET_SCORE_STATE, which loads the next secret map afterwards.
     */
    public static final int END		=	-6;
    public static final int BUTTON	=	-7;
    /**
     * drawGame swaps BLOCK and ABLOCK on every drawn cell from blockTrigger, so BLOCK tiles are
     * passable only while a player stands on a BUTTON. BLOCK2 and ABLOCK2 swap the opposite way,
     * so those tiles are solid only while the button is held.
     */
    public static final int ABLOCK	=	-8;
    /**
     * A player on PORT is moved to another PORT tile. The player's teleporting flag then blocks a
     * second jump while they stay on the destination tile.
     */
    public static final int PORT	=	-9;
    public static final int ICICLE	=	-10;
    /**
     * Spawn markers. loadMap creates a melon, a duck plus a lava ball, or a bread at each
     * MELONSPAWN, DUCKSPAWN or BREADSPAWN tile, and the marker tile itself stays in the map as a
     * passable id.
     */
    public static final int MELONSPAWN	=	-11;
    public static final int ABLOCK2	=	-12;
    public static final int DUCKSPAWN	=	-13;
    public static final int END2	=	-14;
    /**
     * A player on PORTIN moves both players at once onto a PORTOUT tile, so the pair travels
     * together.
     */
    public static final int PORTIN	=	-15;
    public static final int PORTOUT	=	-16;
    public static final int ATIMEDBLOCK	=	-17;
    public static final int ATIMEDBLOCK2=	-18;
    public static final int BREADSPAWN	=	-19;
    public static final int LIGHT	=	-20;
    /**
     * Under the player's centre, SAND acts like water: it holds vy at 0 and allows slow upward
     * movement. A SAND tile just above the player's head kills the player.
     */
    public static final int SAND	=	-21;
    /**
     * loadMap's corner pass treats a SECRETWALL neighbour as covering an edge, the same as a solid
     * tile, so solid tiles next to it keep square edges and do not show where it is.
     */
    public static final int SECRETWALL	=	-22;
    /**
     * Standing on this tile loads level 0 at once and plays the level-end sound.
     */
    public static final int RETURNPORT	=	-23;
    /**
     * Besides killing on contact, LAVA2 tiles near a player launch the particles that handlePlayer
     * spawns and play the lava sound.
     */
    public static final int LAVA2	=	-24;

    //Types of collectables:

    public static final int SHARD	=	1;
    /**
     * Entity types. drawGame also uses them to pick column type - 1 of Art.entSheet, so FLAG (2)
     * reads source x 32 to 64.
     */
    public static final int FLAG	=	2;
    public static final int MELON	=	3;
    public static final int DUCK	=	4;
    /**
     * Each DUCKSPAWN adds a DUCK and then a LAVABALL at once. When a lava ball hits a wall,
     * handleEnts moves it back to the entity just before it in ents, so the two must stay next to
     * each other in the array.
     */
    public static final int LAVABALL=	5;
    public static final int BREAD	=	6;

    //Animation modes:

    public static final int NORMAL		=	0;
    /**
     * Animation modes, stored in slot 2 of each map cell. NORMAL draws source row 0. ANIMATED
     * draws row masterAnimFrame, which cycles through eight rows. ALTERNATING draws row
     * altMask[i][j], so neighbouring tiles can show different variants.
     */
    public static final int ANIMATED	=	1;
    public static final int ALTERNATING	=	2;

    //Music numbers:

    public static final int[] MUSICS	=	new int[]{
        5, 6, 1, 2, 3, 4,
        0, 6, 3, 1, 2, 4,
        5, 3, 0, 1, 2, 4,
        1, 5};

    //Herb locations:

    public static final int[][] HERBS	=	new int[][]{
        {4, 35}, 
        {52, 90}, 
        {58, 21}, 
        {56, 31}, 
        {88, 94}, 
        {13, 48}, 
        {30, 36}, 
        {83, 50}
    };

    //Paint locations:

    public static final int[][] PAINTS	=	new int[][]{
        {96, 69}, 
        {96, 59}, 
        {38, 26}, 
        {19, 4}, 
        {18, 36}, 
        {56, 28}, 
        {58, 66}, 
        {32, 48}
    };

    //locations of enterance points to the 18 levels:

    public static final int[][] LEVELS	=	new int[][]{
        {21, 7}, 
        {21, 14}, 
        {44, 9}, 
        {34, 17}, 
        {55, 18}, 
        {62, 19}, 
        {57, 31}, 
        {67, 26}, 
        {81, 23}, 
        {68, 38}, 
        {44, 49}, 
        {41, 45}, 
        {26, 48}, 
        {22, 29}, 
        {6, 46}, 
        {36, 54}, 
        {48, 63}, 
        {71, 68},};

    //locations of symbol blocks

    public static final int[][] SYMBOLS	=	new int[][]{
        {15, 19}, 
        {4, 28}, 
        {45, 14}, 
        {49, 30}, 
        {43, 40}, 
        {66, 27}, 
        {48, 47}, 
        {74, 40},};

    //The outro text:

    public static final String[] OUTRO	=	new String[]{
        "And so, after years of turmoil,", 
        "the happies returned to peace as", 
        "the breads and melons reunited", 
        "and the lava duck reign came to", 
        "an end.", 
        "", 
        "", 
        "", 
        "But as they sit and observe", 
        "eachother they realise they were", 
        "merely pawns in something much", 
        "greater; the happies, no more", 
        "than rotary tools for one's", 
        "amusement and the breads, no", 
        "more than bread.", 
        "", 
        "", 
        "So Rido is finished, completed", 
        "and done. All is well and life", 
        "goes on.", 
        "", 
        "", 
        "Alternatively, find all", 
        "the herbs and paint and do all", 
        "the secret levels, then rest;", 
        "you'll probably have played", 
        "enough for a while...", 
        "", 
        "", 
        "The end.", 
        "", 
        "", 
        "For now :)"
    };

    //Colours:

    public static final Color BLACKF	=	new Color(0, 0, 0, 255);

    public static final Color BLACKH	=	new Color(0, 0, 0, 5);

    /**
     * The F colours are used in drawGame's first lighting pass. The H colours, with half their
     * alpha, are used in the second pass, where the lights pulse with the glow values.
     */
    public static final Color LAVAF		=	new Color(255, 128, 0, 100);

    public static final Color LAVAH		=	new Color(255, 128, 0, 50);

    public static final Color REDF		=	new Color(255, 64, 64, 100);

    public static final Color REDH		=	new Color(255, 64, 64, 50);

    public static final Color ORANGEF	=	new Color(255, 128, 64, 100);

    public static final Color ORANGEH	=	new Color(255, 128, 64, 50);

    public static final Color YELLOWF	=	new Color(255, 255, 64, 100);

    public static final Color YELLOWH	=	new Color(255, 255, 64, 50);

    /**
     * Tint for the foreground cloud layer. Its alpha of 50 out of 255 leaves those large clouds
     * mostly see-through over the tiles.
     */
    public static final Color FORETRANS	=	new Color(255, 255, 255, 50);

    //Bosses:

    public static final Boss[] BOSSES	=	new Boss[]{
        new Boss(26.0F, 42.0F, 5), 
        new Boss(53.0F, 32.0F, 5),};

    //Signs:

    public static final Sign[] SIGNS	=	new Sign[]{
        new Sign(0, 20, 10, "Jump up here to", "enter level 1"), 
        new Sign(0, 22, 15, "This is level 2"), 
        new Sign(0, 38, 9, "Level 3 this way"), 
        new Sign(0, 35, 18, "Level 4"), 
        new Sign(0, 54, 19, "Level 5"), 
        new Sign(0, 61, 19, "Level 6"), 
        new Sign(0, 59, 30, "Level 7 is down here"), 
        new Sign(0, 67, 29, "Level 8"), 
        new Sign(0, 79, 25, "Level 9 is in here"), 
        new Sign(0, 68, 43, "Level 10 up here"), 
        new Sign(0, 45, 49, "Level 11"), 
        new Sign(0, 42, 45, "Level 12 is under", "this tree"), 
        new Sign(0, 27, 48, "Level 13"), 
        new Sign(0, 21, 29, "Level 14 is being", "sneaky in here"), 
        new Sign(0, 8, 46, "Level 15 is on this island"), 
        new Sign(0, 32, 56, "Level 16 is over here"), 
        new Sign(0, 48, 65, "Level 17 is under here"), 
        new Sign(0, 73, 76, "Level 18 is on this plinth"), 
        new Sign(0, 72, 68, "Last level, here we go"), 
        new Sign(1, 9, 5, "Hi :D"), 
        new Sign(1, 19, 13, "Use checkpoints like this", "to save your progress", "incase you fail"), 
        new Sign(1, 32, 19, "Make sure you don't leave", "the edge of the screen"), 
        new Sign(1, 45, 23, "Rido can be played alone", "if you're skilled"), 
        new Sign(1, 32, 28, "Watch out for deadly", "poisonous lava!", ":D"), 
        new Sign(1, 7, 27, "Various herbs can be found", "across Rido"), 
        new Sign(1, 22, 48, "Sometimes there is more than", "one way around"), 
        new Sign(1, 18, 50, "Don't forget to explore", "all the options"), 
        new Sign(1, 41, 66, "Sometimes the answer is just", "staring you in the face", ":)"), 
        new Sign(1, 57, 42, "Make sure you haven't", "forgotten anything"), 
        new Sign(1, 50, 83, "Watch out for falling objects"), 
        new Sign(1, 5, 93, "The end is near"), 
        new Sign(2, 10, 29, "Enter: 'puzzles'"), 
        new Sign(2, 42, 30, "This space doesn't do", "anything"), 
        new Sign(2, 72, 30, "If you reached this,", "you cheated"), 
        new Sign(2, 48, 63, "Blub", "blub", "blub"), 
        new Sign(2, 32, 56, "Water exhibits strange", "physical properties", "in Rido"), 
        new Sign(2, 10, 58, "Look down", "<DOWN>"), 
        new Sign(2, 47, 77, "Don't read this sign for too", "long. It may have severe", "consequences"), 
        new Sign(3, 21, 27, "Be careful!"), 
        new Sign(3, 63, 41, "A mystic telewarper!", "But where does it lead?"), 
        new Sign(3, 23, 94, "Think carefully ahead"), 
        new Sign(4, 66, 90, "Welcome to our village", ":D"), 
        new Sign(5, 21, 19, "We'll let you figure this", "one out"), 
        new Sign(5, 23, 34, "Choose wisely"), 
        new Sign(5, 31, 77, "Welcome to the", "well of wishes"), 
        new Sign(5, 52, 91, "Blub", "blub", "blub"), 
        new Sign(5, 29, 85, "Dopefish", "@", "lives"), 
        new Sign(5, 89, 94, "Super sneaky secret", "sneakyness!"), 
        new Sign(6, 59, 92, "You're going to love this", "next bit"), 
        new Sign(6, 6, 96, "A super secret ninja level", "has been found!"), 
        new Sign(7, 12, 15, "Watch out for ice", "", "It's slippery"), 
        new Sign(8, 22, 52, "This is the wrong place", "to be"), 
        new Sign(9, 12, 46, "Evil lava duck boss is evil"), 
        new Sign(9, 80, 64, "A super secret ninja level", "has been found!"), 
        new Sign(10, 83, 84, "You can make it!"), 
        new Sign(10, 11, 51, "This platform has", "no purpose"), 
        new Sign(12, 69, 52, "Phew, that was a", "tough door to reach.", "<Smugface>"), 
        new Sign(14, 53, 97, "This is a secret area :D", "We couldn't think of anything", "sneaky to put here :("), 
        new Sign(14, 6, 97, "Another pointless", "secret area :("), 
        new Sign(17, 5, 97, "It's a bit hot down here"), 
    };

    /**
     * Set in main before the container is built. Most drawing adds screenWidth or screenHeight to
     * a world coordinate and subtracts offsetX or offsetY, so a world x is drawn at screenWidth +
     * x - offsetX.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Half the screen size, 400 x 300 for the 800 x 600 window. This is the point the camera keeps
     * the players' midpoint on.
     */
    public static int midScreenX;
    public static int midScreenY;

    //Timers:

    public static long startTime;
    /**
     * All of these are System.currentTimeMillis values. startTime controls the 10 s control help
     * on level 0, lastFrameTime paces the 250 ms entity bob, lastChangeTime the 2 s timed-block
     * flip, lastAnimTime the 100 ms tile animation, scrollTime the camera easing, outroTimer the
     * 30 ms outro scroll and lastIntroTime the 44 ms intro frames.
     */
    public static long lastFrameTime;

    /**
     * deathTimer paces the 50 ms steps of the fail counter on the score screen. endTime marks when
     * the level ended, and processScores waits 2 s past it before it moves on.
     */
    public static long deathTimer;
    public static long endTime;

    public static long lastChangeTime;
    public static long scrollTime;
    public static long lastAnimTime;
    public static long outroTimer;
    public static long lastIntroTime;

    /**
     * Stays false until the first update has run setup and created loadThread. Until then render
     * draws only the splash image and the logo.
     */
    public static boolean initialised;

    //misc booleans:

    public static boolean blockTrigger;
    /**
     * processGame clears blockTrigger at the start of each frame, and any player standing on a
     * BUTTON sets it again. lastBlockTrigger keeps the value from the frame before, so the clunk
     * sound plays only when the button state changes.
     */
    public static boolean lastBlockTrigger;
    /**
     * Set by a key or controller button on the score screen once the fail count has finished
     * counting up. processScores acts on it only after the 2 s delay and clears it before that.
     */
    public static boolean nextLevel;
    /**
     * Set once a boss's health reaches 0. drawGame then turns every BOSSBLOCK on screen into AIR,
     * and loadMap clears the flag for the next level.
     */
    public static boolean bossTrigger;
    /**
     * True after loadSMap and false after loadMap(int). While it is true, drawGame and
     * handlePlayer skip signs, herbs, paints and bosses.
     */
    public static boolean secretMode;
    public static boolean melonOnScreen;
    /**
     * keyLock, p1KeyLock and p2KeyLock hold whether the keys they guard were down on the last
     * frame, so a held key acts once and not on every frame.
     */
    public static boolean keyLock;
    public static boolean p1KeyLock;
    public static boolean p2KeyLock;
    /**
     * Holds whether either player pressed down on the last frame. handlePlayer opens a sign only
     * when down is pressed while this is false, so a held down key does not reopen a sign every
     * frame.
     */
    public static boolean downLock;
    public static boolean playMusic;
    /**
     * During play, true when either player gives any direction, a jump, or stick input past 0.5.
     * handlePlayer closes an open sign when this is true and down is not held.
     */
    public static boolean anykey;
    /**
     * drawGame sets this from the first light pass. While it is true, the foreground cloud layer
     * is not drawn.
     */
    public static boolean inDoor;
    /**
     * Chooses which player the level 18 boss walks toward. It flips each time the boss takes
     * damage from lava.
     */
    public static boolean targettingPlayer1;
    /**
     * Guards the one-time reset of startTime, collecteds and the fail counters, which runs the
     * first time a game is started from character select.
     */
    public static boolean notFirstTime;
    public static boolean tab;
    /**
     * processMenu and drawMenu play the intro video until this is set, either when the video ends
     * or when the player presses a skip key.
     */
    public static boolean introPlayed;
    public static boolean introSoundPlayed;
    /**
     * One flag per level, indexed by levelNo - 1. Indices 0-7 hold herbs on levels 1-8 and 9-16
     * hold paints on levels 10-17. The array needs at least 20 entries, because the first game
     * start clears indices 0 to 19.
     */
    public static boolean[] collecteds;

    //variables:

    public static int mapWidth;
    /**
     * Size of the current map in tiles. loadMap sets it to half the level image's width by its
     * full height. init sets 100 x 100 only so that cloudGen has a range before any level is
     * loaded.
     */
    public static int mapHeight;

    /**
     * The highest level that can be entered from level 0. Door n, counting from 1, opens when n <=
     * levelsAvailable. The value is read from user/sav.dat and written back there when a higher
     * level is reached.
     */
    public static int levelsAvailable;

    /**
     * Index of the highlighted entry in the current menu. It wraps at that menu's size: four
     * entries in the main and options menus, five in the pause menu.
     */
    public static int menuSelection;

    /**
     * The menu that back or exit returns to. It is the main menu before the first game and
     * INGAME_MENU_STATE once a game has started.
     */
    public static int menuRoot;
    /**
     * Index 0-5 of each player's chosen character, in the order Greenbob, Purplepants, Yellowpop,
     * Redbags, Bluebarb, Greyway. drawMenu uses the same order for the sprite row.
     */
    public static int p1Selection;
    public static int p2Selection;

    /**
     * Value 0-2, which picks background bg0-bg2, or sbg0-sbg2 in secret levels. The options menu
     * shows it under the label motion blur, as Off, Some or Lots.
     */
    public static int bgNo;
    /**
     * Tile of the last level door entered. loadMap for level 0 puts the players next to it, and it
     * uses the start-colour pixels only while both values are still 0.
     */
    public static int lastEnterPointX;
    public static int lastEnterPointY;
    /**
     * Number of ents slots in use. handleEnts and drawGame loop up to this count and skip the null
     * slots that collected flags leave behind.
     */
    public static int lastEnt;

    public static int levelNo;	//current level number

    /**
     * processScores increments this before it calls loadSMap, so finishing secret level n loads
     * map s(n+1).
     */
    public static int secretLevelNo;	//current secret level number

    /**
     * Between 32 and 47. drawGame draws the first totalClouds - 16 clouds as the back layer behind
     * the tiles and the last 16 as the foreground layer.
     */
    public static int totalClouds;

    /**
     * Index into Sounds.musics. loadMap sets it from MUSICS[levelNo], and the options menu picks a
     * new random value when music is switched on.
     */
    public static int musicNo;

    /**
     * Flips between 0 and 4 every 250 ms, moving melons and breads down by 4 pixels every other
     * step so they bob.
     */
    public static int animFrameOffsetY;

    //Offsets:

    public static int ox;
    /**
     * ox and oy are the camera target that drawGame and resetPlayers compute. offsetX and offsetY
     * ease toward them, and the float copies offsetXf and offsetYf keep the fractional part that
     * the int values drop.
     */
    public static int oy;
    public static int offsetX;
    public static int offsetY;
    /**
     * Average of the two players' positions in pixels. The camera centres on this point and the
     * level 9 boss chases it.
     */
    public static int midPointX;
    public static int midPointY;
    /**
     * Small camera sway from wobbleAngle: up to ±10 pixels horizontally and ±2 vertically, since
     * sin times cos times 5 stays within ±2.5 before the int cast.
     */
    public static int wobbleOffsetX;
    public static int wobbleOffsetY;

    /**
     * Also set back to -1 when polling the controller fails during play or on the score screen,
     * which switches both players to keyboard input.
     */
    public static int controllerNo;	//-1 when no stick or gamepad is found

    /**
     * totalFails counts deaths over the whole game. levelFails counts deaths in the current level
     * and is reset by loadMap. Each Player also keeps its own pair of counts.
     */
    public static int totalFails;

    public static int levelFails;

    /**
     * The fail count shown on the score screen. It counts up one step every 50 ms until it equals
     * levelFails, and the screen cannot be left before it does.
     */
    public static int currentFail;

    /**
     * Tile where killPlayers respawns both players. It is set from a start pixel, from the level
     * door on level 0, or from the position of a collected flag.
     */
    public static int safeX;
    public static int safeY;

    /**
     * Deaths since the last flag or level load. drawGame draws the number above the safe tile
     * while it is above 0.
     */
    public static int respawns;

    /**
     * Index into SIGNS of the sign shown full-screen, or -1 for none. Opening the pause menu sets
     * it back to -1.
     */
    public static int drawSign;

    /**
     * Half the widths of the light images. The draws subtract them so that each light is centred
     * on its point.
     */
    public static int bigLightHalf;
    public static int smallLightHalf;
    public static int smallLight2Half;

    /**
     * Built during each of drawGame's light loops. It becomes -1 once a player stands on open
     * back-layer space, and otherwise starts at 50 and counts the open tiles near the view. The
     * result, passed through Maths.limitColour, becomes the alpha of the shadow.
     */
    public static int outCount;

    /**
     * 0 ignores the controller, 1 gives it to player 1, 2 to player 2, and 3 splits it between
     * both players. The options menu steps through these values only when a controller was found.
     */
    public static int controllerMode;

    /**
     * Second result of checkCol: the animation mode of the tile id it last returned. The caller
     * must read it straight after each call.
     */
    public static int returnTileMode;

    /**
     * Source row in pixels for ANIMATED tiles: 0, 32, up to 224, stepping every 100 ms. That gives
     * eight frames and a full cycle of about 0.8 s.
     */
    public static int masterAnimFrame;

    /**
     * Number of frames left to show the 'You found' message. A herb or paint pickup sets it to
     * 250, and drawGame counts it down.
     */
    public static int messageTimer;

    /**
     * Next slot to reuse in the 10-entry particles ring. It wraps from 9 back to 0.
     */
    public static int nextP;

    /**
     * Progress through the level 19 symbol order, from 0 to 4. loadMap resets it, and a wrong
     * symbol sets it back to 0.
     */
    public static int symbolLevel;

    /**
     * Scroll distance of the outro in pixels. It grows by 1 every 30 ms, and the outro ends once
     * it passes 1600.
     */
    public static int outroText;

    /**
     * Index of the current image in intro.stream. frame picks which band of rows within that image
     * is drawn.
     */
    public static int sheet;

    public static int frame;

    /**
     * A 100 x 100 grid of source-row offsets read from altMask.png. ALTERNATING tiles draw the row
     * given here so neighbours can differ, and LIGHT tiles use it to pick their colour.
     */
    public static int[][] altMask;

    /**
     * Ten rows of {x, y, vx, vy}. processGame adds the velocity and 1 of gravity to each row every
     * frame, and drawGame draws a particle only while its vy is below 8.
     */
    public static int[][] particles;
    /**
     * Front layer grid: [x][y][0] is the tile id, [1] the corner variant index 0-9, and [2] the
     * animation mode. bmap has the same layout for the back layer, which is drawn and used for
     * lighting, but collision checks read only map.
     */
    public static int[][][] map;
    public static int[][][] bmap;

    //Floats:

    public static float loadingAngle;
    /**
     * Angles in radians. wobbleAngle and glowAngle wrap to 0 after 2π, while loadingAngle keeps
     * growing for as long as the loading screen is shown.
     */
    public static float wobbleAngle;
    public static float glowAngle;
    public static float offsetXf;
    public static float offsetYf;

    //Threads:

    public static LoadThread loadThread;

    //Strings

    public static String collectableFound;

    //Images:

    public static Image loading;
    public static Image rogoDigital;

    /**
     * Ten variants of each tile sheet, chosen by map[x][y][1]: 0 square; 1-4 with one corner cut
     * (bottom-right, bottom-left, top-right, top-left); 5-8 with one side cut (bottom, top, right,
     * left); 9 cut on all sides. The b arrays hold darkened copies for the back layer.
     */
    public static Image[] tileses;	//front
    public static Image[] bTileses;	//back
    public static Image[] tileses2;	//front
    public static Image[] bTileses2;	//back

    //Players:

    public static Player p1;
    public static Player p2;

    //Entities:

    public static Entity[] ents;

    //Clouds:

    public static Cloud[] clouds;

    //Video

    public static Video intro;

    //Controllers

    public static Controller[] controllers;

    public static ControllerEnvironment controllerEnvironment;

    /**
     * Sets the starting states and the screen size before building the container, because the Rido
     * constructor and init read these fields. The container also reads the window size here.
     */
    public static void main(
        String[] args) throws SlickException {
        gameState			=	LOADING_STATE;
        menuState			=	MAIN_MENU_STATE;

        screenWidth	=	800;
        screenHeight	=	600;

        // 400 x 300 for the 800 x 600 window.
        midScreenX	=	screenWidth / 2;
        midScreenY	=	screenHeight / 2;

        AppGameContainer game	=	new AppGameContainer(new Rido());

        game.setDisplayMode(screenWidth, screenHeight, false);

        game.setIcon("res/img/icon.png");

        game.setShowFPS(false);

        game.setSmoothDeltas(false);

        // Game logic moves by fixed amounts per update and ignores delta, so the game's speed
        // follows this 66 fps target. On a slower machine the whole game runs slower.
        game.setTargetFrameRate(66);

        game.setMouseGrabbed(false);

        // With clearing turned off, anything a render path does not cover keeps what the previous
        // frame drew there.
        game.setClearEachFrame(false);

        game.start();
    }

    /**
     * Runs before the window opens. It fetches the JInput controllers and stores in controllerNo
     * the index of the first stick or gamepad, or -1 if there is none.
     */
    public Rido() {

        super("Rido");

        controllerEnvironment	=	ControllerEnvironment.getDefaultEnvironment();

        controllers	=	controllerEnvironment.getControllers();

        // -1 means keyboard only. processMenu, processGame and processScores check for
        // controllerNo > -1 before they poll.
        controllerNo	=	-1;

        //pick the first stick or gamepad found
        for (
            int i = 0; i < controllers.length; i++) {

            // The break keeps the first matching device, so any later sticks or gamepads are
            // ignored.
            if (controllers[i].getType() == Controller.Type.STICK || controllers[i].getType() == Controller.Type.GAMEPAD) {

                controllerNo	=	i;

                break;
            }
        }
    }

//BasicGame: init:

    public void init(
        GameContainer gc) throws SlickException {

        // Slick calls this once, before the first update. It loads only what the splash, the menu
        // background and the loading screen need, because setup and the LoadThread load everything
        // else once the first frame has been drawn.
        Mouse.setCursorPosition(0, 0);

        loading	=	new Image("res/img/loading.png", false, Image.FILTER_LINEAR);

        rogoDigital	=	new Image("res/img/rogodigital.png", false, Image.FILTER_LINEAR);

        Art.loadBlip	=	new Image("res/img/loadblip.png", false, 0);

        Art.bg0	=	new Image("res/img/background0.png", false, Image.FILTER_LINEAR);

        Art.bg1	=	new Image("res/img/background1.png", false, Image.FILTER_LINEAR);

        Art.bg2	=	new Image("res/img/background2.png", false, Image.FILTER_LINEAR);

        Art.sbg0	=	new Image("res/img/sbackground0.png", false, Image.FILTER_LINEAR);

        Art.sbg1	=	new Image("res/img/sbackground1.png", false, Image.FILTER_LINEAR);

        Art.sbg2	=	new Image("res/img/sbackground2.png", false, Image.FILTER_LINEAR);

        Art.sun		=	new Image("res/img/sun.png", false, Image.FILTER_LINEAR);

        Art.font	=	new Image("res/img/font.png", false, 0);

        Art.fontB	=	new Image("res/img/fontB.png", false, 0);

        Art.background	=	Art.bg1;

        // Gives cloudGen a range of 100 x 100 tiles, or 3200 x 3200 pixels, to scatter the menu
        // clouds over before any level is loaded.
        mapWidth	=	100;
        mapHeight	=	100;

        // 32 plus 0-15, so between 32 and 47 clouds, which leaves at least 16 back-layer clouds
        // next to the 16 foreground ones.
        totalClouds	=	32 + Maths.rnd.nextInt(16);

        clouds	=	new Cloud[totalClouds];

        // clouds has to be allocated before this call, because cloudGen fills every slot up to
        // totalClouds.
        cloudGen();

        // processGame plays this sound through playSound in place of level music when music is
        // switched off.
        Sounds.nothing	=	new Sound("res/snd/nothing.wav");
    }

    /**
     * Called from the first update, after the splash has been drawn once. It loads the remaining
     * art, the intro video, the altMask grid and the ten corner variants of both tile sheets for
     * the front and back layers.
     */
    private void setup() throws SlickException {

        Art.load();

        intro	=	new Video("res/vid", 640, 480, 16);

        // Each array holds exactly the ten variants built below. The index order must match the
        // numbers loadMap writes into map[x][y][1].
        tileses		=	new Image[10];
        bTileses	=	new Image[10];

        tileses2	=	new Image[10];
        bTileses2	=	new Image[10];

        Image altMaskImg	=	new Image("res/img/altMask.png", false, 0);

        // Sized 100 x 100 and filled pixel by pixel from altMask.png, so altMask[i][j] is read for
        // map cell (i, j).
        altMask	=	new int[100][100];

        for (
            int i = 0; i < 100; i++) {

            for (
                int j = 0; j < 100; j++) {

                // colToInt drops alpha, and ORing in 0xFF000000 sets the top byte so the value
                // matches the opaque constants in the switch below.
                int imgCol	=	colToInt(altMaskImg.getColor(i, j));

                imgCol	=	0xFF000000 | imgCol;

                // Each colour gives a source-row offset in steps of 32 pixels, so ALTERNATING
                // tiles draw one of eight rows of their sheet column. Any colour not listed gives
                // row 0.
                switch (imgCol) {

                    case 0xFF0000FF:	//blue
                        altMask[i][j]	=	192;
                        break;
                    case 0xFF00FF00:	//green
                        altMask[i][j]	=	160;
                        break;
                    case 0xFF808080:	//grey
                        altMask[i][j]	=	64;
                        break;
                    case 0xFFC0C0C0:	//light grey
                        altMask[i][j]	=	32;
                        break;
                    case 0xFFFF0000:	//red
                        altMask[i][j]	=	128;
                        break;
                    case 0xFFFFFF00:	//yellow
                        altMask[i][j]	=	224;
                        break;
                    case 0xFFFFFFFF:	//white
                        altMask[i][j]	=	96;
                        break;
                    default:
                        altMask[i][j]	=	0;
                        break;
                }
            }
        }

        Image tilesImg	=	new Image("res/img/tiles.png", false, 0);

        Image tilesImg2	=	new Image("res/img/tiles2.png", false, 0);

        // transMask has to be loaded before any smoothCorners call, which reads it for every pixel
        // of every tile.
        Art.transMask	=	new Image("res/img/transmask.png", false, 0);

        // The variants are built in a fixed order that matches the indices loadMap picks: 0 plain,
        // 1-4 from the four ud/lr pairs, 5-6 from ud alone, 7-8 from lr alone, 9 for the whole
        // tile.
        int imgNo	=	0;

        // With ud and lr both -1, no masking branch in smoothCorners matches, so index 0 is a
        // plain copy, darkened for the back layer.
        tileses[imgNo]	=	smoothCorners(tilesImg, -1, -1, true);

        bTileses[imgNo]	=	smoothCorners(tilesImg, -1, -1, false);

        tileses2[imgNo]	=	smoothCorners(tilesImg2, -1, -1, true);

        bTileses2[imgNo]	=	smoothCorners(tilesImg2, -1, -1, false);

        imgNo++;

        // ud 0/1 and lr 0/1 give index 1 (0,0) with the bottom-right quarter masked, 2 (0,1)
        // bottom-left, 3 (1,0) top-right and 4 (1,1) top-left.
        for (
            int ud = 0; ud < 2; ud++) {

            for (
                int lr = 0; lr < 2; lr++) {

                tileses[imgNo]	=	smoothCorners(tilesImg, ud, lr, true);

                bTileses[imgNo]	=	smoothCorners(tilesImg, ud, lr, false);

                tileses2[imgNo]	=	smoothCorners(tilesImg2, ud, lr, true);

                bTileses2[imgNo]	=	smoothCorners(tilesImg2, ud, lr, false);

                imgNo++;
            }
        }

        // Index 5 (ud 0) masks the bottom half of each tile and index 6 (ud 1) the top half.
        for (
            int ud = 0; ud < 2; ud++) {

            tileses[imgNo]	=	smoothCorners(tilesImg, ud, -1, true);

            bTileses[imgNo]	=	smoothCorners(tilesImg, ud, -1, false);

            tileses2[imgNo]	=	smoothCorners(tilesImg2, ud, -1, true);

            bTileses2[imgNo]	=	smoothCorners(tilesImg2, ud, -1, false);

            imgNo++;
        }

        // Index 7 (lr 0) masks the right half of each tile and index 8 (lr 1) the left half.
        for (
            int lr = 0; lr < 2; lr++) {

            tileses[imgNo]	=	smoothCorners(tilesImg, -1, lr, true);

            bTileses[imgNo]	=	smoothCorners(tilesImg, -1, lr, false);

            tileses2[imgNo]	=	smoothCorners(tilesImg2, -1, lr, true);

            bTileses2[imgNo]	=	smoothCorners(tilesImg2, -1, lr, false);

            imgNo++;
        }

        // Index 9 masks the whole tile, and loadMap uses it for a block with no covered side.
        tileses[imgNo]	=	smoothCorners(tilesImg, 2, 2, true);

        bTileses[imgNo]	=	smoothCorners(tilesImg, 2, 2, false);

        tileses2[imgNo]	=	smoothCorners(tilesImg2, 2, 2, true);

        bTileses2[imgNo]	=	smoothCorners(tilesImg2, 2, 2, false);

        imgNo++;
    }

    public void update(
        GameContainer gc,
        int delta) throws SlickException {

        // update ignores delta, since all timing uses frame counts or System.currentTimeMillis.
        // The first call runs setup here rather than in init, so the splash that render draws
        // while initialised is false stays on screen during the slow loading.
        if (!initialised) {

            setup();

            // The LoadThread is created here but not started. processLoad starts it on the next
            // frame, once gameState is still LOADING_STATE.
            loadThread	=	new LoadThread(gc);

            initialised	=	true;
        } else {

            if (gameState > LOADING_STATE) {

                Sounds.checkSounds();
            }

            switch (gameState) {

                case LOADING_STATE:

                    processLoad(gc);

                    break;

                case MENU_STATE:

                    processMenu(gc);

                    break;

                case GAME_STATE:

                    processGame(gc);

                    break;

                case SCORE_STATE:

                    processScores(gc);

                    break;

                // The normal and secret score screens share processScores, which tells them apart
                // through gameState.
                case SECRET_SCORE_STATE:

                    processScores(gc);
                    break;

                // Only the menu runs while the game is paused, so players, entities and bosses
                // keep their positions until the pause menu is left.
                case GAME_AND_MENU_STATE:

                    processMenu(gc);

                    break;

                case OUTRO_STATE:

                    processOutro(gc);

                    break;

                // END_STATE and any other value close the game. This is how the Leave menu entries
                // and Escape during loading exit.
                default:

                    gc.exit();

                    break;
            }
        }
    }

    public void render(
        GameContainer gc,
        Graphics g) {

        // Until setup has run, only the splash and the logo are drawn. At 800 x 600 the logo is
        // 200 x 75 pixels at (600, 525), which puts it in the bottom-right corner.
        if (!initialised) {

            loading.draw(0, 0, screenWidth, screenHeight);

            rogoDigital.draw(screenWidth - midScreenX / 2, screenHeight - midScreenY / 4, midScreenX / 2, midScreenY / 4);
        } else {

            // Each state draws in a fixed order, world first and overlays after, so the score and
            // pause screens sit over the last game frame.
            switch (gameState) {

                case LOADING_STATE:

                    drawBackground(g);

                    drawLoading();

                    break;

                case MENU_STATE:

                    drawBackground(g);

                    drawMenu(g);

                    break;

                case GAME_STATE:

                    drawGame(g);

                    break;

                case SCORE_STATE:

                    drawGame(g);
                    drawScores();

                    break;

                case SECRET_SCORE_STATE:

                    drawGame(g);

                    drawScores();

                    break;

                // The game frame is drawn under the pause menu, but since processGame does not
                // run, it does not change.
                case GAME_AND_MENU_STATE:

                    drawGame(g);

                    drawMenu(g);

                    break;

                case OUTRO_STATE:

                    drawOutro();

                    break;
            }
        }
    }

    /**
     * Starts the LoadThread on the first LOADING_STATE frame and moves to the menu once the thread
     * reports that it has finished. The started flag is set before start(), so a later frame
     * cannot start the thread a second time.
     */
    public static void processLoad(
        GameContainer gc) {

        Input input	=	gc.getInput();

        if (loadThread != null) {

            if (!loadThread.started) {

                loadThread.started	=	true;

                loadThread.start();
            } else if (loadThread.finished) {

                gameState	=	MENU_STATE;
            }

            // Escape during loading stops the thread and sets END_STATE, so the next update exits
            // the game.
            if (input.isKeyDown(Input.KEY_ESCAPE)) {

                loadThread.stop();

                gameState	=	END_STATE;
            }
        }
    }

    /**
     * Runs one frame of menu input. It plays the intro until the intro ends or is skipped. After
     * that it reads the arrows, WASD, Enter/Space, Escape/Backspace and the controller into flags,
     * and acts on the current menuState. Each branch ends by storing which keys were down, so an
     * action fires only on the frame its key goes down.
     */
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
            // poll returns false when the controller cannot be read. The controller flags then
            // keep their neutral values for this frame.
            if (controllerNo > -1 && controllers[controllerNo].poll()) {
                Controller controller = controllers[controllerNo]; // shortcut
                // Axis values run from -1 to 1. Below, 0.5 either way counts as a press.
                controllerLeftRight = controller.getComponent(Component.Identifier.Axis.X).getPollData();
                controllerUpDown = controller.getComponent(Component.Identifier.Axis.Y).getPollData();
                // Buttons 1 and 2 act as select, and buttons 0 and 3 act as back.
                controllerSelect = controller.getComponent(Component.Identifier.Button._1).getPollData() > 0.0f || controller.getComponent(Component.Identifier.Button._2).getPollData() > 0.0f;
                controllerBack = controller.getComponent(Component.Identifier.Button._0).getPollData() > 0.0f || controller.getComponent(Component.Identifier.Button._3).getPollData() > 0.0f;
            }

            // Up and down accept the stick in any controller mode. Left and right accept it only
            // for the player it is assigned to: in mode 1 the stick moves player 1's choice and in
            // mode 2 player 2's, so each player steps their own character.
            boolean menuUp = input.isKeyDown(Input.KEY_UP) || controllerUpDown < -0.5f;
            boolean menuDown = input.isKeyDown(Input.KEY_DOWN) || controllerUpDown > 0.5f;
            boolean menuLeft = input.isKeyDown(Input.KEY_LEFT) || controllerMode == 1 && controllerLeftRight < -0.5f;
            boolean menuRight = input.isKeyDown(Input.KEY_RIGHT) || controllerMode == 1 && controllerLeftRight > 0.5f;
            boolean menuUp2 = input.isKeyDown(Input.KEY_W) || controllerUpDown < -0.5f;
            boolean menuDown2 = input.isKeyDown(Input.KEY_S) || controllerUpDown > 0.5f;
            boolean menuLeft2 = input.isKeyDown(Input.KEY_A) || controllerMode == 2 && controllerLeftRight < -0.5f;
            boolean menuRight2 = input.isKeyDown(Input.KEY_D) || controllerMode == 2 && controllerLeftRight > 0.5f;
            menuSelect = input.isKeyDown(Input.KEY_ENTER) || input.isKeyDown(Input.KEY_SPACE) || controllerSelect;
            menuExit = input.isKeyDown(Input.KEY_ESCAPE) || input.isKeyDown(Input.KEY_BACK) || controllerBack;

            // Each case handles one menu screen. The default case is the main menu, shown before
            // any game has started.
            switch (menuState) {
                case PLAYER_MENU_STATE:
                    // Left and right wrap over the six characters: 0 - 1 becomes 5, and 5 + 1
                    // becomes 0. Each player has their own lock, so both can move at the same
                    // time.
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
                    // Enter or Space starts a game, and Escape returns to menuRoot. keyLock keeps
                    // a held key from firing again on the frames after it.
                    if (!keyLock) {
                        if (menuSelect) {
                            // The two players may not pick the same character. A duck sound plays
                            // and nothing starts until the choices differ.
                            if (p1Selection == p2Selection) {
                                Sounds.duck.start();
                            } else {
                                //load p1
                                switch (p1Selection) {
                                    // Each character sets the player's name, light colour (with
                                    // alpha 50), key icon, sprite and font.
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
                                    // Index 0, and any index outside 1-5, gives Greenbob.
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
                                    // Player 2 uses the same table as player 1, keyed by
                                    // p2Selection.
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
                                try {
                                    // Only the first start in a session clears the run: the start
                                    // time, collectables 0-19 and all counters. Later starts, such
                                    // as going home from the pause menu, keep them.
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
                                    // From here on, back or exit in a sub-menu returns to the
                                    // pause menu and not to the main menu.
                                    menuRoot = INGAME_MENU_STATE;
                                    // levelNo was set to 0 when character select was opened, so a
                                    // game always starts on level 0, where the doors to the other
                                    // levels are.
                                    loadMap(levelNo);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Back returns to menuRoot, which is the main menu before the first game.
                        if (menuExit) {
                            menuState = menuRoot;
                        }
                    }
                    // The locks are recomputed every frame after the actions run, so a key that
                    // stays down acts only on the frame it is first seen.
                    keyLock = menuSelect | menuExit;
                    p1KeyLock = menuLeft | menuRight;
                    p2KeyLock = menuLeft2 | menuRight2;
                    break;

                // The pause menu has five entries, 0-4: resume, back to level 0 through character
                // select, settings, credits and leave.
                case INGAME_MENU_STATE:
                    if (!keyLock) {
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
                            // Resume leaves menuState unchanged, and render goes back to drawing
                            // only the game.
                            if (menuSelection == 0) {
                                gameState = GAME_STATE;
                            }
                            if (menuSelection == 1) {
                                // Going home reads the saved progress again before character
                                // select, which then loads level 0 when Enter is pressed.
                                menuState = PLAYER_MENU_STATE;
                                levelNo = 0;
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
                                menuState = OPTIONS_MENU_STATE;
                            }
                            if (menuSelection == 3) {
                                menuState = CREDITS_MENU_STATE;
                            }
                            // Selection 4 sets END_STATE, the same state the main menu's quit
                            // entry uses.
                            if (menuSelection == 4) {
                                gameState = END_STATE;
                            }
                            // Any selection moves the highlight back to the top entry, ready for
                            // the next menu.
                            menuSelection = 0;
                        }
                        // Escape in the pause menu resumes the game, the same as the first entry.
                        if (menuExit) {
                            gameState = GAME_STATE;
                        }
                    }
                    keyLock = menuUp | menuDown | menuUp2 | menuDown2 | menuSelect | menuExit;
                    break;

                // Any key, direction or button returns from the credits to menuRoot.
                case CREDITS_MENU_STATE:
                    if (!keyLock) {
                        if (menuUp | menuUp2 | menuDown | menuDown2 | menuSelect | menuExit) {
                            menuState = menuRoot;
                            menuSelection = 0;
                        }
                    }
                    keyLock = menuUp | menuDown | menuUp2 | menuDown2 | menuSelect | menuExit;
                    break;

                // Four entries: music on/off, controller mode, background, and back.
                case OPTIONS_MENU_STATE:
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
                                // Turning music on stops whatever is playing and picks a random
                                // track, rolling again until it differs from the current musicNo.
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
                            // The controller mode cycles 0-3 only when a controller was found at
                            // startup. Without one, selecting this entry does nothing.
                            if (menuSelection == 1 && controllerNo != -1) {
                                controllerMode++;
                                if (controllerMode > 3) {
                                    controllerMode = 0;
                                }
                            }
                            // bgNo cycles 0, 1, 2 and swaps Art.background at once. On the next
                            // load, loadMap or loadSMap picks the matching normal or secret
                            // background.
                            if (menuSelection == 2) {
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

                // The main menu has four entries, 0-3: start, settings, credits and leave.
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
                            // Starting reads the save file the same way the pause menu does, then
                            // opens character select with levelNo set to 0.
                            if (menuSelection == 0) {
                            	menuState = PLAYER_MENU_STATE;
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
                                menuState = OPTIONS_MENU_STATE;
                            }
                            if (menuSelection == 2) {
                            	menuState = CREDITS_MENU_STATE;
                            }
                            // Both the quit entry and the exit key set END_STATE.
                            if (menuSelection == 3) {
                                gameState = END_STATE;
                            }
                            menuSelection = 0;
                        }
                        // Escape on the main menu ends the game, the same as choosing Leave.
                        if (menuExit) {
                        	gameState = END_STATE;
                        }
                    }
                    keyLock = menuUp | menuDown | menuUp2 | menuDown2 | menuSelect | menuExit;
                    break;
            }

        } else { // during intro
            // Skipping the intro sets keyLock, so the same key press does not also act on the
            // first menu frame.
            if (input.isMousePressed(Input.MOUSE_LEFT_BUTTON) || input.isKeyPressed(Input.KEY_ENTER) || input.isKeyPressed(Input.KEY_SPACE) || input.isKeyPressed(Input.KEY_ESCAPE)) {
                keyLock = true;
                if (intro != null) intro.audio.stop();
                introPlayed = true;
            }
            if (intro != null) {
                // The soundtrack starts once, on the first intro frame. introSoundPlayed keeps it
                // from starting again after it has finished.
                if (!intro.audio.playing() && introSoundPlayed == false) {
                	intro.audio.play();
                    introSoundPlayed = true;
                }
                // frame steps every 44 ms through the intro.parts bands of one sheet, then goes
                // back to 0 while sheet moves to the next image.
                if (frame < intro.parts - 1) {
                    if (System.currentTimeMillis() > lastIntroTime + 44L) {
                        lastIntroTime = System.currentTimeMillis();
                        frame++;
                    }
                } else {
                    frame = 0;
                    sheet++;
                }
                // Once sheet has passed the last image, frame counts up again while drawMenu draws
                // nothing. When frame reaches parts - 1, the intro is marked as played and the
                // title sound starts.
                if (sheet > intro.sheetNumber - 1 && frame > intro.parts - 2) {
                    introPlayed = true;
                    Sounds.title.start();
                }
            }
        }
    }

	/**
	 * One frame of play. It keeps the music going, advances the camera wobble and the light glow,
	 * reads each player's input, moves the players and entities, flips timed blocks every 2 s,
	 * runs the boss on levels 9 and 18, and opens the pause menu on Escape.
	 */
	public static void processGame(GameContainer gc) {
		Input input = gc.getInput();

        // playSound starts a track only when it is not already playing, so calling it every frame
        // restarts the level music whenever it ends.
        if (playMusic) playSound(Sounds.musics[musicNo]); 
        else playSound(Sounds.nothing);
        
        // wobbleAngle steps by 0.025 per frame, so a full sway takes about 251 frames, close to
        // 3.8 s at 66 fps.
        wobbleOffsetX = (int)(Math.cos(wobbleAngle)*10);
        wobbleOffsetY = (int)(Math.sin(wobbleAngle)*Math.cos(wobbleAngle)*5);
        wobbleAngle += 0.025f;
        if (wobbleAngle > 2*Math.PI) wobbleAngle = 0f;
        
        // glowAngle steps by 0.04, giving a cycle of about 157 frames. drawGame uses the absolute
        // cosine of it to make the lights pulse.
        glowAngle += 0.04f;
        if (glowAngle > 2*Math.PI) glowAngle = 0f;
        
        // The midpoint from before this frame's movement is used by handleBoss. drawGame computes
        // it again after the players have moved.
        midPointX = (p1.getX() + p2.getX())/2;
        midPointY = (p1.getY() + p2.getY())/2;
        
        // blockTrigger is cleared before handlePlayer runs, so it is true only while a player
        // stands on a BUTTON this frame.
        lastBlockTrigger = blockTrigger;
        blockTrigger = false;
        
        // Holding Tab shows the per-player and total fail counts in drawGame.
        tab = input.isKeyDown(Input.KEY_TAB);
		
        // Without a controller, both players use the keyboard: the arrows for player 1 and WASD
        // for player 2.
        if (controllerNo > -1) {
            if (controllers[controllerNo].poll() == true) {
                // Mode 1: the controller drives player 1 through xAxis, yAxis and any of buttons
                // 0-3 as jump, while player 2 keeps WASD. Mode 2 gives the controller to player 2,
                // and player 1 uses the arrows.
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
                    // Mode 3 shares one controller. The stick drives player 2, and buttons 0, 2, 3
                    // and 1 act as up, down, left and right for player 1.
                    case 3:
                        p2.xAxis = controllers[controllerNo].getComponent(Component.Identifier.Axis.X).getPollData();
                        p2.yAxis = controllers[controllerNo].getComponent(Component.Identifier.Axis.Y).getPollData();
                        
                        p1.up = controllers[controllerNo].getComponent(Component.Identifier.Button._0).getPollData() > 0;
                        p1.down = controllers[controllerNo].getComponent(Component.Identifier.Button._2).getPollData() > 0;
                        p1.left = controllers[controllerNo].getComponent(Component.Identifier.Button._3).getPollData() > 0;
                        p1.right = controllers[controllerNo].getComponent(Component.Identifier.Button._1).getPollData() > 0;
                    break;
                    // Mode 0 ignores the controller even when one is connected.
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
                // A failed poll sets controllerNo to -1, so both players fall back to the keyboard
                // for the rest of the session.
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
        
        // Covers keys, jump buttons and stick movement past 0.5 for both players. handlePlayer
        // uses it to close an open sign.
        anykey = (p1.up || p1.down || p1.left || p1.right || p2.up || p2.down || p2.left || p2.right) || (p1.jump || p2.jump) || (p1.xAxis < -0.5f || p1.xAxis > 0.5f || p1.yAxis < -0.5f || p1.yAxis > 0.5f || p2.xAxis < -0.5f || p2.xAxis > 0.5f || p2.yAxis < -0.5f || p2.yAxis > 0.5f);
        
        // Both players run the same logic in turn. Map changes made by the first one, such as a
        // collected key or an opened door, are already in place when the second one runs.
        handlePlayer(p1);
        handlePlayer(p2);
        
        // Stored after both players have run, so on the next frame it holds this frame's down
        // state for the sign check.
        downLock = p1.down | p2.down;
        
        handleEnts();
        
        // vy grows by 1 each frame, so a particle launched at vy -4 rises for four frames and then
        // falls. drawGame stops drawing it once vy reaches 8.
        for (int i = 0; i < 10; i++) {
            particles[i][0] += particles[i][2];
            particles[i][1] += particles[i][3];
            particles[i][3]++;
        }
        
        // every two seconds the switching blocks flip state
        if (System.currentTimeMillis() > (lastChangeTime + 2000)) {
            boolean playSound = false;
            // Both layers flip, each tile id swapping with its partner. The clunk sound plays once
            // if any flipped tile lies within one tile of the visible screen.
            for (int i = 0; i < mapWidth; i++) {
                for (int j = 0; j < mapWidth; j++) {
                    boolean change = false;
                    switch (bmap[i][j][0]) {
                        case ATIMEDBLOCK2: change = true; bmap[i][j][0] = TIMEDBLOCK2; break;
                        case ATIMEDBLOCK: change = true; bmap[i][j][0] = TIMEDBLOCK; break;
                        case TIMEDBLOCK: change = true; bmap[i][j][0] = ATIMEDBLOCK; break;
                        case TIMEDBLOCK2: change = true; bmap[i][j][0] = ATIMEDBLOCK2; break;
                    }
                    switch (map[i][j][0]) {
                        case ATIMEDBLOCK2: change = true; map[i][j][0] = TIMEDBLOCK2; break;
                        case ATIMEDBLOCK: change = true; map[i][j][0] = TIMEDBLOCK; break;
                        case TIMEDBLOCK: change = true; map[i][j][0] = ATIMEDBLOCK; break;
                        case TIMEDBLOCK2: change = true; map[i][j][0] = ATIMEDBLOCK2; break;
                    }
                    if (change) {
                        if (((screenWidth + (i*32)) - offsetX) > (-32) && ((screenWidth + (i*32)) - offsetX) < (screenWidth + 32) && ((screenHeight + (j*32)) - offsetY) > (-32) && ((screenHeight + (j*32)) - offsetY) < (screenHeight + 32)) {
                            playSound = true;
                        }
                    }
                }
            }
            if (playSound) Sounds.clunk.start();
            // The timer restarts from now, so the flips keep roughly a 2 s period even when a
            // frame runs late.
            lastChangeTime = System.currentTimeMillis();
        }
        
        // Bosses exist only on levels 9 and 18 of the normal level set, not on secret maps with
        // the same numbers.
        if (!secretMode && (levelNo == 9 || levelNo == 18)) {
        	handleBoss();
        }
        
        // isKeyPressed reports each press once. keyLock still blocks it on the first frame after
        // the game resumes from the pause menu with Escape.
        boolean esc = input.isKeyPressed(Input.KEY_ESCAPE);
        
        if (!keyLock && esc) {
        	// The open sign is closed so that it is not drawn over the pause menu.
        	drawSign = -1;
            gameState = GAME_AND_MENU_STATE;
            menuRoot = INGAME_MENU_STATE;
            menuState = INGAME_MENU_STATE;
        }
        
        keyLock = esc;
    }
    
    /**
     * Runs the score screen. It keeps the camera swaying and counts currentFail up to levelFails.
     * Once the count is done, a key or button press is accepted, and when 2 s have passed since
     * the level ended it saves the progress and loads the next map.
     */
    public static void processScores(GameContainer gc) {
        Input input = gc.getInput();
        
        wobbleOffsetX = (int)(Math.cos(wobbleAngle)*10);
        wobbleOffsetY = (int)(Math.sin(wobbleAngle)*Math.cos(wobbleAngle)*5);
        wobbleAngle += 0.025f;
        
        midPointX = (p1.getX() + p2.getX())/2;
        midPointY = (p1.getY() + p2.getY())/2;
        
        // Any of controller buttons 0-3 counts as continue, but only once the fail count has
        // finished. A failed poll drops the controller, as it does during play.
        if (controllerNo > -1) {
            if (controllers[controllerNo].poll() == true) {
                if (controllers[controllerNo].getComponent(Component.Identifier.Button._0).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._1).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._2).getPollData() > 0 || controllers[controllerNo].getComponent(Component.Identifier.Button._3).getPollData() > 0) {
                    if (currentFail == levelFails) nextLevel = true;
                }
            }
            else {
                controllerNo = -1;
            }
        }
        // Every menu and movement key counts as continue on the score screen.
        anykey = input.isKeyDown(Input.KEY_UP) || input.isKeyDown(Input.KEY_DOWN) || input.isKeyDown(Input.KEY_LEFT) || input.isKeyDown(Input.KEY_RIGHT) || input.isKeyDown(Input.KEY_W) || input.isKeyDown(Input.KEY_S) || input.isKeyDown(Input.KEY_A) || input.isKeyDown(Input.KEY_D) || input.isKeyDown(Input.KEY_ENTER) || input.isKeyDown(Input.KEY_SPACE) || input.isKeyDown(Input.KEY_ESCAPE) || input.isKeyDown(Input.KEY_BACK);
        
        if (anykey && (gameState == SCORE_STATE || gameState == SECRET_SCORE_STATE)) {
            if (currentFail == levelFails) nextLevel = true;   
        }
        
        // Each tick is 50 ms, so with seven deaths the count reaches 7 after about 350 ms, with
        // one fail sound per step.
        if (System.currentTimeMillis() > (deathTimer + 50)) {
            if (currentFail < levelFails) {
                currentFail++;
                Sounds.failCount.play();
            }
            deathTimer = System.currentTimeMillis();
        }
        
        // Before the 2 s delay has passed, nextLevel is cleared every frame, so any key pressed
        // too early is dropped.
        if (System.currentTimeMillis() > (endTime + 2000)) {
            if (nextLevel) {
                nextLevel = false;
                
                // Only normal levels (SCORE_STATE) move levelNo forward. Secret levels use
                // secretLevelNo instead.
                if (gameState == SCORE_STATE) levelNo++;
                
                // The save file is read again so that the new levelNo is compared with the stored
                // value and not with an older one.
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
                // The save is written only when the new level is beyond the stored one. The user
                // directory is created first, and the value is written as one encoded line
                // followed by CRLF.
                if (levelsAvailable < levelNo) {
                    levelsAvailable = levelNo;
                    try {
                        file = new File("user/");
                        file.mkdir();
                        file = new File("user/sav.dat");
                        FileOutputStream out = new FileOutputStream(file);
                        FileOutputStream fop = new FileOutputStream(file);
                        fop.write((obfuscate(levelNo) + "\r\n").getBytes());
                        fop.close();
                        out.close();
                    } catch (Exception e) { }
                }
                
                if (gameState == SCORE_STATE) {
                    try {
                    	// Reaching level 20 switches to OUTRO_STATE and sets keyLock, so a
                    	// key already held does not skip the outro at once. Any level other than
                    	// 19 or 20 resets levelNo to 0 before the map is loaded.
                    	if (levelNo != 19) {
	                    	if (levelNo == 20) {
	                    		gameState = OUTRO_STATE;
	                    		keyLock = true;
	                    	} else {
	                    		levelNo = 0;
	                    	}
	                    }
                        loadMap(levelNo);
                    } catch (Exception e) { }
                }
                
                // Secret levels chain by number: finishing one loads the next secret map, and
                // levelNo keeps its value.
                if (gameState == SECRET_SCORE_STATE) {
                    secretLevelNo++;
                    try {
                        loadSMap(secretLevelNo);
                    } catch (Exception e) { }
                }
            }
        } else nextLevel = false;
    }
    
    /**
     * Scrolls the outro by one pixel every 30 ms. At that rate, the automatic exit past 1600 comes
     * after about 48 s.
     */
    public static void processOutro(GameContainer gc) {
    	Input input = gc.getInput();
    	
    	// Leaves the outro on a fresh key press, or automatically once outroText passes 1600.
    	// Either way it returns to GAME_STATE with map 0.
    	if (!keyLock && (input.isKeyDown(Input.KEY_ENTER) || input.isKeyDown(Input.KEY_ESCAPE) || input.isKeyDown(Input.KEY_LCONTROL) || input.isKeyDown(Input.KEY_RCONTROL) || outroText > 1600)) {
    		levelNo = 0;
    		gameState = GAME_STATE;
    		try {
                loadMap(levelNo);
            } catch (Exception e) { }
    	}
    	
    	// The lock is recorded after the check, so a key that has been held since the level ended,
    	// when keyLock was set, must be released and pressed again to leave the outro.
    	keyLock = input.isKeyDown(Input.KEY_ENTER) || input.isKeyDown(Input.KEY_ESCAPE) || input.isKeyDown(Input.KEY_LCONTROL) || input.isKeyDown(Input.KEY_RCONTROL);
    	
    	if (System.currentTimeMillis() > outroTimer + 30) {
    		outroText++;
    		outroTimer = System.currentTimeMillis();
    	}
    }

    // Moves a player each frame: gravity, walls, water, edges, tiles, pickups, doors and particles.
    public static void handlePlayer(Player p) {
        // Tile columns and rows are pixel / 32. The player is treated as a 24-pixel box (±12),
        // with one extra pixel for the ground and ceiling probes. For example, p.x = 100 gives x =
        // 3, x1 = 2 (88/32) and x2 = 3 (112/32).
        int x, y, x1, x2, y1, y2;
        x = (int) ((p.x) / 32); // player mid
        x1 = (int) ((p.x - 12) / 32); // player left
        x2 = (int) ((p.x + 12) / 32); // player right
        y1 = (int) ((p.y + 12 + 1) / 32); // player down
        y2 = (int) ((p.y - 12 - 1) / 32); // player up

        // Blink: face1b shows for 50 ms once nextBlink ms have passed since blinkTime, and then a
        // new gap of 1000-2999 ms is chosen. Later rules in this method can replace the face for
        // this frame.
        p.face = Art.face1;
        if (System.currentTimeMillis() > p.blinkTime + p.nextBlink) {
            p.face = Art.face1b;
        }
        if (System.currentTimeMillis() > p.blinkTime + p.nextBlink + 50) {
            p.blinkTime = System.currentTimeMillis();
            p.nextBlink = 1000 + Maths.rnd.nextInt(2000);
        }

        // px and py keep the starting position, so a blocked move can be undone and the code can
        // tell whether the player moved sideways.
        float nxl = 0, nyl = 0, px = p.x, py = p.y;

        // A key, or the stick past 0.5, sets a fixed speed of 3 pixels per frame. Holding both the
        // left and right keys sets neither.
        if ((p.left || p.xAxis < -0.5f) && !p.right) {
            p.vx = -3;
        }
        if ((p.right || p.xAxis > 0.5f) && !p.left) {
            p.vx = 3;
        }

        // Here y is the row under the feet after this frame's fall. If that tile is passable (0 or
        // below), gravity adds 0.5 per frame.
        y = (int) ((p.y + p.vy + 12) / 32); // player mid stance under feet
        // check for falling
        if (map[x][y][0] <= 0) {
            p.vy += 0.5f;
        }

        // A player standing on solid ground with no vertical speed is snapped to 15 pixels below
        // the top of the current row, so small drift does not build up. For example, p.y = 47.8
        // becomes 47.
        if ((p.vy == 0) && (map[x][y1][0] > 0 || map[x2][y1][0] > 0 || map[x1][y1][0] > 0)) {
            p.y = (15 + (32 * (int) (p.y / 32)));
        }
        // A jump needs solid ground under any of the three foot probes and sets vy to -8. Players
        // 1 and 2 each have their own jump sound.
        if (p.up || p.yAxis < -0.5f || p.jump) {
            if (map[x][y1][0] > 0 || map[x2][y1][0] > 0 || map[x1][y1][0] > 0) {
                p.vy = -8f;
                if (p.pNo == 1) {
                    Sounds.jump.start();
                }
                if (p.pNo == 2) {
                    Sounds.jump2.start();
                }
            }
            // In water, pressing up with open, non-water space above the head pops the player out
            // at -4. With water above, the player swims up at -2, and with sand above, rises
            // slowly at -1.
            if (p.inWater) {
                if (map[x][y2][0] <= 0 && map[x2][y2][0] <= 0 && map[x1][y2][0] <= 0
                        && map[x][y2][0] != WATER && map[x2][y2][0] != WATER && map[x1][y2][0] != WATER) {
                    p.vy = -4f;
                    if (p.pNo == 1) {
                        Sounds.jump.start();
                    }
                    if (p.pNo == 2) {
                        Sounds.jump2.start();
                    }
                } else {
                    if (map[x][y2][0] == WATER || map[x2][y2][0] == WATER || map[x1][y2][0] == WATER) {
                        p.vy = -2f;
                        Sounds.swim.start();
                    } else if (map[x][y2][0] == SAND || map[x2][y2][0] == SAND || map[x1][y2][0] == SAND) {
                        p.vy = -1f;
                    }
                }
            }
        }
        // Diving at +2 needs water in the head row y2. It plays the swim sound each frame it
        // applies.
        if (p.down || p.yAxis > 0.5f) {
            if (p.inWater) {
                if (map[x][y2][0] == WATER || map[x2][y2][0] == WATER || map[x1][y2][0] == WATER) {
                    p.vy = 2f;

                    Sounds.swim.start();
                }
            }
        }
        // vy is clamped to ±12, so one frame's move stays under half a tile (16 pixels). The face
        // shows face3 while the speed is at the clamp.
        if (p.vy > 12) {
            p.vy = 12;
            p.face = Art.face3;
        }
        if (p.vy < -12) {
            p.vy = -12;
            p.face = Art.face3;
        }

        // The horizontal and vertical moves are tried separately: x first, then y with the updated
        // columns, so a player blocked sideways can still fall or jump.
        nxl = p.x;
        // check if we can move sideways
        nxl += p.vx;

        // The sideways move is allowed only if all six probe points are passable (id <= 0): the
        // left and right edges at the centre row and at 12 pixels above and below it.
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
        // The columns are computed again from the new x, so the vertical test and the tile effects
        // below use where the player now is.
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
            // A blocked vertical move keeps the old y and sets the vertical speed to 0, which is
            // how both landing and head bumps end a jump.
            p.y = py;
            p.vy = 0;
            // When the vertical move is blocked, a player who pressed a direction but did not move
            // sideways plays the wall-hit sound. A player who did move rolls, turning the face by
            // ±9.74 degrees per frame.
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

        // check on the ice: only ice keeps the sideways speed
        if (map[x][(int) ((p.y + 13) / 32)][0] != ICE && map[x][(int) ((p.y - 13) / 32)][0] != ICE
                && map[x2][(int) ((p.y + 13) / 32)][0] != ICE && map[x2][(int) ((p.y - 13) / 32)][0] != ICE
                && map[x1][(int) ((p.y + 13) / 32)][0] != ICE && map[x1][(int) ((p.y - 13) / 32)][0] != ICE) {
            p.vx = 0f;
        }

        // Edge check one pixel below the feet (y + 13). Solid under all three centre probes means
        // firm ground, and passable under all three means the player is in the air. A mix while
        // standing still counts frames, and after 10 of them face5 shows.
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

        // From here on, y is the row that holds the player's centre, and the tile effects below
        // use it.
        y = (int) ((p.y) / 32);
        // inWater is cleared every frame and set again only while the centre is on water or sand.
        p.inWater = false;

        // symbol sequence on the final level
        if (levelNo == 19) {

            // symbol is the index into SYMBOLS of the block under the player's centre, or -1 when
            // there is none.
            int symbol = -1;
            for (int s = 0; s < 8; s++) {
                if (x == SYMBOLS[s][0] && y == SYMBOLS[s][1]) {
                    symbol = s;
                }
            }

            // The accepted order is symbol 7, then 0, 1 and 3. Each correct step plays its own
            // sound, and a symbol out of turn or one not in the order resets progress to 0. The
            // fourth step clears every ENDWALL on the map.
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
                            for (int i = 0; i < mapWidth; i++) {
                                for (int j = 0; j < mapHeight; j++) {
                                    if (map[i][j][0] == ENDWALL) {
                                        map[i][j][0] = AIR;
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
            // symbolLock stays set while the player remains on any symbol, so standing on one
            // counts once until they step off it.
            if (symbol == -1) {
                p.symbolLock = false;
            } else {
                p.symbolLock = true;
            }
        }

        // Effects of the tile under the player's centre. Map changes made here, such as taking a
        // key, are seen by the other player in the same frame.
        switch (map[x][y][0]) {
            case KEY:
                // The key tile becomes AIR so it can be taken only once. happyTime of 50 shows the
                // happy face for 50 frames.
                p.keys++;
                map[x][y][0] = AIR;
                p.happyTime = 50;
                Sounds.key.start();
                break;
            // Death sends both players to the safe tile, because killPlayers calls resetPlayers.
            case LAVA:
                killPlayers(p.pNo);

                break;
            // Water stops all vertical motion for this frame. Only the swim inputs above, which
            // come earlier in the frame, move the player through it.
            case WATER:
                p.vy = 0;
                p.inWater = true;
                p.face = Art.face2;
                break;
            case STAND:
                p.face = Art.face4;
                break;
            case END:
                // endLevel!
                gameState = SCORE_STATE;
                // endTime starts the 2 s delay before the score screen can move on.
                endTime = System.currentTimeMillis();
                Sounds.levelEnd.start();
                break;
            // Sets blockTrigger for this frame. The clunk sound plays only when the button was not
            // pressed on the previous frame.
            case BUTTON:
                blockTrigger = true;
                if (lastBlockTrigger != blockTrigger) {
                    Sounds.clunk.start();
                }
                lastBlockTrigger = true;
                p.face = Art.face3;
                break;
            // Scans every tile and moves the player to each other PORT in turn, so with more than
            // two ports the last one in column-then-row order is where the player ends up.
            case PORT:
                if (!p.teleporting) {
                    p.teleporting = true;
                    for (int i = 0; i < mapWidth; i++) {
                        for (int j = 0; j < mapHeight; j++) {
                            if (map[i][j][0] == PORT) {
                                if (i != x || j != y) {
                                    p.setPos(16 + i * 32, 16 + j * 32);
                                }
                            }
                        }
                    }
                }
                break;
            case END2:
                gameState = SECRET_SCORE_STATE;
                endTime = System.currentTimeMillis();
                Sounds.levelEnd.start();
                break;
            // Moves both players together onto the PORTOUT tile. If there are several, the last
            // one found in scan order is used.
            case PORTIN:
                for (int i = 0; i < mapWidth; i++) {
                    for (int j = 0; j < mapHeight; j++) {
                        if (map[i][j][0] == PORTOUT) {
                            if (i != x || j != y) {
                                p1.setPos(16 + i * 32, 16 + j * 32);
                                p2.setPos(16 + i * 32, 16 + j * 32);
                            }
                        }
                    }
                }
                break;
            case SAND:
                // sand holds the player as water does
                p.vy = 0;
                p.inWater = true;
                p.face = Art.face2;
                break;
            case RETURNPORT:// back to level 0
                try {
                    levelNo = 0;
                    loadMap(levelNo);
                } catch (Exception e) {
                }
                Sounds.levelEnd.start();
                break;
            case LAVA2:	// lava
                killPlayers(p.pNo);
                break;
        }

        // a -21 tile overhead kills
        if (map[x][(int) ((p.y - 16) / 32)][0] == SAND) {
            killPlayers(p.pNo);
        }

        // On level 0, standing on the door tile of level n + 1 enters it only if n + 1 <=
        // levelsAvailable. For example, with levelsAvailable 3, the doors to levels 1-3 work and
        // the door to level 4 does not.
        if (levelNo == 0) {// enter a level door
            for (int level = 0; level < 20; level++) {
                if (level < LEVELS.length) {
                    if (x == LEVELS[level][0] && y == LEVELS[level][1]) {
                        if (level + 1 <= levelsAvailable) {
                            levelNo = level + 1;
                            startTime -= 10 * 1000; // free 10s
                            // The door is remembered so that coming back to level 0 puts the
                            // players beside it.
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
            // Herbs are on levels 1-8 and paints on 10-17, one per level at a fixed tile.
            // collecteds[levelNo - 1] marks each one as taken, so it is collected only once.
            if (levelNo < 9 && !secretMode) {
                if (HERBS[levelNo - 1] != null) {
                    int hx = HERBS[levelNo - 1][0];
                    int hy = HERBS[levelNo - 1][1];
                    if (collecteds[levelNo - 1] == false) {
                        if (x == hx && y == hy) {
                            collecteds[levelNo - 1] = true;
                            Sounds.herb.start();
                            p.happyTime = 100;
                            // The message lasts 250 frames, about 3.8 s at 66 fps.
                            messageTimer = 250;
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
            // PAINTS is indexed by levelNo - 10, so level 10 uses PAINTS[0], while collecteds
            // still uses levelNo - 1, which is index 9.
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
            // A fresh down press by either player opens the sign under this player's centre. Since
            // handlePlayer runs for both players, a sign under either player can open. Reading a
            // sign also takes 10 s off startTime.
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
            // While down is not held, any input closes the open sign.
            if (anykey) {
                drawSign = -1;
            }
        }
        // happyTime counts down one frame at a time and shows face4 until it reaches 0.
        if (p.happyTime > 0) {
            p.face = Art.face4;
            p.happyTime--;
        }

        // Any input resets the idle time. After 20 s without input the face changes to face6, and
        // after 40 s to face7.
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
        // teleporting clears once the player leaves PORT tiles, which allows the next teleport.
        if (map[x][y][0] != PORT) {
            p.teleporting = false;
        }

        // open doors
        int mx = x; // player mid
        // Doors are tested 15 pixels to the right, left, below and above the centre, so a player
        // pressed against a door while holding a key opens it. Each door costs one key.
        x = (int) ((p.x + 15) / 32); // player right
        if (map[x][y][0] == DOOR) {
            if (p.keys > 0) {
                p.keys--;
                map[x][y][0] = AIR;
                Sounds.door.start();
            }
        }

        x = (int) ((p.x - 15) / 32); // player left
        if (map[x][y][0] == DOOR) {
            if (p.keys > 0) {
                p.keys--;
                map[x][y][0] = AIR;
                Sounds.door.start();
            }
        }
        x = mx;
        y = (int) ((p.y + 15) / 32); // player down
        if (map[x][y][0] == DOOR) {
            if (p.keys > 0) {
                p.keys--;
                map[x][y][0] = AIR;
                Sounds.door.start();
            }
        }
        y = (int) ((p.y - 15) / 32); // player up
        if (map[x][y][0] == DOOR) {
            if (p.keys > 0) {
                p.keys--;
                map[x][y][0] = AIR;
                Sounds.door.start();
            }
        }

        // Picks a random tile from -5 to +4 tiles around the last door-check tile. If it is LAVA2,
        // a particle launches from it with vy -4 and vx ±1, and the lava sound plays.
        int tx = Maths.rnd.nextInt(10) - 5;
        int ty = Maths.rnd.nextInt(10) - 5;
        // The bounds check keeps the random tile inside the map and excludes row and column 0.
        if (x + tx > 0 && x + tx < mapWidth && y + ty > 0 && y + ty < mapHeight) {
            if (map[x + tx][y + ty][0] == LAVA2) {// lava
                Sounds.lava.start();
                particles[nextP][0] = Maths.rnd.nextInt(32) + (x + tx) * 32;
                particles[nextP][1] = (y + ty) * 32;
                particles[nextP][2] = Maths.rnd.nextInt(2) == 0 ? -1 : 1;
                particles[nextP][3] = -4;
                nextP++;
                if (nextP == 10) {
                    nextP = 0;
                }
            }
            // One time in ten, a water tile at that spot plays the water sound.
            if (Maths.rnd.nextInt(10) == 0) {
                if (map[x + tx][y + ty][0] == WATER) {
                    Sounds.water.start();
                }
            }
        }
    }

    /**
     * Moves each entity in ents[0..lastEnt) by its type. Shards fall and reset, flags set
     * checkpoints, melons, ducks and breads wander, and lava balls bounce back to their duck.
     * Shards and lava balls kill a player within 16 pixels on both axes.
     */
    public static void handleEnts() {
        for (int e = 0; e < lastEnt; e++) {
            if (ents[e] != null) {
                switch (ents[e].type) {
                    case SHARD:
                        // A shard moving into a solid tile other than a DROPPER goes back to its
                        // start, so it falls from the dropper again in a loop. The hit sound plays
                        // only if the test below finds it on screen.
                        if (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] > 0 && map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] != DROPPER) {
                            ents[e].x = ents[e].startX;
                            ents[e].y = ents[e].startY;

                            if ((int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX > 0 && (int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX < screenWidth && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY > 0 && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY < screenHeight) {
                                Sounds.shardHit.start();
                            }
                        } else {
                            ents[e].x += ents[e].vx;
                            ents[e].y += ents[e].vy;
                        }

                        // The hit test uses the shard's next position: less than 16 pixels from
                        // the player on both axes.
                        if (ents[e].x + ents[e].vx > p1.x - 16.0F && ents[e].x + ents[e].vx < p1.x + 16.0F && ents[e].y + ents[e].vy > p1.y - 16.0F && ents[e].y + ents[e].vy < p1.y + 16.0F) {
                            killPlayers(1);
                        }

                        if (ents[e].x + ents[e].vx > p2.x - 16.0F && ents[e].x + ents[e].vx < p2.x + 16.0F && ents[e].y + ents[e].vy > p2.y - 16.0F && ents[e].y + ents[e].vy < p2.y + 16.0F) {
                            killPlayers(2);
                        }

                        // On level 9, a shard within 48 pixels of the live duck boss takes one
                        // health. While health remains, the boss goes back to its spawn point, and
                        // the fifth hit plays the death sound.
                        if (levelNo == 9 && ents[e].x + ents[e].vx > BOSSES[0].x - 48.0F && ents[e].x + ents[e].vx < BOSSES[0].x + 48.0F && ents[e].y + ents[e].vy > BOSSES[0].y - 48.0F && ents[e].y + ents[e].vy < BOSSES[0].y + 48.0F && BOSSES[0].health > 0) {
                            BOSSES[0].health--;
                            if (BOSSES[0].health > 0) {
                                Sounds.bossHit.start();
                                BOSSES[0].x = BOSSES[0].spawnX;
                                BOSSES[0].y = BOSSES[0].spawnY;
                            } else {
                                Sounds.bossDie.start();
                            }
                        }
                        break;

                    // Touching a flag stores the player's tile as safeX/safeY and resets respawns.
                    // The slot is then set to null, so the flag can be taken only once.
                    case FLAG:
                        //flag
                        if (ents[e].x + ents[e].vx > p1.x - 16.0F && ents[e].x + ents[e].vx < p1.x + 16.0F && ents[e].y + ents[e].vy > p1.y - 16.0F && ents[e].y + ents[e].vy < p1.y + 16.0F) {
                            safeX = (int) (p1.x / 32.0F);
                            safeY = (int) (p1.y / 32.0F);
                            respawns = 0;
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

                    // A near-zero vx is replaced with a random speed from -1.0 to 1.0 in steps of
                    // 0.1, and friction then takes 0.005 per frame toward 0. For example, vx 0.5
                    // falls under 0.01 after about 98 frames and is rolled again.
                    case MELON:
                        if (ents[e].vx > -0.01F && ents[e].vx < 0.01F) {
                            ents[e].vx = 0.1F * (Maths.rnd.nextInt(21) - 10);
                        }
                        if (ents[e].vx > 0.0F) {
                            ents[e].vx -= 0.005F;
                        }
                        if (ents[e].vx < 0.0F) {
                            ents[e].vx += 0.005F;
                        }

                        // The melon moves only when the cell it is heading into is open and the
                        // cell 17 pixels below that is solid, so it stays on its platform;
                        // otherwise it turns round. mood 2 stays while a player is within 64
                        // pixels sideways and 16 vertically, which also stops it.
                        if (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] <= 0 && map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy + 17.0F)) / 32][0] > 0) {
                            ents[e].mood = 2;
                            // only moves while both players are out of range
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

                    // Ducks wander the same way as melons, but the tile under the duck must be
                    // LAVA or LAVA2, so ducks keep to lava. No mood is set for them.
                    case DUCK:
                        if (ents[e].vx > -0.01F && ents[e].vx < 0.01F) {
                            ents[e].vx = 0.1F * (Maths.rnd.nextInt(21) - 10);
                        }
                        if (ents[e].vx > 0.0F) {
                            ents[e].vx -= 0.005F;
                        }
                        if (ents[e].vx < 0.0F) {
                            ents[e].vx += 0.005F;
                        }
                        // The players' range check also applies here: a duck freezes while a
                        // player is within 64 pixels sideways and 16 vertically.
                        if (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] <= 0 && (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy + 17.0F)) / 32][0] == LAVA || map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy + 17.0F)) / 32][0] == LAVA2)) {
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

                    // A zero vx is rolled again to -2, 0 or 2, so a ball can sit still for a frame
                    // before it moves.
                    case LAVABALL:
                        //fireball
                        if (ents[e].vx > -0.01F && ents[e].vx < 0.01F) {
                            ents[e].vx = 2.0F * (Maths.rnd.nextInt(3) - 1);
                        }

                        // On hitting a solid tile, the ball moves to the entity just before it in
                        // ents, which loadMap creates as its duck, and takes a speed of ±2 in the
                        // duck's direction.
                        if (map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] > 0 && map[(int) ((ents[e].x + ents[e].vx)) / 32][(int) ((ents[e].y + ents[e].vy)) / 32][0] != DUCKSPAWN) {
                            if ((int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX > 0 && (int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX < screenWidth && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY > 0 && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY < screenHeight) {
                                Sounds.fireballHit.start();
                            }
                            ents[e].x = ents[e - 1].x;
                            ents[e].y = ents[e - 1].y;

                            if ((int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX > 0 && (int) (ents[e].x - p1.x - p2.x - 16.0F) + offsetX < screenWidth && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY > 0 && (int) (ents[e].y - p1.y - p2.y - 16.0F) + offsetY < screenHeight) {
                                Sounds.duck.start();
                            }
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

                        if (ents[e].x + ents[e].vx > p1.x - 16.0F && ents[e].x + ents[e].vx < p1.x + 16.0F && ents[e].y + ents[e].vy > p1.y - 16.0F && ents[e].y + ents[e].vy < p1.y + 16.0F) {
                            killPlayers(1);
                        }

                        if (ents[e].x + ents[e].vx > p2.x - 16.0F && ents[e].x + ents[e].vx < p2.x + 16.0F && ents[e].y + ents[e].vy > p2.y - 16.0F && ents[e].y + ents[e].vy < p2.y + 16.0F) {
                            killPlayers(2);
                        }
                        break;

                    // Bread wanders exactly as melons do: it stays on solid ground and stops while
                    // a player is close.
                    case BREAD:
                        if (ents[e].vx > -0.01F && ents[e].vx < 0.01F) {
                            ents[e].vx = 0.1F * (Maths.rnd.nextInt(21) - 10);
                        }
                        if (ents[e].vx > 0.0F) {
                            ents[e].vx -= 0.005F;
                        }
                        if (ents[e].vx < 0.0F) {
                            ents[e].vx += 0.005F;
                        }

                        // mood drives the face drawGame shows: 2 while a player blocks the bread,
                        // 0 once it moves.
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
     * Moves the boss of the current level. Level 9's duck follows the players' midpoint and level
     * 18's bread chases one player at a time. Both fall with gravity, bounce at vy -10 off ground
     * or lava 36 pixels below, and kill a player within 48 pixels. A dead boss only falls, and
     * bossTrigger opens the BOSSBLOCK walls.
     */
    public static void handleBoss() {
        switch (levelNo) {
            case 9:
                if (BOSSES[0].health > 0) {
                    // The duck moves only while within 400 pixels sideways and 300 vertically of
                    // the players' midpoint, which matches half the screen, so it walks only when
                    // it is in view.
                    if (BOSSES[0].x > midPointX - 400 && BOSSES[0].x < midPointX + 400 && BOSSES[0].y > midPointY - 300 && BOSSES[0].y < midPointY + 300) {
                        if (BOSSES[0].x > midPointX) {
                            if (map[(int) (BOSSES[0].x - 1.0F) / 32][(int) BOSSES[0].y / 32][0] <= 0) {
                                BOSSES[0].x -= 1.0F;
                            }
                            BOSSES[0].flipped = false;
                        }
                        if (BOSSES[0].x < midPointX) {
                            if (map[(int) (BOSSES[0].x + 1.0F) / 32][(int) BOSSES[0].y / 32][0] <= 0) {
                                BOSSES[0].x += 1.0F;
                            }
                            BOSSES[0].flipped = true;
                        }
                    }
                    // Gravity adds 0.5 while the tile 36 pixels below the next position is
                    // passable and is not LAVA.
                    if (map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] <= 0) {
                        if ((map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] != LAVA)) {
                            BOSSES[0].vy += 0.5F;
                        }
                    }
                    // Anything solid, or lava, 50 pixels above the next position caps the upward
                    // motion by setting vy to 0.5.
                    if (map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy - 50.0F) / 32][0] > 0 || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy - 50.0F) / 32][0] == LAVA || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy - 50.0F) / 32][0] == LAVA2) {
                        BOSSES[0].vy = 0.5F;
                    }
                    // Ground or lava 36 pixels below launches the boss upward at -10, so it keeps
                    // hopping.
                    if (map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] > 0 || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] == LAVA || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] == LAVA2) {
                        BOSSES[0].vy = -10.0F;
                    }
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
                    // Once dead, the boss only falls and stops on ground. bossTrigger tells
                    // drawGame to clear the BOSSBLOCK tiles.
                    if ((map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] <= 0) && (map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] != LAVA) && (map[(int) BOSSES[0].x / 32][(int) ((BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32.0F)][0] != LAVA2)) {
                        BOSSES[0].vy += 0.5F;
                    }
                    if (map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] > 0 || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] == LAVA || map[(int) BOSSES[0].x / 32][(int) (BOSSES[0].y + BOSSES[0].vy + 36.0F) / 32][0] == LAVA2) {
                        BOSSES[0].vy = 0.0F;
                    }
                    if (BOSSES[0].vy > 12.0F) {
                        BOSSES[0].vy = 12.0F;
                    }
                    if (BOSSES[0].vy < -12.0F) {
                        BOSSES[0].vy = -12.0F;
                    }
                    BOSSES[0].y += BOSSES[0].vy;

                    bossTrigger = true;
                }
                break;
            case 18:
                if (BOSSES[1].health > 0) {
                    // The x target is the player that targettingPlayer1 chooses. Only x is chased,
                    // and the hops handle height.
                    int targetX;
                    if (targettingPlayer1) {
                        targetX = (int) p1.x;
                    } else {
                        targetX = (int) p2.x;
                    }

                    // The boss walks 1 pixel per frame toward its target. When a solid tile blocks
                    // it, it steps 1 pixel the other way, so it jitters against walls.
                    if (BOSSES[1].x > targetX) {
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
                    if (map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy - 50.0F) / 32)][0] > 0 || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy - 50.0F) / 32)][0] == LAVA || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy - 50.0F) / 32)][0] == LAVA2) {
                        BOSSES[1].vy = 0.5F;
                    }
                    if (map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] > 0 || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] == LAVA || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] == LAVA2) {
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

                    // Lava at tileY hurts the bread and switches its target to the other player.
                    // Starting from 5 health, the fifth hit plays the death sound and the boss
                    // stays where it is.
                    if (map[((int) BOSSES[1].x) / 32][tileY][0] == LAVA || map[((int) BOSSES[1].x) / 32][tileY][0] == LAVA2) {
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
                    if ((map[((int) BOSSES[1].x) / 32][(int) ((BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32.0F)][0] <= 0) && (map[((int) BOSSES[1].x) / 32][(int) ((BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32.0F)][0] != LAVA) && (map[((int) BOSSES[1].x) / 32][(int) ((BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32.0F)][0] != LAVA2)) {
                        BOSSES[1].vy += 0.5F;
                    }
                    if (map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] > 0 || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] == LAVA || map[((int) BOSSES[1].x) / 32][((int) (BOSSES[1].y + BOSSES[1].vy + 36.0F) / 32)][0] == LAVA2) {
                        BOSSES[1].vy = 0.0F;
                    }
                    if (BOSSES[1].vy > 12.0F) {
                        BOSSES[1].vy = 12.0F;
                    }
                    if (BOSSES[1].vy < -12.0F) {
                        BOSSES[1].vy = -12.0F;
                    }
                    BOSSES[1].y += BOSSES[1].vy;

                    bossTrigger = true;
                }

                break;
        }
    }

	/**
	 * Menu and loading backdrop: the background, the sun and the clouds. Cloud c is drawn at scale
	 * c/16, and each call moves its x by 1, so later clouds are larger and move faster. For
	 * example, cloud 8 is drawn at 50 x 30 and moves half a pixel per call.
	 */
	public static void drawBackground(Graphics g) {
		Art.background.draw(0, 0);
		Art.sun.draw(88, 88);
		// The modulo wraps each cloud's position: horizontally into -200 to 999 pixels and
		// vertically into -120 to 919 for positive values, so clouds leave one side and come back
		// on the other.
		for (float c = 0; c < totalClouds; c++) {
			float mp = (c / 16F);
			switch (clouds[(int) c].type) {
			default:
				Art.cloud1
						.draw((int) (mp * clouds[(int) c].x) % (screenWidth + 400) - 200,
								(int) (mp * clouds[(int) c].y)
										% (screenWidth + 240) - 120,
								(int) (mp * 100), (int) (mp * 60));
				break;
			case 1:
				Art.cloud2
						.draw((int) (mp * clouds[(int) c].x) % (screenWidth + 400) - 200,
								(int) (mp * clouds[(int) c].y)
										% (screenWidth + 240) - 120,
								(int) (mp * 100), (int) (mp * 60));
				break;
			case 2:
				Art.cloud3
						.draw((int) (mp * clouds[(int) c].x) % (screenWidth + 400) - 200,
								(int) (mp * clouds[(int) c].y)
										% (screenWidth + 240) - 120,
								(int) (mp * 100), (int) (mp * 60));
				break;
			}

			clouds[(int) c].x++;
		}
	}

	/**
	 * Draws five blips on a 24-pixel circle around the screen centre, 0.75 radians apart, with the
	 * whole ring turning 0.1 radian per frame.
	 */
	public static void drawLoading() {
		loadingAngle += .1F;

		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle) * 24 - 8));
		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle + .75) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle + .75) * 24 - 8));
		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle + 1.5) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle + 1.5) * 24 - 8));
		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle + 2.25) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle + 2.25) * 24 - 8));
		Art.loadBlip.draw(
				(float) (midScreenX + Math.sin(loadingAngle + 3) * 24 - 8),
				(float) (midScreenY + Math.cos(loadingAngle + 3) * 24 - 8));

		// The thread's current message is read every frame, so the text follows the thread's
		// progress.
		BitmapFont.drawCenteredOutlinedString(Art.fontB, Art.font, 20,
				loadThread.message, midScreenX, midScreenY + 48);

		rogoDigital.draw(screenWidth - midScreenX / 2, screenHeight
				- midScreenY / 4, midScreenX / 2, midScreenY / 4);
	}

	/**
	 * Draws the current menu, or the intro video until it has played. Entries are drawn in font2,
	 * and the highlighted one is drawn again on top in fontG.
	 */
	public static void drawMenu(Graphics g) {
		if (introPlayed) {
			g.setColor(Color.black);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, VERSION_NO,
					screenWidth - (20 * VERSION_NO.length()), screenHeight - 20);

			switch (menuState) {
			default:
				Art.titleImg.draw(midScreenX - (midScreenX / 3),
						(midScreenY / 6), midScreenX * .66f,
						midScreenY * .75f);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Enter Rido", midScreenX, midScreenY);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Settings", midScreenX, midScreenY + 32);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Credits", midScreenX, midScreenY + 64);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Leave", midScreenX, midScreenY + 96);

				if (menuSelection == 0)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Enter Rido", midScreenX, midScreenY);
				if (menuSelection == 1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Settings", midScreenX, midScreenY + 32);
				if (menuSelection == 2)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Credits", midScreenX, midScreenY + 64);
				if (menuSelection == 3)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Leave", midScreenX, midScreenY + 96);
				break;
			case PLAYER_MENU_STATE:
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Choose your adventurers!", midScreenX, midScreenY / 2);

				// The character sprites sit 64 pixels apart, starting at midScreenX - 192. A
				// character chosen by one player gets face4 and its name, a character picked by
				// both gets face3, and the rest show face2.
				Art.greenBob.draw(midScreenX - 192, midScreenY);
				if (p1Selection == 0 || p2Selection == 0) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX - 192, midScreenY);
					else
						Art.face4.draw(midScreenX - 192, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							10, "Greenbob", midScreenX - 160, midScreenY + 64);
				} else
					Art.face2.draw(midScreenX - 192, midScreenY);

				Art.purplePants.draw(midScreenX - 128, midScreenY);
				if (p1Selection == 1 || p2Selection == 1) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX - 128, midScreenY);
					else
						Art.face4.draw(midScreenX - 128, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontP,
							10, "Purplepants", midScreenX - 96,
							midScreenY + 80);
				} else
					Art.face2.draw(midScreenX - 128, midScreenY);

				Art.yellowPop.draw(midScreenX - 64, midScreenY);
				if (p1Selection == 2 || p2Selection == 2) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX - 64, midScreenY);
					else
						Art.face4.draw(midScreenX - 64, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontY,
							10, "Yellowpop", midScreenX - 32, midScreenY + 64);
				} else
					Art.face2.draw(midScreenX - 64, midScreenY);

				Art.redBags.draw(midScreenX, midScreenY);
				if (p1Selection == 3 || p2Selection == 3) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX, midScreenY);
					else
						Art.face4.draw(midScreenX, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontR,
							10, "Redbags", midScreenX + 32, midScreenY + 80);
				} else
					Art.face2.draw(midScreenX, midScreenY);

				Art.blueBarb.draw(midScreenX + 64, midScreenY);
				if (p1Selection == 4 || p2Selection == 4) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX + 64, midScreenY);
					else
						Art.face4.draw(midScreenX + 64, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontB,
							10, "Bluebarb", midScreenX + 96, midScreenY + 64);
				} else
					Art.face2.draw(midScreenX + 64, midScreenY);

				Art.greyWay.draw(midScreenX + 128, midScreenY);
				if (p1Selection == 5 || p2Selection == 5) {
					if (p1Selection == p2Selection)
						Art.face3.draw(midScreenX + 128, midScreenY);
					else
						Art.face4.draw(midScreenX + 128, midScreenY);

					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							10, "Greyway", midScreenX + 160, midScreenY + 80);
				} else
					Art.face2.draw(midScreenX + 128, midScreenY);

				// The 1UP and 2UP markers and boxes use the same 64-pixel step, so p1Selection 0
				// puts the box at midScreenX - 202, just left of Greenbob's sprite.
				BitmapFont.drawOutlinedString(Art.font, Art.font2, 10, "1UP",
						midScreenX + (p1Selection * 64) - 202,
						midScreenY - 20);
				g.drawRect(midScreenX + (p1Selection * 64) - 202, midScreenY
						- 10, 60, 60);
				BitmapFont.drawOutlinedString(Art.font, Art.font2, 10, "2UP",
						midScreenX + 30 + (p2Selection * 64) - 202,
						midScreenY - 20);
				g.drawRect(midScreenX + (p2Selection * 64) - 202, midScreenY
						- 10, 60, 60);

				// The start prompt appears only when the two choices differ, which matches the
				// rule processMenu applies.
				if (!(p1Selection == p2Selection))
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2,
							20, "Press enter to start new game", midScreenX,
							(3 * (midScreenY / 2)));
				break;
			// Every label is drawn in the normal font first, and the highlighted one is drawn
			// again in green. The values under the labels are drawn again without change.
			case OPTIONS_MENU_STATE:
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 40,
						"Settings", midScreenX, midScreenY / 2);

				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Music", midScreenX, midScreenY);
				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.fontGr, 20,
								(playMusic) ? "On" : "Off", midScreenX,
								midScreenY + 32);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Switch controller mode", midScreenX, midScreenY + 64);

				// Without a controller, the mode line is replaced by a notice, matching
				// processMenu, which then ignores that entry.
				if (controllerNo == -1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "No game controller plugged in :(", midScreenX,
							midScreenY + 96);
				else {
					if (controllerMode == 0)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Ignore controller", midScreenX,
								midScreenY + 96);
					if (controllerMode == 1)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Player 1 uses controller",
								midScreenX, midScreenY + 96);
					if (controllerMode == 2)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Player 2 uses controller",
								midScreenX, midScreenY + 96);
					if (controllerMode == 3)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20,
								"Both players use same controller", midScreenX,
								midScreenY + 96);
				}

				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Motion blur", midScreenX, midScreenY + 128);

				// bgNo is shown here under the motion blur label as Off, Some or Lots.
				if (bgNo == 0) // Off
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Off", midScreenX, midScreenY + 160);
				if (bgNo == 1) // Some
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Some", midScreenX, midScreenY + 160);
				if (bgNo == 2) // Lots
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Lots", midScreenX, midScreenY + 160);

				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Back", midScreenX, midScreenY + 224);

				if (menuSelection == 0)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Music", midScreenX, midScreenY);
				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.fontGr, 20,
								(playMusic) ? "On" : "Off", midScreenX,
								midScreenY + 32);
				if (menuSelection == 1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Switch controller mode", midScreenX,
							midScreenY + 64);

				if (controllerNo == -1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "No game controller plugged in :(", midScreenX,
							midScreenY + 96);
				else {
					if (controllerMode == 0)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Ignore controller", midScreenX,
								midScreenY + 96);
					if (controllerMode == 1)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Player 1 uses controller",
								midScreenX, midScreenY + 96);
					if (controllerMode == 2)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20, "Player 2 uses controller",
								midScreenX, midScreenY + 96);
					if (controllerMode == 3)
						BitmapFont.drawCenteredOutlinedString(Art.font,
								Art.fontGr, 20,
								"Both players use same controller", midScreenX,
								midScreenY + 96);
				}

				if (menuSelection == 2)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Motion blur", midScreenX, midScreenY + 128);
				if (bgNo == 0) // Off
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Off", midScreenX, midScreenY + 160);
				if (bgNo == 1) // Some
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Some", midScreenX, midScreenY + 160);
				if (bgNo == 2) // Lots
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontGr,
							20, "Lots", midScreenX, midScreenY + 160);

				if (menuSelection == 3)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Back", midScreenX, midScreenY + 224);
				break;
			case CREDITS_MENU_STATE:
				Art.titleImg.draw(midScreenX - (midScreenX / 4),
						(midScreenY / 8), midScreenX / 2, midScreenY / 2);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"A Pinewood Works game", midScreenX, midScreenY - 64);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 14,
						"Programming by Alex Marlow", midScreenX, midScreenY);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 14,
						"Artwork by Alex Marlow", midScreenX,
						midScreenY + 32);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 14,
						"Music by unknown artists", midScreenX,
						midScreenY + 64);
				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.font2, 14,
								"Made with Java, Slick2D, GIMP,", midScreenX,
								midScreenY + 96);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 14,
						"Audacity, SFXR and MS Paint", midScreenX,
						midScreenY + 128);

				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.font2, 12,
								"This game was designed from the ground up to be child friendly",
								midScreenX, midScreenY + 192);
				BitmapFont
						.drawCenteredOutlinedString(Art.font, Art.font2, 12,
								"Go on, let your kids try it. :)", midScreenX,
								midScreenY + 224);
				break;
			// The pause entries are drawn in the same order that processMenu's INGAME_MENU_STATE
			// case numbers them, 0 to 4.
			case INGAME_MENU_STATE:
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 40,
						"Paused", midScreenX, midScreenY / 2);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Back to game", midScreenX, midScreenY);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Back to home land", midScreenX, midScreenY + 32);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Settings", midScreenX, midScreenY + 64);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Credits", midScreenX, midScreenY + 96);
				BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20,
						"Leave", midScreenX, midScreenY + 128);

				if (menuSelection == 0)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Back to game", midScreenX, midScreenY);
				if (menuSelection == 1)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Back to home land", midScreenX,
							midScreenY + 32);
				if (menuSelection == 2)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Settings", midScreenX, midScreenY + 64);
				if (menuSelection == 3)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Credits", midScreenX, midScreenY + 96);
				if (menuSelection == 4)
					BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG,
							20, "Leave", midScreenX, midScreenY + 128);
				break;
			}
		} else {
			// sheet picks an image in intro.stream, and frame picks a band of intro.height rows
			// within it. That band is stretched over the whole screen. Nothing is drawn while
			// intro is null or once sheet reaches intro.sheetNumber.
			if (intro != null) {
				if (sheet < intro.sheetNumber)
					intro.stream[sheet].draw(0, 0, screenWidth, screenHeight, 0,
							frame * intro.height, intro.width,
							(frame + 1) * intro.height);
			}
		}
	}

    /**
     * Renders one game frame in layers: the camera, the sky and back clouds, the back tiles, a
     * light pass that measures how enclosed the view is, signs, doors, symbols, entities, bosses,
     * players, collectables, particles, the front tiles, the foreground clouds, a second light
     * pass, and then the vignettes and HUD. It also swaps tiles and kills players who leave the
     * screen.
     */
    public static void drawGame(Graphics g) {

        //Calculate the offset of the world so that the players are always in the centre of the screen
        midPointX = (p1.getX() + p2.getX()) / 2;
        midPointY = (p1.getY() + p2.getY()) / 2;
        // ox puts the players' midpoint at the screen centre. A world x is drawn at screenWidth +
        // x - offsetX, so with offsetX = 400 + midX the midpoint is drawn at x 400.
        ox = midScreenX + midPointX;
        oy = midScreenY + midPointY;
        // On level 18 the target is 128 pixels lower, so the players are drawn 128 pixels below
        // the centre and more of the area above them is visible.
        if (levelNo == 18 && (secretMode == false)) {
            oy -= 128;
        }
        ox += wobbleOffsetX;
        oy += wobbleOffsetY;

        //Scroll towards the new offset
        if (System.currentTimeMillis() > scrollTime + 1) {
            // Each step closes 1/25 of the gap to the target. A 250-pixel jump moves 10 pixels
            // first and then 9.6. The float copies keep the fractions that the int offsets drop,
            // and the step runs at most once every 2 ms.
            offsetXf += (ox - offsetX) / 25f;
            offsetYf += (oy - offsetY) / 25f;
            offsetX = (int) offsetXf;
            offsetY = (int) offsetYf;
            scrollTime = System.currentTimeMillis();
        }

        //Animate the tiles 
        if (System.currentTimeMillis() > lastAnimTime + 100) {
            // Every 100 ms masterAnimFrame moves down one 32-pixel row, wrapping back to 0 after
            // 224.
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
            // Back clouds: indices 0 to totalClouds - 17, scaled by c/16 and shifted by the camera
            // times that scale, so nearer clouds scroll faster.
            mp = c / 16;
            switch (clouds[(int) c].type) {
                case 1:
                    Art.cloud2.draw((int) (mp * (screenWidth + clouds[(int) c].x - offsetX)) % (screenWidth + 400) - 200, (int) (mp * (screenHeight + clouds[(int) c].y - (offsetY))) % (screenWidth + 240) - 120, (int) (mp * 100f), (int) (mp * 60f));
                    break;
                case 2:
                    Art.cloud3.draw((int) (mp * (screenWidth + clouds[(int) c].x - offsetX)) % (screenWidth + 400) - 200, (int) (mp * (screenHeight + clouds[(int) c].y - (offsetY))) % (screenWidth + 240) - 120, (int) (mp * 100f), (int) (mp * 60f));
                    break;
                default:
                    Art.cloud1.draw((int) (mp * (screenWidth + clouds[(int) c].x - offsetX)) % (screenWidth + 400) - 200, (int) (mp * (screenHeight + clouds[(int) c].y - (offsetY))) % (screenWidth + 240) - 120, (int) (mp * 100f), (int) (mp * 60f));

                    break;
            }
            clouds[(int) c].x++;
        }

        //Grid position of the camera
        int centreX = offsetX / 32;
        // The screen shows world x from offsetX - 800 to offsetX, which is 25 tiles. The loops
        // cover columns centreX - 26 to centreX and rows centreY - 20 to centreY, so partly
        // visible tiles at the edges are drawn too.
        int centreY = offsetY / 32;

        //Draw the back blocks

        for (int i = centreX - 26; i < centreX + 1; i++) {
            for (int j = centreY - 20; j < centreY + 1; j++) {
                // Interior cells are drawn with their own corner variant. Cells on the map border,
                // or beyond it, go to the else branch.
                if (i > 0 && i < mapWidth - 1 && j > 0 && j < mapHeight - 1) {
                    if (bmap[i][j][2] == NORMAL) {
                        if (bmap[i][j][0] > 0) {
                            // The source rectangle is column id - 1 of the sheet, 32 pixels wide:
                            // id 3 reads x 64 to 96, in row 0 for NORMAL tiles.
                            bTileses[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[i][j][0] * 32 - 32, 0, bmap[i][j][0] * 32, 32);
                        }
                        if (bmap[i][j][0] < 0) {
                            bTileses2[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[i][j][0] * 32 - 32, 0, -bmap[i][j][0] * 32, 32);
                        }
                    }
                    if (bmap[i][j][2] == ANIMATED) {
                        if (bmap[i][j][0] > 0) {
                            bTileses[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[i][j][0] * 32 - 32, masterAnimFrame, bmap[i][j][0] * 32, masterAnimFrame + 32);
                        }
                        if (bmap[i][j][0] < 0) {
                            bTileses2[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[i][j][0] * 32 - 32, masterAnimFrame, -bmap[i][j][0] * 32, masterAnimFrame + 32);
                        }
                    }
                    if (bmap[i][j][2] == ALTERNATING) {
                        if (bmap[i][j][0] > 0) {
                            bTileses[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[i][j][0] * 32 - 32, altMask[i][j], bmap[i][j][0] * 32, altMask[i][j] + 32);
                        }
                        if (bmap[i][j][0] < 0) {
                            bTileses2[bmap[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[i][j][0] * 32 - 32, altMask[i][j], -bmap[i][j][0] * 32, altMask[i][j] + 32);
                        }
                    }
                    // The swap happens here during drawing, so it applies only to cells inside the
                    // drawn window, one frame after handlePlayer sets blockTrigger.
                    if (bmap[i][j][0] == BLOCK && blockTrigger) {
                        bmap[i][j][0] = ABLOCK;
                    }
                    if (bmap[i][j][0] == ABLOCK && !blockTrigger) {
                        bmap[i][j][0] = BLOCK;
                    }

                } else {
                    // Border and off-map cells repeat the nearest edge cell with variant 0, so the
                    // map's outer ring appears to continue past the edge of the world.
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

                    if (bmap[newi][newj][2] == NORMAL) {
                        if (bmap[newi][newj][0] > 0) {
                            bTileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[newi][newj][0] * 32 - 32, 0, bmap[newi][newj][0] * 32, 32);
                        }
                        if (bmap[newi][newj][0] < 0) {
                            bTileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[newi][newj][0] * 32 - 32, 0, -bmap[newi][newj][0] * 32, 32);
                        }
                    }
                    if (bmap[newi][newj][2] == ANIMATED) {
                        if (bmap[newi][newj][0] > 0) {
                            bTileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, bmap[newi][newj][0] * 32 - 32, masterAnimFrame, bmap[newi][newj][0] * 32, masterAnimFrame + 32);
                        }
                        if (bmap[newi][newj][0] < 0) {
                            bTileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -bmap[newi][newj][0] * 32 - 32, masterAnimFrame, -bmap[newi][newj][0] * 32, masterAnimFrame + 32);
                        }
                    }
                    if (bmap[newi][newj][2] == ALTERNATING) {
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
        // GL_SRC_ALPHA, GL_ONE blending means overlapping lights add up.
        g.clearAlphaMap();
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        // Each player's small light, and the lights of lava and LIGHT tiles, are drawn here only
        // to build up light. Colour and glow come from the second pass after the front tiles.
        Art.smallLight.draw(screenWidth + p1.getX() - offsetX - smallLightHalf, screenHeight + p1.getY() - offsetY - smallLightHalf, BLACKF);
        Art.smallLight.draw(screenWidth + p2.getX() - offsetX - smallLightHalf, screenHeight + p2.getY() - offsetY - smallLightHalf, BLACKF);

        // outCount starts at 50 and counts the tiles in view that are AIR on both layers. If
        // either player stands on a back cell that is open, and is not water or lava, it is set to
        // -1 instead.
        outCount = 50;
        for (int i = centreX - 29; i < centreX + 4; i++) {
            for (int j = centreY - 23; j < centreY + 4; j++) {
                if (i > 0 && i < mapWidth - 1 && j > 0 && j < mapHeight - 1) {
                    if (map[i][j][0] == LAVA) {
                        Art.smallLight2.draw(screenWidth + i * 32 + 16 - offsetX - smallLight2Half, screenHeight + j * 32 + 16 - offsetY - smallLight2Half, LAVAF);
                    }
                    if (map[i][j][0] == LAVA2) {
                        Art.smallLight2.draw(screenWidth + i * 32 + 16 - offsetX - smallLight2Half, screenHeight + j * 32 + 16 - offsetY - smallLight2Half, LAVAF);
                    }
                    // A LIGHT tile's colour follows its altMask row: 0, 96 and 192 give red, 32,
                    // 128 and 224 give orange, and 64 and 160 give yellow.
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 0) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, REDF);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 32) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, ORANGEF);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 64) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, YELLOWF);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 96) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, REDF);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 128) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, ORANGEF);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 160) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, YELLOWF);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 192) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, REDF);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 224) {
                            Art.smallLight.draw(screenWidth + i * 32 - offsetX + 16 - smallLightHalf, screenHeight + j * 32 - offsetY + 16 - smallLightHalf, ORANGEF);
                        }
                    }
                    if (map[i][j][0] == AIR && bmap[i][j][0] == AIR) {
                        if (bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] <= 0 && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != WATER && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != LAVA && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != LAVA2) {
                            outCount = -1;
                        } else if (bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] <= 0 && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != WATER && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != LAVA && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != LAVA2) {
                            outCount = -1;
                        } else {
                            outCount++;
                        }
                    }
                }
            }
        }

        // With GL_ONE, GL_DST_ALPHA, the next draws combine as the source plus the existing pixel
        // times its alpha, so the lights just drawn decide how much of what follows stays visible.
        GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_DST_ALPHA);
        g.setDrawMode(Graphics.MODE_NORMAL);

        // Signs of the current level are drawn when they are within a tile of the screen.
        if (secretMode == false) {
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
        // On level 0, each unlocked door is drawn from columns 160-192 of the second sheet's
        // animated rows. Locked doors get no overlay, which matches handlePlayer's rule for
        // entering.
        if (levelNo == 0) {
            for (int i = 0; i < 20; i++) {
                //Draw the doors
                if (i < LEVELS.length && i + 1 <= levelsAvailable) {
                    int levX = LEVELS[i][0] * 32;
                    int levY = LEVELS[i][1] * 32;
                    if (screenWidth + levX - offsetX - 16 > -32 && screenWidth + levX - offsetX - 16 < screenWidth + 32 && screenHeight + levY - offsetY - 16 > -32 && screenHeight + levY - offsetY - 16 < screenHeight + 32) {
                        tileses2[0].draw(screenWidth + levX - offsetX, screenHeight + levY - offsetY, screenWidth + levX + 32 - offsetX, screenHeight + levY + 32 - offsetY, 160, masterAnimFrame, 192, masterAnimFrame + 32);
                    }
                }
            }
        }

        // On level 19, each symbol block shows its own 20 x 20 icon, i * 20 across the symbol
        // sheet.
        if (levelNo == 19) {
            for (int i = 0; i < 8; i++) {
                int symX = SYMBOLS[i][0] * 32;
                int symY = SYMBOLS[i][1] * 32;
                if (screenWidth + symX - offsetX - 16 > -32 && screenWidth + symX - offsetX - 16 < screenWidth + 32 && screenHeight + symY - offsetY - 16 > -32 && screenHeight + symY - offsetY - 16 < screenHeight + 32) {
                    Art.symbolSheet.draw(screenWidth + symX + 6 - offsetX, screenHeight + symY + 6 - offsetY, screenWidth + symX + 26 - offsetX, screenHeight + symY + 26 - offsetY, i * 20, 0, i * 20 + 20, 20);
                }
            }
        }

        // Every 250 ms the bob offset flips between 0 and 4, and a visible melon or bread plays
        // alternating sounds. melonOnScreen comes from the previous frame's draw, because it is
        // cleared just after this.
        if (System.currentTimeMillis() > lastFrameTime + 250) {
            lastFrameTime = System.currentTimeMillis();
            animFrameOffsetY = 4 - animFrameOffsetY;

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
                // An entity is drawn only when its 32-pixel box is within a tile of the screen, so
                // off-screen melons do not set melonOnScreen.
                if ((screenWidth + (int) (ents[e].x - 15) - offsetX) > -32 && (screenWidth + (int) (ents[e].x - 15) - offsetX) < (screenWidth + 32) && (screenHeight + (int) (ents[e].y - 15) - offsetY) > -32 && (screenHeight + (int) (ents[e].y - 15) - offsetY) < (screenHeight + 32)) {
                    switch (ents[e].type) {
                        // MELON falls through to BREAD, and both draw their sheet column with a
                        // face chosen by mood: 1 gives sface2 and bobs, 2 gives sface3 without
                        // bobbing, and any other value gives sface1 and bobs.
                        case MELON:

                        case BREAD:
                            switch (ents[e].mood) {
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
                        // Ducks and lava balls face the way they move. When moving left, the two x
                        // coordinates of the draw are swapped so the sprite is mirrored.
                        case DUCK:

                            if (ents[e].vx > 0) {
                                Art.entSheet.draw(screenWidth + (int) ents[e].x - 15 - offsetX, screenHeight + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x + 16 - offsetX, screenHeight + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                            } else {
                                Art.entSheet.draw(screenWidth + (int) ents[e].x + 15 - offsetX, screenHeight + (int) ents[e].y - 15 - offsetY, screenWidth + (int) ents[e].x - 16 - offsetX, screenHeight + (int) ents[e].y + 16 - offsetY, ents[e].type * 32 - 32, 0, ents[e].type * 32, 32);
                            }
                            break;
                        case LAVABALL:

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
            // The boss image is mirrored by swapping source x 0 and 128 when flipped, and the dead
            // image replaces it at 0 health.
            if (levelNo == 9) {
                (BOSSES[0].health > 0 ? Art.duckBoss : Art.deadDuckBoss).draw(screenWidth + (int) BOSSES[0].x - offsetX - 63, screenHeight + (int) BOSSES[0].y - offsetY - 63, screenWidth + (int) BOSSES[0].x - offsetX + 64, screenHeight + (int) BOSSES[0].y - offsetY + 64, BOSSES[0].flipped ? 128 : 0, 0, BOSSES[0].flipped ? 0 : 128, 128);
            }

            if (levelNo == 18) {
                (BOSSES[1].health > 0 ? Art.breadBoss : Art.deadBreadBoss).draw(screenWidth + (int) BOSSES[1].x - offsetX - 63, screenHeight + (int) BOSSES[1].y - offsetY - 63, screenWidth + (int) BOSSES[1].x - offsetX + 64, screenHeight + (int) BOSSES[1].y - offsetY + 64, BOSSES[1].flipped ? 128 : 0, 0, BOSSES[1].flipped ? 0 : 128, 128);
            }
        }

        // Player 2 is drawn first, so player 1 appears on top. The face is rotated by ang only for
        // this draw and then set back to 0, because other draws use the same face image.
        p2.sprite.draw(screenWidth + p2.getX() - 20 - offsetX, screenHeight + p2.getY() - 22 - offsetY);
        p2.face.setRotation(p2.ang);
        p2.face.draw(screenWidth + p2.getX() - 20 - offsetX, screenHeight + p2.getY() - 22 - offsetY);
        p2.face.setRotation(0f);

        //Player 1
        p1.sprite.draw(screenWidth + p1.getX() - 20 - offsetX, screenHeight + p1.getY() - 22 - offsetY);
        p1.face.setRotation(p1.ang);
        p1.face.draw(screenWidth + p1.getX() - 20 - offsetX, screenHeight + p1.getY() - 22 - offsetY);
        p1.face.setRotation(0f);

        // When player 1 strays from the camera target, the death counts against player 2, and the
        // other way round. The right-hand test fires when p1.x - 20 - ox > 32, which with ox = 400
        // + midX means more than 452 pixels right of the midpoint.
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
        // The level's herb or paint is drawn at its fixed tile until it is collected, and only
        // when it is near the screen.
        if (levelNo > 0) //Draw herb
        {
            if (levelNo < 9 && secretMode == false) {
                if (HERBS[levelNo - 1] != null) {
                    int herbX = HERBS[levelNo - 1][0] * 32;
                    int herbY = HERBS[levelNo - 1][1] * 32;
                    if (collecteds[levelNo - 1] == false && screenWidth + herbX - 16 - offsetX > -31 && screenWidth + herbX - 16 - offsetX < screenWidth + 32 && screenHeight + herbY - 16 - offsetY > -31 && screenHeight + herbY - 16 - offsetY < screenHeight + 32) {
                        Art.herbSheet.draw(screenWidth + herbX - offsetX, screenHeight + herbY - offsetY, screenWidth + herbX + 32 - offsetX, screenHeight + herbY + 32 - offsetY, levelNo * 32 - 32, 0, levelNo * 32, 32);
                    }
                }
            }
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
        // Particles are drawn only while they are still rising or falling slowly, that is while vy
        // is below 8.
        for (int i = 0; i < 10; i++) {
            if (particles[i][3] < 8) {
                Art.particle.draw(screenWidth + particles[i][0] - 15 - offsetX, screenHeight + particles[i][1] - 15 - offsetY);
            }
        }

        //Draw the front layer
        for (int i = centreX - 26; i < centreX + 1; i++) {
            for (int j = centreY - 20; j < centreY + 1; j++) {
                // Front tiles are drawn over the entities and players. Tile rules also run here:
                // BLOCK/ABLOCK and BLOCK2/ABLOCK2 follow blockTrigger, BOSSBLOCK clears once
                // bossTrigger is set, and HERBBLOCK clears once all eight herbs are collected.
                if (i > 0 && i < mapWidth - 1 && j > 0 && j < mapHeight - 1) {
                    if (map[i][j][2] == NORMAL) {
                        if (map[i][j][0] > 0) {
                            tileses[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[i][j][0] * 32 - 32, 0, map[i][j][0] * 32, 32);
                        }
                        if (map[i][j][0] < 0) {
                            tileses2[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[i][j][0] * 32 - 32, 0, -map[i][j][0] * 32, 32);
                        }
                    }
                    if (map[i][j][2] == ANIMATED) {
                        if (map[i][j][0] > 0) {
                            tileses[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[i][j][0] * 32 - 32, masterAnimFrame, map[i][j][0] * 32, masterAnimFrame + 32);
                        }
                        if (map[i][j][0] < 0) {
                            tileses2[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[i][j][0] * 32 - 32, masterAnimFrame, -map[i][j][0] * 32, masterAnimFrame + 32);
                        }
                    }
                    if (map[i][j][2] == ALTERNATING) {
                        if (map[i][j][0] > 0) {
                            tileses[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[i][j][0] * 32 - 32, altMask[i][j], map[i][j][0] * 32, altMask[i][j] + 32);
                        }
                        if (map[i][j][0] < 0) {
                            tileses2[map[i][j][1]].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[i][j][0] * 32 - 32, altMask[i][j], -map[i][j][0] * 32, altMask[i][j] + 32);
                        }
                    }
                    if (map[i][j][0] == BLOCK && blockTrigger) {
                        map[i][j][0] = ABLOCK;
                    }
                    if (map[i][j][0] == ABLOCK && !blockTrigger) {
                        map[i][j][0] = BLOCK;
                    }
                    if (map[i][j][0] == ABLOCK2 && blockTrigger) {
                        map[i][j][0] = BLOCK2;
                    }
                    if (map[i][j][0] == BLOCK2 && !blockTrigger) {
                        map[i][j][0] = ABLOCK2;
                    }
                    if (map[i][j][0] == BOSSBLOCK && bossTrigger) {
                        map[i][j][0] = AIR;
                    }
                    if (map[i][j][0] == HERBBLOCK && collecteds[0] && collecteds[1] && collecteds[2] && collecteds[3] && collecteds[4] && collecteds[5] && collecteds[6] && collecteds[7]) {
                        map[i][j][0] = AIR;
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
                    if (map[newi][newj][2] == NORMAL) {
                        if (map[newi][newj][0] > 0) {
                            tileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[newi][newj][0] * 32 - 32, 0, map[newi][newj][0] * 32, 32);
                        }
                        if (map[newi][newj][0] < 0) {
                            tileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[newi][newj][0] * 32 - 32, 0, -map[newi][newj][0] * 32, 32);
                        }
                    }
                    if (map[newi][newj][2] == ANIMATED) {
                        if (map[newi][newj][0] > 0) {
                            tileses[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, map[newi][newj][0] * 32 - 32, masterAnimFrame, map[newi][newj][0] * 32, masterAnimFrame + 32);
                        }
                        if (map[newi][newj][0] < 0) {
                            tileses2[0].draw(screenWidth + i * 32 - offsetX, screenHeight + j * 32 - offsetY, screenWidth + i * 32 + 32 - offsetX, screenHeight + j * 32 + 32 - offsetY, -map[newi][newj][0] * 32 - 32, masterAnimFrame, -map[newi][newj][0] * 32, masterAnimFrame + 32);
                        }
                    }
                    if (map[newi][newj][2] == ALTERNATING) {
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
            // The foreground clouds are the last 16 and are scaled by (c + 16)/16, so they are
            // larger than the back layer. With 40 clouds, index 24 is drawn at 2.5 times its size.
            // The inDoor flag from the last frame hides them.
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
            // The respawn count is drawn at the centre of the safe tile, so players can see where
            // they will come back.
            BitmapFont.drawCenteredOutlinedString(Art.font, Art.font2, 20, Integer.toString(respawns), screenWidth + safeX * 32 + 16 - offsetX, screenHeight + safeY * 32 - offsetY);
        }

        //Calculate the lighting

        g.clearAlphaMap();
        // Second light pass. The alpha map is cleared, then lights are added with sizes that pulse
        // with the glow values.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);

        // inDoor is set from the first pass's outCount, read here before the second pass resets it
        // to 50.
        inDoor = false;
        if (Maths.limitColour(outCount) == 50) {
            inDoor = true;
        }

        // glow, glow1 and glow2 run from 0 to 64 pixels, offset in phase by Maths.ang45 and
        // Maths.ang90, and are added to the light sizes so that different lights pulse out of
        // step.
        int glow = (int) (64D * Math.abs(Math.cos(glowAngle)));
        int glowHalf = glow / 2;
        int glow1 = (int) (64D * Math.abs(Math.cos(glowAngle + Maths.ang45)));
        int glow1Half = glow1 / 2;
        int glow2 = (int) (64D * Math.abs(Math.cos(glowAngle + Maths.ang90)));
        int glow2Half = glow2 / 2;

        // A full-screen shadow whose alpha comes from the first pass's outCount darkens enclosed
        // areas.
        Art.shadow.draw(0, 0, screenWidth, screenHeight, new Color(0, 0, 0, Maths.limitColour(outCount)));

        // Each player gets a big black light and a small light in its own colour, both grown by
        // the pulse. Subtracting the half-glow keeps them centred.
        Art.bigLight.draw(screenWidth + p1.getX() - offsetX - bigLightHalf - glow2Half, screenHeight + p1.getY() - offsetY - bigLightHalf - glow2Half, bigLightHalf * 2 + glow2, bigLightHalf * 2 + glow2, BLACKF);
        Art.bigLight.draw(screenWidth + p2.getX() - offsetX - bigLightHalf - glow2Half, screenHeight + p2.getY() - offsetY - bigLightHalf - glow2Half, bigLightHalf * 2 + glow2, bigLightHalf * 2 + glow2, BLACKF);

        Art.smallLight.draw(screenWidth + p1.getX() - offsetX - smallLightHalf - glow1Half, screenHeight + p1.getY() - offsetY - smallLightHalf - glow1Half, smallLightHalf * 2 + glow1, smallLightHalf * 2 + glow1, p1.colour);
        Art.smallLight.draw(screenWidth + p2.getX() - offsetX - smallLightHalf - glow1Half, screenHeight + p2.getY() - offsetY - smallLightHalf - glow1Half, smallLightHalf * 2 + glow1, smallLightHalf * 2 + glow1, p2.colour);

        outCount = 50;

        for (int i = centreX - 29; i < centreX + 4; i++) {
            for (int j = centreY - 23; j < centreY + 4; j++) {
                if (i > 0 && i < mapWidth && j > 0 && j < mapHeight) {

                    // An open tile in the 104-136 pixel square of the screen adds a light at (136,
                    // 136), near where the sun is drawn at (88, 88).
                    if (screenWidth + i * 32 - offsetX > 104 && screenWidth + i * 32 - offsetX < 136 && screenHeight + j * 32 - offsetY > 104 && screenHeight + j * 32 - offsetY < 136 && map[i][j][0] == AIR && bmap[i][j][0] == AIR) {
                        Art.smallLight.draw(136 - smallLightHalf, 136 - smallLightHalf, BLACKF);
                    }

                    if (map[i][j][0] == LAVA) {
                        Art.smallLight2.draw(screenWidth + i * 32 + 16 - offsetX - smallLight2Half - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLight2Half - glowHalf, smallLight2Half * 2 + glow, smallLight2Half * 2 + glow, LAVAH);
                    }
                    if (map[i][j][0] == LAVA2) {
                        Art.smallLight2.draw(screenWidth + i * 32 + 16 - offsetX - smallLight2Half - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLight2Half - glowHalf, smallLight2Half * 2 + glow, smallLight2Half * 2 + glow, LAVAH);
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 0) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, REDH);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 32) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, ORANGEH);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 64) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, YELLOWH);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 96) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, REDH);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 128) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, ORANGEH);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 160) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, YELLOWH);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 192) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, REDH);
                        }
                    }
                    if (map[i][j][0] == LIGHT || bmap[i][j][0] == LIGHT) {
                        if (altMask[i][j] == 224) {
                            Art.smallLight.draw(screenWidth + i * 32 + 16 - offsetX - smallLightHalf - glowHalf, screenHeight + j * 32 + 16 - offsetY - smallLightHalf - glowHalf, smallLightHalf * 2 + glow, smallLightHalf * 2 + glow, ORANGEH);
                        }
                    }
                    if (map[i][j][0] == AIR && bmap[i][j][0] == AIR) {
                        if (bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] <= 0 && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != WATER && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != LAVA && bmap[(int) (p1.x / 32F)][(int) (p1.y / 32F)][0] != LAVA2) {
                            outCount = -1;
                        } else if (bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] <= 0 && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != WATER && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != LAVA && bmap[(int) (p2.x / 32F)][(int) (p2.y / 32F)][0] != LAVA2) {
                            outCount = -1;
                        } else {
                            outCount++;
                        }
                    }
                }
            }
        }

        // Back to GL_ONE, GL_DST_ALPHA. The second shadow is skipped while a player stands on open
        // back-layer space.
        GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_DST_ALPHA);

        if (outCount != -1) {
            Art.shadow.draw(0, 0, screenWidth, screenHeight, new Color(0, 0, 0, Maths.limitColour(outCount)));
        }

        g.setDrawMode(Graphics.MODE_NORMAL);

        // Drawn last over the world, so it frames every frame, including the score and pause
        // overlays drawn after drawGame.
        Art.vignette.draw(0, 0);

        //Red alert!
        int hDist = (Math.abs(p1.getX() - p2.getX()));
        int vDist = (Math.abs(p1.getY() - p2.getY()));

        int hEdge = 0;
        int vEdge = 0;
        int edge = 0;
        if (hDist > screenWidth - 128) {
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
        if (gameState == GAME_STATE) {
            // Collected herbs on herb levels, and paints on paint levels, are lined up along the
            // top right, 32 pixels apart, over the last 256 pixels of the screen.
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
        // Key icons: player 1's stack leftward from the right edge and player 2's rightward from
        // the left edge, 8 pixels apart.
        for (int p1k = 0; p1k < p1.keys; p1k++) {
            p1.keySprite.draw(screenWidth - 32 - p1k * 8, 32);
        }
        for (int p2k = 0; p2k < p2.keys; p2k++) {
            p2.keySprite.draw(32 + p2k * 8, 32);
        }

        // messageTimer counts down here, once per drawn frame, so the message time depends on the
        // frame rate.
        if (messageTimer > 0) {
            messageTimer--;
            BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontG, 20, "You found " + collectableFound + "!", midScreenX, midScreenY / 3);
        }

        // The control help shows for 10 s after startTime on level 0. Entering a level or reading
        // a sign moves startTime back 10 s, which ends the help early.
        if (gameState == GAME_STATE && levelNo == 0) {
            if (System.currentTimeMillis() < startTime + 10000) //Display controls
            {
                BitmapFont.drawCenteredOutlinedString(Art.font, Art.fontP, 20, "Welcome to Rido", midScreenX, midScreenY / 3);
                BitmapFont.drawCenteredOutlinedString(Art.font, p2.font, 12, "Move " + p2.name + " with:", midScreenX / 2, midScreenY / 2 + 16);

                BitmapFont.drawCenteredOutlinedString(Art.font, p1.font, 12, "Move " + p1.name + " with:", 3 * (midScreenX / 2), midScreenY / 2 + 16);

                Art.button.draw(midScreenX / 2 - 8, midScreenY / 2 + 32);

                Art.button.draw(midScreenX / 2 - 8, midScreenY / 2 + 80);

                Art.button.draw(midScreenX / 2 - 56, midScreenY / 2 + 80);

                Art.button.draw(midScreenX / 2 + 40, midScreenY / 2 + 80);

                BitmapFont.drawString(Art.font, 10, "W", midScreenX / 2 + 16, midScreenY / 2 + 56);
                BitmapFont.drawString(Art.font, 10, "S", midScreenX / 2 + 16, midScreenY / 2 + 104);
                BitmapFont.drawString(Art.font, 10, "A", midScreenX / 2 - 32, midScreenY / 2 + 104);
                BitmapFont.drawString(Art.font, 10, "D", midScreenX / 2 + 64, midScreenY / 2 + 104);

                Art.button.draw(3 * (midScreenX / 2) - 8, midScreenY / 2 + 32);

                Art.button.draw(3 * (midScreenX / 2) - 8, midScreenY / 2 + 80);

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
                // The bar shows health / 5 of its image width, so at 3 health three fifths of it
                // are drawn.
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
            // The big sign shows three text lines and a signature chosen from the sign index or
            // the level.
            if (drawSign > -1) {
                Art.signBig.draw(midScreenX - 320, midScreenY - 150, 640, 300);
                BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, SIGNS[drawSign].text1, midScreenX, midScreenY - 30);
                BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, SIGNS[drawSign].text2, midScreenX, midScreenY);
                BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, SIGNS[drawSign].text3, midScreenX, midScreenY + 30);

                if (drawSign <= 8 || (levelNo > 0 && levelNo < 10)) {
                    BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, "The melons", 5 * (midScreenX / 4), 5 * (midScreenY / 4));
                }
                if ((drawSign > 8 && drawSign <= 18) || (levelNo > 9)) {
                    BitmapFont.drawCenteredOutlinedString(Art.font3, Art.font, 20, "The breads", 5 * (midScreenX / 4), 5 * (midScreenY / 4));
                }
            }
        }

        // The counts are shown as level fails followed by total fails, for each player and then
        // overall.
        if (tab) {
            BitmapFont.drawOutlinedString(Art.font, p1.font, 20, "P1: " + Integer.toString(p1.levelFails) + "," + Integer.toString(p1.totalFails), 16, 160);
            BitmapFont.drawOutlinedString(Art.font, p2.font, 20, "P2: " + Integer.toString(p2.levelFails) + "," + Integer.toString(p2.totalFails), 16, 180);
            BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Total: " + Integer.toString(totalFails) + "," + Integer.toString(levelFails), 16, 200);
        }
    }

	/**
	 * Score overlay with a title, the fail count as it counts up and, once it has reached
	 * levelFails, the per-player breakdown, the totals, and the collectable row on herb and paint
	 * levels.
	 */
	public static void drawScores() {
		Art.fade.draw(64, 64, screenWidth-128, screenHeight-128);
		if (secretMode) BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Secret level complete!", screenWidth/4, screenHeight/4);
		else BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Level " + levelNo + " complete!", screenWidth/4, screenHeight/4);
		// The secret title uses secretLevelNo + 1, since processScores increments it only after
		// this screen is left.
		if (gameState == SECRET_SCORE_STATE) {
			BitmapFont.drawOutlinedString(Art.font, Art.fontY, 20, "Secret level " + (secretLevelNo + 1) + " found!", screenWidth/4, 64 + screenHeight/4);
		}
		String failStr = "Failures: " + Integer.toString(currentFail);
		BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, failStr, screenWidth/4, midScreenY);
		if (currentFail == levelFails) {
			// The text layout assumes 20 pixels per character. The '(' starts at screenWidth/4 +
			// 20 times the length of 'Failures: n', and each following part adds the lengths of
			// the parts before it.
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, " (", screenWidth/4+failStr.length()*20, midScreenY);
			BitmapFont.drawOutlinedString(Art.font, p1.font, 20, Integer.toString(p1.levelFails), screenWidth/4+failStr.length()*20+40, midScreenY);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, ",", screenWidth/4+failStr.length()*20+Integer.toString(p1.levelFails).length()*20+40, midScreenY);
			BitmapFont.drawOutlinedString(Art.font, p2.font, 20, Integer.toString(p2.levelFails), screenWidth/4+failStr.length()*20+Integer.toString(p1.levelFails).length()*20+60, midScreenY);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, ")", screenWidth/4+failStr.length()*20+Integer.toString(p1.levelFails).length()*20+Integer.toString(p2.levelFails).length()*20+60, midScreenY);
			String totalFailStr = "Total failures: " + Integer.toString(totalFails);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, totalFailStr, screenWidth/4, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, " (", screenWidth/4+totalFailStr.length()*20, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, p1.font, 20, Integer.toString(p1.totalFails), screenWidth/4+totalFailStr.length()*20+40, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, ",", screenWidth/4+totalFailStr.length()*20+Integer.toString(p1.totalFails).length()*20+40, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, p2.font, 20, Integer.toString(p2.totalFails), screenWidth/4+totalFailStr.length()*20+Integer.toString(p1.totalFails).length()*20+60, midScreenY+32);
			BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, ")", screenWidth/4+totalFailStr.length()*20+Integer.toString(p1.totalFails).length()*20+Integer.toString(p2.totalFails).length()*20+60, midScreenY+32);

			if (secretMode == false) {
				if (levelNo > 0 && levelNo < 9) BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Herbs collected:", screenWidth/4, midScreenY+64);
				if (levelNo > 9 && levelNo < 18) BitmapFont.drawOutlinedString(Art.font, Art.font2, 20, "Paints collected:", screenWidth/4, midScreenY+64);
	
				//draw current collected
				String found = "";
				switch (levelNo) {
				case 1: found = "Oregano"; break;
				case 2: found = "Thyme"; break;
				case 3: found = "Parsley"; break;
				case 4: found = "Sage"; break;
				case 5: found = "Basil"; break;
				case 6: found = "Mint"; break;
				case 7: found = "Rosemary"; break;
				case 8: found = "Mixed herbs"; break;
				case 10: found = "Red paint"; break;
				case 11: found = "Blue paint"; break;
				case 12: found = "Green paint"; break;
				case 13: found = "Yellow paint"; break;
				case 14: found = "Purple paint"; break;
				case 15: found = "Orange paint"; break;
				case 16: found = "Teal paint"; break;
				case 17: found = "Black paint"; break;
				}
				if (secretMode == false && collecteds[levelNo-1]) BitmapFont.drawOutlinedString(Art.font, Art.fontG, 20, "You found " + found + "!", screenWidth/4, midScreenY+136);
	
				//draw collection thus far
				if (levelNo > 0 && levelNo < 9) {
					for (int c = 0; c < 8; c++) {
						if (collecteds[c]) {
							// The item from this level also gets the newCollect marker above its
							// slot. Slots are 40 pixels apart, starting at midScreenX - 192.
							if (c == levelNo-1 && secretMode == false) Art.newCollect.draw(midScreenX+c*40-224, midScreenY+64);
							Art.herbSheet.draw(midScreenX+c*40-192, midScreenY+96, midScreenX+c*40-160, midScreenY+128, c*32, 0, c*32+32, 32);
						}
					}
				}
				if (levelNo > 9 && levelNo < 18) {
					for (int c = 0; c < 8; c++) {
						// Paint levels 10-17 use indices 9-16, as does the unlock check below.
						if (collecteds[c+9]) {
							// Paint slots use the same layout as herb slots, checking index c + 9
							// against levelNo - 1.
							if (c+9 == levelNo-1 && secretMode == false) Art.newCollect.draw(midScreenX+c*40-224, midScreenY+64);
							Art.paintSheet.draw(midScreenX+c*40-192, midScreenY+96, midScreenX+c*40-160, midScreenY+128, c*32, 0, c*32+32, 32);
						}
					}
				}
				
				//if we just collected the final herb..
				if (levelNo < 9 && collecteds[0] && collecteds[1] && collecteds[2] && collecteds[3] && collecteds[4] && collecteds[5] && collecteds[6] && collecteds[7])
					BitmapFont.drawOutlinedString(Art.font, Art.fontR, 20, "A secret area has been unlocked!", 72, midScreenY+168);
				// The secret-area notice appears whenever the level's set of eight is complete, on
				// the score screen of any level in that range.
				if (levelNo > 9 && levelNo < 18 && collecteds[9] && collecteds[10] && collecteds[11] && collecteds[12] && collecteds[13] && collecteds[14] && collecteds[15] && collecteds[16])
					BitmapFont.drawOutlinedString(Art.font, Art.fontR, 20, "A secret area has been unlocked!", 72, midScreenY+168);
			}
		}
	}

	/**
	 * Draws the secret-level sky and back clouds, then scrolls the outro text and end pictures
	 * upward. Each is placed at screenHeight plus a fixed offset minus outroText, so text line i
	 * enters at the bottom once outroText passes i * 30.
	 */
	public static void drawOutro() {
		
		Art.sbg0.draw(0, 0);
		Art.sun.draw(88, 88);
		for (float c=0;c<totalClouds-16;c++) {
			float mp = c/16;
			switch (clouds[(int)c].type) {
			case 1 : Art.cloud2.draw((int)(mp * (screenWidth+clouds[(int)c].x - offsetX)) % (screenWidth+400) - 200, (int)(mp * (screenHeight+clouds[(int)c].y - offsetY)) % (screenWidth+240) - 120, (int)(mp * 100), (int)(mp * 60)); break;
			case 2 : Art.cloud3.draw((int)(mp * (screenWidth+clouds[(int)c].x - offsetX)) % (screenWidth+400) - 200, (int)(mp * (screenHeight+clouds[(int)c].y - offsetY)) % (screenWidth+240) - 120, (int)(mp * 100), (int)(mp * 60)); break;
			default: Art.cloud1.draw((int)(mp * (screenWidth+clouds[(int)c].x - offsetX)) % (screenWidth+400) - 200, (int)(mp * (screenHeight+clouds[(int)c].y - offsetY)) % (screenWidth+240) - 120, (int)(mp * 100), (int)(mp * 60)); break;
			}
			clouds[(int)c].x++;
		}
		
		// There are 33 lines at 30 pixels each, so the text covers 990 pixels before the pictures
		// that follow.
		for (int i=0;i<OUTRO.length;i++)
			BitmapFont.drawOutlinedString(Art.font, Art.fontP, 20, OUTRO[i], 64, screenHeight+i*30 - outroText);

		// The pictures sit at fixed offsets after the text and scroll at the same speed, so they
		// appear in sequence.
		Art.deadDuckBoss.draw(midScreenX-64, screenHeight+19+90 - outroText);
		Art.endImg1.draw(midScreenX, screenHeight+420 - outroText);
		Art.blueBarb.draw(midScreenX-32, screenHeight+570 - outroText);
		Art.face1b.draw(midScreenX-32, screenHeight+570 - outroText);
		Art.endimg2.draw(midScreenX, screenHeight+570 - outroText);
		Art.greyWay.draw(midScreenX+64, screenHeight+570 - outroText);
		Art.face6.draw(midScreenX+64, screenHeight+570 - outroText);
		Art.endImg3.draw(midScreenX-18, screenHeight+780 - outroText);
		Art.endimg4.draw(midScreenX+18, screenHeight+780 - outroText);
		
		// The two chosen players come last, 870 pixels into the scroll, each with its current face
		// and roll angle.
		p2.sprite.draw(midScreenX-18, screenHeight+870 - outroText);
		p2.face.setRotation(p2.ang);
		p2.face.draw(midScreenX-18, screenHeight+870 - outroText);
		p2.face.setRotation(0);
		p1.sprite.draw(midScreenX+18, screenHeight+870 - outroText);
		p1.face.setRotation(p1.ang);
		p1.face.draw(midScreenX+18, screenHeight+870 - outroText);
		p1.face.setRotation(0);
	}

	/**
	 * Counts a death against player pNo, the level and the whole game, and sends both players back
	 * to the safe tile. A pNo other than 1 or 2 counts only the shared totals.
	 */
	public static void killPlayers(int pNo) {
		Sounds.die.start();
		resetPlayers();
		if (pNo == 1) { p1.levelFails++; p1.totalFails++; }
		if (pNo == 2) { p2.levelFails++; p2.totalFails++; }

		totalFails++;
		levelFails++;
		respawns++;
	}
    
	/**
	 * Both players land on the centre of the safe tile with a random x shift of -4 to +3 pixels,
	 * so they are not exactly on top of each other. Their speeds are zeroed and the camera target
	 * is recomputed, and offsetX eases there over the next frames.
	 */
	public static void resetPlayers() {
		p1.setPos(safeX * 32+16 + (Maths.rnd.nextInt(8)-4), safeY * 32 +16);
		p2.setPos(safeX * 32+16 + (Maths.rnd.nextInt(8)-4), safeY * 32 +16);
		p1.vx = 0; p1.vy = 0;
		p2.vx = 0; p2.vy = 0;
		
		midPointX = (p1.getX()+p2.getX()) / 2;
		midPointY = (p1.getY()+p2.getY()) / 2;
		ox = midScreenX + midPointX + wobbleOffsetX;
		oy = midScreenY + midPointY + wobbleOffsetY;
	}

	/**
	 * Adds an entity at the centre of tile (x, y): tile (3, 5) gives pixel (112, 176). loadMap
	 * allocates 128 slots, so a level can spawn at most 128 entities, with each DUCKSPAWN counting
	 * as two.
	 */
	public static void addEnt(int type, int x, int y, float vx, float vy) {
		ents[lastEnt] = new Entity(type, 16+x*32, 16+y*32); 
		ents[lastEnt].vx = vx;
		ents[lastEnt].vy = vy;
		lastEnt++;
	}

	/**
	 * Loads normal level n from lvl<n>.png, leaves secret mode, plays the boss sound on levels 9
	 * and 18, and restores the normal background for bgNo. levelNo must already equal n, because
	 * the shared loader reads levelNo for the music and the spawn rules.
	 */
	public static void loadMap(int level) throws Exception {
		loadMap(Integer.toString(level));
		
		if (secretMode) secretMode = false;
		if (levelNo == 9 || levelNo == 18) Sounds.bossAppear.start();
		if (bgNo == 0) Art.background = Art.bg0;
		if (bgNo == 1) Art.background = Art.bg1;
		if (bgNo == 2) Art.background = Art.bg2;
	}
	
	/**
	 * Loads secret level s<n>, then switches to secret mode and the secret backgrounds. levelNo is
	 * left as it is, so the music and spawn rules in the shared loader follow the last normal
	 * level.
	 */
	public static void loadSMap(int level) throws Exception {
		loadMap("s" + level);
		secretMode = true;
		if (bgNo == 0) Art.background = Art.sbg0;
		if (bgNo == 1) Art.background = Art.sbg1;
		if (bgNo == 2) Art.background = Art.sbg2;
	}

	/**
	 * Shared loader. It stops the sounds, resets the per-level counters, decodes the level image
	 * into map and bmap, places the players, fills gaps in the back layer, turns covered grass
	 * into mud, spawns entities, picks corner variants and snaps the camera onto the players.
	 */
	public static void loadMap(String level) throws Exception
	{
		Sounds.stopMusic();
		Sounds.stopAll();

		// musicNo is chosen by levelNo, not by the name of the map being loaded.
		musicNo = MUSICS[levelNo];

		// ents is rebuilt on every load, so the entities and flags from the last level are
		// dropped.
		ents = new Entity[128];
		bossTrigger = false;
		lastEnt = 0;
		levelFails = 0;
		p1.levelFails = 0;
		p2.levelFails = 0;
		p1.keys = 0;
		p2.keys = 0;
		currentFail = 0;
		respawns = 0;
		symbolLevel = 0;
		outroText = 0;
		// gameState is set to GAME_STATE before the image is read, so the score, menu and pause
		// states end here.
		gameState = GAME_STATE;

		// the level image holds the front map in its left half and the back map in its right half
		Image img = new Image("res/lvl/lvl" + level + ".png", false, 0);
		// For example, a 200 x 100 image gives two 100 x 100 layers, and mapWidth ends up as 100.
		mapWidth = img.getWidth();
		mapHeight = img.getHeight();
		Image bimg = img.getSubImage(mapWidth / 2, 0, mapWidth / 2, mapHeight);
		img = img.getSubImage(0, 0, mapWidth / 2, mapHeight);
		mapWidth = img.getWidth();
		mapHeight = img.getHeight();

		map = new int[mapWidth][mapHeight][3];
		for(int i = 0; i < mapWidth; i++)
			for(int j = 0; j < mapHeight; j++)
			{
				int col = colToInt(img.getColor(i, j));
				col = 0xFF000000 | col;
				// checkCol also sets returnTileMode, which is stored straight away as this cell's
				// animation mode.
				map[i][j][0] = checkCol(col);
				map[i][j][2] = returnTileMode;

				// On level 0, a green or blue start pixel is used only while no door has been
				// entered (lastEnterPoint at 0,0), and the last such pixel in scan order wins. On
				// other levels, green places player 1 and blue player 2, and each also sets the
				// safe tile.
				if(levelNo == 0)
				{
					if(lastEnterPointX == 0 && lastEnterPointY == 0)
					{
						if(col == 0xFF00FF00)
						{
							lastEnterPointX = i;
							lastEnterPointY = j;
						}
						if(col == 0xFF0000FF)
						{
							lastEnterPointX = i;
							lastEnterPointY = j;
						}
					}
				}
				else
				{
					if((col == 0xFF00FF00))
					{
						safeX = i;
						safeY = j;
						p1.setPos(safeX * 32 + 16, safeY * 32 + 16);
						p1.vx = 0;
						p1.vy = 0;
						p1.lastKeyTime = System.currentTimeMillis();
					}
					if(col == 0xFF0000FF)
					{
						safeX = i;
						safeY = j;
						p2.setPos(safeX * 32 + 16, safeY * 32 + 16);
						p2.vx = 0;
						p2.vy = 0;
						p2.lastKeyTime = System.currentTimeMillis();
					}
				}
			}
		// On level 0 both players go onto the first AIR cell below, left of or right of the door,
		// in that order, with small random x shifts. If none of those cells is AIR, the previous
		// safe tile is used.
		if(levelNo == 0)
		{
			if(map[lastEnterPointX][lastEnterPointY + 1][0] == AIR)
			{
				safeX = lastEnterPointX;
				safeY = lastEnterPointY + 1;
			}
			else if(map[lastEnterPointX - 1][lastEnterPointY][0] == AIR)
			{
				safeX = lastEnterPointX - 1;
				safeY = lastEnterPointY;
			}
			else if(map[lastEnterPointX + 1][lastEnterPointY][0] == AIR)
			{
				safeX = lastEnterPointX + 1;
				safeY = lastEnterPointY;
			}

			p1.setPos(safeX * 32 + 16 + Maths.rnd.nextInt(8) - 4, safeY * 32 + 16);
			p1.vx = 0;
			p1.vy = 0;
			p1.lastKeyTime = System.currentTimeMillis();

			p2.setPos(safeX * 32 + 16 + Maths.rnd.nextInt(8) - 4, safeY * 32 + 16);
			p2.vx = 0;
			p2.vy = 0;
			p2.lastKeyTime = System.currentTimeMillis();
		}

		bmap = new int[mapWidth][mapHeight][3];
		for(int i = 0; i < mapWidth; i++)
			for(int j = 0; j < mapHeight; j++)
			{
				int col = colToInt(bimg.getColor(i, j));
				col = 0xFF000000 | col;
				bmap[i][j][0] = checkCol(col);
				bmap[i][j][2] = returnTileMode;
			}

		for(int i = 0; i < mapWidth; i++)
			for(int j = 0; j < mapHeight; j++)
			{
				// Where the front is solid but the back is empty, the back copies the front tile,
				// except grass and ice, which get mud behind them.
				if(map[i][j][0] > 0 && bmap[i][j][0] == AIR)
				{
					if(map[i][j][0] == GRASS || map[i][j][0] == ICE)
						bmap[i][j][0] = MUD;
					else
					{
						bmap[i][j][0] = map[i][j][0];
						bmap[i][j][2] = map[i][j][2];
					}
				}
			}
		
		for(int i = 0; i < mapWidth; i++)
			for(int j = 1; j < mapHeight; j++)
			{
				// Grass with a solid non-GAMEWALL tile, lava, water or sand directly above becomes
				// mud, so only exposed grass keeps its top. Row 0 is skipped because it has no row
				// above.
				if(map[i][j][0] == GRASS &&  ((map[i][j - 1][0] > 0 && (map[i][j - 1][0] != GAMEWALL)) || map[i][j - 1][0] == LAVA || map[i][j - 1][0] == LAVA2 || map[i][j - 1][0] == WATER || map[i][j - 1][0] == SAND))
				{
					map[i][j][0] = MUD;
				}
			}
		
		for(int i = 0; i < mapWidth; i++)
			for(int j = 1; j < mapHeight; j++)
			{
				// The same rule for the back layer, written with & and |, which give the same
				// result here because no operand has side effects.
				if(bmap[i][j][0] == GRASS &  ((bmap[i][j - 1][0] > 0 & bmap[i][j - 1][0] != GAMEWALL) | bmap[i][j - 1][0] == LAVA | bmap[i][j - 1][0] == LAVA2 | bmap[i][j - 1][0] == WATER | bmap[i][j - 1][0] == SAND))
				{
					bmap[i][j][0] = MUD;
				}
			}

		for(int i = 0; i < mapWidth; i++)
			for(int j = 0; j < mapHeight; j++)
			{
				// A DROPPER spawns a shard falling at 2 pixels per frame, and a STAND spawns a
				// flag. Melons and breads start with vx -1, 0 or 1.
				if(map[i][j][0] == DROPPER)
					addEnt(SHARD, i, j, 0, 2);
				if(map[i][j][0] == STAND)
					addEnt(FLAG, i, j, 0, 0);
				if(map[i][j][0] == MELONSPAWN)
					addEnt(MELON, i, j, Maths.rnd.nextInt(3) - 1, 0);
				if(map[i][j][0] == DUCKSPAWN)
				{
					// The duck and its lava ball are added one after the other, which handleEnts
					// relies on when it resets the ball.
					addEnt(DUCK, i, j, 0.1f * (Maths.rnd.nextInt(21) - 10), 0);
					addEnt(LAVABALL, i, j, 2 * (Maths.rnd.nextInt(3) - 1), 0);
				}
				if(map[i][j][0] == BREADSPAWN)
					addEnt(BREAD, i, j, Maths.rnd.nextInt(3) - 1, 0);

				// Edge mask bits, one nibble per side. A bit is set when that neighbour covers the
				// edge: a solid non-GAMEWALL tile, or lava, water, sand or SECRETWALL. The map's
				// right and bottom borders count as covered, and the left and top borders as open.
				int LEFT = 0xF000;
				int UP = 0x0F00;
				int RIGHT = 0x00F0;
				int DOWN = 0x000F;

				int out = 0;

				if(map[i][j][0] > 0)
				{
					if(i - 1 >= 0)
						out = ((map[i - 1][j][0] <= 0 & map[i - 1][j][0] != LAVA & map[i - 1][j][0] != LAVA2 & map[i - 1][j][0] != WATER & map[i - 1][j][0] != SAND & map[i - 1][j][0] != SECRETWALL) | map[i - 1][j][0] == GAMEWALL) ? out : out | LEFT;
					if(j - 1 >= 0)
						out = ((map[i][j - 1][0] <= 0 & map[i][j - 1][0] != LAVA & map[i][j - 1][0] != LAVA2 & map[i][j - 1][0] != WATER & map[i][j - 1][0] != SAND & map[i][j - 1][0] != SECRETWALL) | map[i][j - 1][0] == GAMEWALL) ? out : out | UP;
					if(i + 1 >= mapWidth)
					{
						out |= RIGHT;
					}
					else
						out = ((map[i + 1][j][0] <= 0 & map[i + 1][j][0] != LAVA & map[i + 1][j][0] != LAVA2 & map[i + 1][j][0] != WATER & map[i + 1][j][0] != SAND & map[i + 1][j][0] != SECRETWALL) | map[i + 1][j][0] == GAMEWALL) ? out : out | RIGHT;
					if(j + 1 >= mapHeight)
					{
						out |= DOWN;
					}
					else
						out = ((map[i][j + 1][0] <= 0 & map[i][j + 1][0] != LAVA & map[i][j + 1][0] != LAVA2 & map[i][j + 1][0] != WATER & map[i][j + 1][0] != SAND & map[i][j + 1][0] != SECRETWALL) | map[i][j + 1][0] == GAMEWALL) ? out : out | DOWN;

					// The mask picks the corner variant. No covered side gives 9; down only 6;
					// right only 8; up only 5; left only 7; right and down 4; up and right 2; left
					// and down 3; left and up 1. Three or four sides, or two opposite ones, give
					// 0, a square tile.
					switch(out)
					{
					default:
						map[i][j][1] = 0;
						break;
					case 0:
						map[i][j][1] = 9;
						break;
					case 0x000F:
						map[i][j][1] = 6;
						break;
					case 0x00F0:
						map[i][j][1] = 8;
						break;
					case 0x00FF:
						map[i][j][1] = 4;
						break;
					case 0x0F00:
						map[i][j][1] = 5;
						break;
					case 0x0FF0:
						map[i][j][1] = 2;
						break;
					case 0xF000:
						map[i][j][1] = 7;
						break;
					case 0xF00F:
						map[i][j][1] = 3;
						break;
					case 0xFF00:
						map[i][j][1] = 1;
						break;
					}
				}

				// The back-layer mask starts afresh, from its own neighbours only.
				out = 0;
				if(bmap[i][j][0] > 0)
				{
					if(i - 1 >= 0)
						out = ((bmap[i - 1][j][0] <= 0 & bmap[i - 1][j][0] != LAVA & bmap[i - 1][j][0] != LAVA2 & bmap[i - 1][j][0] != WATER & bmap[i - 1][j][0] != SAND & bmap[i - 1][j][0] != SECRETWALL) | bmap[i - 1][j][0] == GAMEWALL) ? out : out | LEFT;
					if(j - 1 >= 0)
						out = ((bmap[i][j - 1][0] <= 0 & bmap[i][j - 1][0] != LAVA & bmap[i][j - 1][0] != LAVA2 & bmap[i][j - 1][0] != WATER & bmap[i][j - 1][0] != SAND & bmap[i][j - 1][0] != SECRETWALL) | bmap[i][j - 1][0] == GAMEWALL) ? out : out | UP;
					if(i + 1 >= mapWidth)
					{
						out |= RIGHT;
					}
					else
						out = ((bmap[i + 1][j][0] <= 0 & bmap[i + 1][j][0] != LAVA & bmap[i + 1][j][0] != LAVA2 & bmap[i + 1][j][0] != WATER & bmap[i + 1][j][0] != SAND & bmap[i + 1][j][0] != SECRETWALL) | bmap[i + 1][j][0] == GAMEWALL) ? out : out | RIGHT;
					if(j + 1 >= mapHeight)
					{
						out |= DOWN;
					}
					else
						out = ((bmap[i][j + 1][0] <= 0 & bmap[i][j + 1][0] != LAVA & bmap[i][j + 1][0] != LAVA2 & bmap[i][j + 1][0] != WATER & bmap[i][j + 1][0] != SAND & bmap[i][j + 1][0] != SECRETWALL) | bmap[i][j + 1][0] == GAMEWALL) ? out : out | DOWN;

					switch(out)
					{
					default:
						bmap[i][j][1] = 0;
						break;
					case 0:
						bmap[i][j][1] = 9;
						break;
					case 0x000F:
						bmap[i][j][1] = 6;
						break;
					case 0x00F0:
						bmap[i][j][1] = 8;
						break;
					case 0x00FF:
						bmap[i][j][1] = 4;
						break;
					case 0x0F00:
						bmap[i][j][1] = 5;
						break;
					case 0x0FF0:
						bmap[i][j][1] = 2;
						break;
					case 0xF000:
						bmap[i][j][1] = 7;
						break;
					case 0xF00F:
						bmap[i][j][1] = 3;
						break;
					case 0xFF00:
						bmap[i][j][1] = 1;
						break;
					}
				}
			}

		// The camera snaps straight to its target, so a new level starts centred without easing
		// across the map.
		midPointX = (p1.getX() + p2.getX()) / 2;
		midPointY = (p1.getY() + p2.getY()) / 2;
		offsetX = ox = midScreenX + midPointX + wobbleOffsetX;
		offsetXf = ox;
		offsetY = oy = midScreenY + midPointY + wobbleOffsetY;
		offsetYf = oy;

		// The clouds are spread again over the new map's size.
		cloudGen();
	}

	// maps a level pixel colour to a tile id and sets returnTileMode for it
	public static int checkCol(int col)
	{
		// col must include the 0xFF alpha byte that callers OR in, or no case matches and AIR
		// comes back. Colours not listed return AIR without setting returnTileMode, so the caller
		// stores the previous tile's mode for them.
		switch(col)
		{
		case 0xFF000080:
			returnTileMode = NORMAL;
			return GAMEWALL;
		case 0xFF004080:
			returnTileMode = ANIMATED;
			return END2;
		case 0xFF008000:
			returnTileMode = ALTERNATING;
			return LEAF;
		case 0xFF008080:
			returnTileMode = NORMAL;
			return BLOCK;
		case 0xFF0080FF:
			returnTileMode = ANIMATED;
			return WATER;
		case 0xFF00FF80:
			returnTileMode = ALTERNATING;
			return FLOWERS;
		case 0xFF00FFFF:
			returnTileMode = NORMAL;
			return STAND;
		case 0xFF202020:
			returnTileMode = NORMAL;
			return ATIMEDBLOCK2;
		case 0xFF404040:
			returnTileMode = NORMAL;
			return TIMEDBLOCK;
		case 0xFF404080:
			returnTileMode = NORMAL;
			return PORTOUT;
		case 0xFF408040:
			returnTileMode = NORMAL;
			return BREADSPAWN;
		case 0xFF408080:
			returnTileMode = ANIMATED;
			return PORTIN;
		case 0xFF800000:
			returnTileMode = NORMAL;
			return WOOD;
		case 0xFF800080:
			returnTileMode = NORMAL;
			return BUTTON;
		case 0xFF8000FF:
			returnTileMode = NORMAL;
			return ABLOCK2;
		case 0xFF804000:
			returnTileMode = NORMAL;
			return DOOR;
		case 0xFF808000:
			returnTileMode = ANIMATED;
			return PORT;
		case 0xFF808040:
			returnTileMode = NORMAL;
			return HERBBLOCK;
		case 0xFF808080:
			returnTileMode = ALTERNATING;
			return STONE;
		case 0xFF8080FF:
			returnTileMode = NORMAL;
			return ICICLE;
		case 0xFF80FF80:
			returnTileMode = ANIMATED;
			return RETURNPORT;
		case 0xFF80FFFF:
			returnTileMode = NORMAL;
			return ICE;
		case 0xFFC0C0C0:
			returnTileMode = ALTERNATING;
			return MUD;
		case 0xFFFF0000:
			returnTileMode = NORMAL;
			return DROPPER;
		case 0xFFFF0080:
			returnTileMode = NORMAL;
			return DUCKSPAWN;
		case 0xFFFF00FF:
			returnTileMode = ANIMATED;
			return END;
		case 0xFFFF4000:
			returnTileMode = ANIMATED;
			return LAVA2;
		case 0xFFFF4040:
			returnTileMode = ALTERNATING;
			return LIGHT;
		case 0xFFFF8000:
			returnTileMode = ANIMATED;
			return LAVA;
		case 0xFFFF8040:
			returnTileMode = NORMAL;
			return BOSSBLOCK;
		case 0xFFFF8080:
			returnTileMode = NORMAL;
			return SECRETWALL;
		case 0xFFFF80FF:
			returnTileMode = NORMAL;
			return ENDWALL;
		case 0xFFFFFF00:
			returnTileMode = ANIMATED;
			return KEY;
		case 0xFFFFFF40:
			returnTileMode = NORMAL;
			return SAND;
		case 0xFFFFFF80:
			returnTileMode = NORMAL;
			return MELONSPAWN;
		case 0xFFFFFFFF:
			returnTileMode = ALTERNATING;
			return GRASS;
		}
		return AIR;
	}

	public static String obfuscate(int input)
	{
		switch(input)
		{
		case 0:
			return "wj";
		case 1:
			return "fs";
		case 2:
			return "aq";
		case 3:
			return "cp";
		case 4:
			return "2d";
		case 5:
			return "7h";
		case 6:
			return "po";
		case 7:
			return "cb";
		case 8:
			return "qe";
		case 9:
			return "ka";
		case 10:
			return "lk";
		case 11:
			return "t6";
		case 12:
			return "oi";
		case 13:
			return "ca";
		case 14:
			return "hd";
		case 15:
			return "6y";
		case 16:
			return "gd";
		case 17:
			return "ui";
		case 18:
			return "ty";
		case 19:
			return "ra";
		case 20:
			return "ll";
		}
		return "mn";
	}

	public static int obfuscate(String input)
	{
		if(input.equals("wj"))
			return 0;
		if(input.equals("fs"))
			return 1;
		if(input.equals("aq"))
			return 2;
		if(input.equals("cp"))
			return 3;
		if(input.equals("2d"))
			return 4;
		if(input.equals("7h"))
			return 5;
		if(input.equals("po"))
			return 6;
		if(input.equals("cb"))
			return 7;
		if(input.equals("qe"))
			return 8;
		if(input.equals("ka"))
			return 9;
		if(input.equals("lk"))
			return 10;
		if(input.equals("t6"))
			return 11;
		if(input.equals("oi"))
			return 12;
		if(input.equals("ca"))
			return 13;
		if(input.equals("hd"))
			return 14;
		if(input.equals("6y"))
			return 15;
		if(input.equals("gd"))
			return 16;
		if(input.equals("ui"))
			return 17;
		if(input.equals("ty"))
			return 18;
		if(input.equals("ra"))
			return 19;
		if(input.equals("ll"))
			return 20;

		return -1;
	}

	/**
	 * Packs the red, green and blue channels into 0xRRGGBB by building a hex string and decoding
	 * it. Each channel is zero-padded to two digits, so (0, 128, 255) gives "0x0080ff", which is
	 * 0x0080FF. Alpha is dropped, so callers OR in 0xFF000000.
	 */
	public static int colToInt(Color col)
	{
		String redComp = col.getRed() < 16 ? "0" + Integer.toHexString(col.getRed()) : Integer.toHexString(col.getRed());
		String greenComp = col.getGreen() < 16 ? "0" + Integer.toHexString(col.getGreen()) : Integer.toHexString(col.getGreen());
		String blueComp = col.getBlue() < 16 ? "0" + Integer.toHexString(col.getBlue()) : Integer.toHexString(col.getBlue());
		String decode = "0x" + redComp + greenComp +  blueComp;

		return Integer.decode(decode); 
	}

	/**
	 * Starts a sound only when it is not already playing, so calling this every frame keeps a
	 * single copy going.
	 */
	public static void playSound(Sound snd)
	{
		if(!snd.playing())
			snd.play();
	}

    // Copies the image (darkened unless front), then applies Art.transMask to each 32x32 tile:
    // magenta mask pixels become transparent, green ones half transparent, limited to the
    // tile quarters chosen by ud and lr (2/2 means the whole tile).
    public static Image smoothCorners(Image base,int ud,int lr,boolean front){
        // The copy is made pixel by pixel. Front keeps the colours, while back halves r, g and b
        // (200 becomes 100) and keeps alpha.
        ImageBuffer bi = new ImageBuffer(base.getWidth(),base.getHeight());
                            for(int i=0;i<base.getWidth();i++){
                            for(int j=0;j<base.getHeight();j++){
                                if(front){bi.setRGBA(i, j,base.getColor(i, j).getRed(),base.getColor(i,j).getGreen(),base.getColor(i,j).getBlue(),base.getColor(i,j).getAlpha());}
                                else{
                                bi.setRGBA(i, j,base.getColor(i, j).getRed()/2,base.getColor(i,j).getGreen()/2,base.getColor(i,j).getBlue()/2,base.getColor(i,j).getAlpha());}
                            }}
                    // The mask is applied to each 32 x 32 tile at the same offset, so transMask is
                    // read at (i, j) within 0 to 31. A width or height that is not a multiple of
                    // 32 leaves the leftover pixels unmasked.
                    for(int tileX=0;tileX<base.getWidth()/32;tileX++){
                            for(int tileY=0;tileY<base.getHeight()/32;tileY++){
                            for(int i=0;i<32;i++){
                            for(int j=0;j<32;j++){
                                // Green mask pixels read the base colour again and halve its
                                // alpha. For the back variant, r, g and b are also halved from the
                                // original, which matches the darkening of the unmasked back
                                // pixels.
                                if(ud==2&&lr==2){
                                   if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                   else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);
                                       
                                   }}}
                                // ud -1 masks a vertical half: lr 0 the right half (i 16-31) and
                                // lr 1 the left half (i 0-15). lr -1 masks nothing.
                                if(ud==-1){if(lr==0&&i>=16&&i<32){
                                      if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                   }}
                                    if(lr==1&&i>=0&&i<16){
                                      if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                   }}
                                }
                                // ud 0 works on the bottom half (j 16-31): the whole half with lr
                                // -1, the bottom-right quarter with lr 0, and the bottom-left
                                // quarter with lr 1.
                                if(ud==0){if(lr==-1&&j>=16&&j<32){
                                       if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                     }}
                                    if(lr==0&&i>=16&&i<32&&j>=16&&j<32){
                                       if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                    } }
                                    if(lr==1&&i>=0&&i<16&&j>=16&&j<32){
                                       if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                     else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                         if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                     }}
                                }
                                // ud 1 does the same on the top half (j 0-15): the whole top with
                                // lr -1, the top-right with lr 0 and the top-left with lr 1.
                                if(ud==1){if(lr==-1&&j>=0&&j<16){
                                      if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                      }}
                                      if(lr==0&&i>=16&&i<32&&j>=0&&j<16){
                                      if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                     else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                         if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                     }}
                                      if(lr==1&&i>=0&&i<16&&j>=0&&j<16){
                                       if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                     else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                         if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                     }}
                                }
                            }
                            }
                    }}
                    // Builds a new Image from the edited buffer, leaving the base image unchanged.
                    return bi.getImage();
        
    }
    /**
     * Places totalClouds clouds at random pixels across the map, x from 0 to mapWidth * 32 - 1 and
     * y the same with mapHeight. A roll of 0-49 gives type 0, 51-99 type 1, and exactly 50 type 2,
     * a one in a hundred chance.
     */
    public static void cloudGen(){
        for(int c=0;c<totalClouds;c++){
            //We need to generate our clouds randomly across the map.
            int choose=Maths.rnd.nextInt(100);
                      if(choose<50){clouds[c]=new Cloud(Maths.rnd.nextInt(mapWidth*32),Maths.rnd.nextInt(mapHeight*32),0);}
                      if(choose>50){clouds[c]=new Cloud(Maths.rnd.nextInt(mapWidth*32),Maths.rnd.nextInt(mapHeight*32),1);}
                      if(choose==50){clouds[c]=new Cloud(Maths.rnd.nextInt(mapWidth*32),Maths.rnd.nextInt(mapHeight*32),2);}
        }
    }

}
