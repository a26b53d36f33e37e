/*
 * Drawer toggle that ties the action-bar icon to a DrawerLayout and keeps a reference to the main
 * menu activity; closing the drawer only runs the base handling.
 */
package com.welverex.scanner;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle
{
    final MainMenuActivity activity;

    /**
     * The main menu activity and the host activity are passed separately; only hostActivity
     * reaches the base class.
     */
    DrawerToggle(MainMenuActivity activity, Activity hostActivity, DrawerLayout drawerLayout,
                 int drawerImage, int openContentDescription, int closeContentDescription)
    {
        super(hostActivity, drawerLayout, drawerImage, openContentDescription, closeContentDescription);
        this.activity = activity;
    }


    @Override
    public void onDrawerClosed(View view)
    {
        super.onDrawerClosed(view);
    }
}
