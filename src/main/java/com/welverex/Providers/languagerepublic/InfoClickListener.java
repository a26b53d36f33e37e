/*
 * Shows a plain alert with the service description string when the dialog's info icon is tapped.
 * Its Ok button only closes that alert. The stored context must be able to host a dialog, as
 * AlertDialog.Builder needs one.
 */
package com.welverex.Providers.languagerepublic;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.welverex.scanner.R;

class InfoClickListener implements OnClickListener
{
	private final Context context;
	final LanguageRepublicDialog owner;

	
	InfoClickListener(LanguageRepublicDialog owner, Context context)
	{
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void onClick(View v)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.languageRepublicDescription);
		builder.setPositiveButton("Ok", new DismissClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
