/*
 * Uploads one document's file to an FTPS server over implicit TLS, and turns its connection
 * settings back into an encrypted string. The constructor reads the fields of a decrypted settings
 * string. upload connects, logs in, changes into the directory, stores the file in binary passive
 * mode and disconnects. encrypt writes the same fields in the same order, so
 * UploaderFactory.create can rebuild the uploader. Each upload step runs only while message is
 * still null, so the first failure decides the returned text.
 */
package com.welverex.upload;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welverex.Providers.DocumentActions;
import com.welverex.WelverexServerSynchronization.ServiceProvider;
import com.welverex.WelverexServerSynchronization.ServiceSubType;
import com.welverex.crypto.CipherUtil;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

public class FtpsUploader implements Uploader {

	private String host = null;
	private String username = null;
	private String password = null;
	private String directory = null;

	/**
	 * Splits decrypted by SEPARATOR into type, host, username, password and an optional directory;
	 * fewer than four fields throws ArrayIndexOutOfBoundsException. A non-null directory argument
	 * wins over the stored one. With fields 990, h, u, p, d and a null argument, directory becomes
	 * d. With only four fields it stays null, and upload then refuses to connect.
	 */
	public FtpsUploader(String decrypted, String cryptKey, String directory) {

		String[] parts = decrypted.split(UploaderFactory.SEPARATOR);
		Log.d("misc15", "ftpspurl " + parts[1]);
		Log.d("misc15", "ftpsUsr " + parts[2]);
		Log.d("misc15", "ftpsPass ***");
		host = parts[1];
		username = parts[2];
		password = parts[3];

		if (directory != null || parts.length != 5) {
			this.directory = directory;
		} else {
			this.directory = parts[4];
		}

		Log.d("misc15", "ftpsurl decrypted " + host);
		Log.d("misc15", "ftpsUsr decrypted " + username);
		Log.d("misc15", "ftpsPass decrypted ***");
		Log.d("misc15", "dir: \"" + this.directory + "\"");
	}

	@Override
	public String upload(Context context, Document document,
			ServiceProvider provider, ServiceSubType subType) {

		// The true flag selects implicit mode, so TLS starts as soon as the socket opens rather
		// than after an AUTH command.
		FTPSClient ftpsClient = new FTPSClient("SSL", true);
		DocumentActions da = new DocumentActions(context);

		String message = null;
		// A null or empty directory stops here with the wrongUsername text, and no connection is
		// made.
		if ((directory == null) || (directory.length() <= 0)) {
			message = context.getString(R.string.wrongUsername);
		} else {
			try {
				Log.d("misc15", "CONNECTING TO SERVER");

				// The setting "ftpsPort", when present, replaces the implicit FTPS port 990.
				ftpsClient.connect(host, PreferenceManager.getDefaultSharedPreferences(context).getInt("ftpsPort", FTPSClient.DEFAULT_FTPS_PORT));

				int reply = ftpsClient.getReplyCode();
				Log.d("misc15", "WAITING FOR REPLY");
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftpsClient.disconnect();
					message = context.getString(R.string.canNotConnectToServer);
				}
				Log.d("misc15", "CONNECTED TO SERVER");
			} catch (IOException e) {
				message = context.getString(R.string.canNotConnectToServer);
			}

			try {

				Log.d("misc15", "CHOOSING DIR");

				// A failed connect also falls through to this try, so this check keeps login and
				// the directory change from running on an unconnected client.
				if (message == null) {

					ftpsClient.setBufferSize(1000);

					if (!ftpsClient.login(username, password))
						ftpsClient.logout();

					if (!ftpsClient.changeWorkingDirectory(directory))
						message = context.getString((R.string.wrongUsername));
				}

				Log.d("misc15", "UPLOADING FILE");
				if (message == null) {
					ftpsClient.setFileType(FTP.BINARY_FILE_TYPE);
					ftpsClient.enterLocalPassiveMode();

					File doc = da.getDocumentFile(document.getId());

					InputStream is = new FileInputStream(doc);
					// The server-side name is the local file's name. If storeFile returns false
					// the result is canNotUploadFile, but the stream is still closed and the
					// session logged out.
					if (!ftpsClient.storeFile(doc.getName(), is))
						message = context.getString(R.string.canNotUploadFile);
					is.close();
					ftpsClient.logout();
				}

				Log.d("misc15", "FILE UPLOADED");
			} catch (FTPConnectionClosedException e) {
				message = context.getString(R.string.serverClosedConnection);
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
				message = context.getString(R.string.canNotUploadFile);
			}

		}

		// Runs on every path, including early failures. An error while disconnecting is dropped so
		// it cannot replace the message already chosen.
		try {
			if (ftpsClient.isConnected())
				ftpsClient.disconnect();
		} catch (IOException ex) {
		}

		return message;
	}

	@Override
	public String encrypt(String cryptKey) {

		String toEncrypt = UploaderFactory.TYPE_FTPS
				+ UploaderFactory.SEPARATOR + host + UploaderFactory.SEPARATOR
				+ username + UploaderFactory.SEPARATOR + password
				+ UploaderFactory.SEPARATOR + directory;

		String encrypted = null;

		// Any cryptographic failure is only printed and leaves encrypted null, so callers get null
		// instead of an exception.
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
		return true;
	}

}
