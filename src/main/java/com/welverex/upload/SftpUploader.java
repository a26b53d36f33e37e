/*
 * Uploads one document's file to an SFTP server with password login, and turns its connection
 * settings back into an encrypted string. The constructor parses the decrypted fields in the same
 * order as the FTPS uploader. upload opens a JSch session checked against an app-private
 * known_hosts file, opens an sftp channel, changes into the directory and puts the file. encrypt
 * writes the fields back in the parsed order. message stays null while steps succeed, and the
 * first failure's text is returned.
 */
package com.welverex.upload;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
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
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SftpUploader implements Uploader {

	private String host = null;
	private String username = null;
	private String password = null;
	/**
	 * The constructor always replaces this, possibly with null, so upload never sees the empty
	 * default.
	 */
	private String directory = "";

	public SftpUploader(String decrypted, String cryptKey, String directory) {

		String[] parts = decrypted.split(UploaderFactory.SEPARATOR);
		Log.d("misc15", "sftpurl " + parts[1]);
		Log.d("misc15", "sftpUsr " + parts[2]);
		Log.d("misc15", "sftpPass ***");
		host = parts[1];
		username = parts[2];
		password = parts[3];

		// A non-null argument wins. Otherwise the fifth field is used only when exactly five
		// fields exist, so four fields leave directory null.
		if (directory != null || parts.length != 5) {
			this.directory = directory;
		} else {
			this.directory = parts[4];
		}

		Log.d("misc15", "sftpurl decrypted " + host);
		Log.d("misc15", "sftpUsr decrypted " + username);
		Log.d("misc15", "sftpPass decrypted ***");

	}

	@Override
	public String upload(Context context, Document document,
			ServiceProvider provider, ServiceSubType subType) {

		Session session = null;
		ChannelSftp channelSftp = null;
		Channel channel = null;

		DocumentActions da = new DocumentActions(context);

		String message = null;
		// An empty or null directory returns the userNameNotExists text before any network work.
		if ((directory == null) || (directory.length() <= 0)) {
			message = context.getString(R.string.userNameNotExists);
		} else {
			try {

				Log.d("misc15", "SFTP STARTED");

				JSch jsch = new JSch();
				// The setting "sftpPort", when present, replaces the standard port 22.
				int port = PreferenceManager.getDefaultSharedPreferences(context).getInt("sftpPort", 22);
				session = jsch.getSession(username, host, port);
				session.setPassword(password);
				// The first key a server shows is remembered in known_hosts; from then on the
				// server must show that key.
				File knownHosts = new File(context.getFilesDir(), "known_hosts");
				// createNewFile returns false without error when the file already exists, so this
				// only creates the file on first use.
				knownHosts.createNewFile();
				jsch.setKnownHosts(knownHosts.getAbsolutePath());
				// Non-standard ports are looked up under the known_hosts form [host]:port. For
				// port 2222 on host h the entry is [h]:2222, while port 22 uses plain h.
				HostKey[] knownKeys = jsch.getHostKeyRepository().getHostKey(port == 22 ? host : "[" + host + "]:" + port, null);
				Properties config = new Properties();
				// With a stored key, strict checking makes a changed key throw JSchException in
				// connect, and the catch below turns it into canNotConnectToServer.
				config.put("StrictHostKeyChecking", knownKeys == null || knownKeys.length == 0 ? "no" : "yes");
				session.setConfig(config);
				session.connect();
				Log.d("misc15", "CONNECTED TO SFTP");
				channel = session.openChannel("sftp");
				channel.connect();
				channelSftp = (ChannelSftp) channel;

			} catch (JSchException | IOException e) {
				e.printStackTrace();
				Log.d("misc15", "BLAD PRZY UPLOADZIE PLIKU");

				message = context.getString(R.string.canNotConnectToServer);
			}

			if (message == null) {
				try {
					Log.d("misc15", "CHOOSING DIR");

					channelSftp.cd(directory);
				} catch (SftpException e) {
					Log.d("misc15", "WRONG DIR");
					e.printStackTrace();
					message = context.getString(R.string.userNameNotExists);
				}
			}
			Log.d("misc15", "1111 " + message);
		}

		// Reached only when the directory was set, the connection opened and cd succeeded, so
		// channelSftp is non-null. A transfer failure gives canNotUploadFile, and an IOException
		// such as a missing local file gives canNotReadFile.
		if (message == null) {
			try {
				File doc = da.getDocumentFile(document.getId());
				InputStream is = new FileInputStream(doc);
				// The remote name comes from the document's file name, not from the local file as
				// in the FTPS uploader.
				channelSftp.put(is, document.getFileName());
				Log.d("misc15", "DOCUMENT UPLOADED");

				is.close();
				channelSftp.exit();

				session.disconnect();

			} catch (SftpException e) {
				e.printStackTrace();
				message = context.getString(R.string.canNotUploadFile);
			} catch (IOException e) {
				e.printStackTrace();
				message = context.getString(R.string.canNotReadFile);
			}
		}

		return message;
	}

	@Override
	public String encrypt(String cryptKey) {

		String toEncrypt = UploaderFactory.TYPE_SFTP + UploaderFactory.SEPARATOR
				+ host + UploaderFactory.SEPARATOR + username
				+ UploaderFactory.SEPARATOR + password
				+ UploaderFactory.SEPARATOR + directory;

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
		return true;
	}

}
