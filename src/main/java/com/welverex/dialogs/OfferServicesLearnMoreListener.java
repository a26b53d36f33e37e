/*
 * Sends an email request to the firm when the learn-more button is clicked. On each click it
 * encrypts the text of the dialog's email field and builds a mailto intent to the firm's address,
 * with the subject and body taken from string resources. It then opens that intent through a
 * chooser, started from the dialog.
 */
package com.welverex.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welverex.crypto.CipherUtil;
import com.welverex.scanner.R;

/**
 * Opens an email chooser whose body ends with the typed email, encrypted with CipherUtil.key. If
 * encryption throws, the body ends with " ." only.
 */
class OfferServicesLearnMoreListener implements View.OnClickListener {
    final OfferServicesDialog dialog;

    OfferServicesLearnMoreListener(OfferServicesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The empty default is what ends up in the body when encrypt throws.
        String returnEmail = "";

        try { returnEmail = CipherUtil.encrypt(dialog.userEmailField.getText().toString(), CipherUtil.key); }
        catch (Exception e) { e.printStackTrace(); }

        // ACTION_SENDTO with a mailto Uri limits the handlers to email apps, and the address fills
        // the recipient.
        Intent emailFirm = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", dialog.getString(R.string.emailAddress), null));
        emailFirm.putExtra(Intent.EXTRA_SUBJECT, dialog.getString(R.string.firmEmailSubject));
        emailFirm.putExtra(Intent.EXTRA_TEXT, dialog.getString(R.string.firmEmailBody) + " " + returnEmail + ".");
        // The chooser asks the user for an app each time instead of using a default one.
        dialog.startActivity(Intent.createChooser(emailFirm, dialog.getString(R.string.emailClient)));
    }
}
