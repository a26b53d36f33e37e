/*
 * Drives the services screen under Robolectric against a local catalogue server whose JSON lists
 * are copied into a temporary folder, so each test can rewrite what the server answers. setUp
 * resets app state, starts the server, points both the sync and backend URLs in the prefs at it
 * and saves one document; tearDown stops the server. The tests click from service type to sub-type
 * to provider through dialogs found by fragment tag, then check the database tables, the
 * favourites list, the request form and the lines the server writes to the requests file. The main
 * looper is idled after each click so posted work and opened dialogs exist before the next lookup.
 */
package com.welverex.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.google.gson.Gson;
import com.welverex.AppState;
import com.welverex.Providers.DocumentActions;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.config.PathConfig;
import com.welverex.database.category.ServiceProviderDao;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.database.category.ServiceProviderSubTypeDao;
import com.welverex.database.category.ServiceTypeDao;
import com.welverex.dropbox.DropboxManager;
import com.welverex.server.CatalogueServer;
import com.welverex.upload.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The services screen against the catalogue and request server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RequestServiceActivityTest {
    private Context context;
    /**
     * Temporary copy of the server's data folder; tests edit the JSON files here so the shared
     * stub files stay as they are.
     */
    private File data;
    /**
     * Where the server records received requests; the request test expects it not to exist until a
     * valid form is sent, then one line per accepted request.
     */
    private File requests;
    private CatalogueServer server;
    /**
     * Id of the saved document, used to upload it and to build the expected file_url of a request.
     */
    private long documentId;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
        data = Files.createTempDirectory("catalogue").toFile();
        // listFiles returns null when the folder is missing, so a missing stubs/server-data fails
        // here with a NullPointerException.
        for (File list : new File("stubs/server-data").listFiles()) {
            Files.copy(list.toPath(), new File(data, list.getName()).toPath());
        }
        requests = new File(data, "requests.txt");
        // Port 0 is passed and the real address is read back through getUrl, so the prefs below
        // get whatever port the server ended up on.
        server = new CatalogueServer(data, requests, 0);
        server.start();
        PathConfig.init(context); // as the app's start does
        // Both URLs name the same server: the sync URL feeds the catalogue tables and the backend
        // URL takes service requests, and tests break one of them alone by appending /missing.
        PathConfig.getPrefs().edit().putString("syncServerUrl", server.getUrl())
                .putString("backendServerUrl", server.getUrl()).commit();
        documentId = LocalServers.savedDocument();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs every task queued on the main looper, so fragment transactions, dialogs and posted
     * callbacks from a click are finished before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null, and the caller then throws, when no fragment has this tag, so tags must match
     * the app's exactly, ServiceProvidersListDialogd included.
     */
    private static View view(RequestServiceActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    /**
     * measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, giving the list a measure pass
     * before its rows are built or clicked.
     */
    private static ListView list(View parent, int id) {
        ListView list = (ListView) parent.findViewById(id);
        list.measure(0, 0);
        return list;
    }

    /**
     * Asks the adapter for a fresh row instead of a laid-out child, so it works whether or not the
     * list has laid out any children.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Fires the click with the built row, its position and the adapter's id for that position, as
     * a tap would, then idles so the dialog it opens is in place.
     */
    private static void clickItem(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Each openServices call syncs the catalogue again; the first counts come from the stub files:
     * 2 types, 3 sub-types, 2 providers and 3 provider links.
     */
    @Test
    public void catalogueSyncFillsTablesAndRemovesRowsGoneFromServer() throws Exception {
        AppRun.openServices();
        assertEquals(2, ServiceTypeDao.getAllServiceTypes().size());
        assertEquals(3, ServiceSubTypeDao.getAllServiceSubTypes().size());
        assertEquals(2, ServiceProviderDao.getAllServiceProviders().size());
        assertEquals(3, ServiceProviderSubTypeDao.getAllServiceTypes().size());
        assertEquals("Sworn translators for business documents", ServiceProviderDao.getServiceProviderById(5).getDescription());

        // the server drops the accounting type, its sub-type, provider and link, and renames a type
        Files.write(new File(data, "service_types.json").toPath(),
                "[{\"id\":1,\"name\":\"Translations\",\"description\":\"Tłumaczenia\"}]".getBytes(StandardCharsets.UTF_8));
        // Ids 3, 6 and 3 are the accounting sub-type, provider and link; the counts after the next
        // sync fall from 3 to 2, from 2 to 1 and from 3 to 2, so a sync must delete rows absent
        // from the answer, not only add new ones.
        drop("service_sub_types.json", 3);
        drop("service_providers.json", 6);
        drop("service_provider_and_service_sub_types.json", 3);
        AppRun.openServices();

        assertEquals(1, ServiceTypeDao.getAllServiceTypes().size());
        assertEquals("Translations", ServiceTypeDao.getServiceTypeById(1).getName());
        assertEquals(2, ServiceSubTypeDao.getAllServiceSubTypes().size());
        assertNull(ServiceProviderDao.getServiceProviderById(6));
        assertEquals(2, ServiceProviderSubTypeDao.getAllServiceTypes().size());

        // an empty list or an error answer leaves the tables as they are
        Files.write(new File(data, "service_types.json").toPath(), new byte[0]);
        // The empty file is served as an empty answer, yet the type count stays 1 instead of
        // falling to 0.
        AppRun.openServices();
        assertEquals(1, ServiceTypeDao.getAllServiceTypes().size());
        // With the sync URL failing, the sub-types stay at 2.
        PathConfig.getPrefs().edit().putString("syncServerUrl", server.getUrl() + "/missing").commit();
        AppRun.openServices();
        assertEquals(2, ServiceSubTypeDao.getAllServiceSubTypes().size());
    }

    /** Takes the row with the given id out of a list the server serves. */
    private void drop(String name, int id) throws IOException {
        // Gson reads untyped JSON numbers as Double, hence the Number cast before comparing ids;
        // written back, whole ids appear as 5.0 rather than 5.
        File file = new File(data, name);
        List<Map<String, Object>> rows = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), List.class);
        rows.removeIf(row -> ((Number) row.get("id")).intValue() == id);
        Files.write(file.toPath(), new Gson().toJson(rows).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Row 0 of the type list is Accounting, so clicking position 1 opens Translation; its sub-type
     * list has 2 rows and its first sub-type has 1 provider.
     */
    @Test
    public void typesSubTypesAndProvidersAreListedAndLearnMoreShowsTheProvider() throws Exception {
        RequestServiceActivity activity = AppRun.openServices();

        ListView types = list(activity.findViewById(R.id.menu_frame), R.id.services_list_layout_listView);
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Accounting", text(row(types, 0), R.id.services_list_row_layout_service_name));
        clickItem(types, 1);

        View subTypesView = view(activity, "ServiceSubTypesDialog");
        assertEquals("Translation", text(subTypesView, R.id.service_types_header_type));
        ListView subTypes = list(subTypesView, R.id.services_list_layout_listView);
        assertEquals(2, subTypes.getAdapter().getCount());
        assertEquals("English to Polish", text(row(subTypes, 0), R.id.services_list_row_layout_service_name));
        clickItem(subTypes, 0);

        ListView providers = list(view(activity, "ServiceProvidersListDialogd"), R.id.services_list_layout_listView);
        assertEquals(1, providers.getAdapter().getCount());
        View provider = row(providers, 0);
        assertEquals("Example Translations", text(provider, R.id.services_list_row_layout_service_name));
        // Clicks the learn-more icon inside the row rather than the row, because a row click opens
        // the request flow instead of the provider's details.
        provider.findViewById(R.id.services_list_row_layout_learn_more_icon).performClick();
        idle();

        View learnMore = view(activity, "LearnMoreDialog");
        assertEquals("Example Translations", text(learnMore, R.id.service_provider_learn_more_dialog_provider_name));
        assertEquals("ul. Przykładowa 1", text(learnMore, R.id.provider_address));
        assertEquals("support@translations.example", text(learnMore, R.id.provider_mail));
        // trim drops any whitespace around the link text before comparing.
        assertEquals("http://translations.example", text(learnMore, R.id.provider_web_address).trim());
    }

    /** Opens a service type's sub-type and gives the providers' list. */
    private static ListView providers(RequestServiceActivity activity, int type, int subType) {
        // Positions are list rows, not database ids: type 1 and sub-type 0 lead to English to
        // Polish, whose single provider is row 0.
        clickItem(list(activity.findViewById(R.id.menu_frame), R.id.services_list_layout_listView), type);
        clickItem(list(view(activity, "ServiceSubTypesDialog"), R.id.services_list_layout_listView), subType);
        return list(view(activity, "ServiceProvidersListDialogd"), R.id.services_list_layout_listView);
    }

    /**
     * Adds a favourite with the row's favourite icon, checks that the main menu row joins
     * sub-type, type and provider names, then removes it through a confirmation dialog.
     */
    @Test
    public void favouriteIsAddedListedAndRemoved() throws Exception {
        RequestServiceActivity activity = AppRun.openServices();
        row(providers(activity, 1, 0), 0).findViewById(R.id.services_list_row_layout_add_to_favourite_icon).performClick();
        idle();
        assertEquals(context.getString(R.string.serviceAddedToFavourite), ShadowToast.getTextOfLatestToast());

        ListView favourites = list(view(activity, "MainMenuView"), R.id.favourite_services_list_layout_listView);
        assertEquals(1, favourites.getAdapter().getCount());
        View favourite = row(favourites, 0);
        assertEquals("English to Polish", text(favourite, R.id.favourite_subservices_list_row_layout_service_name));
        assertEquals("Translation", text(favourite, R.id.favourite_subservices_list_row_layout_service_type_name));
        assertEquals("Example Translations", text(favourite, R.id.favourite_subservices_list_row_layout_service_provider_name));

        favourite.findViewById(R.id.favourite_subservices_list_row_layout_fav_icon).performClick();
        // Only the confirmation's positive button is pressed; the favourites list is then fetched
        // again and must be empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list(view(activity, "MainMenuView"), R.id.favourite_services_list_layout_listView).getAdapter().getCount());
    }

    /**
     * Before any upload, a row click is refused with fileNotOnDropbox; after the upload the form
     * opens, an invalid address is refused without contacting the server, and a valid one sends
     * exactly one request.
     */
    @Test
    public void serviceRequestForADropboxDocumentReachesTheServer() throws Exception {
        // Turns on the upload and Wi-Fi sync preferences before the account is linked and the
        // screen is opened.
        PathConfig.getPrefs().edit().putBoolean("isDropboxUpload", true).putBoolean("isWifiSync", true).commit();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Linking needs an activity; the bare activity built here also serves DocumentActions
        // below.
        DropboxManager.getInstance(context).linkAccount(main);
        idle();

        RequestServiceActivity activity = AppRun.openServices();
        ListView providers = providers(activity, 1, 0);
        clickItem(providers, 0);
        assertEquals(context.getString(R.string.fileNotOnDropbox), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        DocumentActions actions = new DocumentActions(main);
        // The callback does nothing; the idle call below lets the upload's posted work finish
        // before the row is clicked again.
        actions.uploadDocument(documentId, new TaskCallback() {
            public void onComplete() {}
            public void onRefresh() {}
        });
        idle();
        clickItem(providers, 0);
        View form = view(activity, "serviceChoosenDialog");
        assertEquals("contract.pdf", text(form, R.id.document_name));
        assertEquals("10 EUR per page", text(form, R.id.servicePrice));
        ((EditText) form.findViewById(R.id.choosen_service_dialog_layout_comment_field)).setText("Sworn, please");
        ((EditText) form.findViewById(R.id.choosen_service_dialog_layout_email_field)).setText("anna@example");
        form.findViewById(R.id.choosen_service_dialog_layout_ok_button).performClick();
        idle();
        // The address without a dot after the @ draws wrongEmail, and the requests file still does
        // not exist, so nothing was sent.
        assertEquals(context.getString(R.string.wrongEmail), ShadowToast.getTextOfLatestToast());
        assertFalse(requests.exists());

        ((EditText) form.findViewById(R.id.choosen_service_dialog_layout_email_field)).setText("anna@example.com");
        form.findViewById(R.id.choosen_service_dialog_layout_ok_button).performClick();
        idle();
        // The one request line holds form-encoded key=value fields joined by &.
        List<String> sent = Files.readAllLines(requests.toPath());
        assertEquals(1, sent.size());
        Map<String, String> fields = new HashMap<>();
        for (String field : sent.get(0).split("&")) {
            // The split limit of 2 keeps any '=' inside a value, and URL decoding turns encoded
            // text such as "Sworn%2C+please" back into "Sworn, please".
            String[] pair = field.split("=", 2);
            fields.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
        }
        assertEquals("anna@example.com", fields.get("email"));
        assertEquals("Sworn, please", fields.get("comment"));
        // file_url must be the document's URL from DocumentActions; ids 5 and 1 are the provider
        // and sub-type behind type 1, sub-type 0, row 0.
        assertEquals(actions.getDocumentUrl(documentId).toString(), fields.get("file_url"));
        assertEquals("5", fields.get("service_provider_id"));
        assertEquals("1", fields.get("service_sub_type_id"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Example Translations"));

        // a request the server does not take is not reported as submitted
        PathConfig.getPrefs().edit().putString("backendServerUrl", server.getUrl() + "/missing").commit();
        // With the backend URL failing, a fresh trip through the lists and a valid address leave
        // the file at one line and end in canNotConnectToServer.
        clickItem(providers(activity, 1, 0), 0);
        form = view(activity, "serviceChoosenDialog");
        ((EditText) form.findViewById(R.id.choosen_service_dialog_layout_email_field)).setText("anna@example.com");
        form.findViewById(R.id.choosen_service_dialog_layout_ok_button).performClick();
        idle();
        assertEquals(1, Files.readAllLines(requests.toPath()).size());
        assertEquals(context.getString(R.string.canNotConnectToServer), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Opens the new-service dialog through the options menu and the offer dialog through a button;
     * each refuses an empty description, counts the typed text, reports it as sent and logs its
     * own analytics event.
     */
    @Test
    public void newServiceAndOfferDialogsCountRefuseEmptyTextAndRecordTheirEvent() throws Exception {
        RequestServiceActivity activity = AppRun.openServices();
        // Filling a MenuBuilder through onCreatePanelMenu and performing the first item of the
        // first item's submenu stands in for the user's menu choice.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        menu.performItemAction(menu.getItem(0).getSubMenu().getItem(0), 0);
        idle();
        fillIn(view(activity, "Service request dialog"), R.id.serviceRequest, R.id.userEmail);
        assertEquals(context.getString(R.string.wrongRequestDescription), toasts.get(0));
        assertTrue(events().contains("SERVICE REQUEST DIALOG"));

        activity.findViewById(R.id.serviceProvidersButton).performClick();
        idle();
        fillIn(view(activity, "Offer services dialog"), R.id.serviceRequestOS, R.id.userEmailOS);
        assertEquals(context.getString(R.string.wrongServiceDescription), toasts.get(0));
        assertTrue(events().contains("OFFER SERVICES DIALOG"));
    }

    /**
     * Toasts gathered by fillIn; each call clears it first, so index 0 is always the toast from
     * the empty submit.
     */
    private final List<String> toasts = new ArrayList<>();

    /** Sends the dialog with no text, then with a text (counted); keeps the toasts shown. */
    private void fillIn(View dialog, int textField, int emailField) {
        toasts.clear();
        ((EditText) dialog.findViewById(emailField)).setText("anna@example.com");
        dialog.findViewById(R.id.submitServiceRequest).performClick();
        // Read with no idle before it, so the refusal's toast must appear during the click itself.
        toasts.add(ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(textField)).setText("Notary");
        // "Notary" has 6 characters, so the counter shows 6 out of the 150 limit.
        assertEquals("6/150", text(dialog, R.id.charCounter));
        dialog.findViewById(R.id.submitServiceRequest).performClick();
        idle();
        assertEquals(context.getString(R.string.serviceRequestSubmitted), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Joins every message logged under the Analytics tag, one per line, so a contains check finds
     * an event name anywhere in the log.
     */
    private static String events() {
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }
}
