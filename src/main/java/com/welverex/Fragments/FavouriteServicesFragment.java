/*
 * Lists the user's favourite subservices for one document and reports upload results as toasts.
 * onCreateView reads the document id from the RequestServiceActivity host and sets up the list,
 * its empty view and both click listeners. FavouriteServiceClickListener reads documentId and
 * scanRecordStore from here and passes this fragment to uploads as their callback.
 */
package com.welverex.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welverex.adapters.FavouriteSubserviceAdapter;
import com.welverex.dropbox.ScanRecordStore;
import com.welverex.scanner.R;
import com.welverex.scanner.RequestServiceActivity;
import com.welverex.upload.UploadCallback;
import com.welverex.upload.Uploader;

public class FavouriteServicesFragment extends Fragment implements UploadCallback {
    private RelativeLayout rootView;
    /**
     * Set in onCreateView from the host; zero until then.
     */
    long documentId;
    ListView favouritesList;
    ScanRecordStore scanRecordStore;

    /*
     * Rebuilds the list adapter from scratch.
     */
    public void updateAdapter() {
        FavouriteSubserviceAdapter adapter = new FavouriteSubserviceAdapter(this.getActivity(), this);
        if (adapter != null) favouritesList.setAdapter(adapter);
    }

    @Override
    public void onUploadFinished(Uploader uploader, String message) {
        Log.d("misc15", "callback message: " + message);
        // A null message means the file was sent. Any other message is shown as it is, while the
        // fragment is still attached.
        if (getActivity() == null) {
            // A detached fragment has no activity to show a toast with, so the result is dropped.
            return;
        }
        if (message == null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.fileSent), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_services_main, null);

        scanRecordStore = ScanRecordStore.getInstance();
        // Requires a RequestServiceActivity host; the id read here is the document that every
        // upload from this screen sends.
        documentId = ((RequestServiceActivity) getActivity()).getDocumentId();

        favouritesList = (ListView)rootView.findViewById(R.id.favourite_services_list_layout_listView);
        // The no-services view shows while the adapter is empty.
        favouritesList.setEmptyView(rootView.findViewById(R.id.no_services_info));
        FavouriteSubserviceAdapter favSubserviceAdapter = new FavouriteSubserviceAdapter(this.getActivity(), this);
        favouritesList.setAdapter(favSubserviceAdapter);
        favouritesList.setOnItemClickListener(new FavouriteServiceClickListener(this));

        LinearLayout addSubserviceButton = (LinearLayout) rootView.findViewById(R.id.favourite_services_list_layout_add_service_button);
        // The add button toggles the host's sliding menu through AddServiceClickListener.
        addSubserviceButton.setOnClickListener(new AddServiceClickListener(this));

        return rootView;
    }

}
