/*
 * Opens the subtypes of the tapped service type by passing its id to the host
 * RequestServiceActivity. List items must be ServiceType objects, and the host must be that
 * activity, or the casts fail.
 */
package com.welverex.Fragments;

import android.view.View;
import android.widget.AdapterView;

import com.welverex.WelverexServerSynchronization.ServiceType;
import com.welverex.scanner.RequestServiceActivity;

class ServiceClickListener implements AdapterView.OnItemClickListener {
    final ServicesListFragment owner;

    ServiceClickListener(ServicesListFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        ServiceType serviceType = (ServiceType) parent.getItemAtPosition(pos);
        ((RequestServiceActivity) owner.getActivity()).showServiceSubTypes(serviceType.getId());

    }
}
