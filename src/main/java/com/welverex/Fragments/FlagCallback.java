package com.welverex.Fragments;

/**
 * Receives whether the pages were saved.
 */
public interface FlagCallback {
    /**
     * 
     * @param success - callback result
     */
    void onResult(boolean success);
}
