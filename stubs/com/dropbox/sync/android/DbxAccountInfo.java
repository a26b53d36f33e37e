/*
 * Stand-in for the Dropbox Sync SDK's DbxAccountInfo (the SDK is retired and served by no package registry).
 */
package com.dropbox.sync.android;

public class DbxAccountInfo {
    public final String userName;

    DbxAccountInfo(String userName) {
        this.userName = userName;
    }
}
