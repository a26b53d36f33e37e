/*
 * Starts the app's main activity and prints to standard output its class name, action bar title,
 * the category names and the document titles listed on it. The first-run intro, with its page
 * count and two button labels, is printed only when the fragment tagged loginactivityfragment123
 * exists and its dialog is showing; an empty document grid prints as none.
 */
package com.welverex.scanner;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (README: mvn -B -ntp test -Dtest=StartApp) and prints what its first screen
 * shows. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainMenuActivity activity = AppRun.start().get();

        System.out.println("Started " + activity.getClass().getName());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        DialogFragment firstRun = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("loginactivityfragment123");
        // Each check guards the next: the fragment may be absent, its dialog not yet created, or
        // created but not shown.
        if (firstRun != null && firstRun.getDialog() != null && firstRun.getDialog().isShowing()) {
            ViewPager pager = (ViewPager) firstRun.getView().findViewById(R.id.pager);
            System.out.println("First run: intro of " + pager.getAdapter().getCount() + " pages, then \""
                    + label(firstRun, R.id.activity_login_layout_dropboxButton) + "\" or \""
                    + label(firstRun, R.id.activity_login_layout_localButton) + "\"");
        }
        StringBuilder categories = new StringBuilder();
        Adapter adapter = ((android.widget.AdapterView) activity.findViewById(R.id.categories_list_multi_column_layout)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Puts ", " before every name but the first, so three categories read as "A, B, C".
            categories.append(i == 0 ? "" : ", ").append(((Category) adapter.getItem(i)).getName());
        }
        System.out.println("Categories: " + categories);
        StringBuilder documents = new StringBuilder();
        adapter = ((android.widget.AdapterView) activity.findViewById(R.id.mainMenuCentralGridView)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            documents.append(i == 0 ? "" : ", ").append(((Document) adapter.getItem(i)).getTitle());
        }
        System.out.println("Documents: " + (documents.length() == 0 ? "none" : documents));
    }

    private static String label(DialogFragment dialog, int buttonId) {
        // Each button is a LinearLayout whose first child is read as its text label.
        return ((TextView) ((LinearLayout) dialog.getView().findViewById(buttonId)).getChildAt(0)).getText().toString();
    }
}
