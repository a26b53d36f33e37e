/*
 * Small working replacement of the SlidingMenu library (not served by any package registry), with only the members
 * that the app calls: a menu beside the activity's content, shown, hidden or toggled. It does not animate, follow
 * swipes or draw a shadow or fade: its touch-mode, shadow and fade setters do nothing.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout menu;
    private final FrameLayout content;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        menu = new FrameLayout(context);
        content = new FrameLayout(context);
        addView(menu, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(content, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        menu.setVisibility(GONE);
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    /** The part of the content that stays in sight while the menu is shown. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getContext().getResources().getDimensionPixelSize(resId);
        content.setMinimumWidth(behindOffset);
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            content.addView(child);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menu, true);
    }

    /** Swipes are not followed, so there is nothing to lock. */
    public void setSlidingEnabled(boolean enabled) {
    }

    public void showMenu() {
        menu.setVisibility(VISIBLE);
    }

    public void showContent() {
        menu.setVisibility(GONE);
    }

    public void showContent(boolean animate) {
        showContent();
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }
}
