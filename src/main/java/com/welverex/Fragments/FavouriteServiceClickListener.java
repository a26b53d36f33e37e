/*
 * Handles a tap on a favourite subservice by deciding how the chosen document reaches the
 * provider. It looks up the provider and subtype by the item's ids, then reads the provider's
 * stored secret code and whether it was typed. A provider that needs a code it lacks gets an
 * update prompt. A code not yet typed opens the access-code dialog, and a typed code builds an
 * uploader and sends the document. Providers without any code go through the scan-record check and
 * the service request dialog.
 */
package com.welverex.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welverex.WelverexServerSynchronization.FavouriteSubservice;
import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.crypto.CipherUtil;
import com.welverex.database.category.SecretCodeDao;
import com.welverex.database.category.ServiceProviderDao;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.dialogs.ServiceAccessCodeDialog;
import com.welverex.dialogs.ServiceRequestDialog;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;
import com.welverex.store.FileStore;
import com.welverex.upload.UploadTask;
import com.welverex.upload.Uploader;
import com.welverex.upload.UploaderFactory;

class FavouriteServiceClickListener implements AdapterView.OnItemClickListener {
    final FavouriteServicesFragment owner;

    FavouriteServiceClickListener(FavouriteServicesFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FavouriteSubservice subservice = (FavouriteSubservice) parent.getItemAtPosition(position);
        ServiceProvider serviceProvider = ServiceProviderDao.getServiceProviderById(subservice.getServiceProviderId());
        ServiceSubType serviceSubType = ServiceSubTypeDao.getServiceSubTypeById(subservice.getSubserviceId());

        // A stored code sends the tap down the code path even when the provider does not require
        // one.
        String secretCode = SecretCodeDao.getSecretCode(serviceProvider.getId());
        boolean isCodeTyped = SecretCodeDao.isCodeTyped(serviceProvider.getId());

        if (serviceProvider.needsClientSecretCode() || secretCode != null) {
            // If the code is required but missing, only a toast appears and nothing is uploaded.
            if (serviceProvider.needsClientSecretCode() && secretCode == null) {
                Toast.makeText(owner.getActivity(), R.string.update_your_application, Toast.LENGTH_LONG).show();
            } else {
                if (!isCodeTyped) {
                    ServiceAccessCodeDialog accessCodeDialog = new ServiceAccessCodeDialog();
                    accessCodeDialog.setStyle(DialogFragment.STYLE_NORMAL,
                            R.style.DocumentSettingsDialog);
                    // Both dialogs receive the subtype, document and provider ids under keys taken
                    // from string resources, so the dialogs must read the same keys.
                    Bundle args = new Bundle();
                    args.putLong(owner.getString(R.string.serviceSubTypeId), serviceSubType.getId());
                    args.putLong(owner.getString(R.string.documentIdKey), owner.documentId);
                    args.putLong(owner.getString(R.string.serviceProviderId), serviceProvider.getId());
                    accessCodeDialog.setArguments(args);
                    accessCodeDialog.show(owner.getFragmentManager(), "serviceTypeCodeDialog");
                } else {
                    String secretData = SecretCodeDao.getSecretData(serviceProvider.getId());
                    // The uploader is built from the provider's stored secret data and
                    // CipherUtil.key; a null result stops with a toast before anything is sent.
                    Uploader u = UploaderFactory.create(owner.getActivity(), secretData, CipherUtil.key, null);
                    FileStore fileStore = FileStore.getInstance();
                    // The document is looked up before the null check on the uploader, so this
                    // lookup runs even when the upload stops.
                    Document d = fileStore.getFileById(owner.documentId);
                    // The subtype is read again by the same id, so the upload uses the stored
                    // record as it is now.
                    ServiceSubType newSubType = ServiceSubTypeDao.getServiceSubTypeById(serviceSubType.getId());
                    if (u == null) {
                        Toast.makeText(owner.getActivity(), owner.getString(R.string.canNotReadFile), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A secure uploader runs inside UploadTask, with the owning fragment as the
                    // UploadCallback that reports the outcome; otherwise upload is called directly
                    // on the UI thread.
                    if (u.isSecure()) {
                        new UploadTask(owner.getActivity(), d, serviceProvider, newSubType, owner).execute(u);
                    } else {
                        u.upload(owner.getActivity(), d, serviceProvider, newSubType);
                    }
                }
            }
        } else {
            // Without a code, the document needs a record in scanRecordStore before the request
            // dialog opens. Otherwise an alert with only an OK button is shown.
            if (!owner.scanRecordStore.hasRecord(owner.documentId)) {
                new AlertDialog.Builder(owner.getActivity())
                        .setMessage(owner.getString(R.string.fileNotOnDropbox))
                        .setPositiveButton("OK", new NoOpDialogListener(this))
                        .show();
            } else {
                ServiceRequestDialog requestDialog = new ServiceRequestDialog();
                requestDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
                Bundle args = new Bundle();
                args.putLong(owner.getString(R.string.serviceSubTypeId), serviceSubType.getId());
                args.putLong(owner.getString(R.string.documentIdKey), owner.documentId);
                args.putLong(owner.getString(R.string.serviceProviderId), serviceProvider.getId());
                requestDialog.setArguments(args);
                requestDialog.show(owner.getFragmentManager(), "serviceChoosenDialog");
            }
        }

    }
}
