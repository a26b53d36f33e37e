package com.welverex.dialogs;

/**
 * Receives a category change with both ids, its name and its description.
 */
public interface CategoryChangeListener
{
    public void onCategoryChanged(String id, long numericId, String name, String description);
}
