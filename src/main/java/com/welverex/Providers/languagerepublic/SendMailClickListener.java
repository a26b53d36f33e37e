/*
 * Checks a send request before handing it to LanguageRepublicDialog.sendMail. It requires a
 * network connection first, then an e-mail address matching the pattern, and shows a long toast
 * for whichever check fails. On success it stores the address under the key the dialog reads to
 * pre-fill the field next time. It then passes the comments and both selected language labels as
 * strings.
 */
package com.welverex.Providers.languagerepublic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.welverex.scanner.R;
import com.welverex.util.NetworkUtil;

class SendMailClickListener implements OnClickListener
{
	private final EditText emailText;
	private final EditText commentsText;
	private final Spinner languageFrom;
	private final Spinner languageTo;
	final LanguageRepublicDialog owner;

	
	SendMailClickListener(LanguageRepublicDialog owner, EditText emailText, EditText commentsText, Spinner languageFrom, Spinner languageTo)
	{
		this.owner = owner;
		this.emailText = emailText;
		this.commentsText = commentsText;
		this.languageFrom = languageFrom;
		this.languageTo = languageTo;
	}
	
	@Override
	public void onClick(View v) 
	{

		final Context context = owner.contextProvider.getContext();
		if (NetworkUtil.isNetworkAvailable(owner.contextProvider.getContext())) {
			// has Internet
			final String email = emailText.getText().toString();
			if (email.length() > 0 && email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
			{
				final String comments = commentsText.getText().toString();
				final String from = languageFrom.getSelectedItem().toString();
				final String to = languageTo.getSelectedItem().toString();
				
				SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);	
				// Stored before sendMail is called, so the address is remembered even when the
				// send itself does not succeed.
				shared.edit().putString("LanguageRepublicSyncMail", email).commit();
				
				owner.sendMail(email, comments, from, to);
			}
			else {
				final Toast toast = Toast.makeText(context, R.string.validEmail, Toast.LENGTH_LONG);
				toast.show();
			}
		}
		else {
			// no Internet
			final Toast toast = Toast.makeText(context, context.getString(R.string.noInternet), Toast.LENGTH_LONG);
			toast.show();
		}

	}
	
	
}
