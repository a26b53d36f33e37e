/*
 * Callback that PageDropListener invokes after a drop has reordered the pages in EntryStore.
 */
package com.welverex.Fragments;

public interface PagesChangedListener
{
    public void onPagesChanged();
}
