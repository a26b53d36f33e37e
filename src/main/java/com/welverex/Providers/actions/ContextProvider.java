package com.welverex.Providers.actions;

import android.content.Context;

import com.welverex.Providers.CloudProvider;

/**
 * The screen a provider's dialog is opened from.
 */
public interface ContextProvider {
	public Context getContext();

	public void onProviderSelected(DialogProvider dialog, CloudProvider provider);
}
