/*
 * Rebuilds an Uploader from an encrypted settings string by decrypting it with cryptKey and
 * choosing the class from the numeric type in its first field. Each uploader's encrypt writes that
 * type followed by the separator-joined fields its constructor reads back.
 */
package com.welverex.upload;

import android.content.Context;
import android.util.Log;

import com.welverex.crypto.CipherUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class UploaderFactory {

	public static int TYPE_SFTP = 24;
	public static int TYPE_PROVIDER = 15;
	public static int TYPE_FTPS = 990;
	public static String SEPARATOR = "::::";

	/**
	 * 
	 * @param context
	 * @param encodedEncryptedData
	 *            encrypted connection data, decrypted with cryptKey
	 * @return uploader for the type found in the data, or null
	 */
	public static Uploader create(Context context, String encodedEncryptedData,
			String cryptKey, String directory) {

		Uploader up = null;
		
		// Trimming turns a directory of only spaces into an empty string. Being non-null, it still
		// replaces the stored directory, and upload then fails with its empty-directory message.
		if (directory != null)
			directory = directory.trim();

		if (encodedEncryptedData != null) {
			String decrypted = null;
			try {
				Log.d("misc15", "ORIGINAL DATA " + encodedEncryptedData);

				decrypted = CipherUtil.decrypt(encodedEncryptedData, cryptKey);
				Log.d("misc15", "DATA DECRYPTED");

			} catch (KeyException e) {
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Data that could not be decrypted gives no uploader.
			if (decrypted == null)
				return up;
			// A first field that is not an integer makes parseInt throw NumberFormatException out
			// of create, while an unknown number leaves up null.
			int type = Integer.parseInt(decrypted.split(SEPARATOR)[0]);

			if (type == TYPE_PROVIDER) {
				up = new ProviderUploader(decrypted, cryptKey, directory);
			} else if (type == TYPE_SFTP) {
				up = new SftpUploader(decrypted, cryptKey, directory);
			} else if (type == TYPE_FTPS) {
				up = new FtpsUploader(decrypted, cryptKey, directory);
			}

		}

		return up;
	}

}
