/*
 * Lists, sorted, the service providers that offer one service sub type for a chosen document. The
 * sub type and document ids come from the fragment arguments. The sub type id sets the header
 * text, and it also selects provider ids through ServiceProviderSubTypeDao, whose provider records
 * are then loaded through ServiceProviderDao. The dialog passes itself to the list adapter and the
 * item click listener. As an UploadCallback, it reports upload results with a toast.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.adapters.ServiceProviderAdapter;
import com.welverex.database.category.ServiceProviderDao;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.database.category.ServiceProviderSubTypeDao;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.scanner.R;
import com.welverex.scanner.RequestServiceActivity;
import com.welverex.upload.UploadCallback;
import com.welverex.upload.Uploader;
import com.welverex.util.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ServiceProvidersDialog extends DialogFragment implements UploadCallback {

    ScanRecordStore scanRecordStore;
    /**
     * Both ids stay 0 when the arguments are absent. The header lookup and provider query below
     * then use sub type 0.
     */
    long  documentId = 0;
    long serviceSubTypeId = 0;

    /**
     * The cast requires the host to be a RequestServiceActivity.
     */
    public void refreshRequestActivity() {
        ((RequestServiceActivity) getActivity()).refreshMainView();
    }

    @Override
    public void onUploadFinished(Uploader caller, String message) {
        Log.d("misc15", "callback message: " + message);
        // A null message means the upload succeeded: a fixed success toast is shown and the dialog
        // closes. Any other message is shown as a toast, and the dialog stays open.
        if(message == null) {
            Toast.makeText(getActivity(), "FILE SUCCESSFULLY SENT", Toast.LENGTH_LONG).show();
            this.dismiss();
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.services_providers_layout, null);
        ListView serviceProvidersListView = (ListView) layout.findViewById(R.id.services_list_layout_listView);

         // Obtain documentId and serviceSubTypeId from dialog creator
        if (getArguments() != null) {
            documentId = (getArguments().getLong(getString(R.string.documentIdKey)));
            serviceSubTypeId = (getArguments().getLong(getString(R.string.serviceSubTypeId)));
            ServiceSubTypeDao.logAllServiceSubTypes();
        }

        scanRecordStore = ScanRecordStore.getInstance();

        TextView subTypeHeader = (TextView)layout.findViewById(R.id.service_types_header_type) ;

        // Under a Polish locale the header shows the sub type's Polish name; otherwise it shows
        // the default name.
        if (LocaleUtils.isPolish())
        {
            subTypeHeader.setText(ServiceSubTypeDao.getServiceSubTypeById(serviceSubTypeId).getName_pl());
        }
        else
        {
            subTypeHeader.setText(ServiceSubTypeDao.getServiceSubTypeById(serviceSubTypeId).getName());
        }

        // Read from the database all service providers that offer service of sub type serviceSubTypeId
        ArrayList<Long> ids = ServiceProviderSubTypeDao.getProviderIdsForSubType(serviceSubTypeId);

        // The providers are loaded in one call from the id list built on the previous step.
        ArrayList<ServiceProvider> serviceProviders = ServiceProviderDao.getServiceProvidersByIds(ids);

        // Uses the natural ordering that ServiceProvider defines, since Collections.sort needs
        // Comparable elements.
        Collections.sort(serviceProviders);

        // Besides the sorted providers, the adapter receives this dialog and the sub type id.
        serviceProvidersListView.setAdapter(
                new ServiceProviderAdapter(getActivity(),
                            serviceProviders,
                            this,
                            serviceSubTypeId));

        serviceProvidersListView.setOnItemClickListener(new ServiceProviderItemClickListener(this));

        return layout;
    }

}
