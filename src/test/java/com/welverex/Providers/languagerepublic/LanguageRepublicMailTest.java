/*
 * Drives the app under Robolectric from the main screen to a provider's request form and checks
 * what a local SMTPS server receives. setUp starts the server and writes its host and port into
 * the app's preferences. It then calls LocalServers.savedDocument() and launches the main
 * activity, so the browser shows a document tile to long-press. Each test goes through
 * openLanguageRepublic and fillAndSend, and idle pumps the main looper between steps so that
 * dialogs and toasts appear. tearDown stops the server and puts back the JVM's default SSLContext
 * captured in setUp.
 */
package com.welverex.Providers.languagerepublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.icegreen.greenmail.util.GreenMail;
import com.welverex.AppState;
import com.welverex.config.PathConfig;
import com.welverex.model.entity.Document;
import com.welverex.scanner.MainMenuActivity;
import com.welverex.scanner.R;
import com.welverex.upload.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;

/** A document's settings → providers → Language Republic → the request mail with the PDF reaches the SMTP server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SSL server socket needs the JDK's TLS provider
public class LanguageRepublicMailTest {
    /**
     * Local SMTPS server; its port is read in setUp and written into the smtpPort preference.
     */
    private GreenMail smtp;
    /**
     * JVM-wide default SSL context as it was at the start of setUp, restored in tearDown so each
     * test starts from the same default.
     */
    private SSLContext jvmDefault;
    private MainMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        jvmDefault = SSLContext.getDefault();
        smtp = LocalServers.smtps(LocalServers.keyStore());
        smtp.setUser("sender@mail.example", "sender@mail.example", "YOUR_MAIL_PASSWORD");
        Context app = RuntimeEnvironment.getApplication();
        // isFirstRun false skips the first-run flow, and the host and port point the app's mail at
        // the local server; commit() writes synchronously, so the values are stored before the
        // activity reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFirstRun", false)
                .putString("smtpHost", "127.0.0.1").putString("smtpPort", String.valueOf(smtp.getSmtps().getPort())).commit();

        // PathConfig.init and savedDocument both run before the activity is built, so the browser
        // can find the document when it first loads.
        PathConfig.init(app);
        LocalServers.savedDocument();

        // Starts through the package's launcher intent, as the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.welverex.scanner");
        activity = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        smtp.stop();
        SSLContext.setDefault(jvmDefault);
    }

    /**
     * Twenty rounds of idling with 10 ms sleeps, about 200 ms in all, give work on other threads
     * time to post back to the UI thread before it is idled again.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Long-press the document, "providers", then the Language Republic row; returns its dialog. */
    private AlertDialog openLanguageRepublic() throws Exception {
        // Throws NullPointerException if no tile carries a Document, for example when the saved
        // document was not loaded.
        View tile = findDocumentTile(activity.getWindow().getDecorView());
        tile.performLongClick();
        idle();
        // The tag must match the one the main activity shows the settings dialog under, or
        // settings is null.
        DialogFragment settings = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Document settings dialog");
        settings.getDialog().findViewById(R.id.dialog_document_settings_providers).performClick();
        idle();
        DialogFragment providers = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_provider_selection");
        ListView list = (ListView) providers.getView().findViewById(R.id.dialog_provider_select_listview);
        // getChildAt counts rows currently laid out, so index 1 is the second visible row.
        list.getChildAt(1).performClick(); // E-conomic, Language Republic
        idle();
        // Takes the most recently shown alert dialog anywhere in the app, so nothing else may open
        // a dialog after the row click.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static View findDocumentTile(View root) {
        // Depth-first search: returns the first view whose R.id.VIEW_DOCUMENT tag is a Document,
        // checking a group before its children, or null when the tree has none.
        if (root.getTag(R.id.VIEW_DOCUMENT) instanceof Document) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findDocumentTile(((ViewGroup) root).getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }

    private void fillAndSend(AlertDialog dialog, String email) throws Exception {
        ((EditText) dialog.findViewById(R.id.dialog_language_republic_email_value)).setText(email);
        ((EditText) dialog.findViewById(R.id.dialog_language_republic_comments)).setText("Sworn, please");
        dialog.findViewById(R.id.dialog_language_republic_send_button).performClick();
        idle();
    }

    @Test
    public void requestMailWithThePdfReachesTheSmtpServer() throws Exception {
        AlertDialog dialog = openLanguageRepublic();
        // first time: the intro, whose "Ok" opens the form
        dialog.findViewById(R.id.dialog_language_republic_send_button).performClick();
        // The logged-in scroll view turning visible shows that the intro's button switched the
        // dialog to the form.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_language_republic_logged_in_scroll_view).getVisibility());

        fillAndSend(dialog, "client@company.example");
        // Blocks for up to 20 s until one message has arrived, so the check does not depend on how
        // soon the app sends.
        assertTrue(smtp.waitForIncomingEmail(20000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("requests@translation.example", mail.getAllRecipients()[0].toString());
        // Part 0 is the text body holding the contact address, and part 1 is the attachment,
        // compared byte for byte with LocalServers.PDF.
        Multipart parts = (Multipart) mail.getContent();
        assertTrue(((String) parts.getBodyPart(0).getContent()).contains("Contact mail: client@company.example"));
        Part attachment = parts.getBodyPart(1);
        assertEquals("contract.pdf", attachment.getFileName());
        org.junit.Assert.assertArrayEquals(LocalServers.PDF, attachment.getInputStream().readAllBytes());

        // Up to 100 idle rounds of about 200 ms each, roughly 20 s, for the dialog to close after
        // sending.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) idle();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.fileSent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadAddressIsRefused() throws Exception {
        AlertDialog dialog = openLanguageRepublic();
        dialog.findViewById(R.id.dialog_language_republic_send_button).performClick();

        // An address with no dot after the @ must be refused with the validEmail toast while the
        // dialog stays open, and the 500 ms wait confirms that no mail arrived.
        fillAndSend(dialog, "client@company");
        assertEquals(activity.getString(R.string.validEmail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(smtp.waitForIncomingEmail(500, 1));
    }
}
