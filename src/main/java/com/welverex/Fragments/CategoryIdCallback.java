package com.welverex.Fragments;

/**
 * Receives the id of the category chosen in the drawer.
 */
public interface CategoryIdCallback {
    /**
     * 
     * @param categoryId - callback result
     */
    void onCategoryId(long categoryId);
}
