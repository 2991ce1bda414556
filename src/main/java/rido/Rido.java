package rido;

import com.Art;
import com.Boss;
import com.Cloud;
import com.Entity;
import com.Maths;
import com.Player;
import com.Sign;
import com.Sounds;
import com.Video;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

import org.lwjgl.input.Mouse;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;

import threads.LoadThread;

/**
 * All game state is held in static fields. update advances the current gameState and render draws
 * it, and both branch only once initialised is set.
 */
public class Rido extends BasicGame {

    //Build settings and version number:

    public static final boolean SECRET	=	false;

    public static final int STARTING_LEVEL	=	0;

    public static final String VERSION_NO	=	"v1.01";

    //Game states:

    public static final int END_STATE			=	0;
    public static final int LOADING_STATE		=	1;
    public static final int MENU_STATE		=	2;
    public static final int GAME_STATE		=	3;
    public static final int SCORE_STATE		=	4;
    public static final int SECRET_SCORE_STATE	=	5;
    /**
     * In this state the game is drawn but only the menu is updated.
     */
    public static final int GAME_AND_MENU_STATE		=	6;
    public static final int OUTRO_STATE			=	7;

    //Menu states:

    public static final int MAIN_MENU_STATE		=	0;
    public static final int PLAYER_MENU_STATE	=	1;
    public static final int OPTIONS_MENU_STATE	=	2;
    public static final int CREDITS_MENU_STATE	=	3;
    public static final int INGAME_MENU_STATE		=	4;

    /**
     * Holds one of the game state constants above. It selects the branch taken in both update and
     * render.
     */
    public static int gameState;
    public static int menuState;

    //All possible tiletypes:

    public static final int GRASS	=	1;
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
     * Values 14 and 15 are not assigned. Each tile type must keep a distinct number, positive or
     * negative.
     */
    public static final int TIMEDBLOCK	=	16;
    public static final int TIMEDBLOCK2	=	17;
    public static final int ENDWALL	=	18;
    public static final int AIR		=	0;

    /**
     * Negative numbers are used for these types, so they never clash with the positive tile
     * numbers above or with AIR at 0.
     */
    public static final int KEY		=	-1;
    public static final int LAVA	=	-2;
    public static final int WATER	=	-3;
    public static final int FLOWERS	=	-4;
    public static final int STAND	=	-5;
    public static final int END		=	-6;
    public static final int BUTTON	=	-7;
    public static final int ABLOCK	=	-8;
    public static final int PORT	=	-9;
    public static final int ICICLE	=	-10;
    public static final int MELONSPAWN	=	-11;
    public static final int ABLOCK2	=	-12;
    public static final int DUCKSPAWN	=	-13;
    public static final int END2	=	-14;
    public static final int PORTIN	=	-15;
    public static final int PORTOUT	=	-16;
    public static final int ATIMEDBLOCK	=	-17;
    public static final int ATIMEDBLOCK2=	-18;
    public static final int BREADSPAWN	=	-19;
    public static final int LIGHT	=	-20;
    public static final int SAND	=	-21;
    public static final int SECRETWALL	=	-22;
    public static final int RETURNPORT	=	-23;
    public static final int LAVA2	=	-24;

    //Types of collectables:

    public static final int SHARD	=	1;
    public static final int FLAG	=	2;
    public static final int MELON	=	3;
    public static final int DUCK	=	4;
    public static final int LAVABALL=	5;
    public static final int BREAD	=	6;

    //Animation modes:

    public static final int NORMAL		=	0;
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

    /**
     * Each H colour is a lower-alpha partner of the matching F colour, for example 50 against 100,
     * and BLACKH drops to 5.
     */
    public static final Color BLACKH	=	new Color(0, 0, 0, 5);

    public static final Color LAVAF		=	new Color(255, 128, 0, 100);

    public static final Color LAVAH		=	new Color(255, 128, 0, 50);

    public static final Color REDF		=	new Color(255, 64, 64, 100);

    public static final Color REDH		=	new Color(255, 64, 64, 50);

    public static final Color ORANGEF	=	new Color(255, 128, 64, 100);

    public static final Color ORANGEH	=	new Color(255, 128, 64, 50);

    public static final Color YELLOWF	=	new Color(255, 255, 64, 100);

    public static final Color YELLOWH	=	new Color(255, 255, 64, 50);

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

    public static int screenWidth;
    public static int screenHeight;
    public static int midScreenX;
    public static int midScreenY;

    //Timers:

    public static long startTime;
    public static long lastFrameTime;

    public static long deathTimer;
    public static long endTime;

    public static long lastChangeTime;
    public static long scrollTime;
    public static long lastAnimTime;
    public static long outroTimer;
    public static long lastIntroTime;

    public static boolean initialised;

    //misc booleans:

    public static boolean blockTrigger;
    public static boolean lastBlockTrigger;
    public static boolean nextLevel;
    public static boolean bossTrigger;
    public static boolean secretMode;
    public static boolean melonOnScreen;
    public static boolean keyLock;
    public static boolean p1KeyLock;
    public static boolean p2KeyLock;
    public static boolean downLock;
    public static boolean playMusic;
    public static boolean anykey;
    public static boolean inDoor;
    public static boolean targettingPlayer1;
    public static boolean notFirstTime;
    public static boolean tab;
    public static boolean introPlayed;
    public static boolean introSoundPlayed;
    public static boolean[] collecteds;

    //variables:

    public static int mapWidth;
    public static int mapHeight;

    public static int levelsAvailable;

    public static int menuSelection;

    public static int menuRoot;
    public static int p1Selection;
    public static int p2Selection;

    public static int bgNo;
    public static int lastEnterPointX;
    public static int lastEnterPointY;
    public static int lastEnt;

    public static int levelNo;	//current level number

    public static int secretLevelNo;	//current secret level number

    public static int totalClouds;

    public static int musicNo;

    public static int animFrameOffsetY;

    //Offsets:

    public static int ox;
    public static int oy;
    public static int offsetX;
    public static int offsetY;
    public static int midPointX;
    public static int midPointY;
    public static int wobbleOffsetX;
    public static int wobbleOffsetY;

    /**
     * The index refers into the controllers array.
     */
    public static int controllerNo;	//-1 when no stick or gamepad is found

    public static int totalFails;

    public static int levelFails;

    public static int currentFail;

    public static int safeX;
    public static int safeY;

    public static int respawns;

    public static int drawSign;

    public static int bigLightHalf;
    public static int smallLightHalf;
    public static int smallLight2Half;

    public static int outCount;

    public static int controllerMode;

    public static int returnTileMode;

    public static int masterAnimFrame;

    public static int messageTimer;

    public static int nextP;

    public static int symbolLevel;

    public static int outroText;

    public static int sheet;

    public static int frame;

    public static int[][] altMask;

    public static int[][] particles;
    public static int[][][] map;
    public static int[][][] bmap;

    //Floats:

    public static float loadingAngle;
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

    public static void main(
        String[] args) throws SlickException {
        // Set before the container starts, so the first frames run the loading path.
        gameState			=	LOADING_STATE;
        menuState			=	MAIN_MENU_STATE;

        screenWidth	=	800;
        screenHeight	=	600;

        // Integer division, giving (400, 300) at the default size.
        midScreenX	=	screenWidth / 2;
        midScreenY	=	screenHeight / 2;

        AppGameContainer game	=	new AppGameContainer(new Rido());

        game.setDisplayMode(screenWidth, screenHeight, false);

        game.setIcon("res/img/icon.png");

        game.setShowFPS(false);

        game.setSmoothDeltas(false);

        // Frame pacing and per-frame timers assume about 66 updates per second. Smooth deltas are
        // off, so delta is the raw frame time.
        game.setTargetFrameRate(66);

        game.setMouseGrabbed(false);

        // The screen is not cleared between frames, so each state's drawing must cover the whole
        // previous frame.
        game.setClearEachFrame(false);

        game.start();
    }

    public Rido() {

        super("Rido");

        controllerEnvironment	=	ControllerEnvironment.getDefaultEnvironment();

        controllers	=	controllerEnvironment.getControllers();

        // If no controller qualifies, the value stays -1.
        controllerNo	=	-1;

        //pick the first stick or gamepad found
        for (
            int i = 0; i < controllers.length; i++) {

            // The break keeps the first matching device, even when several sticks or gamepads are
            // present.
            if (controllers[i].getType() == Controller.Type.STICK || controllers[i].getType() == Controller.Type.GAMEPAD) {

                controllerNo	=	i;

                break;
            }
        }
    }

//BasicGame: init:

    public void init(
        GameContainer gc) throws SlickException {

        // Parks the cursor at the corner when the game starts.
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

        // Starts on the second of the three backgrounds.
        Art.background	=	Art.bg1;

        mapWidth	=	100;
        mapHeight	=	100;

        // Gives 32 to 47 clouds. The array is sized before cloudGen fills it.
        totalClouds	=	32 + Maths.rnd.nextInt(16);

        clouds	=	new Cloud[totalClouds];

        cloudGen();

        Sounds.nothing	=	new Sound("res/snd/nothing.wav");
    }

    /**
     * Builds the data the rest of the game reads: the video, the height mask and the ten
     * corner-smoothed variants of both tile sheets.
     */
    private void setup() throws SlickException {

        Art.load();

        intro	=	new Video("res/vid", 640, 480, 16);

        tileses		=	new Image[10];
        bTileses	=	new Image[10];

        tileses2	=	new Image[10];
        bTileses2	=	new Image[10];

        Image altMaskImg	=	new Image("res/img/altMask.png", false, 0);

        // Indexed [x][y], because getColor takes (x, y). The 100 by 100 size matches mapWidth and
        // mapHeight set in init.
        altMask	=	new int[100][100];

        for (
            int i = 0; i < 100; i++) {

            for (
                int j = 0; j < 100; j++) {

                int imgCol	=	colToInt(altMaskImg.getColor(i, j));

                // The alpha byte is forced to fully opaque so that the switch below matches on RGB
                // only. Any alpha in the mask image is ignored.
                imgCol	=	0xFF000000 | imgCol;

                // Each mask colour maps to a multiple of 32 from 32 to 224. Any colour not listed,
                // black included, maps to 0.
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

        Art.transMask	=	new Image("res/img/transmask.png", false, 0);

        // The ten tile slots are filled in a fixed order. Slot 0 is (-1,-1). Slots 1-4 are the
        // ud/lr pairs, at 1 + ud*2 + lr, so ud=1, lr=0 lands in slot 3. Slots 5-6 are ud only, 7-8
        // are lr only, and 9 is (2,2). Code that reads these arrays relies on this order.
        int imgNo	=	0;

        // Every variant is built twice per sheet. The true call fills the front set and the false
        // call fills the back set.
        tileses[imgNo]	=	smoothCorners(tilesImg, -1, -1, true);

        bTileses[imgNo]	=	smoothCorners(tilesImg, -1, -1, false);

        tileses2[imgNo]	=	smoothCorners(tilesImg2, -1, -1, true);

        bTileses2[imgNo]	=	smoothCorners(tilesImg2, -1, -1, false);

        imgNo++;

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

        for (
            int ud = 0; ud < 2; ud++) {

            tileses[imgNo]	=	smoothCorners(tilesImg, ud, -1, true);

            bTileses[imgNo]	=	smoothCorners(tilesImg, ud, -1, false);

            tileses2[imgNo]	=	smoothCorners(tilesImg2, ud, -1, true);

            bTileses2[imgNo]	=	smoothCorners(tilesImg2, ud, -1, false);

            imgNo++;
        }

        for (
            int lr = 0; lr < 2; lr++) {

            tileses[imgNo]	=	smoothCorners(tilesImg, -1, lr, true);

            bTileses[imgNo]	=	smoothCorners(tilesImg, -1, lr, false);

            tileses2[imgNo]	=	smoothCorners(tilesImg2, -1, lr, true);

            bTileses2[imgNo]	=	smoothCorners(tilesImg2, -1, lr, false);

            imgNo++;
        }

        tileses[imgNo]	=	smoothCorners(tilesImg, 2, 2, true);

        bTileses[imgNo]	=	smoothCorners(tilesImg, 2, 2, false);

        tileses2[imgNo]	=	smoothCorners(tilesImg2, 2, 2, true);

        bTileses2[imgNo]	=	smoothCorners(tilesImg2, 2, 2, false);

        // imgNo ends at 10, which equals the array length. Adding a variant means growing all four
        // arrays.
        imgNo++;
    }

    public void update(
        GameContainer gc,
        int delta) throws SlickException {

        // Heavy asset loading is deferred to the first update call. Until initialised is set,
        // render draws only the loading and logo images, which init has already loaded.
        if (!initialised) {

            // setup must run before the LoadThread is built, so that the tile and mask data it
            // prepares already exist when loading begins.
            setup();

            loadThread	=	new LoadThread(gc);

            // Set last, so setup and thread creation happen exactly once, even though update is
            // called every frame.
            initialised	=	true;
        } else {

            // Sounds are only checked in states above LOADING_STATE. END_STATE and the loading
            // screen never touch them.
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

                // The secret score screen shares the same input handling as the normal score
                // screen. The two differ only by their state number.
                case SECRET_SCORE_STATE:

                    processScores(gc);
                    break;

                // The game is drawn underneath the menu in render, but only the menu is processed
                // here, so play is paused while this menu is open.
                case GAME_AND_MENU_STATE:

                    processMenu(gc);

                    break;

                case OUTRO_STATE:

                    processOutro(gc);

                    break;

                // END_STATE and any unknown state both reach this branch and close the container.
                default:

                    gc.exit();

                    break;
            }
        }
    }

    public void render(
        GameContainer gc,
        Graphics g) {

        if (!initialised) {

            loading.draw(0, 0, screenWidth, screenHeight);

            // With an 800 by 600 screen, this draws at (600, 525) at size 200 by 75, so the logo
            // fills the bottom-right corner exactly.
            rogoDigital.draw(screenWidth - midScreenX / 2, screenHeight - midScreenY / 4, midScreenX / 2, midScreenY / 4);
        } else {

            // END_STATE has no case here, so nothing is drawn during the frame before exit.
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
     * Called every frame while loading. The first call starts the thread and later calls wait for
     * its finished flag. Escape aborts loading at any point.
     */
    public static void processLoad(
        GameContainer gc) {

        Input input	=	gc.getInput();

        // This is null only before the first update has run setup, and then nothing is done.
        if (loadThread != null) {

            if (!loadThread.started) {

                // The flag is set before start(), so the next frame never calls start() again. A
                // second start() on a Thread throws.
                loadThread.started	=	true;

                loadThread.start();
            } else if (loadThread.finished) {

                gameState	=	MENU_STATE;
            }

            if (input.isKeyDown(Input.KEY_ESCAPE)) {

                // After the thread is stopped, END_STATE makes the next update reach the default
                // branch and exit.
                loadThread.stop();

                gameState	=	END_STATE;
            }
        }
    }

}
