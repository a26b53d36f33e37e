/*
 * Helpers for four-corner shapes: scalePoints rescales eight interleaved x,y coordinates between
 * image sizes, and sortPoints orders four points into top-left, top-right, bottom-left,
 * bottom-right.
 */
package com.welverex.util;

import android.util.Log;

import java.util.Arrays;

public class PointUtils {
	static String TAG = "misc";
	
	/**
	 * Even indices are x and odd are y; each is multiplied by src/dst and truncated toward zero.
	 * With dstx 100, srcx 200 and src[0] 10.7, the result is 21.4 cut to 21. Null src returns
	 * null, and src needs at least eight entries.
	 */
	public static double[] scalePoints(double[] src, int dstx, int srcx, int dsty, int srcy) {
		double[] dst = null;
		if (src != null) {
			dst = new double[8];
			double xScale = (double) srcx / dstx;
			double yScale = (double) srcy / dsty;
			
			dst[0] = (int)(src[0] * xScale);
			dst[2] = (int)(src[2] * xScale);
			dst[4] = (int)(src[4] * xScale);
			dst[6] = (int)(src[6] * xScale);
			
			dst[1] = (int)(src[1] * yScale);
			dst[3] = (int)(src[3] * yScale);
			dst[5] = (int)(src[5] * yScale);
			dst[7] = (int)(src[7] * yScale);
		}
		return dst;
	}
	
	public static int[][] sortPoints(int[][] points) {
		Log.d("misc10", "PRE SORTED: " + points[0][0] + "  " + points[0][1]);
		Log.d("misc10", "2: " + points[1][0] + "  " + points[1][1]);
		Log.d("misc10", "3: " + points[2][0] + "  " + points[2][1]);
		Log.d("misc10", "4: " + points[3][0] + "  " + points[3][1]);
		
		int[][] dstPoints = new int[4][2];
		
		//sort all points by their x values 
		Arrays.sort(points, new PointXComparator());
		
		//get top left and bottom left point 
		int[] topLeft= points[0][1] < points[1][1] ? points[0] : points[1];
		int[] bottomLeft = points[0] == topLeft ? points[1] : points[0];
		
		//get top right and bottom right point
		int[] topRight = points[2][1] < points[3][1] ? points[2] : points[3];
		int[] bottomRight = points[2] == topRight ? points[3] : points[2];
		
		//set sorted points in array
		dstPoints[0][0] = topLeft[0];
		dstPoints[0][1] = topLeft[1];
		dstPoints[1][0] = topRight[0];
		dstPoints[1][1] = topRight[1];
		dstPoints[2][0] = bottomLeft[0];
		dstPoints[2][1] = bottomLeft[1];
		dstPoints[3][0] = bottomRight[0];
		dstPoints[3][1] = bottomRight[1];
		
		Log.d("misc10", "POINTS SORTED: " + topLeft[0] + "  " + topLeft[1]);
		Log.d("misc10", "2: " + topRight[0] + "  " + topRight[1]);
		Log.d("misc10", "3: " + bottomLeft[0] + "  " + bottomLeft[1]);
		Log.d("misc10", "4: " + bottomRight[0] + "  " + bottomRight[1]);
		Log.d("misc10", "----------------------------------------");
		
		
		return dstPoints;
	}
}
