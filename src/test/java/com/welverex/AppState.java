package com.welverex;

import com.welverex.Providers.UpdateQueue;
import com.welverex.config.PathConfig;
import com.welverex.dropbox.DropboxManager;
import com.welverex.dropbox.OpenDbxFilesManager;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's static fields from one test to the next, while each test gets a new application
 * and database: this forgets the process-wide singletons that hold the previous ones, as a new process would.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() throws ReflectiveOperationException {
        clear(PathConfig.class, "cache");
        clear(DropboxManager.class, "instance");
        clear(UpdateQueue.class, "instance");
        clear(OpenDbxFilesManager.class, "instance");
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
