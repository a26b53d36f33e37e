/*
 * Sends a document by email in the background. onPreExecute shows a progress dialog.
 * doInBackground builds the SMTP properties from the message, letting saved preferences override
 * host and port, then sends the message with the document's PDF attached and returns whether it
 * went out. onPostExecute closes the dialog, shows a toast and dismisses the callback only on
 * success. setCallback must be called before execute whenever the send can succeed.
 */
package com.welverex.mail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.welverex.Providers.DocumentActions;
import com.welverex.model.entity.Document;
import com.welverex.scanner.R;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a mail over SMTP with SSL, with the document's PDF attached. On success the callback is
 * dismissed; on error a message is shown and the callback stays open for another try.
 */
public class MailSendTask extends AsyncTask<MailMessage, Void, Boolean> {

	private Context context;
	private Document document;
	private ServiceLifecycle callback;
	private ProgressDialog progressDialog;

	public MailSendTask(Context context, Document document) {
		super();
		this.context = context;
		this.document = document;
	}

	public MailSendTask setCallback(ServiceLifecycle callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the dialog is up for the whole send.
		progressDialog = ProgressDialog.show(context, "", context.getString(R.string.sendingDocument));
	}

	@Override
	protected Boolean doInBackground(MailMessage... params) {
		// Only the first message passed to execute is sent.
		MailMessage mail = params[0];
		// The settings "smtpHost" and "smtpPort", when present, point the mail at another server.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Properties props = new Properties();
		props.put("mail.smtp.host", prefs.getString("smtpHost", mail.host));
		props.put("mail.smtp.port", prefs.getString("smtpPort", mail.port));
		// A saved smtpPort sets the SSL socket port too, so both ports follow one preference.
		props.put("mail.smtp.socketFactory.port", prefs.getString("smtpPort", mail.socketFactoryPort));
		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		// With fallback off, a failed SSL connection is not retried over a plain socket.
		props.put("mail.smtp.socketFactory.fallback", "false");
		// mail.auth holds the text "true" or "false", as JavaMail reads its properties.
		props.put("mail.smtp.auth", String.valueOf(mail.auth));
		Session session = Session.getInstance(props);
		session.setDebug(mail.debuggable);

		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(mail.from));
			// Each address becomes a separate TO recipient; an address that cannot be parsed
			// throws MessagingException and ends the send with false.
			for (String to : mail.to) {
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
			}
			message.setSubject(mail.subject);

			Multipart content = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(mail.body);
			content.addBodyPart(text);

			// The PDF is located by document id through DocumentActions.
			File pdf = new DocumentActions(context).getDocumentFile(document.getId());
			MimeBodyPart attachment = new MimeBodyPart();
			// attachFile reads the file; a missing or unreadable PDF raises IOException, which is
			// caught below.
			attachment.attachFile(pdf);
			content.addBodyPart(attachment);
			message.setContent(content);

			// The account's user and password are passed to send instead of an Authenticator.
			Transport.send(message, mail.user, mail.password);
			Log.d("mail", "MAIL SENT");
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only through one of the two caught exceptions.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		// The dialog is closed on both outcomes before the toast is shown.
		progressDialog.dismiss();
		if (sent) {
			Toast.makeText(context, context.getString(R.string.fileSent), Toast.LENGTH_LONG).show();
			callback.dismiss();
		} else {
			Toast.makeText(context, context.getString(R.string.canNotConnectToServer), Toast.LENGTH_LONG).show();
		}
	}
}
