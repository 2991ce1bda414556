/*
 * Angle constants in radians, a shared Random, and small helpers for degree angles, colour
 * clamping and range tests.
 */
package com;

import java.util.Random;

public class Maths {
		
		public static float radValf = 0.017453292f;
		public static float ang45 = 0.7853982f;
		public static float ang90 = 1.5707964f;
		public static float ang135 = 2.3561945f;
		public static float ang180 = 3.1415927f;
		public static float ang225 = 3.9269907f;
		public static float ang270 = 4.712389f;
		public static float ang315 = 5.497787f;
		
		public static double radVald = 0.017453292519943295d;
		
		public static Random rnd = new Random();
		
		/**
		 * Returns degrees clockwise from +y: (0,1) gives 0, (1,0) 90, (1,-1) 135, (0,-1) 180, and
		 * (-1,0) 270 after the +180 for negative x.
		 */
		public static double atanfull(double x, double y) {
		    double ret = 0;
		    if (x != 0)
		        ret = 90 - (Math.atan(y / x) / radVald);
		    else
		        ret = y < 0 ? 180 : 0;
		    if (x < 0) {
		        ret = ret + 180;
		    }
		    return ret;
		}
		
		public static int limitColour(int no) {
			if (no>255) no = 255;
			if (no<0) no = 0;
			return no;
		}
	
		/**
		* Helper function for preventing values from going over/under
		*
		* @param angle
		* @return angle
		*/
	
		public static int wrapValue(int angle) {
			while (angle>(360)) angle-=360;
			while (angle<0) angle+=360;
			return angle;
		}
		
		/**
		 * Each wrapValue adds or subtracts 360 until the value lies in 0 to 360 inclusive; 725
		 * becomes 5 and 360 stays 360.
		 */
		public static float wrapValue(float angle) {
			while (angle>(360.0f)) angle-=(360.0f);
			while (angle<0) angle+=360.0f;
			return angle;
		}
		
		public static double wrapValue(double angle) {
			while (angle>(360.0d)) angle-=(360.0d);
			while (angle<0d) angle+=360.0d;
			return angle;
		}
		
		/**
		 * True when testx lies between x1 and x2 in either order, or whenever x1 and x2 truncate
		 * to the same int, whatever testx is.
		 */
		public static boolean test(double x1,double x2,double testx) {
			if (x1<x2&&testx>=x1&&testx<=x2) return true;
			if (x1>x2&&testx<=x1&&testx>=x2) return true;
			if ((int)x1==(int)x2) return true;
			return false;
		}
	}
