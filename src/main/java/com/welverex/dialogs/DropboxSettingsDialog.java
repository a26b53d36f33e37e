/*
 * Shows Dropbox settings: a link toggle, auto upload and sync toggles, the linked user name, and
 * web and email contact buttons. onCreate loads preferences and the DropboxManager instance, which
 * onCreateView needs to set each toggle from the link state and saved flags before attaching its
 * listener. The link listener starts linking or shows the unlink dialog; onDropboxLinked,
 * markLinkedSilently, uncheckDropboxLink and unlinkDropbox bring the toggles and preferences in
 * line with the result. The actOnLinkChange and enableUploadOnLink flags let their programmatic
 * toggle changes pass the listener without acting.
 */
package com.welverex.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welverex.Providers.DocumentActions;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.dropbox.DropboxManager;
import com.welverex.scanner.R;

public class DropboxSettingsDialog extends DialogFragment {
	private ToggleButton autoUploadToggle;
	TextView userNameText;
	private LinearLayout userNameRow;
	private ToggleButton dropboxToggle;
	private ToggleButton wifiSyncToggle;
	private LinearLayout emailButton;
	private LinearLayout wwwButton;

	/**
	 * Shared instance from DropboxManager.getInstance; the link listener uses it to start linking.
	 */
	DropboxManager dropboxManager;
	private DocumentActions dataProvider;

	/**
	 * Default shared preferences set in onCreate; the toggle listeners write isDropboxUpload and
	 * isWifiSync through it, so onCreate must run first.
	 */
	SharedPreferences preferences = null;
	/**
	 * Holds the unlink confirmation dialog last shown by the link listener.
	 */
	DropboxUnlinkDialog unlinkDialog;
	/**
	 * While true, the next link toggle change acts. Once set false, the link listener ignores that
	 * change and sets both flags back to true. A false enableUploadOnLink also makes
	 * onDropboxLinked skip turning uploads on.
	 */
	Boolean enableUploadOnLink = true;
	Boolean actOnLinkChange = true;

	/**
	 * Snapshots taken in onCreate and used only to set the initial toggle states in onCreateView.
	 */
	private Boolean uploadEnabled;
	private Boolean wifiEnabled;
	
	/**
	 * Unlinks the account, turns both stored flags off, unchecks and disables the upload and sync
	 * toggles, hides the name row and refreshes documents. Unchecking a checked toggle fires its
	 * listener, which also writes false and shows its toast. The activity must implement
	 * TaskCallback or the cast throws.
	 */
	public void unlinkDropbox() {
	    dropboxManager.unlinkAccount();

		SharedPreferences.Editor writer = preferences.edit();
		writer.putBoolean("isDropboxLink", false);
		writer.putBoolean("isDropboxUpload", false);

		autoUploadToggle.setChecked(false);
		autoUploadToggle.setEnabled(false);

		wifiSyncToggle.setChecked(false);
		wifiSyncToggle.setEnabled(false);

		userNameRow.setVisibility(View.GONE);
		dataProvider.refreshDocuments((TaskCallback) getActivity());
		// Committed after the toggle listeners have committed their own edits; both write the same
		// false values.
		writer.commit();
	}

	/**
	 * Checks the link toggle without starting linking or turning on uploads: both flags go false
	 * first, so the link listener skips the change and rearms them. Only isDropboxLink is stored
	 * true.
	 */
	public void markLinkedSilently() {
        SharedPreferences.Editor writer = preferences.edit();
        writer.putBoolean("isDropboxLink", true);

        enableUploadOnLink = false;
        actOnLinkChange = false;
        dropboxToggle.setChecked(true);

        writer.commit();
    }

	/**
	 * A true enableUploadOnLink turns auto upload and sync on and shows the name row. A false
	 * one is consumed and set back to true. A listener on the linked account keeps the user name
	 * current.
	 */
	public void onDropboxLinked() {
		dropboxManager.initFileSystem();

		SharedPreferences.Editor writer = preferences.edit();
		writer.putBoolean("isDropboxLink", true);
		
		if (enableUploadOnLink) {
			writer.putBoolean("isDropboxUpload", true);
			autoUploadToggle.setChecked(true);
			autoUploadToggle.setEnabled(true);

			wifiSyncToggle.setChecked(true);
			wifiSyncToggle.setEnabled(true);

			userNameRow.setVisibility(View.VISIBLE);
		} else {
			enableUploadOnLink = true;
		}
			
		// The toast and the isDropboxLink write happen in both branches.
		Toast.makeText(getActivity().getApplicationContext(),getString(R.string.dropboxLinkOn),Toast.LENGTH_SHORT).show();
		writer.commit();

		// getLinkedAccount is used directly, so this needs the account to be linked already.
		dropboxManager.getAccountManager().getLinkedAccount().addListener(new DropboxAccountListener(this));
	}

	/**
	 * Unchecks the link toggle without opening the unlink dialog, since the listener sees
	 * actOnLinkChange false; preferences stay unchanged.
	 */
	public void uncheckDropboxLink() {
		actOnLinkChange = false;
		dropboxToggle.setChecked(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		uploadEnabled = preferences.getBoolean("isDropboxUpload", false);
		wifiEnabled = preferences.getBoolean("isWifiSync", false);
		dataProvider = new DocumentActions(getActivity());
		dropboxManager = DropboxManager.getInstance(getActivity().getApplicationContext());
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_settings, null);
		userNameText = (TextView) view.findViewById(R.id.dropboxUserName);
		userNameRow = (LinearLayout) view.findViewById(R.id.dropboxUserNameRow);
		dropboxToggle = (ToggleButton) view.findViewById(R.id.dropboxLinkButton);
		autoUploadToggle = (ToggleButton) view.findViewById(R.id.dropboxAutoUploadButton);
		wifiSyncToggle = (ToggleButton) view.findViewById(R.id.mobileNetworkSyncButton);

		// Link state comes from DropboxManager, not the isDropboxLink preference; the dependent
		// toggles are enabled only while linked.
		if (dropboxManager.isLinked()) {
			dropboxToggle.setChecked(true);
			autoUploadToggle.setEnabled(true);
			wifiSyncToggle.setEnabled(true);
			userNameRow.setVisibility(View.VISIBLE);
			userNameText.setText(dropboxManager.getAccountManager().getLinkedAccount().getAccountInfo().userName);
		} else {
			dropboxToggle.setChecked(false);
			autoUploadToggle.setEnabled(false);
			wifiSyncToggle.setEnabled(false);
			userNameRow.setVisibility(View.GONE);
		}		
		
		// Each listener is attached after its toggle's initial setChecked, so restoring saved
		// state fires no listener and writes nothing back.
		dropboxToggle.setOnCheckedChangeListener(new DropboxLinkToggleListener(this));
		
		if (uploadEnabled) autoUploadToggle.setChecked(true);
		else autoUploadToggle.setChecked(false);
		
		autoUploadToggle.setOnCheckedChangeListener(new DropboxAutoUploadToggleListener(this));
		
		if (wifiEnabled) wifiSyncToggle.setChecked(true);
		else wifiSyncToggle.setChecked(false);
		
		wifiSyncToggle.setOnCheckedChangeListener(new WifiSyncToggleListener(this));

		wwwButton = (LinearLayout) view.findViewById(R.id.wwwButton);
		wwwButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {		
					// Opens the site from the wwwAddress string with an http scheme prefixed.
					Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+getString(R.string.wwwAddress)));
					startActivity(httpIntent);
				}
			});

		emailButton = (LinearLayout) view.findViewById(R.id.emailButton);
		emailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {		  
					// ACTION_SENDTO with a mailto URI offers email apps in the chooser; subject
					// and body come from string resources.
					Intent emailFirm = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",getString(R.string.emailAddress), null));
					emailFirm.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.firmEmailSubject));
					emailFirm.putExtra(Intent.EXTRA_TEXT, getString(R.string.firmEmailBody));
					startActivity(Intent.createChooser(emailFirm, getString(R.string.emailClient)));
				}
			});

		return view;
	}
}
