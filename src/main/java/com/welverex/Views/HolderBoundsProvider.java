/*
 * Supplies an int array: index 0 limits x and index 1 limits y when BitmapScroller renders.
 */
package com.welverex.Views;

public interface HolderBoundsProvider {
	int[] 			getHolderBounds();
}
