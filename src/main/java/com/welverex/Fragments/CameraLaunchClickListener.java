/*
 * Opens CameraActivity for a result when the page list's bottom bar is clicked. The request code
 * is sent both as an intent extra and as the startActivityForResult code, and the result goes to
 * the hosting activity rather than to the fragment.
 */
package com.welverex.Fragments;

import android.content.Intent;
import android.view.View;

import com.welverex.scanner.CameraActivity;
import com.welverex.scanner.R;

class CameraLaunchClickListener implements View.OnClickListener
{
    final PageListFragment pageListFragment;

    CameraLaunchClickListener(PageListFragment pageListFragment)
    {
        this.pageListFragment = pageListFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(pageListFragment.getActivity(), CameraActivity.class);
        intent.putExtra(pageListFragment.getString(R.string.REQUEST_CODE_KEY), PageListFragment.cameraRequestCode);
        pageListFragment.getActivity().startActivityForResult(intent, PageListFragment.cameraRequestCode);
    }
}
