package com.welverex.Providers.tasks;

import android.content.Context;

import com.welverex.store.CategoryStore;

/**
 * Deletes a category with no linked Dropbox account: its documents as DocumentDeleteTask does, then
 * the category itself.
 */
public class DeleteLocalCategoryTask extends DocumentDeleteTask
{
    public DeleteLocalCategoryTask(Context context, TaskCallback callback)
    {
        super(context, callback);
    }

    @Override
    protected Void doInBackground(Long... params)
    {
        super.doInBackground(params);
        CategoryStore.deleteCategory(params[0]);
        return null;
    }
}
