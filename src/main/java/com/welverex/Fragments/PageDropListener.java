/*
 * Applies a drag-and-drop move in the page list to both the adapter and the EntryStore. The
 * adapter's id order is changed first. A list of Page entities is then built in that new order and
 * handed to reorderEntries, and after that the optional PagesChangedListener is told.
 */
package com.welverex.Fragments;

import android.util.Log;

import com.mobeta.android.dslv.DragSortListView;
import com.welverex.store.EntryStore;
import com.welverex.model.entity.Page;

import java.util.LinkedList;

class PageDropListener implements DragSortListView.DropListener
{
    final PageListFragment pageListFragment;

    PageDropListener(PageListFragment pageListFragment)
    {
        this.pageListFragment = pageListFragment;
    }

    @Override
    public void drop(int from, int to)
        {
            pageListFragment.pageStore = EntryStore.getInstance();

            if(from!=to)
                {
                    Long item;
                    item = pageListFragment.adapter.getItem(from);
                    pageListFragment.adapter.remove(item);
                    // Example: ids [a, b, c] with drop(0, 2) become [b, c] after remove and [b, c,
                    // a] after insert.
                    pageListFragment.adapter.insert(item, to);

                    LinkedList<Page> entryList = new LinkedList<Page>();
                    for(int i = 0; i< pageListFragment.adapter.getCount(); i++)
                        {
                            Long id = pageListFragment.adapter.getItem(i);
                            Page entry = pageListFragment.pageStore.getEntryById(id);
                            entryList.add(entry);
                        }

                    // An empty list is only logged; the store is left unchanged and the listener
                    // is still called.
                    if(!entryList.isEmpty())
                        pageListFragment.pageStore.reorderEntries(entryList);
                    else
                        Log.d("DocumentPageListFragment", "pusta lista stron");

                    if(pageListFragment.pagesChangedListener!=null)
                        pageListFragment.pagesChangedListener.onPagesChanged();
                }
        }
}
