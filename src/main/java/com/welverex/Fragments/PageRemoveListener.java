/*
 * Deletes the page at a list position from EntryStore and then from the adapter. Its id is read
 * before either removal, so both act on the same page. Unlike a drop, a removal calls no
 * PagesChangedListener.
 */
package com.welverex.Fragments;

import com.mobeta.android.dslv.DragSortListView;
import com.welverex.store.EntryStore;

class PageRemoveListener implements DragSortListView.RemoveListener
{
    final PageListFragment pageListFragment;

    PageRemoveListener(PageListFragment pageListFragment)
    {
        this.pageListFragment = pageListFragment;
    }

    @Override
    public void remove(int position)
    {
        long pageId = pageListFragment.adapter.getItem(position);
        EntryStore store = EntryStore.getInstance();

        store.removePage(store.getEntryById(pageId));
        pageListFragment.adapter.remove(pageListFragment.adapter.getItem(position));
    }
}
