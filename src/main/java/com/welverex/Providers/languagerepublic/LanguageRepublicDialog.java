/*
 * Builds and shows the translation-request dialog for a document, then mails the request and logs
 * an analytics event. initialize stores the provider, document and context source, reads two
 * preferences (whether the intro was seen and the last used e-mail) and calls showDialog.
 * showDialog inflates the layout and wires the helper listeners to its views. On a first try the
 * send button goes through ConfirmClickListener, otherwise straight to SendMailClickListener,
 * which validates input and calls sendMail. sendMail builds an SMTP message from stored
 * credentials and runs MailSendTask with this object as its lifecycle callback.
 */
package com.welverex.Providers.languagerepublic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.analytics.tracking.Analytics;
import com.welverex.Providers.CloudProvider;
import com.welverex.Providers.actions.ContextProvider;
import com.welverex.Providers.actions.DialogProvider;
import com.welverex.model.entity.Document;
import com.welverex.mail.MailMessage;
import com.welverex.mail.MailMessageBuilder;
import com.welverex.mail.MailSendTask;
import com.welverex.mail.ServiceLifecycle;
import com.welverex.scanner.R;

import java.util.HashMap;
import java.util.Map;

public class LanguageRepublicDialog implements DialogProvider, ServiceLifecycle {
	/**
	 * Created by showDialog; null until initialize or restore has run.
	 */
	private Dialog dialog = null;
	/**
	 * These keys are repeated as literal strings in ConfirmClickListener and
	 * SendMailClickListener, so renaming one here alone breaks the link.
	 */
	private final String isFirstTryKey = "LanguageRepublicIsFirstTry";
	private final String syncMailKey = "LanguageRepublicSyncMail";
	private CloudProvider provider = null;
	private Document document = null;
	/**
	 * Package-visible so the listener classes can reach the context; assigned only by initialize.
	 */
	ContextProvider contextProvider = null;
	
	
	final void sendMail(String email, String comments, String languageFrom, String languageTo)
	{
		String body =
				"Contact mail: " + email + "\nFrom language: " 
		+ languageFrom +" To language: " + languageTo +"\nComments: " + comments + "\n\n";
		Log.d("mail", "SENDING MAIL");
		// The mail account comes from the settings "smtpUser" and "smtpPassword"; the defaults are
		// placeholders.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contextProvider.getContext());
		// Uses SSL-style port 465 for both the port and the socket factory, with authentication
		// on; the from address is fixed and does not follow the smtpUser setting.
		final MailMessage message =
				new MailMessageBuilder().setUser(settings.getString("smtpUser", "sender@mail.example")).setPassword(settings.getString("smtpPassword", "YOUR_MAIL_PASSWORD")).setFrom("sender@mail.example").
				setTo(new String[] { "requests@translation.example" }).setSubject("Translation request from Demo App").setBody(body).setHost("smtp.gmail.com").
				setPort("465").setSocketFactoryPort("465").setAuth(true).setDebuggable(false).build();
		Log.d("mail", "MAIL CONFIGURED");
		// contextProvider and document are only set by initialize, so this must not run before it.
		new MailSendTask(contextProvider.getContext(), document).setCallback(this).execute(message);
		// Logged once per call, right after the send task is started.
		Map<String, String> dimensions = new HashMap<String, String>();
		dimensions.put("Service name", "Language Republic");
		Analytics.logEvent("DOCUMENT SERVICE", dimensions);
	}
	
	/**
	 * A non-null mail pre-fills the e-mail field; isFirstTry picks which panel shows and what the
	 * first button press does.
	 */
	private void showDialog(String mail, boolean isFirstTry)
	{
		final Context context = contextProvider.getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_language_republic, null);
		
        final ScrollView firstTimeScroll = (ScrollView)layout.findViewById(R.id.dialog_language_republic_first_time_scroll_view);
        final ScrollView loggedInScroll = (ScrollView)layout.findViewById(R.id.dialog_language_republic_logged_in_scroll_view);
        final EditText emailText = (EditText)layout.findViewById(R.id.dialog_language_republic_email_value);
        final EditText commentsText = (EditText)layout.findViewById(R.id.dialog_language_republic_comments);
        final Button sendButton = (Button)layout.findViewById(R.id.dialog_language_republic_send_button);
        final LinearLayout sendButtonWrapper = (LinearLayout)layout.findViewById(R.id.dialog_language_republic_send_button_wrapper);
        final ImageView infoButton = (ImageView)layout.findViewById(R.id.dialog_language_republic_info);
     	final Spinner languageFrom = (Spinner)layout.findViewById(R.id.dialog_language_republic_language_from_spinner);
     	final Spinner languageTo = (Spinner)layout.findViewById(R.id.dialog_language_republic_language_to_spinner);
        // Each spinner gets its own adapter over the same language array, so equal positions mean
        // equal languages.
        ArrayAdapter<CharSequence> adapterFrom = ArrayAdapter.createFromResource(context,
                R.array.language_republic_languages, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> adapterTo = ArrayAdapter.createFromResource(context,
                R.array.language_republic_languages, android.R.layout.simple_spinner_item);
        languageFrom.setAdapter(adapterFrom);
        languageTo.setAdapter(adapterTo);
        
        // set default
        languageFrom.setSelection(0);
        // Starting on different positions means the first selection callbacks find no clash and
        // leave both spinners where they are.
        languageTo.setSelection(1);

        // One listener serves both spinners and tells them apart by the parent view it is given.
        final OnItemSelectedListener listener = new LanguageSpinnerListener(this, languageFrom, languageTo);
        languageFrom.setOnItemSelectedListener(listener);
        languageTo.setOnItemSelectedListener(listener);

        if (mail != null) emailText.setText(mail);
        
        // Created once and either bound directly or handed to ConfirmClickListener, which installs
        // it after the intro is confirmed.
        final SendMailClickListener sendMail = new SendMailClickListener(this, emailText, commentsText, languageFrom, languageTo);
        
        // On a first try the button only confirms the intro; the form and sending come on the next
        // press.
        if (isFirstTry) {
        	firstTimeScroll.setVisibility(View.VISIBLE);
        	loggedInScroll.setVisibility(View.GONE);
        	sendButton.setText("Ok");
        	sendButton.setOnClickListener(new ConfirmClickListener(this, firstTimeScroll, loggedInScroll, sendButton, sendMail));
        }
        else {
            firstTimeScroll.setVisibility(View.GONE);
            loggedInScroll.setVisibility(View.VISIBLE);
            sendButtonWrapper.setVisibility(View.VISIBLE);
        	sendButton.setOnClickListener(sendMail);
        }
        
        infoButton.setOnClickListener(new InfoClickListener(this, context));
    

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        
        // Kept in the field so dismiss can close it; each showDialog call replaces it with a new
        // dialog.
        dialog = builder.create();
        dialog.show();
	}
	

	@Override
	public void dismiss() {
		// dialog is set only by showDialog, so this requires initialize or restore to have run
		// first.
		dialog.dismiss();
		
	}

	/**
	 * Must run before any listener fires, since it sets contextProvider and document, which
	 * sendMail and the listeners read.
	 */
	@Override
	public void initialize(CloudProvider provider, Document document, ContextProvider contextProvider) {
		this.provider = provider;
		this.document = document;
		this.contextProvider = contextProvider;
		
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(contextProvider.getContext());		
		
		// Defaults to true, so the intro shows until ConfirmClickListener stores false.
		final boolean isFirstTry = shared.getBoolean(isFirstTryKey, true);
		// A missing address gives null and leaves the field empty; SendMailClickListener stores
		// the last valid address under this key.
		showDialog(shared.getString(syncMailKey, null), isFirstTry);
	}

	@Override
	public void restore(CloudProvider provider, Document document, ContextProvider contextProvider) {
		// Restoring builds a fresh dialog from the preferences, so text typed into the old one is
		// not carried over.
		this.initialize(provider, document, contextProvider);
		
	}

	/**
	 * Nothing is released here; the dialog is closed only through dismiss.
	 */
	@Override
	public void onDestroy() {
		
	}
}
