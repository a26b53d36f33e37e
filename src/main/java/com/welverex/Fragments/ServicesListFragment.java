/*
 * Shows all service types as a sorted list, with buttons to submit a service request and to see
 * service providers. Everything is built in onCreateView. The two dialog fields are filled by
 * SubmitServiceClickListener and OfferServiceClickListener when their buttons are tapped.
 */
package com.welverex.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welverex.WelverexServerSynchronization.ServiceType;
import com.welverex.adapters.ServiceTypeAdapter;
import com.welverex.database.category.ServiceTypeDao;
import com.welverex.dialogs.OfferServicesDialog;
import com.welverex.dialogs.NewServiceRequestDialog;
import com.welverex.scanner.R;

import java.util.ArrayList;
import java.util.Collections;

public class ServicesListFragment extends Fragment {
    private RelativeLayout rootView;
    NewServiceRequestDialog requestDialog;
    OfferServicesDialog offerDialog;
    private LinearLayout submitButton;
    private LinearLayout providersButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_services_list, null);
        ListView serviceTypeListView = (ListView) rootView.findViewById(R.id.services_list_layout_listView);

        // Service types are read from the database on the UI thread each time the view is created,
        // then sorted by ServiceType's natural order.
        ArrayList<ServiceType> serviceTypes = ServiceTypeDao.getAllServiceTypes();
        Collections.sort(serviceTypes);
        ServiceTypeAdapter adapter = new ServiceTypeAdapter(getActivity(), serviceTypes);

        serviceTypeListView.setAdapter(adapter);
        // The no-services view appears when the list is empty.
        serviceTypeListView.setEmptyView(rootView.findViewById(R.id.no_services_info));
        // Tapping an item opens its subtypes through ServiceClickListener.
        serviceTypeListView.setOnItemClickListener(new ServiceClickListener(this));

        submitButton = (LinearLayout) rootView.findViewById(R.id.submitServiceButton);
        submitButton.setOnClickListener(new SubmitServiceClickListener(this));

        providersButton = (LinearLayout) rootView.findViewById(R.id.serviceProvidersButton);
        providersButton.setOnClickListener(new OfferServiceClickListener(this));

        return rootView;
    }
}
