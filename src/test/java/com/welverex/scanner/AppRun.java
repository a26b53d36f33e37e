package com.welverex.scanner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the app as Android's launcher does, and waits until its background work and the UI
 * thread have settled.
 */
public final class AppRun {
    /** AsyncTasks handed to the (serial) executor and not yet finished. */
    private static final AtomicInteger tasks = new AtomicInteger();

    private AppRun() {
    }

    static ActivityController<MainMenuActivity> start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasks.decrementAndGet();
                }
            });
        });
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.welverex.scanner");
        Class<? extends MainMenuActivity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(MainMenuActivity.class);
        ActivityController<MainMenuActivity> controller =
                (ActivityController) Robolectric.buildActivity(launcher, launch).setup();
        settle();
        return controller;
    }

    /**
     * As a user past the first run: starts the app, long-presses the browser's first document and taps
     * "Services" in its settings; then starts the activity that the app asked for, whose AsyncTasks run
     * as soon as they are started.
     */
    public static RequestServiceActivity openServices() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isFirstRun", false).commit();
        MainMenuActivity main = start().get();
        AdapterView<?> documents = (AdapterView<?>) main.findViewById(R.id.mainMenuCentralGridView);
        documents.getAdapter().getView(0, null, documents).performLongClick();
        settle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Document settings dialog")).getView()
                .findViewById(R.id.dialog_document_settings_services).performClick();
        settle();
        Intent services = shadowOf(main).getNextStartedActivity();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(
                Class.forName(services.getComponent().getClassName()).asSubclass(Activity.class), services).setup().get();
        shadowOf(getMainLooper()).idle();
        return (RequestServiceActivity) activity;
    }

    /** Runs the loopers until they, the AsyncTasks and the loaders' pool are idle. */
    static void settle() throws Exception {
        Field field = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor loaders = (ThreadPoolExecutor) field.get(null);
        // with every core thread started, a queued load is always either in the queue or active
        loaders.prestartAllCoreThreads();
        for (int quiet = 0; quiet < 3; ) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != getMainLooper() && !shadowOf(looper).hasQuit()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(getMainLooper()).idle();
            boolean busy = tasks.get() + loaders.getActiveCount() + loaders.getQueue().size() > 0;
            Thread.sleep(busy ? 5 : 1);
            quiet = busy || !shadowOf(getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }
}
