/*
 * Loads image files from res/img into public static Image fields that the rest of the program
 * reads directly. The fields start as null and are filled in load(), so nothing may draw them
 * before load() returns. Each Image constructor creates an OpenGL texture, so load() has to run
 * while a Slick GL context is current. A file that cannot be read throws SlickException out of
 * load(), which stops the sequence and leaves that field and every field assigned after it null.
 */
package com;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

/**
 * Holds no instance state; every member is static, so the images are global and shared by all
 * callers.
 */
public class Art {
	
		public static Image transMask, loadBlip, titleImg;
		
		/**
		 * The bg and sbg images come in matching sets numbered 0 to 2, loaded side by side in
		 * load() so their indices line up.
		 */
		public static Image bg0, bg1, bg2, sbg0, sbg1, sbg2;
		public static Image background, sun, vignette, vignette2, fade;
		public static Image newCollect, sign, signBig;
		public static Image cloud1, cloud2, cloud3, particle;
		
		public static Image entSheet, herbSheet, paintSheet, symbolSheet;
		
		public static Image font, font2, font3;
		public static Image fontG, fontP, fontY, fontR, fontB, fontGr;
		public static Image greenBob, purplePants, yellowPop, redBags, blueBarb, greyWay;
		public static Image greenKey, purpleKey, yellowKey, redKey, blueKey, greyKey;
		public static Image face1, face2, face3, face4, face5, face6, face7, face1b, sface1, sface2, sface3;
		public static Image button;
		
		public static Image duckBoss, deadDuckBoss, breadBoss, deadBreadBoss;
		public static Image bossBar, bossGuage;
		public static Image shadow, bigLight, smallLight, smallLight2;
		
		public static Image endImg1, endimg2, endImg3, endimg4;
		
		/**
		 * Loads synchronously, one file after another, so the call blocks until every file is
		 * decoded and turned into a texture; calling it again replaces each field with a new
		 * Image.
		 */
		public static void load() throws SlickException {
			
			// The second argument false keeps each image unflipped; loadBlip and all font images
			// pass 0 as the filter where the rest pass Image.FILTER_LINEAR, which smooths pixels
			// when an image is drawn scaled.
			loadBlip = new Image("res/img/loadblip.png", false, 0);
			titleImg = new Image("res/img/title.png", false, Image.FILTER_LINEAR);
		
			bg0 = new Image("res/img/background0.png",false,Image.FILTER_LINEAR);
			bg1 = new Image("res/img/background1.png",false,Image.FILTER_LINEAR);
			bg2 = new Image("res/img/background2.png",false,Image.FILTER_LINEAR);
			sbg0 = new Image("res/img/sbackground0.png",false,Image.FILTER_LINEAR);
			sbg1 = new Image("res/img/sbackground1.png",false,Image.FILTER_LINEAR);
			sbg2 = new Image("res/img/sbackground2.png",false,Image.FILTER_LINEAR);
			sun = new Image("res/img/sun.png",false,Image.FILTER_LINEAR);
			vignette = new Image("res/img/vignette.png",false,Image.FILTER_LINEAR);
			vignette2 = new Image("res/img/vignette2.png",false,Image.FILTER_LINEAR);
			fade = new Image("res/img/fade.png",false,Image.FILTER_LINEAR);
	
			
			newCollect = new Image("res/img/newherb.png",false,Image.FILTER_LINEAR);
			
			entSheet = new Image("res/img/ents.png",false,Image.FILTER_LINEAR);
			herbSheet = new Image("res/img/herbs.png",false,Image.FILTER_LINEAR);
			paintSheet = new Image("res/img/paints.png",false,Image.FILTER_LINEAR);
			symbolSheet = new Image("res/img/symbols.png",false,Image.FILTER_LINEAR);
			
			sign = new Image("res/img/sign.png",false,Image.FILTER_LINEAR);
			signBig = new Image("res/img/signbig.png",false,Image.FILTER_LINEAR);
		
			font = new Image("res/img/font.png",false,0);
			font2 = new Image("res/img/font2.png",false,0);
			font3 = new Image("res/img/font3.png",false,0);
			fontG = new Image("res/img/fontG.png",false,0);
			fontP = new Image("res/img/fontP.png",false,0);
			fontY = new Image("res/img/fontY.png",false,0);
			fontR = new Image("res/img/fontR.png",false,0);
			fontB = new Image("res/img/fontB.png",false,0);
			fontGr = new Image("res/img/fontGr.png",false,0);
			
			// The six character images here and the six key images below follow the green, purple,
			// yellow, red, blue, grey order also used by fontG to fontGr.
			greenBob = new Image("res/img/greenbob.png",false,Image.FILTER_LINEAR);
			purplePants = new Image("res/img/purplepants.png",false,Image.FILTER_LINEAR);
			yellowPop = new Image("res/img/yellowpop.png",false,Image.FILTER_LINEAR);
			redBags = new Image("res/img/redbags.png",false,Image.FILTER_LINEAR);
			blueBarb = new Image("res/img/bluebarb.png",false,Image.FILTER_LINEAR);
			greyWay = new Image("res/img/greyway.png",false,Image.FILTER_LINEAR);
	
			greenKey = new Image("res/img/greenkey.png",false,Image.FILTER_LINEAR);
			purpleKey = new Image("res/img/purplekey.png",false,Image.FILTER_LINEAR);
			yellowKey = new Image("res/img/yellowkey.png",false,Image.FILTER_LINEAR);
			redKey = new Image("res/img/redkey.png",false,Image.FILTER_LINEAR);
			blueKey = new Image("res/img/bluekey.png",false,Image.FILTER_LINEAR);
			greyKey = new Image("res/img/greykey.png",false,Image.FILTER_LINEAR);
			
			cloud1 = new Image("res/img/cloud1.png",false,Image.FILTER_LINEAR);
			cloud2 = new Image("res/img/cloud2.png",false,Image.FILTER_LINEAR);
			cloud3 = new Image("res/img/cloud3.png",false,Image.FILTER_LINEAR);
			particle = new Image("res/img/particle.png",false,Image.FILTER_LINEAR);
			
			face1 = new Image("res/img/face1.png",false,Image.FILTER_LINEAR);
			face2 = new Image("res/img/face2.png",false,Image.FILTER_LINEAR);
			face3 = new Image("res/img/face3.png",false,Image.FILTER_LINEAR);
			face4 = new Image("res/img/face4.png",false,Image.FILTER_LINEAR);
			face5 = new Image("res/img/face5.png",false,Image.FILTER_LINEAR);
			face6 = new Image("res/img/face6.png",false,Image.FILTER_LINEAR);
			face7 = new Image("res/img/face7.png",false,Image.FILTER_LINEAR);
	
			face1b = new Image("res/img/face1b.png",false,Image.FILTER_LINEAR);
			
			sface1 = new Image("res/img/sface1.png",false,Image.FILTER_LINEAR);
			sface2 = new Image("res/img/sface2.png",false,Image.FILTER_LINEAR);
			sface3 = new Image("res/img/sface3.png",false,Image.FILTER_LINEAR);
			
			button = new Image("res/img/button.png",false,Image.FILTER_LINEAR);
			
			// Each boss has a live image and a dead image, loaded as pairs.
			duckBoss = new Image("res/img/duckboss.png",false,Image.FILTER_LINEAR);
			deadDuckBoss = new Image("res/img/deadduckboss.png",false,Image.FILTER_LINEAR);
	
			breadBoss = new Image("res/img/breadboss.png",false,Image.FILTER_LINEAR);
			deadBreadBoss = new Image("res/img/deadbreadboss.png",false,Image.FILTER_LINEAR);
	
			bossBar = new Image("res/img/bossbar.png",false,Image.FILTER_LINEAR);
			bossGuage = new Image("res/img/bossguage.png",false,Image.FILTER_LINEAR);
			
			bigLight = new Image("res/img/biglight.png",false,Image.FILTER_LINEAR);
			smallLight = new Image("res/img/smalllight.png",false,Image.FILTER_LINEAR);
			smallLight2 = new Image("res/img/smalllight2.png",false,Image.FILTER_LINEAR);
			shadow = new Image("res/img/shadow.png",false,Image.FILTER_LINEAR);
			
			// Two of the four ending fields are spelled endimg with a lowercase i, so references
			// must use each field's exact name.
			endImg1 = new Image("res/img/endimg1.png",false,Image.FILTER_LINEAR);
			endimg2 = new Image("res/img/endimg2.png",false,Image.FILTER_LINEAR);
			endImg3 = new Image("res/img/endimg3.png",false,Image.FILTER_LINEAR);
			endimg4 = new Image("res/img/endimg4.png",false,Image.FILTER_LINEAR);
			
		}
		
}
