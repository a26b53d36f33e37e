package com.welverex.mail;

/**
 * A service screen that a finished task closes.
 */
public interface ServiceLifecycle {
	public abstract void dismiss();

	public abstract void onDestroy();
}
