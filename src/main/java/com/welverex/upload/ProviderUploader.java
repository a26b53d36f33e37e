/*
 * Passes a document to DocumentActions.sendDocumentToService with the provider's id instead of
 * transferring a file itself, and stores its settings as an encrypted string. The constructor
 * reads url and path from a decrypted settings string. encrypt writes type, url and path in the
 * order the constructor parses them, so UploaderFactory.create can rebuild it.
 */
package com.welverex.upload;

import android.content.Context;

import com.welverex.Providers.DocumentActions;
import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.crypto.CipherUtil;
import com.welverex.model.entity.Document;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ProviderUploader implements Uploader {

	String url = null;
	String path = null;

	/**
	 * With fields 15, u and p and a null directory argument, path becomes p. A non-null argument,
	 * or any field count other than three, makes path the argument itself.
	 */
	public ProviderUploader(String decrypted, String cryptKey, String directory) {
		String[] parts = decrypted.split(UploaderFactory.SEPARATOR);
		url = parts[1];

		if (directory != null || parts.length != 3) {
			this.path = directory;
		} else {
			this.path = parts[2];
		}

	}

	@Override
	public String upload(Context context, Document document,
			ServiceProvider provider, ServiceSubType subType) {

		DocumentActions da = new DocumentActions(context);
		// The outcome of sendDocumentToService is not inspected; upload returns null, which
		// callers read as success.
		da.sendDocumentToService(context, document.getId(), provider.getId());
		return null;
	}

	@Override
	public String encrypt(String cryptKey) {

		String toEncrypt = UploaderFactory.TYPE_PROVIDER
				+ UploaderFactory.SEPARATOR + url + UploaderFactory.SEPARATOR
				+ path;

		String encrypted = null;

		try {
			encrypted = CipherUtil.encrypt(toEncrypt, cryptKey);

		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return encrypted;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

}
