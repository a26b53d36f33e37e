/*
 * Shows categories as tiles in a staggered grid and fills them through a LoaderManager loader with
 * id 112. onCreate makes the backing list and the add dialog, and onCreateView builds the grid,
 * adapter and loader manager. loadCategories then restarts the loader, and results arrive in
 * onLoadFinished, which clears the adapter and refills it. The grid's empty view, a loading
 * indicator, shows whenever the adapter is empty, including between onCreateLoader clearing it and
 * the data arriving. Column counts follow the host's display mode, set at creation and changed
 * through updateColumnCount.
 */
package com.welverex.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.etsy.android.grid.StaggeredGridViewOnMeasure;
import com.welverex.Providers.tasks.CategoryLoader;
import com.welverex.dialogs.CategoryAddDialog;
import com.welverex.model.entity.Category;
import com.welverex.scanner.MainMenuActivity;
import com.welverex.scanner.R;
import com.welverex.store.CategoryStore;

import java.util.ArrayList;
import java.util.List;

public class CategoriesListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Category>> {
    FragmentManager fragmentManager = null;
    private CategoryStore categoryManager;
    private ArrayList<Category> categories;
    private StaggeredGridViewOnMeasure gridView;
    private com.welverex.adapters.CategoryTileAdapter adapter;
    private RelativeLayout contentLayout;
    private LoaderManager loaderManager;
    private RelativeLayout optionsButton;
    /**
     * Created once in onCreate and reused; AddCategoryClickListener styles and shows this same
     * instance.
     */
    CategoryAddDialog addCategoryDialog;

    /**
     * Must run after onCreateView, since it needs loaderManager and onCreateLoader touches the
     * adapter built there.
     */
    public void loadCategories() {
        // An existing loader is destroyed first because initLoader would otherwise reuse it and
        // return its old data instead of calling onCreateLoader.
        if (loaderManager.getLoader(112) != null) {
            loaderManager.destroyLoader(112);
        }

        Loader<List<Category>> loader = loaderManager.initLoader(112, null, this);
        if (loader != null) {
            // forceLoad starts the load at once on the loader just created.
            loader.forceLoad();
        }
    }

    /**
     * Mode 127 gives 2 columns in portrait and 3 in landscape, and 128 gives one in both; any
     * other value keeps the current counts but still refreshes the adapter.
     */
    public void updateColumnCount(int displayMode) {
        switch (displayMode) {
            case 127:
                gridView.setColumnCountPortrait(2);
                gridView.setColumnCountLandscape(3);
                break;
            case 128:
                gridView.setColumnCountPortrait(1);
                gridView.setColumnCountLandscape(1);
                break;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * data must not be null, as the first log line calls size on it. The adapter is emptied and
     * each category re-added in list order, so a repeated load never duplicates tiles.
     */
    public void onDataLoaded(Loader<List<Category>> loader, List<Category> data) {
        Log.d("stats", "3 finished loading data: " + data.size());

        Log.d("stats", "3 pre clear adapter size: " + adapter.getCount() + " loaded data: " + data.size());
        adapter.clear();
        Log.d("stats", "3 post clear adapter size: " + adapter.getCount() + " loaded data: " + data.size());
        for (Category category : data) {
            adapter.add(category);
        }

        Log.d("stats", "3 post addall adapter size: " + adapter.getCount() + " loaded data: " + data.size());

        Log.d("stats", "3 adapter size: " + adapter.getCount() + " loaded data: " + data.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderManager = getLoaderManager();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryManager = CategoryStore.getInstance();

        categories = new ArrayList<>();
        addCategoryDialog = new CategoryAddDialog();
    }

    @Override
    public Loader<List<Category>> onCreateLoader(int id, Bundle args) {
        Log.d("stats", "1 data load started");
        Log.d("stats", "1 adapter size: " + adapter.getCount());

        // Clearing here shows the empty-view loading indicator for the whole time the new load
        // runs.
        adapter.clear();
        adapter.notifyDataSetChanged();
        return new CategoryLoader(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentLayout = (RelativeLayout) inflater.inflate(R.layout.categories_list_fragment_layout, null);
        gridView = (StaggeredGridViewOnMeasure) contentLayout.findViewById(R.id.categories_list_multi_column_layout);
        optionsButton = (RelativeLayout) contentLayout.findViewById(R.id.categories_options);
        optionsButton.setOnClickListener(new AddCategoryClickListener(this));

        adapter = new com.welverex.adapters.CategoryTileAdapter(getActivity(), categories);

        gridView.setAdapter(adapter);
        // The host must be a MainMenuActivity, otherwise this cast throws.
        gridView.setColumnDisplayMode(((MainMenuActivity) getActivity()).getDisplayMode());
        gridView.setEmptyView(contentLayout.findViewById(R.id.categories_list_fragment_loading_documents));

        fragmentManager = getActivity().getSupportFragmentManager();
        loaderManager = getLoaderManager();

        return contentLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLoaderReset(Loader<List<Category>> loader) {
        Log.d("stats", "2 Loader reset");
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Loader<List<Category>> loader, List<Category> data) {
        onDataLoaded(loader, data);
    }
}
