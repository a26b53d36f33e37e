package com.welverex.Providers.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.welverex.store.CategoryStore;

/**
 * Deletes a Dropbox category locally while offline; its remote folder is deleted when the logged
 * task is replayed by the next sync.
 */
public class DeleteCategoryOfflineTask extends AsyncTask<Long, Void, Void>
{
    private TaskCallback callback;

    public DeleteCategoryOfflineTask(Context context, TaskCallback callback)
    {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Long... params)
    {
        CategoryStore.deleteCategory(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        callback.onRefresh();
    }
}
