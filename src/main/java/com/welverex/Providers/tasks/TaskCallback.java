/*
 * Completion hooks the background tasks call from their main-thread callbacks; DocumentDeleteTask
 * calls onRefresh, and the other tasks here that use this interface call onComplete.
 */
package com.welverex.Providers.tasks;

public interface TaskCallback
{
    public void onComplete();
    public void onRefresh();
}
