/*
 * Adapter for a provider selection list, where each row shows a cloud provider's name. Tapping the
 * row or its edit button hands the provider, the adapter's document and the callback to the
 * DialogProvider that ProviderActionFactory creates for that provider. Row taps go to initialize,
 * and edit taps go to restore.
 */
package com.welverex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welverex.Providers.actions.ContextProvider;
import com.welverex.Providers.actions.DialogProvider;
import com.welverex.Providers.actions.ProviderActionFactory;
import com.welverex.Providers.CloudProvider;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

import java.util.List;

public class ProviderSelectionAdapter extends ArrayAdapter<CloudProvider> {

    private Context context;
    /**
     * This field is package-visible so the row listeners can read it as adapter.document when
     * clicked.
     */
    final Document document;
    private final ContextProvider callback;

    public ProviderSelectionAdapter(Context context, List<CloudProvider> providers, Document document, ContextProvider callback) {
        super(context, R.layout.dialog_provider_selection_row, providers);
        this.context = context;
        this.document = document;
        this.callback = callback;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.dialog_provider_selection_row, null);
        }

        CloudProvider provider = getItem(position);
        // A DialogProvider is created on each bind; when the factory returns null, both listeners
        // ignore taps.
        DialogProvider action = ProviderActionFactory.createDialogProvider(provider);
        TextView providerName = (TextView) rowView.findViewById(R.id.dialog_provider_selection_row_providername);
        ImageButton editButton = (ImageButton) rowView.findViewById(R.id.dialog_provider_selection_row_editbutton);

        providerName.setText(provider.getName());

        // Listeners are replaced on every bind, so a recycled row acts on its new provider.
        rowView.setOnClickListener(new ProviderRowClickListener(this, action, provider, document, this.callback));
        editButton.setOnClickListener(new ProviderEditClickListener(this, action, provider, document, this.callback));

        return rowView;
    }
}
