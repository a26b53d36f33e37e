package com.welverex.Fragments;

/**
 * Receives a single sub-service id.
 */
public interface ServiceIdCallback {
    /**
     * 
     * @param subserviceId - callback result
     */
    void onServiceId(long subserviceId);
}
