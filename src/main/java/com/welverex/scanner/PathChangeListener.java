/*
 * Dropbox path listener for the main menu. On each change it checks the file system's sync status.
 * Only when neither an upload nor a download is in progress does it queue a sync through the
 * activity's syncManager and stop the notification service.
 */
package com.welverex.scanner;

import android.content.Intent;

import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;
import com.welverex.NotificationService.NotificationService;

class PathChangeListener implements DbxFileSystem.PathListener
{
    final StartupTask task;

    PathChangeListener(StartupTask task)
    {
        this.task = task;
    }

    @Override
    public void onPathChange(DbxFileSystem fileSystem, DbxPath path, DbxFileSystem.PathListener.Mode mode)
    {
        try
        {
            // getSyncStatus is called twice; a DbxException from either call is caught and only
            // printed.
            boolean currentlySyncing = (fileSystem.getSyncStatus().upload.inProgress || fileSystem.getSyncStatus().download.inProgress);

            if (!currentlySyncing)
            {
                // The activity is reached through the StartupTask that created this listener.
                task.activity.syncManager.enqueue(task.activity);

                task.activity.stopService(new Intent(task.activity, NotificationService.class));
            }
        }
        catch (DbxException e)
        {
            e.printStackTrace();
        }
    }
}
