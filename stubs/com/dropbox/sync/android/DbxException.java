/*
 * Stand-in for the Dropbox Sync SDK's DbxException (the SDK is retired and served by no package registry):
 * the checked error of the file system, with the two kinds the app catches.
 */
package com.dropbox.sync.android;

public class DbxException extends Exception {

    public DbxException(String message) {
        super(message);
    }

    /** The account is not linked (any more). */
    public static class Unauthorized extends DbxException {
        public Unauthorized(String message) {
            super(message);
        }
    }

    /** A file or folder already exists at the path. */
    public static class Exists extends DbxException {
        public Exists(String message) {
            super(message);
        }
    }
}
