/*
 * Shows the pages of one document as a drag-sortable list of thumbnails keyed by page id.
 * onCreateView reads the document id from the activity's intent and builds the adapter from
 * EntryStore. It then wires a PageFloatViewManager plus drop and remove listeners that edit both
 * the adapter and the store. Selections reported by the float view manager arrive through onId and
 * are forwarded to an optional IdCallback, and the bottom bar launches the camera.
 */
package com.welverex.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobeta.android.dslv.DragSortListView;
import com.welverex.IdCallback;
import com.welverex.store.EntryStore;
import com.welverex.store.ScanStore;
import com.welverex.dragdrop.PageFloatViewManager;
import com.welverex.dragdrop.PageThumbAdapter;
import com.welverex.model.entity.Document;
import com.welverex.model.entity.Page;
import com.welverex.scanner.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class PageListFragment extends Fragment implements IdCallback
{
    EntryStore pageStore;
    private DragSortListView listView;
    private RelativeLayout bottomBar;
    PageThumbAdapter adapter;
    /**
     * Optional; PageDropListener calls it after a reorder, and while it is null no one is told.
     */
    PagesChangedListener pagesChangedListener = null;
    private long documentId = -1;
    private com.welverex.dragdrop.PageFloatViewManager floatViewManager;
    private IdCallback selectionListener = null;
    private int currentPosition = 1;
    private RelativeLayout rootLayout;
    public static int cameraRequestCode = 178;
    /**
     * These flags are read only when createFloatViewManager and onCreateView run, so they must be
     * changed before the view is created to take effect.
     */
    public int removeMode = 0;
    public boolean sortEnabled = true;
    public int dragInitMode = 1;
    public boolean removeEnabled = true;
    public boolean dragEnabled = true;

    /**
     * Both listeners keep a reference to this fragment. They read adapter and pageStore
     * only when an event fires, not at construction.
     */
    private DragSortListView.DropListener dropListener = new PageDropListener(this);

    //  Listener usunięcia elementu
    private DragSortListView.RemoveListener removeListener = new PageRemoveListener(this);

    /**
     * Returns the page id stored at a list position.
     */
    public long getItemId(int position)
    {
        return adapter.getItem(position);
    }

    public PageFloatViewManager createFloatViewManager(DragSortListView list)
    {

        PageFloatViewManager manager = new PageFloatViewManager(list);
        manager.setDragHandle(R.id.drag_handle);

        manager.setSortEnabled(sortEnabled);
        manager.setRemoveEnabled(removeEnabled);
        manager.setRemoveMode(removeMode);
        manager.setDragInitMode(dragInitMode);
        // Passing this fragment as the IdCallback routes item selections through onId, which
        // records the position before forwarding.
        manager.setIdCallback(this);
        return manager;
    }

    public void refreshList()
    {
        listView.postInvalidate();
    }

    @Override
    public void onId(long id)
    {
        // Stores a one-based position: the id at adapter index 0 gives currentPosition 1.
        currentPosition = adapter.getPosition(id)+1;

        if(selectionListener!=null)
            selectionListener.onId(id);
    }

    public void setPagesChangedListener(PagesChangedListener listener)
    {
        this.pagesChangedListener = listener;
    }

    public void setSelectionListener(IdCallback listener)
    {
        this.selectionListener = listener;
    }

    public int getPosition(long id)
    {
        return adapter.getPosition(id);
    }

    /**
     * Builds a new adapter of page ids in the order EntryStore returns them and replaces the
     * previous adapter. documentId must already be set. The cast requires getEntriesOf to return a
     * LinkedList.
     */
    public void loadPages()
    {
        Document document = ScanStore.getInstance().getScan(documentId);
        LinkedList<Page> pagesList = (LinkedList<Page>)EntryStore.getInstance().getEntriesOf(document);
        ArrayList<Long> ids = new ArrayList<Long>(pagesList.size());
        Iterator<Page> iterator = pagesList.iterator();
        while(iterator.hasNext())
            ids.add(iterator.next().getId());

        adapter = new PageThumbAdapter(this.getActivity(), ids);
        listView.setAdapter(adapter);
    }

    public void reloadPages()
    {
        loadPages();
        // refreshList only schedules a redraw; reloadPages is the call that picks up changes made
        // in EntryStore.
        refreshList();
    }

    public int getCount()
    {
        return adapter.getCount();
    }

    public void clearAdapter()
    {
        // The adapter field still points at the old adapter, so getCount and getItemId keep
        // answering from it until loadPages runs again.
        listView.setAdapter(null);
        listView.postInvalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_page_list_layout, null);

        // inicjalizacja listview
        listView = (DragSortListView)rootLayout.findViewById(R.id.dragSortList);
        bottomBar = (RelativeLayout)rootLayout.findViewById(R.id.bottom_bar);

        //  Przypisanie Listenerów dla zdarzeń
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);

        // getExtras() must not be null and should carry the document id under the DOCUMENT_ID_KEY
        // resource string; a missing key yields 0. loadPages below depends on documentId being set
        // first.
        documentId = getActivity().getIntent().getExtras().getLong(getString(R.string.DOCUMENT_ID_KEY));
        loadPages();

        // The manager is built after loadPages and takes its sort, remove and drag-init settings
        // from the public flags as they are at this moment.
        floatViewManager = createFloatViewManager(listView);
        floatViewManager.setFloatColor(Color.parseColor("#20FFFFFF"));
        listView.setFloatViewManager(floatViewManager);
        listView.setOnTouchListener(floatViewManager);

        listView.setDragEnabled(dragEnabled);

        bottomBar.setOnClickListener(new CameraLaunchClickListener(this));

        return rootLayout;
    }
}
