package com.welverex.adapters;

import android.util.Log;
import android.view.View;

import com.welverex.Providers.actions.ContextProvider;
import com.welverex.Providers.actions.DialogProvider;
import com.welverex.Providers.CloudProvider;
import com.welverex.model.entity.Document;

/**
 * Edit button of a provider selection row. It passes the row's provider, the adapter's document
 * and the callback to the DialogProvider's restore (none for a provider without a dialog).
 */
class ProviderEditClickListener implements View.OnClickListener {

    final ProviderSelectionAdapter adapter;
    CloudProvider provider;
    DialogProvider action;
    Document document;
    ContextProvider callback;

    public ProviderEditClickListener(ProviderSelectionAdapter adapter, DialogProvider action, CloudProvider provider, Document document, ContextProvider callback) {
        this.adapter = adapter;
        this.provider = provider;
        this.action = action;
        this.document = document;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Log.d("misc16", "EDIT CLICKED");
        if (action != null) action.restore(provider, adapter.document, this.callback);
    }
}
