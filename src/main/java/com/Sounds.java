/*
 * Loads the game's sound effects and music and offers bulk stop and rewind helpers over them.
 * Effects go through loadSound into javax.sound Clips, while failCount and the music tracks are
 * Slick Sound objects. load() must run before any other method, since they all dereference the
 * fields it fills.
 */
package com;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;

public class Sounds {

		public static int musicNumber;
		/**
		 * Thirty effect clips; checkSounds and stopAll each touch every one of them, so a new clip
		 * has to be added to both.
		 */
		public static Clip title, key, door, jump, jump2, swim, powerUp, herb, paint, flag, 
		die, levelEnd, hitWall, roll, clunk, lava, water, bossAppear, duck, 
		fireballHit, shardHit, melon, melon2, bossHit, bossDie,
		end0, end1, end2, end3, endFail;
		public static Sound nothing, failCount;
		/**
		 * Filled by load() with musicNumber tracks; stopMusic loops up to musicNumber, so the two
		 * must stay equal.
		 */
		public static Sound musics[];
		
		public static void load() throws SlickException {
			title = loadSound("res/snd/title.wav");
			key = loadSound("res/snd/key.wav");
			door = loadSound("res/snd/door.wav");
			jump = loadSound("res/snd/jump.wav");
			jump2 = loadSound("res/snd/jump2.wav");
			swim = loadSound("res/snd/swim.wav");
			powerUp = loadSound("res/snd/powerup.wav");
			herb = loadSound("res/snd/herb.wav");
			paint = loadSound("res/snd/paint.wav");
			flag = loadSound("res/snd/flag.wav");
			die = loadSound("res/snd/die.wav");
			levelEnd = loadSound("res/snd/levelEnd.wav");
			hitWall = loadSound("res/snd/hitWall.wav");
			roll = loadSound("res/snd/roll.wav");
			clunk = loadSound("res/snd/clunk.wav");
			lava = loadSound("res/snd/lava.wav");
			water = loadSound("res/snd/water.wav");
			duck = loadSound("res/snd/duck.wav");
			fireballHit = loadSound("res/snd/fireballhit.wav");
			shardHit = loadSound("res/snd/shardhit.wav");
			melon = loadSound("res/snd/melon.wav");
			melon2 = loadSound("res/snd/melon2.wav");
			// Unlike the clips, failCount and the music use Slick's Sound, whose constructor
			// throws SlickException on a missing file and aborts load(), whereas a failing clip
			// only leaves its field null.
			failCount = new Sound("res/snd/failcount.wav");
			bossAppear = loadSound("res/snd/bossappear.wav");
			bossHit = loadSound("res/snd/bosshit.wav");
			bossDie = loadSound("res/snd/bossdie.wav");
			end0 = loadSound("res/snd/end0.wav");
			end1 = loadSound("res/snd/end1.wav");
			end2 = loadSound("res/snd/end2.wav");
			end3 = loadSound("res/snd/end3.wav");
			endFail = loadSound("res/snd/endfail.wav");
			
			// Tracks are read from music1.ogg to music7.ogg into indices 0 to 6, hence the i+1 in
			// the file name.
			musicNumber = 7;
			musics = new Sound[musicNumber];
			for (int i=0;i<musicNumber;i++) {
				musics[i] = new Sound("res/snd/music"+(i+1)+".ogg");
			}
		}
		
		public static void stopMusic() {
			for (int i=0;i<musicNumber;i++) {
				musics[i].stop();
			}
		}

		/**
		 * Rewinds each idle clip to the start so the next start() plays from the beginning. Call
		 * it regularly.
		 */
		public static void checkSounds() {
			// isActive is also false for a clip stopped part way, so a stopped clip is rewound
			// here rather than resumed; a clip left null by loadSound makes these calls throw
			// NullPointerException.
			if (!title.isActive()) title.setMicrosecondPosition(0);
			if (!key.isActive()) key.setMicrosecondPosition(0);
			if (!door.isActive()) door.setMicrosecondPosition(0);
			if (!jump.isActive()) jump.setMicrosecondPosition(0);
			if (!jump2.isActive()) jump2.setMicrosecondPosition(0);
			if (!swim.isActive()) swim.setMicrosecondPosition(0);
			if (!powerUp.isActive()) powerUp.setMicrosecondPosition(0);
			if (!herb.isActive()) herb.setMicrosecondPosition(0);
			if (!paint.isActive()) paint.setMicrosecondPosition(0);
			if (!flag.isActive()) flag.setMicrosecondPosition(0);
			if (!die.isActive()) die.setMicrosecondPosition(0);
			if (!levelEnd.isActive()) levelEnd.setMicrosecondPosition(0);
			if (!hitWall.isActive()) hitWall.setMicrosecondPosition(0);
			if (!roll.isActive()) roll.setMicrosecondPosition(0);
			if (!clunk.isActive()) clunk.setMicrosecondPosition(0);
			if (!lava.isActive()) lava.setMicrosecondPosition(0);
			if (!water.isActive()) water.setMicrosecondPosition(0);
			if (!duck.isActive()) duck.setMicrosecondPosition(0);
			if (!fireballHit.isActive()) fireballHit.setMicrosecondPosition(0);
			if (!shardHit.isActive()) shardHit.setMicrosecondPosition(0);
			if (!melon.isActive()) melon.setMicrosecondPosition(0);
			if (!melon2.isActive()) melon2.setMicrosecondPosition(0);
			if (!bossAppear.isActive()) bossAppear.setMicrosecondPosition(0);
			if (!bossHit.isActive()) bossHit.setMicrosecondPosition(0);
			if (!bossDie.isActive()) bossDie.setMicrosecondPosition(0);
			if (!end0.isActive()) end0.setMicrosecondPosition(0);
			if (!end1.isActive()) end1.setMicrosecondPosition(0);
			if (!end2.isActive()) end2.setMicrosecondPosition(0);
			if (!end3.isActive()) end3.setMicrosecondPosition(0);
			if (!endFail.isActive()) endFail.setMicrosecondPosition(0);
		}
		
		public static void stopAll() {
			// Stopping does not rewind; the next checkSounds call resets the position.
			title.stop();
			key.stop();
			door.stop();
			jump.stop();
			jump2.stop();
			swim.stop();
			powerUp.stop();
			herb.stop();
			paint.stop();
			flag.stop();
			die.stop();
			levelEnd.stop();
			hitWall.stop();
			roll.stop();
			clunk.stop();
			lava.stop();
			water.stop();
			duck.stop();
			fireballHit.stop();
			shardHit.stop();
			melon.stop();
			melon2.stop();
			bossAppear.stop();
			bossHit.stop();
			bossDie.stop();
			end0.stop();
			end1.stop();
			end2.stop();
			end3.stop();
			endFail.stop();
		}
		
		/**
		 * Opens the file as an audio stream, asks AudioSystem for a Clip line matching its format,
		 * and reads all the data into the clip with open, so the try block can close the stream
		 * afterwards.
		 */
		public static Clip loadSound(String fname) {
			try (AudioInputStream stream = AudioSystem.getAudioInputStream(new File(fname)))
		    {
		        AudioFormat format = stream.getFormat();
		        DataLine.Info info = new DataLine.Info(Clip.class, format);
		        Clip c = (Clip) AudioSystem.getLine(info);
		        c.open(stream);
		         
		        return c;
		    }
		    catch ( Exception e )
		    {
		    	// Any failure, such as a missing file, an unsupported format or no available line,
		    	// returns null instead of throwing.
		    	return null;
		    }		    
		}		

}
