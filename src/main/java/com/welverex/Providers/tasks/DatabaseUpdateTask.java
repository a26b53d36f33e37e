/*
 * Synchronizes the local cache with Dropbox in the background, one run per UpdateQueue entry.
 * doInBackground goes ahead only when isNetworkAllowed passes and the account is linked. It then
 * initializes the file system, and if syncNow succeeds it syncs, signals the listener, refreshes
 * category statuses and removes unassigned documents. After a normal end the callback, if any,
 * gets onComplete and then the listener gets onTaskFinished. A cancelled run only calls
 * onTaskFinished, so the queue still moves on.
 */
package com.welverex.Providers.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welverex.Providers.DocumentActions;
import com.welverex.Providers.UpdateListener;
import com.welverex.dropbox.DropboxManager;

public class DatabaseUpdateTask extends AsyncTask<Void, String, Void>
{
    // async task for updating local cache

    private Context context;
    /**
     * Gets onTaskFinished once per run, from either onPostExecute or onCancelled, and the queue
     * relies on that call to start its next entry.
     */
    private UpdateListener listener;
    /**
     * May be null; onPostExecute checks it before use.
     */
    private TaskCallback callback;
    private DocumentActions repository;
    private DropboxManager dropboxSync;
    private SharedPreferences prefs;

    public DatabaseUpdateTask(Context context, TaskCallback callback, UpdateListener listener)
    {
        this.context = context;
        this.callback = callback;
        this.listener = listener;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        dropboxSync = DropboxManager.getInstance(context);
        repository = new DocumentActions(context);
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        if(isNetworkAllowed() && dropboxSync.isLinked())
        {
            dropboxSync.initFileSystem();
            if(dropboxSync.syncNow())
            {
                dropboxSync.syncWithDropbox();
                // onQueueEmpty is called on the background thread, before the status refresh and
                // cleanup that follow.
                listener.onQueueEmpty();

                // The category refresh and removal of unassigned documents run only after a sync
                // that syncNow allowed.
                repository.refreshCategoryStatuses();
                repository.removeUnassignedDocuments();
            }
            else Log.d("AsyncDatabaseUpdater", "synchornization not invoked -> syncing cache failed");
        }
        else Log.d("AsyncDatabaseUpdater", "synchornization not invoked -> not online or unlinked from dropbox");
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // The callback runs before the listener, so its completion is reported before the queue
        // starts the next run.
        if(callback != null)
            callback.onComplete();
        listener.onTaskFinished();
    }

    /**
     * When the preference "isWifiSync" (default false) is true, a connected mobile or Wi-Fi
     * network passes the check; when it is false, only a connected Wi-Fi network passes. Example:
     * preference true, mobile down and Wi-Fi connected gives true; preference false with only
     * mobile connected gives false.
     */
    public boolean isNetworkAllowed()
    {
        boolean isNetworkAllowed = false;
        boolean mobileSyncAllowed = prefs.getBoolean("isWifiSync", false);

        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(mobileSyncAllowed)
        {
            try
            {
                NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Mobile is checked first; Wi-Fi is consulted only when mobile is absent or not
                // connected.
                if(mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                {
                    isNetworkAllowed = true;
                }
                else
                {
                    NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)
                    {
                        isNetworkAllowed = true;
                    }
                    else
                    {
                        isNetworkAllowed = false;
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }
        else
        {
            isNetworkAllowed = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        }
        return isNetworkAllowed;
    }

    /**
     * Called instead of onPostExecute when the run is cancelled, for example through
     * UpdateQueue.cancelCurrent; the callback gets no onComplete then.
     */
    @Override
    protected void onCancelled(Void aVoid)
    {
        listener.onTaskFinished();
    }
}
