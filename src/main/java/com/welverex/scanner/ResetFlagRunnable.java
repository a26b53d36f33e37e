/*
 * Clears the main menu activity's exitPending flag each time it runs.
 */
package com.welverex.scanner;

class ResetFlagRunnable implements Runnable
{
    final MainMenuActivity activity;

    ResetFlagRunnable(MainMenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.exitPending = false;
    }
}
