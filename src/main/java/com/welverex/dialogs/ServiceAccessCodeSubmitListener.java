/*
 * Checks the typed access code against the stored secret code for the dialog's provider and, on a
 * match, builds an uploader from the stored data, typed code and user id and sends the dialog's
 * document. Secure uploaders run in an UploadTask that reports to the dialog's onUploadFinished.
 * Other uploaders upload inline, after which the secret data is stored and the dialog closes here.
 * A wrong code only shows a toast.
 */
package com.welverex.dialogs;

import android.view.View;
import android.widget.Toast;

import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.database.category.SecretCodeDao;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;
import com.welverex.crypto.CipherUtil;
import com.welverex.security.PasswordVerifier;
import com.welverex.upload.UploadTask;
import com.welverex.upload.Uploader;
import com.welverex.upload.UploaderFactory;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

class ServiceAccessCodeSubmitListener implements View.OnClickListener {
    final ServiceAccessCodeDialog dialog;

    ServiceAccessCodeSubmitListener(ServiceAccessCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String enteredAccessCode = dialog.accessCodeInput.getText().toString();
        String secretCode = SecretCodeDao.getSecretCode(dialog.serviceProviderId);

        boolean codeMatches = false;
        // Either algorithm exception is printed and leaves codeMatches false, so it reads as a
        // wrong code.
        try {
        	codeMatches = PasswordVerifier.verify(enteredAccessCode, secretCode);
        } catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}

        if (codeMatches) {
            Toast.makeText(dialog.getActivity(), dialog.getActivity().getString(R.string.serviceAccessCodeCorrect), Toast.LENGTH_LONG).show();
            
            String encryptedData = SecretCodeDao.getSecretData(dialog.serviceProviderId);

            // The typed code and user id go with the stored data here. After success the data is
            // re-encrypted with CipherUtil.key for later direct uploads.
            Uploader uploader = UploaderFactory.create(dialog.getActivity(), encryptedData, enteredAccessCode, dialog.userIdInput.getText().toString());
            Document document = dialog.documentManager.getFileById(dialog.documentId);
            ServiceSubType serviceSubType = ServiceSubTypeDao.getServiceSubTypeById(dialog.serviceSubTypeId);
            // A null uploader shows canNotReadFile and keeps the dialog open for another attempt.
            if (uploader == null) {
                Toast.makeText(dialog.getActivity(), dialog.getActivity().getString(R.string.canNotReadFile), Toast.LENGTH_LONG).show();
                return;
            }

            if (uploader.isSecure()) {
                // The dialog is the callback, so storing secret data and dismissing happen in
                // onUploadFinished after the task ends.
                new UploadTask(dialog.getActivity(), document, dialog.serviceProvider, serviceSubType, dialog).execute(uploader);
            } else {
            	uploader.upload(dialog.getActivity(), document, dialog.serviceProvider, serviceSubType);
            	
                // Same storing step as onUploadFinished, done here because an inline upload has no
                // callback.
                if (!SecretCodeDao.isCodeTyped(dialog.serviceProvider.getId())) {
                    String secretData = uploader.encrypt(CipherUtil.key);
                    SecretCodeDao.setSecretData(secretData, dialog.serviceProvider.getId());
                    SecretCodeDao.markCodeTyped(dialog.serviceProvider.getId());
                }
            	
            	dialog.dismiss();
            }
        } else {
            Toast.makeText(dialog.getActivity(), dialog.getActivity().getResources().getString(R.string.serviceAccessCodeWrong), Toast.LENGTH_LONG).show();
        }

    }
}
