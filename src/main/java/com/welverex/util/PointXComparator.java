/*
 * Orders int point pairs by their x value, used by sortPoints.
 */
package com.welverex.util;

import java.util.Comparator;

class PointXComparator implements Comparator<int[]> {
	@Override
	public int compare(int[] c1, int[] c2) {
		return Double.compare(c1[0],c2[0]);	
	}	

}
