package com.welverex.Providers.actions;

import com.welverex.Providers.CloudProvider;
import com.welverex.Providers.languagerepublic.LanguageRepublicDialog;
import com.welverex.Providers.sources.LanguageRepublicProvider;

public class ProviderActionFactory {

	/**
	 * @return the dialog of the provider, or null for a provider with none (E-conomic)
	 */
	public static DialogProvider createDialogProvider(CloudProvider provider) {
		if (provider instanceof LanguageRepublicProvider) {
			return new LanguageRepublicDialog();
		}
		return null;
	}
}
