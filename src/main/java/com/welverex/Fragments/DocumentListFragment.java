/*
 * Shows one category's documents in a staggered grid. The documents are loaded through
 * LoaderManager loader 0. reloadDocuments stores the category id and recreates the loader;
 * onCreateLoader then switches the grid to its progress view and builds a DocumentListLoader for
 * that id. onLoadFinished hands the result to showDocuments, which refills the adapter and
 * reapplies the sorting mode and search query kept by MainMenuActivity. The loader callbacks use
 * the adapter and views made in onCreateView, so that method must run before any load starts.
 */
package com.welverex.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.etsy.android.grid.StaggeredGridViewOnMeasure;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.welverex.adapters.DocumentAdapter;
import com.welverex.Providers.DocumentActions;
import com.welverex.Providers.tasks.DocumentListLoader;
import com.welverex.model.entity.Category;
import com.welverex.model.entity.Document;
import com.analytics.tracking.Analytics;
import com.welverex.scanner.MainMenuActivity;
import com.welverex.scanner.R;

import java.util.ArrayList;
import java.util.List;

public class DocumentListFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    
  private LoaderManager loaderManager;
  private ProgressBar loadingProgress;
  private TextView emptyInfoView;
  private DocumentAdapter adapter;
  private DocumentActions dataProvider;
  private StaggeredGridViewOnMeasure gridView;
  private String categoryName = "";
  private boolean loading = false;
  private ProgressDialog progressDialog = null;
  private List<Document> documents = new ArrayList<Document>();
  private long categoryNumericId = -2;
  private RelativeLayout rootLayout;
  
  /**
   * The mode is stored in the activity first so that showDocuments can reapply it after every
   * reload. An unknown code is still stored and notified, but it leaves the order unchanged.
   */
  public void sortDocuments(int sortingMode){
		  
		  ((MainMenuActivity) getActivity()).setSortingMode(sortingMode);
		  // Code 123 sorts names A to Z ignoring case, 124 sorts Z to A, 125 sorts by date with
		  // the earliest first, and 126 sorts with DescendingComparator.
		  switch (sortingMode){
		
			case 123:
				  
				// sort ascending
				NameAscendingComparator comparatorAscending = new NameAscendingComparator(this);
				adapter.sort(comparatorAscending);
				break;
				
			case 124:
				
				// sort descending
  				NameDescendingComparator comparatorDescending = new NameDescendingComparator(this);
  				adapter.sort(comparatorDescending);
  				break;
			
				
			case 125:
				
				DateComparator dateComparator = new DateComparator(this);
				adapter.sort(dateComparator);
				break;

			case 126:
				  
				  DescendingComparator descComparator = new DescendingComparator(this);
				  adapter.sort(descComparator);
				  break;
		  
		  }
			adapter.notifyDataSetChanged();
		  
	  }
	  
	  
	  
	  
	  /**
	   * Does nothing while the fragment is detached, not even updating categoryNumericId.
	   */
	  public void reloadDocuments(long id){
		  
		  Log.d("stats", "reload documents method called");
		  if (getActivity() != null){
			  categoryNumericId = id;
			  Category category = dataProvider.getCategory(id);
			  Log.d("stats", "reload documents method called");
				// Loader 0 is destroyed and created again so that onCreateLoader runs with the new
				// categoryNumericId. If the loader were not destroyed, initLoader would reuse the
				// existing loader still bound to the old category.
				Loader<List<Document>> loader = loaderManager.getLoader(0);
				if (loader != null)
					loaderManager.destroyLoader(0);
			  loader = loaderManager.initLoader(0, null, this);
			  if (loader != null)
				  loader.forceLoad();
			  
			  if (category == null || id == -2)
				  ((MainMenuActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.all_documents));
			  else
				  ((MainMenuActivity) getActivity()).getSupportActionBar().setTitle(dataProvider.getCategory(id).getName());

		  }
			  
	  }
	  
	  
  /**
   * Replaces the adapter contents with newDocs, so newDocs must not be null. Sorting is reapplied
   * after the documents are added, because adding them leaves them in loader order.
   */
  public void showDocuments(Loader<List<Document>> loader, List<Document> newDocs){

	  documents = newDocs; 
	  
	    adapter.clear(); 
	    for (Document doc : newDocs) {	      
	    	adapter.addDocument(doc);
	    }

	    adapter.notifyDataSetChanged();
	    
	    // set searched filter on adapter
	    String query = ((MainMenuActivity) getActivity()).getSearchQuery();
	    SearchView searchView = ((MainMenuActivity) getActivity()).getSearchView();
	    
	    // A sorting mode of 0 means no mode has been chosen, so the loader order is kept.
	    int sortingMode = ((MainMenuActivity) getActivity()).getSortingMode();
	   
	    if (sortingMode != 0)
	    	sortDocuments(sortingMode);
	
	    // Resubmits the activity's saved query through the search view, so that the search the
	    // user typed survives a reload.
	    if (query != "" && searchView != null)
	    	searchView.setQuery(query, true);

	    // The grid's empty view goes back from the progress bar set in onCreateLoader to the "no
	    // documents" text.
	    this.emptyInfoView.setVisibility(View.VISIBLE);  
	    this.loadingProgress.setVisibility(View.GONE);
	    gridView.setEmptyView(emptyInfoView);
	    this.loading = false;
	  
  }
  
  /**
   * A boxed overload that unboxes the id; a null categoryId throws NullPointerException during
   * unboxing.
   */
  public void reloadDocuments(Long categoryId){
	  
	  reloadDocuments(categoryId.longValue());
  }

  public void filterDocuments(String query){
	  
	  Log.d("stats", "FILTERING: ["+query+"]");
	  this.adapter.getFilter().filter(query);
	
	  
  }
  
  /**
   * Code 127 gives a grid with two columns in portrait and three in landscape. Code 128 gives a
   * one-column list. Any other value only notifies the adapter.
   */
  public void setGridColumns(int viewKind){
	  
	  switch (viewKind){
	  
	  // grid view
	  case 127:
		  gridView.setColumnCountPortrait(2);
		  gridView.setColumnCountLandscape(3);
		  adapter.setViewKind(127);
		  break;
		  
	  // list view
	  case 128: 
		  gridView.setColumnCountPortrait(1);
		  gridView.setColumnCountLandscape(1);
		  adapter.setViewKind(128);
		  break;
		  
	  }
	 
	  adapter.notifyDataSetChanged();
	  
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (savedInstanceState != null) {

    	// Only the category name is read back here; the numeric id saved in onSaveInstanceState is
    	// not restored in this method.
    	categoryName = savedInstanceState.getString(getString(R.string.categoryId));
    }

    this.loaderManager = getLoaderManager();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A retained instance keeps its fields, such as categoryNumericId and documents, across
    // configuration changes, and onCreate is not called again for it. This means dataProvider is
    // built once per instance.
    setRetainInstance(true);
    this.dataProvider = new DocumentActions(getActivity());
   
    		}

  /**
   * The adapter is cleared and the progress bar becomes the empty view, so old documents are
   * hidden while loading. The loader captures categoryNumericId at this moment, which is why
   * reloadDocuments sets that id first.
   */
  @Override
  public Loader<List<Document>> onCreateLoader(int id, Bundle args) {

	    this.emptyInfoView.setVisibility(View.GONE);
	  this.loadingProgress.setVisibility(View.VISIBLE);
	  gridView.setEmptyView(loadingProgress);
		  
	  this.adapter.clear();

	  this.adapter.notifyDataSetChanged();

	  return new DocumentListLoader(getActivity(), categoryNumericId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (this.getArguments() != null) {
      this.categoryName = this.getArguments().getString(getString(R.string.categoryId));
      // Bundle.getLong returns 0 when the key is missing, which would replace the -2 default.
      this.categoryNumericId = this.getArguments().getLong(getString(R.string.categoryNumericId));
      
    } 
    // This overrides the argument value just read, so the activity's category name decides the
    // title.
    this.categoryName = ((MainMenuActivity) getActivity()).getCategoryName();
    adapter = new DocumentAdapter(getActivity(), new ArrayList<Document>());
  

    this.rootLayout = (RelativeLayout) inflater.inflate(com.welverex.scanner.R.layout.main_menu_central_tab_layout, null);
    
    // An empty category name shows the all-documents title, matching the -2 case in
    // reloadDocuments.
    if (this.categoryName.equals(""))
    	((MainMenuActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.all_documents));
    else
    	((MainMenuActivity) getActivity()).getSupportActionBar().setTitle(categoryName);
    
    this.gridView = (StaggeredGridViewOnMeasure) this.rootLayout.findViewById(com.welverex.scanner.R.id.mainMenuCentralGridView);
   // The grid and the adapter receive the same display mode so that the column layout and the item
   // views agree.
   gridView.setColumnDisplayMode(((MainMenuActivity) getActivity()).getDisplayMode());
    adapter.setViewKind(((MainMenuActivity) getActivity()).getDisplayMode());
    
    // debug
    if (gridView != null && gridView.getAdapter() != null){
    	Log.d("stats", "ON CREATE VIEW count : "+gridView.getAdapter().getCount());
    }

    this.loadingProgress = (ProgressBar) this.rootLayout.findViewById(com.welverex.scanner.R.id.main_menu_fragment_loading_documents);
    this.emptyInfoView = (TextView) this.rootLayout.findViewById(com.welverex.scanner.R.id.main_menu_fragment_no_documents_info);
    this.gridView.setAdapter(adapter);
    Log.d("stats", "NEW ADAPTER SET");
    // Until the first load starts, an empty grid shows the "no documents" text.
    this.gridView.setEmptyView(this.emptyInfoView);
    
    this.loaderManager = getLoaderManager();
    
    // AdMob
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // Ads load only when this preference is false or missing.
    if (preferences.getBoolean("wasEconomicAccessGrantedKey", false)){
    	// economic access  => do not show ads
    } else {
    	AdView adView = (AdView) this.rootLayout.findViewById(com.welverex.scanner.R.id.ad_view);
    	AdRequest adRequest = new AdRequest();
    	adView.loadAd(adRequest);
    }

    return this.rootLayout;
  }



@Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
	  
    // The casts hold because onCreateLoader only creates a DocumentListLoader, which delivers
    // List<Document>.
    showDocuments((Loader<List<Document>>) loader, (List<Document>) data);
    
    	
  }

  /**
   * Runs when the loader's data is discarded, for example when reloadDocuments destroys loader 0.
   * The grid returns to the same loading state that onCreateLoader sets.
   */
  @Override
  public void onLoaderReset(Loader loader) {
	  Log.d("stats", "2 Loader reset");
	 
	    this.emptyInfoView.setVisibility(View.GONE);
		  this.loadingProgress.setVisibility(View.VISIBLE);
		  gridView.setEmptyView(loadingProgress);
		  this.adapter.clear();
		  this.adapter.notifyDataSetChanged();
	    
  }
  

  @Override
  public void onPause() {
    super.onPause();
    
  }
  

  @Override
  public void onResume() {
    super.onResume();
    
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Both category values are saved under the same resource keys that onCreateView reads from the
    // arguments.
    outState.putString(getString(R.string.categoryId), categoryName);
    outState.putLong(getString(R.string.categoryNumericId), categoryNumericId);

  }

  @Override
  public void onStart() {
   super.onStart();
    
	  // init for analytics
		Analytics.startSession(getActivity(), "YOUR_ANALYTICS_API_KEY");
		Analytics.setLogEnabled(true);
		
    
  }

  @Override
  public void onStop() {
    super.onStop();
    
	 // end analytics session
	 Analytics.endSession(getActivity());
	
  }
}
