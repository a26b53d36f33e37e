/*
 * Opens the owning categories fragment's add-category dialog when its options button is tapped,
 * replacing any copy already shown.
 */
package com.welverex.Fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welverex.scanner.R;

class AddCategoryClickListener implements View.OnClickListener {
    final CategoriesListFragment owner;

    AddCategoryClickListener(CategoriesListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
        // Any dialog already under this tag is removed in the same transaction, so a second tap
        // never stacks two copies.
        Fragment prev = owner.getFragmentManager().findFragmentByTag("addCategoryDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        owner.addCategoryDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DocumentSettingsDialog);
        owner.addCategoryDialog.show(ft, "addCategoryDialog");
    }
}
