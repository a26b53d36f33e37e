/*
 * Callback carrying a single long id to its receiver.
 */
package com.welverex;

public interface IdCallback {
    void onId(long id);
}
