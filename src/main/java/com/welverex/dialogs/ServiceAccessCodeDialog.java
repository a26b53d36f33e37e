/*
 * Receives serviceSubTypeId, documentId and serviceProviderId through its arguments, loads the
 * provider, and builds a prompt naming it with inputs for the access code and user id.
 * ServiceAccessCodeSubmitListener reads those inputs and id fields, checks the code, and either
 * uploads inline or starts an UploadTask with this dialog as callback. onUploadFinished then
 * stores the secret data and closes the dialog. onCreate must run before a submit, since the
 * listener fetches the document through documentManager.
 */
package com.welverex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.database.category.SecretCodeDao;
import com.welverex.database.category.ServiceProviderDao;
import com.welverex.scanner.R;
import com.welverex.crypto.CipherUtil;
import com.welverex.store.FileStore;
import com.welverex.upload.UploadCallback;
import com.welverex.upload.Uploader;

/**
 * Dialog asking for the access code and user id of a service provider
 * before a document is uploaded to it.
 *
 */

public class ServiceAccessCodeDialog extends DialogFragment implements UploadCallback {
    /**
     * Set in onCreateView from serviceProviderId; the submit listener and onUploadFinished read
     * it.
     */
    ServiceProvider serviceProvider;
    /**
     * Ids default to 0 and keep that value when no arguments bundle is set.
     */
    Long serviceSubTypeId = 0L;
    long documentId = 0;
    Long serviceProviderId = 0L;

    EditText accessCodeInput;
    EditText userIdInput;
    /**
     * Set in onCreate to the FileStore singleton; the submit listener uses it to fetch the
     * document.
     */
    FileStore documentManager;
    private TextView accessCodeRequest;
    private ImageView okButton;
    private ImageView cancelButton;

    /**
     * On success (null errorMsg), the first upload stores the uploader data encrypted with
     * CipherUtil.key and marks the code typed. Later picks then upload directly, and the dialog
     * closes. On error the message is shown and the dialog stays open for another try.
     */
    @Override
    public void onUploadFinished(Uploader uploader, String errorMsg) {
        Log.d("misc15", "callback message: " + errorMsg);
        if ((errorMsg == null)) {
          if (!SecretCodeDao.isCodeTyped(serviceProvider.getId())) {
        	  // The data is re-encrypted under CipherUtil.key, the key
        	  // ServiceProviderItemClickListener passes when it later uploads without asking for a
        	  // code.
        	  String secretData = uploader.encrypt(CipherUtil.key);
              SecretCodeDao.setSecretData(secretData, serviceProvider.getId());
              SecretCodeDao.markCodeTyped(serviceProvider.getId());
          }
        	
          Toast.makeText(this.getActivity(), this.getActivity().getString(R.string.fileSent), Toast.LENGTH_LONG).show();
          dismiss();
          
        } else {
            // The dialog is not dismissed, so the typed code and user id stay in the fields for a
            // retry.
            Toast.makeText(this.getActivity(), errorMsg, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.documentManager = FileStore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_provider_type_code_dialog_layout, null);
        if (this.getArguments() != null) {
            // Keys are string resources matching the bundle built by
            // ServiceProviderItemClickListener; an absent key yields 0.
            this.serviceSubTypeId = this.getArguments().getLong(this.getString(R.string.serviceSubTypeId), 0);
            this.documentId = this.getArguments().getLong(this.getString(R.string.documentIdKey), 0);
            this.serviceProviderId = this.getArguments().getLong(this.getString(R.string.serviceProviderId), 0);
        }

        this.serviceProvider = ServiceProviderDao.getServiceProviderById(this.serviceProviderId);

        this.accessCodeRequest = (TextView) view.findViewById(R.id.serviceAccessCodeRequest);
        // Prompt is request1, a space, the provider name, a space, then request2.
        String accessCodeRequestBuilder = this.getActivity().getResources().getString(R.string.serviceAccessCodeRequest1) +
                " " + this.serviceProvider.getName() +
                " " + this.getActivity().getResources().getString(R.string.serviceAccessCodeRequest2);
        this.accessCodeRequest.setText(accessCodeRequestBuilder);

        this.accessCodeInput = (EditText) view.findViewById(R.id.serviceAccessCodeEditText);
        
        this.userIdInput = (EditText) view.findViewById(R.id.serviceAccessCodeUserId);
        this.okButton = (ImageView) view.findViewById(R.id.okButton);
        // Submit and cancel listeners get this dialog so they can read the inputs and dismiss it.
        this.okButton.setOnClickListener(new ServiceAccessCodeSubmitListener(this));
        
        this.cancelButton = (ImageView) view.findViewById(R.id.cancelButton);
        this.cancelButton.setOnClickListener(new AccessCodeCancelListener(this));

        return view;
    }
}
