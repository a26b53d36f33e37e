/*
 * Document browser screen: a DocumentListFragment fills the content frame and a
 * CategoriesListFragment in the navigation drawer picks the category, while the action bar offers
 * search, four sort orders, a grid toggle, refresh, Dropbox settings and capture through
 * CameraActivity. Category id and name, search text, sorting and display modes and tmpDocumentId
 * go into the saved state and come back in onCreate. The Dropbox path listener is added in
 * onResume and removed in onPause, and the account listener is removed in onDestroy. Syncs are
 * queued on UpdateQueue with this activity as callback, and onComplete reloads both lists.
 */
package com.welverex.scanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.analytics.tracking.Analytics;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.dropbox.sync.android.DbxFileSystem;
import com.welverex.Fragments.CategoriesListFragment;
import com.welverex.Fragments.DocumentListFragment;
import com.welverex.Fragments.CategoryIdCallback;
import com.welverex.Providers.ConnectionChangeReceiver;
import com.welverex.Providers.DocumentActions;
import com.welverex.Providers.UpdateQueue;
import com.welverex.Providers.tasks.TaskCallback;
import com.welverex.taskpool.TaskFragment;
import com.welverex.taskpool.TaskListener;
import com.welverex.config.PathConfig;
import com.welverex.dialogs.DropboxSettingsDialog;
import com.welverex.dialogs.DropboxUnlinkCallback;
import com.welverex.dialogs.ProviderSelectionDialog;
import com.welverex.document.OnDocumentOpenedListener;
import com.welverex.dropbox.DropboxManager;
import com.welverex.tasks.ClearImagesTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that is used to display document browser and trigger launching camera to create new document.
 * 
 * Implements -
 *              SearchView.OnQueryTextListener - implemented to provide search query listener
 *              CategoryIdCallback - implemented to allow request invoked from fragment that displays category list to update|filter documents list
 *              OnDocumentOpenedListener - implemented to allow request invoked from fragment that displays the document list to open item clicked
 *              TaskCallBack - implemented to allow tasks to send update
 *              TaskListener - implemented to allow tasks to send update
 * 
 */
public class MainMenuActivity extends SherlockFragmentActivity 
implements SearchView.OnQueryTextListener, CategoryIdCallback, TaskCallback, TaskListener, OnDocumentOpenedListener, DropboxUnlinkCallback{
    /**
     * Request code for CameraActivity; it is also put in the intent as an extra, and
     * onActivityResult handles the camera result only under this code.
     */
    static final int REQUEST_CODE_CAMERA = 3;
    /**
     * onActivityResult reloads the document list for this code whatever the result code; this
     * class never starts an activity with it.
     */
    private static final int GENERATE_UPDATE = 198;
    /**
     * Request code for the Dropbox link flow: RESULT_OK sets up the file system and tells the
     * settings dialog, RESULT_CANCELED unchecks its link option.
     */
    public static final int DROPBOX_LINKED = 180;

    private DocumentListFragment documentListFragment;
    private CategoriesListFragment categoriesFragment;
    private LoaderManager loaderManager;
    private SearchView searchView;
    
    /**
     * Added to the Dropbox manager by onResume and initDropboxFileSystem when an account is
     * linked, and removed in onPause.
     */
    DbxFileSystem.PathListener dropboxPathListener;
    ProgressDialog progressDialog = null;
    private DropboxSettingsDialog settingsDialog;
    
    /**
     * Set by onCategoryId and from saved state; getCategoryName returns it.
     */
    private String categoryName = "";
    /**
     * -2 is the id onCategoryId treats as "all documents", so the list starts unfiltered.
     */
    private long categoryNumericId = -2;
    /**
     * Updated on every search keystroke; onSaveInstanceState stores the search view's text rather
     * than this field.
     */
    private String searchQuery = "";
 
    /**
     * Only setSortingMode changes this; sortDocuments hands its code to the fragment without
     * storing it here.
     */
    private int sortingMode = 0;
    /**
     * The display menu item flips this between 127 and 128; with any other value that toggle does
     * nothing.
     */
    int displayMode = 127;
    SharedPreferences preferences = null;
    
    // Provider of the data
    DocumentActions dataProvider;
    DropboxManager dropboxManager;
    UpdateQueue syncManager;
    /**
     * Registered in onCreate for connectivity changes and unregistered in onDestroy, so each
     * create is paired with one destroy.
     */
    private final ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver(this);
    /**
     * Registered on the Dropbox account manager by addSyncListener and removed in onDestroy when
     * dropboxManager is set.
     */
    private final AccountChangeListener accountListener = new AccountChangeListener(this);
    /**
     * Used only in onDestroy to drop hideRunnable; the exit-confirmation runnable is posted on a
     * separate Handler, so it is not removed there.
     */
    private final Handler handler = new Handler();
    
    ActionBarDrawerToggle drawerToggle;
    private TaskFragment taskFragment = null;
    
    private Runnable hideRunnable;
    /**
     * Saved only when non-zero; restoring with the key missing gives getLong's default 0, the same
     * value.
     */
    private long tmpDocumentId;
    
    private DrawerLayout drawerLayout;
    
    boolean resultPending = true;
    
    // Object that should receive result from activity starting from this activity, which requires to start it for the result
    LoginFragment resultHandler = null;
    
    // Flags to check whether user pressed back button two times to exit this activity
    boolean exitPending = false;
    
    /**
     * Creates activity for menubar and for main content view
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.main_activity_layout);
        Log.d("stats", "STARTED");
        
        //Checks whether application was restored from saved state
        if(savedInstanceState != null){
            categoryName = savedInstanceState.getString(getString(R.string.categoryId));
            categoryNumericId = savedInstanceState.getLong(getString(R.string.categoryNumericId));
            
            searchQuery = savedInstanceState.getString(getString(R.string.searchQueryKey));
            sortingMode = savedInstanceState.getInt(getString(R.string.sortingModeKey));
            displayMode = savedInstanceState.getInt(getString(R.string.displayModeKey));
            tmpDocumentId = savedInstanceState.getLong(getString(R.string.tmpDocumentIdKey));
        }
        
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarColor)));
        
        drawerLayout = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        // The toggle is the drawer's listener; onPostCreate later syncs its indicator with the
        // restored drawer state.
        drawerToggle = new DrawerToggle(this, this, this.drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        
        // Runs with the application context before the fragments and the startup task are created.
        PathConfig.init(this.getApplicationContext());
        
        this.initFragments();
        
        // forceInit runs this same task again.
        new StartupTask(this).execute();
        // The receiver queues a sync with this activity as its callback when the network comes
        // back.
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        
        Log.d("stats", "FINISHED");
    }
    
    /**
     * Initializes fragments within this activity
     */
    public void initFragments(){
        // Each call puts a new DocumentListFragment in place of whatever the content frame holds,
        // including after recreation, while the category fragment is taken from the layout by id
        // rather than created. commit is asynchronous, but the field is set at once, so it can be
        // used before the fragment is attached.
        FragmentManager manager = this.getSupportFragmentManager();
        
        this.documentListFragment = new DocumentListFragment();
        manager.beginTransaction().replace(R.id.content_frame, this.documentListFragment).commit();
        
        this.categoriesFragment = (CategoriesListFragment) manager.findFragmentById(R.id.mainActivityNavigationDrawer);
        this.loaderManager = this.getSupportLoaderManager();
    }
    
    /**
     * Registers AccountChangeListener with the Dropbox account manager
     */
    public void addSyncListener(){
        // Needs dropboxManager set; onDestroy removes the same listener.
        this.dropboxManager.getAccountManager().addListener(this.accountListener);
    }
    
    /**
     * Initializes the Dropbox file system and its path listener when an account is linked
     */
    public void initDropboxFileSystem(){
        // Does nothing while no account is linked, so the file system and path listener are set up
        // only for a linked account.
        if(this.dropboxManager.isLinked()){
            this.dropboxManager.initFileSystem();
            this.dropboxManager.addPathListener(this.dropboxPathListener);
        }
    }
    
    /**
     * Resumes Dropbox sync on start: sets up the file system when an account is linked and queues
     * a sync, which also replays the changes made offline.
     */
    public void resumeSync(){
        // The file system is set up before the sync is queued.
        this.initDropboxFileSystem();
        this.syncManager.enqueue(this);
    }
    
    public SearchView getSearchView(){
        return this.searchView;
    }
    
    /**
     * Creates action bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A new SearchView is built each time the menu is created, themed for the action bar, with
        // this activity receiving its query events.
        this.searchView = new SearchView(this.getSupportActionBar().getThemedContext());
        this.searchView.setQueryHint(getString(R.string.searchDocument));
        this.searchView.setOnQueryTextListener(this);
        
        this.getSupportMenuInflater().inflate(R.menu.main_menu_activity_actionbar, menu);
        // The search view becomes the search item's action view, so selecting the item expands the
        // field inside the action bar.
        menu.findItem(R.id.main_actionbar_search).setActionView(this.searchView);
        
        return true;
    }
    
    /**
     * Refreshes list of documents after search query is throwed inside search view UI
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering runs on every keystroke. Returning false leaves the default search view
        // behaviour in place. The query is kept so that a reload of the list applies it again.
        this.searchQuery = newText;
        this.documentListFragment.filterDocuments(newText);
        return false;
    }
    
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting filters again without touching searchQuery, which the keystroke handler has
        // already set to the same text.
        this.documentListFragment.filterDocuments(query);
        return false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        boolean processed = false;
        if (id == R.id.main_actionbar_capture){
            // Logs a MAIN analytics event with Option set to CAPTURE before the camera starts.
            Map<String, String> params = new HashMap<String, String>();
            params.put("Option", "CAPTURE");
            Analytics.logEvent("MAIN", params);
            
            Intent i = new Intent(this, CameraActivity.class);
            // The camera gets the request code and the current category id;
            // FLAG_ACTIVITY_NO_HISTORY keeps it out of the back stack once left, and its result
            // returns under REQUEST_CODE_CAMERA.
            i.putExtra(getString(R.string.REQUEST_CODE_KEY), REQUEST_CODE_CAMERA);
            i.putExtra(getString(R.string.CURRENT_CATEGORY_ID), this.categoryNumericId);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            this.startActivityForResult(i, REQUEST_CODE_CAMERA);
            processed = true;
           
        } else if (id == R.id.main_actionbar_search){
            // Consumed here; the action view handles the expansion.
            processed = true;
        } else if (id == R.id.main_actionbar_sort_date_ascending){
            // Sort codes go straight to the fragment: 125 date ascending, 126 date descending, 123
            // A to Z and 124 Z to A, as the menu ids pair them.
            this.sortDocuments(125);
            processed = true;
        } else if (id == R.id.main_actionbar_sort_date_descending){
            this.sortDocuments(126);
            processed = true;
        } else if (id == R.id.main_actionbar_sort_a_z){
            this.sortDocuments(123);
            processed = true;
        } else if (id == R.id.main_actionbar_sort_z_a){
            this.sortDocuments(124);
            processed = true;
        } else if (id == R.id.main_actionbar_display){
            // For example 127 becomes 128 and is saved; any other value is left as it is, yet the
            // click still counts as handled.
            if (this.displayMode == 128){
                this.setDisplayMode(127);
            } else if (this.displayMode == 127){
                this.setDisplayMode(128);
            }
            processed = true;
        } else if (id == R.id.main_actionbar_refresh){
            // Queues a sync with this activity as callback and reloads the current category at
            // once, without waiting for the sync to finish.
            this.syncManager.enqueue(this);
        	this.documentListFragment.reloadDocuments(this.categoryNumericId);
            processed = true;
        } else if (id == R.id.main_actionbar_settings){
            FragmentManager fm = this.getSupportFragmentManager();
            
            // Kept in a field so onActivityResult and the unlink callbacks can reach the open
            // dialog.
            this.settingsDialog = new DropboxSettingsDialog();
            this.settingsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SettingsDialog);
            this.settingsDialog.show(fm, "SettingsDialog");
            processed = true;
        } else {
            // Unknown items fall through to the superclass, whose answer is returned.
            processed = super.onOptionsItemSelected(item);
        }
            
        return processed;
    }
    
    public void setSortingMode(int sortingMode){
        this.sortingMode = sortingMode;
    }
    
    public void sortDocuments(int code){
        this.documentListFragment.sortDocuments(code);
    }
    
    public void setDisplayMode(int gridMode){
        // Updates both fragments' column counts and writes the mode to preferences under
        // displayMode; commit writes synchronously, and preferences must already be set.
        this.displayMode = gridMode;
        this.documentListFragment.setGridColumns(gridMode);
        this.categoriesFragment.updateColumnCount(gridMode);
        
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("displayMode", gridMode);
        editor.commit();
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
           case android.R.id.home:
             // The home button opens the drawer when it is closed and closes it otherwise; the
             // event still goes on to the superclass.
             if (!this.drawerLayout.isDrawerOpen(Gravity.START)) {
               this.drawerLayout.openDrawer(Gravity.START);
            } else {
                  this.drawerLayout.closeDrawers();
            }
            break;
        }
        
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onBackPressed() {
        // A second press while exitPending is set exits. The first press only sets the flag, shows
        // a toast and posts a ResetFlagRunnable for 2000 ms later, so only the first press in each
        // window posts one.
        if(this.exitPending){
            super.onBackPressed();
        } else {
            this.exitPending = true;
            
            Toast.makeText(this, this.getString(R.string.exitConfirmation), Toast.LENGTH_SHORT).show();
            
            Handler handler = new Handler();
            handler.postDelayed(new ResetFlagRunnable(this), 2000);
        }
    }

    /**
     * Reloads the list of documents for the selected category and closes the drawer.
     */
    @Override
    public void onCategoryId(long categoryNumericId) {
        // The id is stored first, then the list reloads for it and the drawer closes.
        this.categoryNumericId = categoryNumericId;
        this.documentListFragment.reloadDocuments(this.categoryNumericId);
                
        this.drawerLayout.closeDrawers();
        
        // Any id other than -2 is looked up through dataProvider to get its name.
        if(this.categoryNumericId == -2)
            this.categoryName = this.getString(R.string.all_documents);
        else
            this.categoryName = this.dataProvider.getCategory(this.categoryNumericId).getName();
    }
    
    /**
     * Handles result from activity launched, to refresh the list of shown documents.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result, whatever its request code, is passed to a pending resultHandler before
        // this class handles it.
        if(this.resultHandler != null)
            this.resultHandler.onActivityResult(requestCode, resultCode, data);
        
        if(requestCode == REQUEST_CODE_CAMERA){
            // A camera result with RESULT_OK reloads the list; data and its extras must then be
            // present, and missing keys read as false and 0.
            if(resultCode == Activity.RESULT_OK){
                this.documentListFragment.reloadDocuments(this.categoryNumericId);
                
                Boolean uploaded = data.getExtras().getBoolean(this.getString(R.string.SYNC_STATE_KEY));
                Long documentId = data.getExtras().getLong(this.getString(R.string.DOCUMENT_ID_KEY));
                
                // Only an uploaded document goes on: with a network the provider selection dialog
                // opens for its id, and without one an alert reports no internet.
                if(uploaded){
                    if(this.dataProvider.isNetworkAvailable()){
                        FragmentManager providerSelectionDialogManager = this.getSupportFragmentManager();
                        ProviderSelectionDialog providerSelectionFragment = new ProviderSelectionDialog();
                        Bundle argsBundle = new Bundle();
                        // The dialog reads the document id from its arguments under
                        // document_to_process_key.
                        argsBundle.putLong("document_to_process_key", documentId);
                        providerSelectionFragment.setArguments(argsBundle);
                        
                        providerSelectionFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
                        providerSelectionFragment.show(providerSelectionDialogManager, "dialog_provider_selection");
                    } else {
                        new AlertDialog.Builder(this).
                        setMessage(this.getString(R.string.noInternet)).
                        setPositiveButton("OK", new MainMenuNoOpDialogListener(this)).show();
                    }
                }
            } 
        } else if(requestCode == GENERATE_UPDATE){
          // Reloads for this code whatever the result code.
          this.documentListFragment.reloadDocuments(this.categoryNumericId);
        } else if(requestCode == DROPBOX_LINKED && resultCode == Activity.RESULT_OK){
            // Both the manager and the settings dialog must exist; otherwise a successful link is
            // ignored here.
            if(this.dropboxManager != null && this.settingsDialog != null){
                this.dropboxManager.initFileSystem();
                this.dropboxManager.addPathListener(this.dropboxPathListener);
                this.settingsDialog.onDropboxLinked();
            }
        } else if(requestCode == DROPBOX_LINKED && resultCode == Activity.RESULT_CANCELED){
        	// A cancelled link unchecks the settings option only when the dialog exists.
        	if(this.settingsDialog != null)	
        		this.settingsDialog.uncheckDropboxLink();
        }
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Unregisters the receiver from onCreate; the account listener is removed only when
        // dropboxManager was set.
        unregisterReceiver(connectionReceiver);
        if(this.dropboxManager != null)
            this.dropboxManager.getAccountManager().removeListener(this.accountListener);
        
        // Clears stored images in the background
        ClearImagesTask clearFilesTask = new ClearImagesTask();
        // Runs on every destroy of the activity, including recreation after a configuration
        // change.
        clearFilesTask.execute();
        
        this.handler.removeCallbacks(this.hideRunnable);
    }
    
    public long getCategoryNumericId(){
        return this.categoryNumericId;
    }
    
    /**
     * Called when a document has been opened
     * @param file file of the opened document
     */
    @Override
    public void onDocumentOpened(File file){
        // Without a pending resultHandler the screen orientation follows the sensor; with a linked
        // Dropbox account both lists reload through onComplete, which needs dropboxManager set.
        if(this.resultHandler == null){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        
        if(this.dropboxManager.isLinked())
            this.onComplete();
    }
    
    /**
     * Method used to get category that is currently opened
     * @return name of the currently opened category
     */
    public String getCategoryName(){
        return this.categoryName;
    }
    
    public String getSearchQuery(){
        return this.searchQuery;
    }
    
    public int getSortingMode(){
        return this.sortingMode;
    }
    
    public int getDisplayMode(){
        return this.displayMode;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle state){
        super.onSaveInstanceState(state);
        
        // The name is stored under the categoryId key, which onCreate reads back into
        // categoryName.
        state.putString(getString(R.string.categoryId), this.categoryName);
        state.putLong(getString(R.string.categoryNumericId), this.categoryNumericId);
        
        // The query is taken from the search view, and is stored only once the menu has built it.
        if(this.searchView != null && this.searchView.getQuery() != null){
            state.putString(getString(R.string.searchQueryKey), this.searchView.getQuery().toString());
        }
        
        if(this.tmpDocumentId != 0)
            state.putLong(getString(R.string.tmpDocumentIdKey), this.tmpDocumentId);
        state.putInt(getString(R.string.sortingModeKey), this.sortingMode);
        state.putInt(getString(R.string.displayModeKey), this.displayMode);
    }
    
    @Override
    public void onResume(){
        super.onResume();
        
        // Asks the provider to stop its service if idle, then reloads documents and categories,
        // each only when present.
        if(this.dataProvider != null){
            this.dataProvider.stopServiceIfIdle();
        }
        
        if(this.documentListFragment != null)
            this.documentListFragment.reloadDocuments(this.categoryNumericId);
        
        if(this.categoriesFragment != null)
            this.categoriesFragment.loadCategories();
        
        // The path listener is re-added only with a linked account and a listener set; onPause
        // removes it.
        if(this.dropboxManager != null){
            if(this.dropboxManager.isLinked()){
                if(this.dropboxPathListener != null)
                    this.dropboxManager.addPathListener(this.dropboxPathListener);
            }
        }
    }
    
    /**
     * Task notifications are accepted and ignored.
     */
    @Override
    public void onTaskFinished(int taskCode) {
    }
    
    @Override
    public void onTasksFinished(int taskCode) {
    }
    
    /**
     * Callback method to be invoked from UpdateQueue instance
     */
    @Override
    public void onComplete() {
        // Both lists reload after a sync or an opened document; either fragment may still be null,
        // so each is checked.
        if(this.documentListFragment != null)
            this.documentListFragment.reloadDocuments(this.categoryNumericId);
        
        if(this.categoriesFragment != null)
            this.categoriesFragment.loadCategories();
    }

	/**
	 * Runs StartupTask again, the same task onCreate starts.
	 */
	public void forceInit(){
	    Log.d("misc16", "forcing mainmenuactivity init");
		new StartupTask(this).execute();
	}
	
	@Override
	public void onRefresh(){
		// Goes back to -2, the value onCategoryId treats as all documents.
		this.categoryNumericId = -2;
		// Reloads the documents for all categories and then refreshes the category list.
		this.documentListFragment.reloadDocuments(this.categoryNumericId);
		this.categoriesFragment.loadCategories();
	}

    @Override
    protected void onStart() {
        super.onStart();
        
        // Analytics sessions open here and close in onStop, so each visible period is one session.
        Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
        Analytics.setReportingEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        Analytics.endSession(this);
    }
    @Override
    protected void onPause(){
        super.onPause();
        
        // Removes the path listener added in onResume whenever dropboxManager is set.
        if(this.dropboxManager != null)
            this.dropboxManager.removePathListener(this.dropboxPathListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator once restored state has been applied.
        drawerToggle.syncState();
    }

    @Override
    public void onUnlinkConfirmed() {
    	// The running sync is cancelled before the settings dialog unlinks the account.
    	this.syncManager.cancelCurrent();
        this.settingsDialog.unlinkDropbox();
    }

    @Override
    public void onUnlinkCancelled() {
        // Only the settings dialog is told; unlike onUnlinkConfirmed, the sync queue is left
        // alone.
        this.settingsDialog.markLinkedSilently();
    }
}
