/*
 * Ends a drag by removing the float view when the owning PageFloatViewManager is in remove mode
 * and a horizontal fling is fast enough; it reads the manager's removeEnabled, isRemoving,
 * floatViewX and flingSpeed state and keeps none of its own.
 */
package com.welverex.dragdrop;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * listener wykrywa szybkie przesuwanie palca po ekranie na danym widoku
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PageFloatViewManager owner;

    FlingGestureListener(PageFloatViewManager pageFloatViewManager) {
        owner = pageFloatViewManager;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        if (owner.removeEnabled && owner.isRemoving) {
            int width = owner.listView.getWidth();
            // The limit is a fifth of the list width: with width 500 it is 100, so a rightward
            // fling removes the view only while floatViewX is above -100.
            int deltaX = width / 5;

            if (velocityX > owner.flingSpeed) {
                if (owner.floatViewX > -deltaX) {
                    owner.listView.stopDragWithVelocity(true, velocityX);
                }
            } else if (velocityX < -owner.flingSpeed) {
                if (owner.floatViewX < deltaX) {
                    owner.listView.stopDragWithVelocity(true, velocityX);
                }
            }
            // Cleared after any fling in remove mode, fast or slow, so a later fling removes
            // nothing until isRemoving is set again.
            owner.isRemoving = false;
        }
        return false;
    }
}
