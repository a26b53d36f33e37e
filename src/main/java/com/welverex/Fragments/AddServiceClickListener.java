/*
 * Tapping the add-service button toggles the host's sliding menu. The host activity must be a
 * RequestServiceActivity or the cast fails.
 */
package com.welverex.Fragments;

import android.view.View;

import com.welverex.scanner.RequestServiceActivity;

class AddServiceClickListener implements View.OnClickListener {
    final FavouriteServicesFragment owner;

    AddServiceClickListener(FavouriteServicesFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        ((RequestServiceActivity) owner.getActivity()).toggleSlidingMenu();
    }
}
