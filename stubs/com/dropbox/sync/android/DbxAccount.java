/*
 * Stand-in for the Dropbox Sync SDK's DbxAccount (the SDK is retired and served by no package registry):
 * the one local account that DbxAccountManager links; no Dropbox sign-in takes place.
 */
package com.dropbox.sync.android;

import java.util.ArrayList;
import java.util.List;

public class DbxAccount {
    private final DbxAccountManager manager;
    private final List<Listener> listeners = new ArrayList<>();

    DbxAccount(DbxAccountManager manager) {
        this.manager = manager;
    }

    public DbxAccountInfo getAccountInfo() {
        return new DbxAccountInfo(System.getProperty("user.name", "Local account"));
    }

    public boolean isLinked() {
        return manager.hasLinkedAccount();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    DbxAccountManager getManager() {
        return manager;
    }

    void notifyChange() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onAccountChange(this);
        }
    }

    public interface Listener {
        void onAccountChange(DbxAccount account);
    }
}
