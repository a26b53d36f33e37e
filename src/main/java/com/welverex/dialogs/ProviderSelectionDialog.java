/*
 * Lists every cloud provider from ProviderRegistry for one document, and closes when a provider is
 * picked or the dismiss button is tapped. The document id comes from the arguments under
 * document_to_process_key and is resolved through FileStore. The adapter receives this dialog as
 * its ContextProvider, along with the document.
 */
package com.welverex.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.welverex.adapters.ProviderSelectionAdapter;
import com.welverex.store.FileStore;
import com.welverex.Providers.CloudProvider;
import com.welverex.Providers.ProviderRegistry;
import com.welverex.Providers.actions.ContextProvider;
import com.welverex.Providers.actions.DialogProvider;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

public class ProviderSelectionDialog extends DialogFragment implements ContextProvider
{
    ListView providerList = null;
    private Document document;

    @Override
    public Context getContext()
    {
        return super.getActivity();
    }

    @Override
    public void onProviderSelected(DialogProvider dialog, CloudProvider provider)
    {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_provider_selection, container);
        providerList = (ListView) view.findViewById(R.id.dialog_provider_select_listview);

        Bundle bundle = getArguments();
        // -1 marks a missing id. In that case the lookup below is skipped, document stays null,
        // and null is passed to the adapter.
        long documentId = bundle.getLong("document_to_process_key", -1L);
        Log.d("misc16", "PROV SEL DOC ID: " + documentId);
        if(documentId != -1L) {
            document = FileStore.getInstance().getFileById(documentId);
        }

        ProviderSelectionAdapter adapter = new ProviderSelectionAdapter(getContext(), ProviderRegistry.getProviders(), document, this);
        providerList.setAdapter(adapter);

        Button dismissButton = (Button) view.findViewById(R.id.dialog_provider_select_button);
        dismissButton.setOnClickListener(new ProviderSelectionDismissListener(this));



        return view;
    }

}
