/*
 * Stand-in for the Dropbox Sync SDK's DbxFileSystem (the SDK is retired and served by no package registry).
 * The "remote" Dropbox is a folder on this machine: the system property "dropbox.sync.root" when set, else
 * "dropbox" under the app's files folder. Files, folders, moves, listings and share links act on that folder
 * at once (a share link is the file's own URL); an upload is in progress while a file's write stream is open.
 * Path and file listeners are called on the main thread after each change made through this file system.
 */
package com.dropbox.sync.android;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbxFileSystem {
    private static DbxFileSystem instance;

    private final DbxAccount account;
    private final File root;
    private final List<Object[]> pathListeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private int openUploads = 0;

    private DbxFileSystem(DbxAccount account) {
        this.account = account;
        String folder = System.getProperty("dropbox.sync.root");
        this.root = folder != null ? new File(folder) : new File(account.getManager().getContext().getFilesDir(), "dropbox");
        root.mkdirs();
    }

    /** One file system per linked account. */
    public static synchronized DbxFileSystem forAccount(DbxAccount account) throws DbxException.Unauthorized {
        if (account == null || !account.isLinked()) {
            throw new DbxException.Unauthorized("no linked account");
        }
        if (instance == null || instance.account != account) {
            instance = new DbxFileSystem(account);
        }
        return instance;
    }

    public DbxFileInfo getFileInfo(DbxPath path) throws DbxException {
        File file = existing(path);
        return new DbxFileInfo(path, file.isDirectory(), file.isDirectory() ? 0 : file.length(), new Date(file.lastModified()));
    }

    public List<DbxFileInfo> listFolder(DbxPath path) throws DbxException {
        File folder = existing(path);
        if (!folder.isDirectory()) {
            throw new DbxException("not a folder: " + path);
        }
        List<DbxFileInfo> children = new ArrayList<>();
        String[] names = folder.list();
        for (String name : names) {
            children.add(getFileInfo(new DbxPath(path, name)));
        }
        return children;
    }

    public boolean exists(DbxPath path) throws DbxException {
        return local(path).exists();
    }

    /** Creates an empty file, and the folders above it. */
    public DbxFile create(DbxPath path) throws DbxException {
        File file = local(path);
        if (file.exists()) {
            throw new DbxException.Exists("already exists: " + path);
        }
        file.getParentFile().mkdirs();
        try {
            if (!file.createNewFile()) {
                throw new DbxException("cannot create " + path);
            }
        } catch (IOException e) {
            throw new DbxException("cannot create " + path + ": " + e.getMessage());
        }
        changed(path);
        return new DbxFile(this, path, file);
    }

    public DbxFile open(DbxPath path) throws DbxException {
        File file = existing(path);
        if (file.isDirectory()) {
            throw new DbxException("is a folder: " + path);
        }
        return new DbxFile(this, path, file);
    }

    /** Deletes a file, or a folder with all it holds. */
    public void delete(DbxPath path) throws DbxException {
        if (!deleteTree(existing(path))) {
            throw new DbxException("cannot delete " + path);
        }
        changed(path);
    }

    public void move(DbxPath from, DbxPath to) throws DbxException {
        File source = existing(from);
        File target = local(to);
        if (target.exists() && !target.equals(source)) {
            throw new DbxException.Exists("already exists: " + to);
        }
        target.getParentFile().mkdirs();
        if (!source.renameTo(target)) {
            throw new DbxException("cannot move " + from + " to " + to);
        }
        changed(from);
        changed(to);
    }

    public void createFolder(DbxPath path) throws DbxException {
        File folder = local(path);
        if (folder.isFile()) {
            throw new DbxException.Exists("a file exists at " + path);
        }
        if (folder.mkdirs()) {
            changed(path);
        }
    }

    public URL fetchShareLink(DbxPath path, boolean shorten) throws DbxException {
        try {
            return existing(path).toURI().toURL();
        } catch (MalformedURLException e) {
            throw new DbxException(e.getMessage());
        }
    }

    /** Every change is made in the folder at once, so there is nothing left to wait for. */
    public void syncNowAndWait() throws DbxException {
        checkLinked();
    }

    public synchronized DbxSyncStatus getSyncStatus() throws DbxException {
        checkLinked();
        return new DbxSyncStatus(false, openUploads > 0);
    }

    public void addPathListener(PathListener listener, DbxPath path, PathListener.Mode mode) {
        synchronized (pathListeners) {
            pathListeners.add(new Object[]{listener, path, mode});
        }
    }

    public void removePathListener(PathListener listener, DbxPath path, PathListener.Mode mode) {
        synchronized (pathListeners) {
            for (int i = pathListeners.size() - 1; i >= 0; i--) {
                Object[] entry = pathListeners.get(i);
                if (entry[0] == listener && entry[1].equals(path) && entry[2] == mode) {
                    pathListeners.remove(i);
                }
            }
        }
    }

    synchronized void uploadStarted() {
        openUploads++;
    }

    synchronized void uploadFinished() {
        openUploads--;
    }

    /** Tells each listener whose path is the changed path or one of the folders above it. */
    void changed(final DbxPath path) {
        List<Object[]> entries;
        synchronized (pathListeners) {
            entries = new ArrayList<>(pathListeners);
        }
        for (final Object[] entry : entries) {
            final DbxPath watched = (DbxPath) entry[1];
            for (DbxPath p = path; p != null; p = p.getParent()) {
                if (p.equals(watched)) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            ((PathListener) entry[0]).onPathChange(DbxFileSystem.this, watched, (PathListener.Mode) entry[2]);
                        }
                    });
                    break;
                }
            }
        }
    }

    void post(Runnable runnable) {
        mainThread.post(runnable);
    }

    private void checkLinked() throws DbxException.Unauthorized {
        if (!account.isLinked()) {
            throw new DbxException.Unauthorized("account unlinked");
        }
    }

    private File local(DbxPath path) throws DbxException {
        checkLinked();
        return path.equals(DbxPath.ROOT) ? root : new File(root, path.toString().substring(1));
    }

    private File existing(DbxPath path) throws DbxException {
        File file = local(path);
        if (!file.exists()) {
            throw new DbxException("not found: " + path);
        }
        return file;
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }

    public interface PathListener {
        void onPathChange(DbxFileSystem fileSystem, DbxPath path, Mode mode);

        enum Mode { PATH_OR_DESCENDANT }
    }
}
