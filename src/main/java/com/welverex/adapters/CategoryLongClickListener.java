/*
 * On a long press of a category tile, opens the adapter's single shared CategorySettingsDialog
 * with the shown name and the numeric id as arguments. The adapter's context must be a
 * MainMenuActivity, whose fragment manager shows the dialog.
 */
package com.welverex.adapters;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welverex.model.entity.Category;
import com.welverex.scanner.MainMenuActivity;
import com.welverex.scanner.R;

class CategoryLongClickListener implements View.OnLongClickListener {
	final CategoryTileAdapter adapter;

	CategoryLongClickListener(CategoryTileAdapter adapter) {
		this.adapter = adapter;
	}

	public boolean onLongClick(View thisView) {
		Category cat = (Category) thisView.getTag();
		// A category with id -2 gets no dialog, but returning true still consumes the long press.
		if (cat.getId() == -2) {
			return true;
		} else {
			adapter.settingsDialog.setStyle(0,
					R.style.DocumentSettingsDialog);
			// The name is read from the first child of the tile's first child, so the tile layout
			// must keep that RelativeLayout nesting.
			TextView text = ((TextView) ((RelativeLayout) ((RelativeLayout) thisView)
					.getChildAt(0)).getChildAt(0));
			String categoryName = text.getText().toString();
			Bundle args = new Bundle();
			args.putString(adapter.context.getString(R.string.categoryId),
					categoryName);
			args.putLong(adapter.context.getString(R.string.categoryNumericId),
					cat.getId());
			adapter.settingsDialog.setArguments(args);
			adapter.settingsDialog.show(((MainMenuActivity) adapter.context)
					.getSupportFragmentManager(), "categoryContextMenu");
			return true;
		}
	}
}
