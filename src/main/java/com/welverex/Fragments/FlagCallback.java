package com.welverex.Fragments;

/**
 * Receives a single boolean result, isSecured.
 */
public interface FlagCallback {
    /**
     * 
     * @param isSecured - callback result
     */
    void onResult(boolean isSecured);
}
