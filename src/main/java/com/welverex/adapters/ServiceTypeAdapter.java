/*
 * Lists service types one per row, reusing convertView when possible and otherwise inflating
 * services_types_row_layout.
 */
package com.welverex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welverex.WelverexServerSynchronization.ServiceType;
import com.welverex.scanner.R;
import com.welverex.util.LocaleUtils;

import java.util.ArrayList;

/**
 * 
 * Adapter typów usług
 * 
 */
public class ServiceTypeAdapter extends ArrayAdapter<ServiceType> {
	private Context context;

	public ServiceTypeAdapter(Context context,
			ArrayList<ServiceType> serviceTypes) {
		super(context, R.layout.services_types_row_layout, serviceTypes);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// ToDo - uzywac HolderView a nie findViewById w getView
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = convertView;

		// Inflated with a null parent, so layout attributes on the row's root element are not
		// applied and the list supplies default params.
		if (row == null)
			row = inflater.inflate(R.layout.services_types_row_layout, null);

		TextView typeNameView = (TextView) row
				.findViewById(R.id.services_list_row_layout_service_name);

		// Under a Polish locale the row shows the type's description, otherwise its name; the
		// locale is checked each time a row is bound.
		if (LocaleUtils.isPolish()) {
			typeNameView.setText(getItem(position).getDescription());
		} else {
			typeNameView.setText(getItem(position).getName());
		}

		return row;
	}
}
