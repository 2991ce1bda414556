package rido;
import com.Entity;
import com.Maths;
import com.Player;
import com.Sounds;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.Color;
import org.newdawn.slick.Image;
import org.newdawn.slick.Sound;

public class Rido extends BasicGame
{
	public static final int[] MUSICS = {5, 6, 1, 2, 3, 4, 0, 6, 3, 1, 2, 4, 5, 3, 0, 1, 2, 4, 1, 5};

	public static int gameState;
	public static int midScreenX;
	public static int midScreenY;
	public static boolean bossTrigger;
	public static int mapWidth, mapHeight;
	public static int lastEnterPointX, lastEnterPointY;
	public static int levelNo;
	public static int musicNo;
	public static int ox, oy;
	public static int offsetX, offsetY;
	public static int midPointX, midPointY;
	public static int wobbleOffsetX, wobbleOffsetY;
	public static int levelFails;
	public static int currentFail;
	public static int safeX, safeY;
	public static int respawns = 0;
	public static int returnTileMode = 0;
	public static int symbolLevel;
	public static int outroText = 0;

	public static Player p1;
	public static Player p2;

	public static int[][][] map;
	public static int[][][] bmap;

	public static float offsetXf, offsetYf;

	public static Entity[] ents;
	public static int lastEnt = 0;

	public static void loadMap(String level) throws Exception
	{
		Sounds.stopMusic();
		Sounds.stopAll();

		musicNo = MUSICS[levelNo];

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
		gameState = 3;

		// the level image holds the front map in its left half and the back map in its right half
		Image img = new Image("res/lvl/lvl" + level + ".png", false, 0);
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
				// Forcing the alpha byte to FF makes every pixel compare equal to the opaque
				// constants in checkCol and the start-marker tests below, whatever alpha the image
				// stored.
				col = 0xFF000000 | col;
				map[i][j][0] = checkCol(col);
				// checkCol sets returnTileMode as a side effect, so this must follow the checkCol
				// call for the same pixel; unknown colours leave the previous pixel's mode in
				// place.
				map[i][j][2] = returnTileMode;

				if(levelNo == 0)
				{
					// On level 0 only the first start marker found (scanning column by column) is
					// kept, and only while the entry point is still at 0,0, so a pixel exactly at
					// 0,0 can never count as a remembered entry point.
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
					// On other levels each marker places its own player directly; if several
					// markers of one colour exist, the last one scanned wins, and safeX/safeY end
					// up at whichever marker was scanned last.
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
		if(levelNo == 0)
		{
			// Picks the first empty neighbour below, left or right of the entry point as the spawn
			// tile; if none is empty, safeX/safeY keep their earlier value. The entry point must
			// not sit on the bottom, left or right edge or these lookups leave the array.
			if(map[lastEnterPointX][lastEnterPointY + 1][0] == 0)
			{
				safeX = lastEnterPointX;
				safeY = lastEnterPointY + 1;
			}
			else if(map[lastEnterPointX - 1][lastEnterPointY][0] == 0)
			{
				safeX = lastEnterPointX - 1;
				safeY = lastEnterPointY;
			}
			else if(map[lastEnterPointX + 1][lastEnterPointY][0] == 0)
			{
				safeX = lastEnterPointX + 1;
				safeY = lastEnterPointY;
			}

			// Tile centre is tile*32+16; the random term adds -4..3 pixels so the two players do
			// not spawn on exactly the same spot.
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

		// Front solid tiles missing from the back layer are copied into it so the back never shows
		// a hole behind the front; tile ids 1 and 11 are copied as 2 instead.
		for(int i = 0; i < mapWidth; i++)
			for(int j = 0; j < mapHeight; j++)
			{
				if(map[i][j][0] > 0 && bmap[i][j][0] == 0)
				{
					if(map[i][j][0] == 1 || map[i][j][0] == 11)
						bmap[i][j][0] = 2;
					else
					{
						bmap[i][j][0] = map[i][j][0];
						bmap[i][j][2] = map[i][j][2];
					}
				}
			}
		
		// A tile with id 1 that has another solid tile (other than 6) or one of the listed special
		// tiles above it becomes 2, so only the exposed top of a column keeps id 1. Starting at
		// j=1 keeps the lookup above inside the array.
		for(int i = 0; i < mapWidth; i++)
			for(int j = 1; j < mapHeight; j++)
			{
				if(map[i][j][0] == 1 &&  ((map[i][j - 1][0] > 0 && (map[i][j - 1][0] != 6)) || map[i][j - 1][0] == -2 || map[i][j - 1][0] == -24 || map[i][j - 1][0] == -3 || map[i][j - 1][0] == -21))
				{
					map[i][j][0] = 2;
				}
			}
		
		for(int i = 0; i < mapWidth; i++)
			for(int j = 1; j < mapHeight; j++)
			{
				if(bmap[i][j][0] == 1 &  ((bmap[i][j - 1][0] > 0 & bmap[i][j - 1][0] != 6) | bmap[i][j - 1][0] == -2 | bmap[i][j - 1][0] == -24 | bmap[i][j - 1][0] == -3 | bmap[i][j - 1][0] == -21))
				{
					bmap[i][j][0] = 2;
				}
			}

		// Entities are added from the front map only; tile -13 spawns two entities at the same
		// cell.
		for(int i = 0; i < mapWidth; i++)
			for(int j = 0; j < mapHeight; j++)
			{
				if(map[i][j][0] == 7)
					addEnt(1, i, j, 0, 2);
				if(map[i][j][0] == -5)
					addEnt(2, i, j, 0, 0);
				if(map[i][j][0] == -11)
					addEnt(3, i, j, Maths.rnd.nextInt(3) - 1, 0);
				if(map[i][j][0] == -13)
				{
					addEnt(4, i, j, 0.1f * (Maths.rnd.nextInt(21) - 10), 0);
					addEnt(5, i, j, 2 * (Maths.rnd.nextInt(3) - 1), 0);
				}
				if(map[i][j][0] == -19)
					addEnt(6, i, j, Maths.rnd.nextInt(3) - 1, 0);

				// Each side gets its own nibble so the combined mask names which sides touch a
				// non-solid neighbour; e.g. open left and up gives 0xF000|0x0F00 = 0xFF00, mapped
				// to edge variant 1.
				int LEFT = 0xF000;
				int UP = 0x0F00;
				int RIGHT = 0x00F0;
				int DOWN = 0x000F;

				int out = 0;

				// A neighbour counts as solid when it is positive and not 6, or is one of -2, -24,
				// -3, -21, -22; a side beyond the map's right or bottom edge is always treated as
				// open, while a missing left or top neighbour is treated as solid.
				if(map[i][j][0] > 0)
				{
					if(i - 1 >= 0)
						out = ((map[i - 1][j][0] <= 0 & map[i - 1][j][0] != -2 & map[i - 1][j][0] != -24 & map[i - 1][j][0] != -3 & map[i - 1][j][0] != -21 & map[i - 1][j][0] != -22) | map[i - 1][j][0] == 6) ? out : out | LEFT;
					if(j - 1 >= 0)
						out = ((map[i][j - 1][0] <= 0 & map[i][j - 1][0] != -2 & map[i][j - 1][0] != -24 & map[i][j - 1][0] != -3 & map[i][j - 1][0] != -21 & map[i][j - 1][0] != -22) | map[i][j - 1][0] == 6) ? out : out | UP;
					if(i + 1 >= mapWidth)
					{
						out |= RIGHT;
					}
					else
						out = ((map[i + 1][j][0] <= 0 & map[i + 1][j][0] != -2 & map[i + 1][j][0] != -24 & map[i + 1][j][0] != -3 & map[i + 1][j][0] != -21 & map[i + 1][j][0] != -22) | map[i + 1][j][0] == 6) ? out : out | RIGHT;
					if(j + 1 >= mapHeight)
					{
						out |= DOWN;
					}
					else
						out = ((map[i][j + 1][0] <= 0 & map[i][j + 1][0] != -2 & map[i][j + 1][0] != -24 & map[i][j + 1][0] != -3 & map[i][j + 1][0] != -21 & map[i][j + 1][0] != -22) | map[i][j + 1][0] == 6) ? out : out | DOWN;

					// Mask 0 (enclosed on all sides) gives variant 9; any combination not listed
					// falls to variant 0.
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

				// out is not reset here, so the back-layer mask starts from whatever the
				// front-layer test left for the same cell.
				if(bmap[i][j][0] > 0)
				{
					if(i - 1 >= 0)
						out = ((bmap[i - 1][j][0] <= 0 & bmap[i - 1][j][0] != -2 & bmap[i - 1][j][0] != -24 & bmap[i - 1][j][0] != -3 & bmap[i - 1][j][0] != -21 & bmap[i - 1][j][0] != -22) | bmap[i - 1][j][0] == 6) ? out : out | LEFT;
					if(j - 1 >= 0)
						out = ((bmap[i][j - 1][0] <= 0 & bmap[i][j - 1][0] != -2 & bmap[i][j - 1][0] != -24 & bmap[i][j - 1][0] != -3 & bmap[i][j - 1][0] != -21 & bmap[i][j - 1][0] != -22) | bmap[i][j - 1][0] == 6) ? out : out | UP;
					if(i + 1 >= mapWidth)
					{
						out |= RIGHT;
					}
					else
						out = ((bmap[i + 1][j][0] <= 0 & bmap[i + 1][j][0] != -2 & bmap[i + 1][j][0] != -24 & bmap[i + 1][j][0] != -3 & bmap[i + 1][j][0] != -21 & bmap[i + 1][j][0] != -22) | bmap[i + 1][j][0] == 6) ? out : out | RIGHT;
					if(j + 1 >= mapHeight)
					{
						out |= DOWN;
					}
					else
						out = ((bmap[i][j + 1][0] <= 0 & bmap[i][j + 1][0] != -2 & bmap[i][j + 1][0] != -24 & bmap[i][j + 1][0] != -3 & bmap[i][j + 1][0] != -21 & bmap[i][j + 1][0] != -22) | bmap[i][j + 1][0] == 6) ? out : out | DOWN;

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

		// The camera is centred on the midpoint between the two players, plus any wobble offset;
		// the float copies start equal to the integer offsets.
		midPointX = (p1.getX() + p2.getX()) / 2;
		midPointY = (p1.getY() + p2.getY()) / 2;
		offsetX = ox = midScreenX + midPointX + wobbleOffsetX;
		offsetXf = ox;
		offsetY = oy = midScreenY + midPointY + wobbleOffsetY;
		offsetYf = oy;

		cloudGen();
	}

	// maps a level pixel colour to a tile id and sets returnTileMode for it
	public static int checkCol(int col)
	{
		switch(col)
		{
		case 0xFF000080:
			returnTileMode = 0;
			return 6;
		case 0xFF004080:
			returnTileMode = 1;
			return -14;
		case 0xFF008000:
			returnTileMode = 2;
			return 4;
		case 0xFF008080:
			returnTileMode = 0;
			return 8;
		case 0xFF0080FF:
			returnTileMode = 1;
			return -3;
		case 0xFF00FF80:
			returnTileMode = 2;
			return -4;
		case 0xFF00FFFF:
			returnTileMode = 0;
			return -5;
		case 0xFF202020:
			returnTileMode = 0;
			return -18;
		case 0xFF404040:
			returnTileMode = 0;
			return 16;
		case 0xFF404080:
			returnTileMode = 0;
			return -16;
		case 0xFF408040:
			returnTileMode = 0;
			return -19;
		case 0xFF408080:
			returnTileMode = 1;
			return -15;
		case 0xFF800000:
			returnTileMode = 0;
			return 3;
		case 0xFF800080:
			returnTileMode = 0;
			return -7;
		case 0xFF8000FF:
			returnTileMode = 0;
			return -12;
		case 0xFF804000:
			returnTileMode = 0;
			return 5;
		case 0xFF808000:
			returnTileMode = 1;
			return -9;
		case 0xFF808040:
			returnTileMode = 0;
			return 13;
		case 0xFF808080:
			returnTileMode = 2;
			return 9;
		case 0xFF8080FF:
			returnTileMode = 0;
			return -10;
		case 0xFF80FF80:
			returnTileMode = 1;
			return -23;
		case 0xFF80FFFF:
			returnTileMode = 0;
			return 11;
		case 0xFFC0C0C0:
			returnTileMode = 2;
			return 2;
		case 0xFFFF0000:
			returnTileMode = 0;
			return 7;
		case 0xFFFF0080:
			returnTileMode = 0;
			return -13;
		case 0xFFFF00FF:
			returnTileMode = 1;
			return -6;
		case 0xFFFF4000:
			returnTileMode = 1;
			return -24;
		case 0xFFFF4040:
			returnTileMode = 2;
			return -20;
		case 0xFFFF8000:
			returnTileMode = 1;
			return -2;
		case 0xFFFF8040:
			returnTileMode = 0;
			return 12;
		case 0xFFFF8080:
			returnTileMode = 0;
			return -22;
		case 0xFFFF80FF:
			returnTileMode = 0;
			return 18;
		case 0xFFFFFF00:
			returnTileMode = 1;
			return -1;
		case 0xFFFFFF40:
			returnTileMode = 0;
			return -21;
		case 0xFFFFFF80:
			returnTileMode = 0;
			return -11;
		case 0xFFFFFFFF:
			returnTileMode = 2;
			return 1;
		}
		return 0;
	}

	/**
	 * Maps 0..20 to a two-character code; any other value gives "mn". The string overload below
	 * reverses this and returns -1 for any unknown code, including "mn".
	 */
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
	 * Builds a 0xRRGGBB value from the colour's components, padding each to two hex digits; the
	 * result never has alpha bits set, so callers add them.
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
	 * Skips the call while the sound is already playing, so repeated triggers do not restart it.
	 */
	public static void playSound(Sound snd)
	{
		if(!snd.playing())
			snd.play();
	}
}
