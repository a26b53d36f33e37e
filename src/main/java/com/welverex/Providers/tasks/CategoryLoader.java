/*
 * Loads the category list for display and seeds four default categories when the store returns
 * none. loadInBackground runs loadCategories under a class-wide lock. loadCategories reads
 * categories by name, creates the defaults on an empty result, and puts a synthetic all-documents
 * entry with id -2 at the front.
 */
package com.welverex.Providers.tasks;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.welverex.store.CategoryStore;
import com.welverex.model.entity.Category;
import com.welverex.scanner.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryLoader extends AsyncTaskLoader<List<Category>>
{
    private CategoryStore categoryStore;

    public CategoryLoader(Context context)
    {
        super(context);
    }

    @Override
    public List<Category> loadInBackground()
    {
        // Loads can overlap (onResume, then a sync's onComplete): one at a time, so that none
        // reads the default categories while another is still creating them.
        synchronized (CategoryLoader.class)
        {
            return loadCategories();
        }
    }

    public List<Category> loadCategories()
    {
        // The instance is fetched, but every call below goes through CategoryStore's static
        // methods.
        categoryStore = CategoryStore.getInstance();
        ArrayList<Category> categories;
        // A NullPointerException from the store is treated as an empty list, which leads to
        // seeding the defaults.
        try
        {
            categories = CategoryStore.getCategoriesByName();
        }
        catch(NullPointerException e)
        {
            categories = new ArrayList<>();
        }
        // first run: create the default categories
        if(categories.isEmpty())
        {
            CategoryStore.insertCategory(getContext().getString(R.string.documents), 1);
            CategoryStore.insertCategory(getContext().getString(R.string.invoices), 1);
            CategoryStore.insertCategory(getContext().getString(R.string.notes), 1);
            CategoryStore.insertCategory(getContext().getString(R.string.other), 1);
            // The list is read again so that the new defaults come back with their stored ids and
            // name order.
            categories = CategoryStore.getCategoriesByName();
        }
        // Id -2 is the value DocumentListLoader treats as all documents; this entry is added only
        // to the returned list, never to the store.
        categories.add(0, new Category(-2, getContext().getString(R.string.all_documents), 1));
        return categories;
    }
}
