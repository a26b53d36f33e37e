/*
 * Adapter showing service subtypes by name, one text view per row. It uses the Polish name when
 * LocaleUtils reports a Polish locale and the default name otherwise.
 */
package com.welverex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.scanner.R;
import com.welverex.util.LocaleUtils;

import java.util.ArrayList;

/**
 * The Class SubserviceAdapter.
 */
public class SubserviceAdapter extends ArrayAdapter<ServiceSubType> {

    /**
     * The context.
     */
    private Context context;

    /**
     * Instantiates a new subservice adapter.
     *
     * @param context the context
     * @param values  the values
     */
    public SubserviceAdapter(Context context, ArrayList<ServiceSubType> values) {
        super(context, R.layout.services_list_row_layout, values);
        this.context = context;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The row layout is inflated only when there is no view to recycle; the name is always
        // reset, so reused rows show the right subtype.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.services_list_row_layout, null);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.services_list_row_layout_service_name);

        // The locale is checked on every bind, so rows bound after a locale change use the new
        // language.
        if (LocaleUtils.isPolish()) {
            nameView.setText(getItem(position).getName_pl());
        } else {
            nameView.setText(getItem(position).getName());
        }

        return convertView;

    }
}
