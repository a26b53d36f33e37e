/*
 * Handles the Ok press on the first-time intro panel of the translation-request dialog. It hides
 * the intro scroll view, shows the request form, rebinds the same button to the send handler and
 * relabels it. It then records in default shared preferences that the intro has been seen, so the
 * next initialize opens straight on the form.
 */
package com.welverex.Providers.languagerepublic;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ScrollView;

import com.welverex.scanner.R;

class ConfirmClickListener implements OnClickListener
{
	private final ScrollView firstTimeScroll;
	private final ScrollView loggedInScroll;
	private final Button sendButton;
	private final OnClickListener clickListener;
	final LanguageRepublicDialog owner;
	
	ConfirmClickListener(LanguageRepublicDialog owner, ScrollView firstTimeScroll, ScrollView loggedInScroll, Button sendButton, OnClickListener clickListener)
	{
	
		this.owner = owner;
		this.firstTimeScroll = firstTimeScroll;
		this.loggedInScroll = loggedInScroll;
		this.sendButton = sendButton;
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(View v) 
	{
		
		firstTimeScroll.setVisibility(View.GONE);
		loggedInScroll.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(clickListener);
		sendButton.setText(R.string.sendDocument);
		// commit writes synchronously; the key string must stay equal to isFirstTryKey in
		// LanguageRepublicDialog, or the intro would show on every open.
		PreferenceManager.getDefaultSharedPreferences(owner.contextProvider.getContext()).edit().putBoolean("LanguageRepublicIsFirstTry", false).commit();
	}
	
	
}
