/*
 * Stand-in for the Dropbox Sync SDK's DbxAccountManager (the SDK is retired and served by no package registry).
 * Linking is a plain stand-in for signing in: startLink links the one local account at once (kept in the app's
 * preferences, so it stays linked across starts) and answers the activity's request code with RESULT_OK, as the
 * SDK's sign-in screen would. The app key and secret are not used.
 */
package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DbxAccountManager {
    private static DbxAccountManager instance;

    private final Context context;
    private final SharedPreferences state;
    private final DbxAccount account;
    private final List<AccountListener> listeners = new ArrayList<>();

    private DbxAccountManager(Context context) {
        this.context = context;
        this.state = context.getSharedPreferences("dropbox_sync_stand_in", Context.MODE_PRIVATE);
        this.account = new DbxAccount(this);
    }

    /** One manager per application. */
    public static synchronized DbxAccountManager getInstance(Context context, String appKey, String appSecret) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DbxAccountManager(app);
        }
        return instance;
    }

    public void startLink(final Activity activity, final int requestCode) {
        setLinked(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, requestCode, Activity.RESULT_OK, new Intent());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public boolean hasLinkedAccount() {
        return state.getBoolean("linked", false);
    }

    /** The linked account, or null when none is linked. */
    public DbxAccount getLinkedAccount() {
        return hasLinkedAccount() ? account : null;
    }

    public void unlink() {
        setLinked(false);
    }

    public void addListener(AccountListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    Context getContext() {
        return context;
    }

    private void setLinked(boolean linked) {
        if (linked == hasLinkedAccount()) {
            return;
        }
        state.edit().putBoolean("linked", linked).commit();
        account.notifyChange();
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.onLinkedAccountChange(this, account);
        }
    }

    public interface AccountListener {
        void onLinkedAccountChange(DbxAccountManager manager, DbxAccount account);
    }
}
