/*
 * Tests providers whose upload needs an access code, reached from the services screen with the
 * catalogue served from the stub folder. storeCode writes a SecretCodeTable row holding the code's
 * PBKDF2 hash and the provider's connection data, with its fields separated by "::::", encrypted
 * with the code, or with CipherUtil.key when the code counts as already typed. Each test starts
 * local SFTP or FTPS servers from LocalServers where needed, saves their port in the prefs, opens
 * the screen, picks a provider and types code and user id in the dialog tagged
 * serviceTypeCodeDialog. It then checks the file that arrives, the toast, whether the dialog
 * closed, whether the code is marked typed, or the mail chooser that is started.
 */
package com.welverex.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welverex.AppState;
import com.welverex.config.PathConfig;
import com.welverex.crypto.CipherUtil;
import com.welverex.database.category.SecretCodeDao;
import com.welverex.scanner.AppRun;
import com.welverex.scanner.R;
import com.welverex.scanner.RequestServiceActivity;
import com.welverex.server.CatalogueServer;

import org.apache.ftpserver.FtpServer;
import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Collections;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** A provider that needs an access code, reached from the services screen, against real servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AccessCodeUploadTest {
    /**
     * The only accepted code: storeCode hashes it and encrypts connection data with it, so enter
     * must type exactly this to succeed.
     */
    private static final String CODE = "7391-kq";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Context context;
    private CatalogueServer catalogue;
    private RequestServiceActivity activity;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
        // Serves the shared stub folder directly because these tests never change it; requests go
        // to a temporary file.
        catalogue = new CatalogueServer(new File("stubs/server-data"), tmp.newFile("requests.txt"), 0);
        catalogue.start();
        PathConfig.init(context);
        PathConfig.getPrefs().edit().putString("syncServerUrl", catalogue.getUrl()).commit();
        // Saves the document whose bytes, LocalServers.PDF, must arrive as contract.pdf on each
        // server.
        LocalServers.savedDocument();
    }

    @After
    public void tearDown() {
        catalogue.stop();
    }

    /** The provider's code as the app stores it (PasswordVerifier's form) and its connection data encrypted with it. */
    private static void storeCode(long providerId, String connection) throws Exception {
        // Typed flag 0: the code is not yet marked typed, so choosing the provider opens the code
        // dialog.
        storeCode(providerId, CipherUtil.encrypt(connection, CODE), 0);
    }

    private static void storeCode(long providerId, String secretData, int typed) throws Exception {
        byte[] salt = "k2#Lw9@pQ1z".getBytes();
        // Fixed salt, 50 iterations and 512-bit output; the stored value joins the iteration
        // count, hex salt and hex hash with colons.
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(CODE.toCharArray(), salt, 50, 512)).getEncoded();
        ContentValues values = new ContentValues();
        values.put("secretCodeProviderId", providerId);
        values.put("secretCodeSecretCode", "50:" + hex(salt) + ":" + hex(hash));
        values.put("secretDataColumn", secretData);
        values.put("secreteCodeWasCodeTyped", typed);
        // Inserts straight into the cache table by column name, skipping any app screen that would
        // normally store the code.
        PathConfig.getCache().insertRows("SecretCodeTable", Collections.singletonList(values));
    }

    private static String hex(byte[] bytes) {
        // Signum 1 makes BigInteger read the bytes as unsigned, and the width of two digits per
        // byte keeps leading zeros, e.g. the 64-byte hash always gives 128 hex digits.
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickItem(View parent, int position) {
        ListView list = (ListView) parent.findViewById(R.id.services_list_layout_listView);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 before the row is built and
        // clicked.
        list.measure(0, 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Services: service type → its first sub-type → its first provider. */
    private void pickProvider(int serviceType) {
        // Clicking the provider row is what opens the code dialog when the code is not yet typed.
        clickItem(providers(serviceType), 0);
    }

    /** The providers of the service type's first sub-type. */
    private View providers(int serviceType) {
        // serviceType is a row position in the top list; the first sub-type row is then opened and
        // the providers dialog's view returned.
        clickItem(activity.findViewById(R.id.menu_frame), serviceType);
        clickItem(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ServiceSubTypesDialog")).getView(), 0);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ServiceProvidersListDialogd")).getView();
    }

    private DialogFragment codeDialog() {
        // Null once the dialog is closed, which the tests use to check it was dismissed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("serviceTypeCodeDialog");
    }

    private void enter(String code, String userId) {
        View view = codeDialog().getView();
        ((EditText) view.findViewById(R.id.serviceAccessCodeEditText)).setText(code);
        ((EditText) view.findViewById(R.id.serviceAccessCodeUserId)).setText(userId);
        // OK is pressed and the looper idled, so the upload and its toast finish before
        // assertions.
        view.findViewById(R.id.okButton).performClick();
        idle();
    }

    private void start() throws Exception {
        activity = AppRun.openServices();
    }

    /**
     * A wrong code keeps the dialog open; the right code with an unknown user id fails and leaves
     * the code untyped; with the user id "in" the file arrives in that folder and the code is
     * remembered.
     */
    @Test
    public void theRightCodeUploadsBySftpAndIsRememberedAWrongOneIsRefused() throws Exception {
        File root = tmp.newFolder("sftp");
        File inbox = new File(root, "in");
        inbox.mkdir();
        SshServer sftp = LocalServers.sftp(root);
        try {
            PathConfig.getPrefs().edit().putInt("sftpPort", sftp.getPort()).commit();
            // The first field is 24 in this SFTP test, 990 in the FTPS test and 15 in the mail
            // test; host, user and password follow.
            storeCode(5, "24::::127.0.0.1::::" + LocalServers.USER + "::::" + LocalServers.PASSWORD);
            start();
            pickProvider(1); // Translation → English to Polish → Example Translations

            enter("1111-aa", "in");
            assertEquals(context.getString(R.string.serviceAccessCodeWrong), ShadowToast.getTextOfLatestToast());
            assertNotNull(codeDialog());

            enter(CODE, "nobody"); // the user id is the provider's folder for this user
            assertEquals(context.getString(R.string.userNameNotExists), ShadowToast.getTextOfLatestToast());
            // A failed upload leaves the code untyped, so the next attempt asks for it again.
            assertFalse(SecretCodeDao.isCodeTyped(5));

            enter(CODE, "in");
            File arrived = new File(inbox, "contract.pdf");
            assertArrayEquals(LocalServers.PDF, Files.readAllBytes(arrived.toPath()));
            assertEquals(context.getString(R.string.fileSent), ShadowToast.getTextOfLatestToast());
            assertNull(codeDialog());
            assertTrue(SecretCodeDao.isCodeTyped(5));
            // the server's key is remembered, and the next connection must show it again
            assertTrue(new File(context.getFilesDir(), "known_hosts").length() > 0);

            // the next upload to this provider asks for no code
            assertTrue(arrived.delete());
            // The file was deleted first, so its reappearance proves a fresh upload from the
            // stored data.
            pickProvider(1);
            assertNull(codeDialog());
            assertArrayEquals(LocalServers.PDF, Files.readAllBytes(arrived.toPath()));
        } finally {
            sftp.stop();
        }
    }

    @Test
    public void aFavouriteUploadsWithTheCodeTypedBefore() throws Exception {
        File root = tmp.newFolder("sftp");
        new File(root, "in").mkdir();
        SshServer sftp = LocalServers.sftp(root);
        try {
            PathConfig.getPrefs().edit().putInt("sftpPort", sftp.getPort()).commit();
            // as a first upload leaves it: the data under the app's own key, the code marked typed
            storeCode(5, CipherUtil.encrypt("24::::127.0.0.1::::" + LocalServers.USER + "::::" + LocalServers.PASSWORD
                    + "::::in", CipherUtil.key), 1);
            start();
            ListView providers = (ListView) providers(1).findViewById(R.id.services_list_layout_listView);
            providers.getAdapter().getView(0, null, providers).findViewById(R.id.services_list_row_layout_add_to_favourite_icon).performClick();
            idle();

            ListView favourites = (ListView) activity.findViewById(R.id.favourite_services_list_layout_listView);
            // Clicking the favourite row uploads straight away: no code dialog opens and the file
            // lands in root/in.
            favourites.performItemClick(favourites.getAdapter().getView(0, null, favourites), 0, 0);
            idle();
            assertNull(codeDialog());
            assertArrayEquals(LocalServers.PDF, Files.readAllBytes(new File(root, "in/contract.pdf").toPath()));
            assertEquals(context.getString(R.string.fileSent), ShadowToast.getTextOfLatestToast());
        } finally {
            sftp.stop();
        }
    }

    @Test
    public void theRightCodeUploadsByImplicitFtps() throws Exception {
        File root = tmp.newFolder("ftps");
        new File(root, "in").mkdir();
        // Returns the server and its port in an array: index 0 is stopped in finally and index 1
        // goes into the prefs.
        Object[] ftps = LocalServers.ftps(root, LocalServers.keyStore());
        try {
            PathConfig.getPrefs().edit().putInt("ftpsPort", (Integer) ftps[1]).commit();
            storeCode(5, "990::::127.0.0.1::::" + LocalServers.USER + "::::" + LocalServers.PASSWORD);
            start();
            pickProvider(1);
            enter(CODE, "in");

            assertArrayEquals(LocalServers.PDF, Files.readAllBytes(new File(root, "in/contract.pdf").toPath()));
            assertEquals(context.getString(R.string.fileSent), ShadowToast.getTextOfLatestToast());
        } finally {
            ((FtpServer) ftps[0]).stop();
        }
    }

    @Test
    public void providerType15SendsTheDocumentByMail() throws Exception {
        storeCode(6, "15::::http://accounting.example/documents");
        start();
        pickProvider(0); // Accounting → Bookkeeping → Example Accounting
        // An empty user id is passed because this provider sends mail rather than logging in to a
        // folder.
        enter(CODE, "");
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent under EXTRA_INTENT; its address and a stream ending
        // in the document's name are checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("documents@accounting.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/contract.pdf"));
        assertNull(codeDialog());
        assertTrue(SecretCodeDao.isCodeTyped(6));
    }
}
