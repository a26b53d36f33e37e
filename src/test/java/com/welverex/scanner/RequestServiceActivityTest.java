package com.welverex.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welverex.AppState;
import com.welverex.config.PathConfig;
import com.welverex.database.category.ServiceProviderDao;
import com.welverex.database.category.ServiceSubTypeDao;
import com.welverex.database.category.ServiceTypeDao;
import com.welverex.database.category.ServiceTypeDao2;
import com.welverex.server.CatalogueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The services screen against the catalogue and request server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RequestServiceActivityTest {
    private Context context;
    private File data;
    private File requests;
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
        data = Files.createTempDirectory("catalogue").toFile();
        for (File list : new File("stubs/server-data").listFiles()) {
            Files.copy(list.toPath(), new File(data, list.getName()).toPath());
        }
        requests = new File(data, "requests.txt");
        server = new CatalogueServer(data, requests, 0);
        server.start();
        PathConfig.init(context);
        PathConfig.getPrefs().edit().putString("syncServerUrl", server.getUrl())
                .putString("backendServerUrl", server.getUrl()).commit();
        // AsyncTasks (the catalogue sync, the request) run as soon as they are started
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RequestServiceActivity start(long documentId) {
        Intent intent = new Intent(context, RequestServiceActivity.class)
                .putExtra(context.getString(R.string.documentIdKey), documentId);
        RequestServiceActivity activity = Robolectric.buildActivity(RequestServiceActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View view(RequestServiceActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    private static ListView list(View parent, int id) {
        ListView list = (ListView) parent.findViewById(id);
        list.measure(0, 0);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickItem(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void catalogueSyncFillsTablesAndRemovesRowsGoneFromServer() throws IOException {
        start(1);
        assertEquals(2, ServiceTypeDao2.getAllServiceTypes().size());
        assertEquals(3, ServiceSubTypeDao.getAllServiceSubTypes().size());
        assertEquals(2, ServiceProviderDao.getAllServiceProviders().size());
        assertEquals(3, ServiceTypeDao.getAllServiceTypes().size());
        assertEquals("Sworn translators for business documents", ServiceProviderDao.getServiceProviderById(5).getDescription());

        // the server drops the accounting type, its sub-type, provider and link, and renames a type
        Files.write(new File(data, "service_types.json").toPath(),
                "[{\"id\":1,\"name\":\"Translations\",\"description\":\"Tłumaczenia\"}]".getBytes(StandardCharsets.UTF_8));
        rewrite("service_sub_types.json", "\"id\": 3,");
        rewrite("service_providers.json", "\"id\": 6,");
        rewrite("service_provider_and_service_sub_types.json", "\"id\": 3,");
        start(1);

        assertEquals(1, ServiceTypeDao2.getAllServiceTypes().size());
        assertEquals("Translations", ServiceTypeDao2.getServiceTypeById(1).getName());
        assertEquals(2, ServiceSubTypeDao.getAllServiceSubTypes().size());
        assertNull(ServiceProviderDao.getServiceProviderById(6));
        assertEquals(2, ServiceTypeDao.getAllServiceTypes().size());
    }

    /** Keeps the list's entries that do not contain the given text. */
    private void rewrite(String name, String dropped) throws IOException {
        File file = new File(data, name);
        String[] entries = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replaceAll("^\\s*\\[|\\]\\s*$", "").split("\\},\\s*\\{");
        StringBuilder kept = new StringBuilder();
        for (String entry : entries) {
            if (!entry.contains(dropped)) {
                kept.append(kept.length() == 0 ? "" : "},{").append(entry.replaceAll("^\\s*\\{|\\}\\s*$", ""));
            }
        }
        Files.write(file.toPath(), ("[{" + kept + "}]").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void typesSubTypesAndProvidersAreListedAndLearnMoreShowsTheProvider() {
        RequestServiceActivity activity = start(1);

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
        provider.findViewById(R.id.services_list_row_layout_learn_more_icon).performClick();
        idle();

        View learnMore = view(activity, "LearnMoreDialog");
        assertEquals("Example Translations", text(learnMore, R.id.service_provider_learn_more_dialog_provider_name));
        assertEquals("ul. Przykładowa 1", text(learnMore, R.id.provider_address));
        assertEquals("support@translations.example", text(learnMore, R.id.provider_mail));
        assertEquals("http://translations.example", text(learnMore, R.id.provider_web_address).trim());
    }
}
