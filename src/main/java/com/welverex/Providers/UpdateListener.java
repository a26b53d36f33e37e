/*
 * Hooks a running DatabaseUpdateTask calls on its queue: after a successful sync, and once when
 * the run ends.
 */
package com.welverex.Providers;

public interface UpdateListener
{
    public void onQueueEmpty();
    public void onTaskFinished();
}
