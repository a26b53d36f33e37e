/*
 * Routes a picked provider by needsClientSecretCode, its stored secret code and its code-typed
 * flag. A provider needing no client code and having none stored opens a ServiceRequestDialog when
 * the document has a scan record, else an alert. One needing a code with none stored only shows a
 * toast. Every other provider opens ServiceAccessCodeDialog until its code is typed, and after
 * that uploads straight away with the stored data. Both follow-up dialogs get the same three
 * bundle keys.
 */
package com.welverex.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.database.category.SecretCodeDao;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;
import com.welverex.crypto.CipherUtil;
import com.welverex.store.FileStore;
import com.welverex.upload.UploadTask;
import com.welverex.upload.Uploader;
import com.welverex.upload.UploaderFactory;

/**
 * Handles the choice of a service provider: opens a service request dialog, asks for an
 * access code, or uploads the document straight away when the code was already typed.
 */

class ServiceProviderItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Owning providers dialog. It supplies documentId, serviceSubTypeId and scanRecordStore, and it
     * is dismissed whenever another dialog or a plain upload takes over.
     */
    final ServiceProvidersDialog dialog;

    ServiceProviderItemClickListener(ServiceProvidersDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> av, View view, int position, long id) {

        // The cast needs the adapter to hold ServiceProvider items.
        ServiceProvider provider = (ServiceProvider) av.getItemAtPosition(position);
        String secretCode = SecretCodeDao.getSecretCode(provider.getId());
        boolean codeTyped = SecretCodeDao.isCodeTyped(provider.getId());
        
        if (!provider.needsClientSecretCode() && secretCode == null) { //generates request if necessary
        	
        	// Only documents with a record in scanRecordStore get the request dialog; otherwise
        	// the providers dialog stays open behind the alert.
        	if (dialog.scanRecordStore.hasRecord(dialog.documentId)) {
        		    
	        	ServiceRequestDialog requestDialog = new ServiceRequestDialog();
	        	requestDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
	            Bundle bundle = new Bundle();
	            bundle.putLong(dialog.getString(R.string.serviceSubTypeId), dialog.serviceSubTypeId);
	            bundle.putLong(dialog.getString(R.string.documentIdKey), dialog.documentId);
	            bundle.putLong(dialog.getString(R.string.serviceProviderId), provider.getId());
	            requestDialog.setArguments(bundle);
	            // Shown before the providers dialog is dismissed, while its fragment manager is
	            // still reachable.
	            requestDialog.show(dialog.getFragmentManager(), "serviceChoosenDialog");
	            dialog.dismiss();
	            
        	} else {
        		
 	           new AlertDialog.Builder(dialog.getActivity())
			    .setMessage(dialog.getString(R.string.fileNotOnDropbox))
			    .setPositiveButton("OK", new AlertOkClickListener(this))
                .show();
        		
        	}
            
            // Returning here keeps a provider with no stored code out of the access code path
            // below.
            return;
            
        }
        
        if (provider.needsClientSecretCode() && secretCode == null) {
        	
            Toast.makeText(dialog.getActivity(), R.string.update_your_application, Toast.LENGTH_LONG).show();
            return;
            
        } else {
      
        	// A provider needing no client code but having a stored one also reaches this
        	// typed-code check.
        	if (!codeTyped) {
        
                ServiceAccessCodeDialog accessCodeDialog = new ServiceAccessCodeDialog();

                accessCodeDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
                // Same three keys the access code dialog reads in onCreateView.
                Bundle bundle = new Bundle();
                bundle.putLong(dialog.getString(R.string.serviceSubTypeId), dialog.serviceSubTypeId);
                bundle.putLong(dialog.getString(R.string.documentIdKey), dialog.documentId);
                bundle.putLong(dialog.getString(R.string.serviceProviderId), provider.getId());
                accessCodeDialog.setArguments(bundle);
                accessCodeDialog.show(dialog.getFragmentManager(), "serviceTypeCodeDialog");
                dialog.dismiss();

        	} else { //access code already typed: upload directly
        	

                String encryptedData = SecretCodeDao.getSecretData(provider.getId());
                // After the first upload the stored data was re-encrypted with CipherUtil.key, so
                // it is passed with that key and no user id, not a typed code.
                Uploader uploader = UploaderFactory.create(dialog.getActivity(), encryptedData, CipherUtil.key, null);
                Document document = FileStore.getInstance().getFileById(dialog.documentId);
                ServiceSubType serviceSubType = ServiceSubTypeDao.getServiceSubTypeById(dialog.serviceSubTypeId);
                // A null uploader shows canNotReadFile and leaves the providers dialog open.
                if (uploader == null) {
                    Toast.makeText(dialog.getActivity(), dialog.getString(R.string.canNotReadFile), Toast.LENGTH_LONG).show();
                    return;
                }
                
                // Secure uploads run in an UploadTask with the providers dialog as callback, so it
                // is not dismissed here; inline uploads dismiss it right away.
                if (uploader.isSecure()) {
                    new UploadTask(dialog.getActivity(), 
                    		document, 
                    		provider, 
                    		serviceSubType,
                    		dialog).execute(uploader);
                } else {
                	uploader.upload(dialog.getActivity(), document, provider, serviceSubType);
                	dialog.dismiss();
                }
        	}
        }

        
       
    }
}
