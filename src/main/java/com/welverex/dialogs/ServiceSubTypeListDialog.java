/*
 * Reads documentId and serviceTypeId from its arguments, titles the list with the service type,
 * and lists that type's subtypes in sorted order. Picks go to ServiceSubTypeItemClickListener,
 * which reads documentId from this dialog.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.adapters.SubserviceAdapter;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.database.category.ServiceTypeDao;
import com.welverex.scanner.R;
import com.welverex.util.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Dialog listing subcategories of selected category. Choosing one opens the list of
 * service providers for the selected subcategory and document.
 *
 */

public class ServiceSubTypeListDialog extends DialogFragment {
	/**
	 * Package-visible so the item listener can forward it; stays 0 without arguments.
	 */
	long documentId = 0;
	private long serviceTypeId = 0;

  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.services_sublist_layout, null);
    ListView listView = (ListView) view.findViewById(R.id.services_list_layout_listView);
    
    if (getArguments() != null) {
      // getLong returns 0 for an absent key, so a missing type id looks up type 0.
      documentId = getArguments().getLong(getString(R.string.documentIdKey));
      serviceTypeId = getArguments().getLong(getString(R.string.serviceTypeId));
    }

    TextView typeHeader = (TextView) view.findViewById(R.id.service_types_header_type);
    
    // The heading uses the type's description when LocaleUtils.isPolish is true, else its name.
    if (LocaleUtils.isPolish()) typeHeader.setText(ServiceTypeDao.getServiceTypeById(serviceTypeId).getDescription());
    else typeHeader.setText(ServiceTypeDao.getServiceTypeById(serviceTypeId).getName());
    
    ArrayList<ServiceSubType> serviceSubTypes = ServiceSubTypeDao.getServiceSubTypesByServiceTypeId(serviceTypeId);
    // Sorts the DAO's list in place by ServiceSubType's natural order, which requires the class to
    // be Comparable.
    Collections.sort(serviceSubTypes);
    
    listView.setAdapter(new SubserviceAdapter(getActivity(), serviceSubTypes));
    listView.setOnItemClickListener(new ServiceSubTypeItemClickListener(this));

    return view;
  }
}
