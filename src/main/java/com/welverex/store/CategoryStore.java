package com.welverex.store;

import com.welverex.database.category.CategoryDao;
import com.welverex.model.entity.Category;

import java.util.ArrayList;

/**
 * Manages CRUD operations on categories in the local database through the corresponding
 * DAO (data access object) objects. 
 */
public class CategoryStore {
    private static CategoryStore instance = null;

    /**
     * Creates a new instance of the storage to categories in the local storage.
     */
    private CategoryStore() {
        
    }

    /**
     * The class is tied to a singleton instance, since it does not store any data by itself.
     * @return The singleton instance of the class.
     */
    public static CategoryStore getInstance() {
        // Only isLocalAndOnDropbox needs this instance; all other methods are static.
        if (instance == null) {
            instance = new CategoryStore();
        }
        return instance;
    }


    /**
     * Creates a new category and stores it in the storage.
     * @param categoryName The human-friendly name of the category.
     * @param categoryType The type of the category.
     * @return The unique id of the category.
     */
    public static long insertCategory(String categoryName, int categoryType) {
        // Returns the id that the DAO assigns to the new row.
        return CategoryDao.insertCategory(categoryName, categoryType);
    }
    
    
    /**
     * Retrieves a category from the storage.
     * @param categoryId The unique id of the category that is to be retrieved.
     * @return The Java object representing the category.
     */
    public static Category getCategory(long categoryId) {
        return CategoryDao.getCategory(categoryId);
    }
    
    
    /**
     * Retrieves a category based on its name from the storage.
     * @param categoryName The human-readable name of the category.
     * @return The Java object representing that category.
     */
    public static Category getCategoryByName(String categoryName) {
        return CategoryDao.getCategoryByName(categoryName);
    }
    
    
    /**
     * Gets the list of categories from the repository.
     * @return The collection of categories.
     */
    public static ArrayList<Category> getAllCategories() {
        // Same query as getCategoriesByName, but with null as the column argument.
        return CategoryDao.getAllCategories(null);
    }
    
    
    /**
     * Gets a collection of all categories stored in the local storage, queried by the "categoryName" column.
     * @return The collection of categories.
     */
    public static ArrayList<Category> getCategoriesByName() {
        return CategoryDao.getAllCategories("categoryName");
    }
    
    
    /**
     * Sets the category name known under the unique id to the provided name.
     * @param categoryName The new name of the category.
     * @param categoryId The unique id of the category that is to be changed.
     */
    public static void renameCategory(long categoryId, String categoryName) {
        CategoryDao.renameCategory(categoryId, categoryName);
    }
    
    
    /**
     * Sets the type of the category identified by the provided id to the provided type.
     * @param type The new type of the category.
     * @param categoryId The id of the category.
     */
    public static void updateCategoryType(long categoryId, int type) {
        // The type is written with updateStorageInfo and read back with getStorageInfo in the
        // checks below.
        CategoryDao.updateStorageInfo(categoryId, type);
    }
    
    
    /**
     * Removes a category from the storage.
     * @param categoryId The unique id that is of the category that is being deleted.
     */
    public static void deleteCategory(long categoryId) {
        CategoryDao.deleteCategory(categoryId);
    }
    
    
    /**
     * Checks if a category with the provided human-readable name exists.
     * @param categoryName The name with respect to which we want to check the existence of the category.
     * @return True if such a category exists and false otherwise.
     */
    public static boolean hasCategory(String categoryName) {
        return CategoryDao.categoryExists(categoryName);
    }
    
    
    /**
     * Checks whether the stored type of the category is local only (1).
     * @param categoryId The id of the category.
     * @return True if the category's type is 1 and false otherwise.
     */
    public static boolean isLocalOnly(long categoryId) {
        // Any stored value other than 1 counts as not local only.
        if (CategoryDao.getStorageInfo(categoryId) == 1) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Checks whether the stored type of the category is both local and on Dropbox (3).
     * @param categoryId The id of the category.
     * @return True if the category's type is 3 and false otherwise.
     */
    public boolean isLocalAndOnDropbox(long categoryId) {
        // Any stored value other than 3 counts as not both; unlike the other methods this needs
        // the instance from getInstance.
        if (CategoryDao.getStorageInfo(categoryId) == 3) {
            return true;
        } else {
            return false;
        } 
    }
    
    
    /**
     * Deletes the categories that are only on Dropbox (type 2).
     */
    public static void deleteDropboxOnlyCategories() {
        CategoryDao.deleteTemporaryCategories();
    }
    
}
