package com.welverex.Providers.actions;

import com.welverex.Providers.CloudProvider;
import com.welverex.model.entity.Document;

/**
 * The dialog of one cloud provider: initialize opens it for a document, restore opens it again to
 * edit the provider's settings.
 */
public interface DialogProvider {
	public void initialize(CloudProvider provider, Document document, ContextProvider contextProvider);

	public void restore(CloudProvider provider, Document document, ContextProvider contextProvider);
}
