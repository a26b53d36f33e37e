package com.welverex.Views;

import android.view.MotionEvent;

/**
 * Receives touch events for the corner points of a selection.
 *
 */
public interface PointClickListener {
	/**
	 * Called on a press that hits a corner, once for each corner it hits.
	 */
	public void onPointPressed(MotionEvent e);
	/**
	 * Called on the release that ends a drag.
	 */
	public void onPointReleased(MotionEvent e);
}
