/*
 * Services screen for one document: favourite services fill the content frame, a sliding menu
 * holds the service type list, and choosing a type opens a sub type dialog carrying the document
 * id. The id comes from the intent extras in onCreate, and without extras the activity finishes.
 * With a network, onCreate also starts filling the service provider database. The action bar's
 * More submenu holds the request and offer items, and the home button or toggleSlidingMenu shows
 * and hides the sliding menu.
 */
package com.welverex.scanner;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.analytics.tracking.Analytics;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welverex.Fragments.FavouriteServicesFragment;
import com.welverex.Fragments.ServicesListFragment;
import com.welverex.Providers.DocumentActions;
import com.welverex.WelverexServerSynchronization.HttpManager;
import com.welverex.dialogs.OfferServicesDialog;
import com.welverex.dialogs.NewServiceRequestDialog;
import com.welverex.dialogs.ServiceSubTypeListDialog;

public class RequestServiceActivity extends SherlockFragmentActivity{
	NewServiceRequestDialog newServiceRequestDialog;
	private FavouriteServicesFragment favouriteServicesFragment;
	private ServicesListFragment servicesMenuFragment;
	private SlidingMenu slidingMenu;
	
	OfferServicesDialog offerServicesDialog;
	
	/**
	 * Stays 0 until onCreate reads the intent extras, and stays 0 if there are none.
	 */
	private long documentId = 0;
	
	public long getDocumentId(){
		
		return this.documentId;
	}
	
	/**
	 * Each call shows a new dialog whose arguments hold the service type id and this activity's
	 * document id under resource-string keys.
	 */
	public void showServiceSubTypes(long serviceTypeId){
		ServiceSubTypeListDialog dialog = new ServiceSubTypeListDialog();
		
		dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
		Bundle bundle = new Bundle();
		Log.d("ServiceListDialog", "kliknieto na serviceType: " + serviceTypeId);
		bundle.putLong(this.getString(R.string.serviceTypeId), serviceTypeId);
		bundle.putLong(this.getString(R.string.documentIdKey), this.documentId);
		dialog.setArguments(bundle);
		dialog.show(this.getSupportFragmentManager(), "ServiceSubTypesDialog");
	}
	
	public void refreshMainView(){
		this.favouriteServicesFragment.updateAdapter();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.content_frame);
        
        this.servicesMenuFragment = new ServicesListFragment();
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up by tag reuses a fragment the manager restored after recreation, so a second
        // copy is not added.
        this.favouriteServicesFragment = (FavouriteServicesFragment)fragmentManager.findFragmentByTag("MainMenuView");
        
        if(this.favouriteServicesFragment == null){
        	this.favouriteServicesFragment = new FavouriteServicesFragment();
    		fragmentManager.beginTransaction().add(R.id.content_frame, this.favouriteServicesFragment, "MainMenuView").commit();
        }
        
		// The sliding menu wraps the activity content; the menu layout set here holds the
		// menu_frame container that the transaction below fills.
		this.slidingMenu = new SlidingMenu(this);
		this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		this.slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		this.slidingMenu.setShadowDrawable(R.drawable.shadow);
		this.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		this.slidingMenu.setFadeDegree(0.35f);
		this.slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		this.slidingMenu.setMenu(R.layout.menu_frame);
		
		// Only this fragment is placed into the menu frame.
		this.servicesMenuFragment = new ServicesListFragment();
		FragmentManager fm = this.getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.menu_frame, this.servicesMenuFragment).commit();
        
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBarColor)));
        this.getSupportActionBar().setTitle(this.getString(R.string.favouriteServices));
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // finish does not stop onCreate, so without extras the rest still runs with documentId 0.
        if(!(this.getIntent().getExtras() == null)){
        	this.documentId = this.getIntent().getExtras().getLong(this.getString(R.string.documentIdKey));
        } else {
        	this.finish();
        }
        
        DocumentActions dataProvider = new DocumentActions(this);
        // The provider database is filled only when a network is available.
        if(dataProvider.isNetworkAvailable()){
        	HttpManager httpManager = new HttpManager();
        	httpManager.fillServiceProvidersDatabase();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A More submenu is always shown with its text and icon, and its two items each get their
        // own click listener bound to this activity.
        SubMenu submenu = menu.addSubMenu(this.getString(R.string.more));
        MenuItem mainMenu = submenu.getItem();
         
         mainMenu.setIcon(R.drawable.ab_navigation_expand);
         mainMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        MenuItem menuItem = submenu.add(this.getString(R.string.requestNewServices));
        menuItem.setIcon(R.drawable.settings_request_service).setOnMenuItemClickListener(new ServiceRequestMenuListener(this));
        
        menuItem = submenu.add(this.getString(R.string.offerServices));
        menuItem.setIcon(R.drawable.settings_service_providers).setOnMenuItemClickListener(new ServiceOfferMenuListener(this));
        
        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
           case android.R.id.home:
             // The home button closes the sliding menu when it is showing and opens it otherwise;
             // the event still reaches the superclass.
             if (this.slidingMenu.isMenuShowing()) {
               this.slidingMenu.showContent();
            } else {
                  this.slidingMenu.toggle();
            }
            break;
          }
        
        return super.onMenuItemSelected(featureId, item);
    }
    
    public void toggleSlidingMenu(){
    	this.slidingMenu.toggle();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Each analytics session runs from onStart to onStop.
        Analytics.startSession(this, "YOUR_ANALYTICS_API_KEY");
        Analytics.setReportingEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        Analytics.endSession(this);
    }

}
