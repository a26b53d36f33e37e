/*
 * Stand-in for the Dropbox Sync SDK's DbxPath (the SDK is retired and served by no package registry):
 * a path in the Dropbox, "/" for the root. A path given without a leading "/" is taken from the root;
 * like Dropbox, paths compare without regard to case.
 */
package com.dropbox.sync.android;

import java.util.Locale;

public class DbxPath {
    public static final DbxPath ROOT = new DbxPath("/");

    private final String path;

    public DbxPath(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        for (String part : p.substring(1).split("/", -1)) {
            if (p.length() > 1 && (part.isEmpty() || part.equals(".") || part.equals("..") || part.contains("\\"))) {
                throw new InvalidPathException("invalid Dropbox path: " + path);
            }
        }
        this.path = p;
    }

    public DbxPath(DbxPath parent, String child) {
        this(child.isEmpty() ? parent.path : (parent.path.equals("/") ? "/" : parent.path + "/") + child);
    }

    /** The last part of the path; "" for the root. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The folder holding this path; null for the root. */
    public DbxPath getParent() {
        if (path.equals("/")) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return new DbxPath(slash == 0 ? "/" : path.substring(0, slash));
    }

    @Override
    public String toString() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DbxPath && ((DbxPath) o).path.equalsIgnoreCase(path);
    }

    @Override
    public int hashCode() {
        return path.toLowerCase(Locale.ROOT).hashCode();
    }

    public static class InvalidPathException extends IllegalArgumentException {
        public InvalidPathException(String message) {
            super(message);
        }
    }
}
