/*
 * Handles taps on category tiles by reading the Category that CategoryTileAdapter stored as the
 * tile's tag. It passes that category's id to the adapter's context, which must implement
 * CategoryIdCallback or the cast fails.
 */
package com.welverex.adapters;

import android.view.View;

import com.welverex.Fragments.CategoryIdCallback;
import com.welverex.model.entity.Category;

class CategoryClickListener implements View.OnClickListener {
	final CategoryTileAdapter adapter;

	CategoryClickListener(CategoryTileAdapter adapter) {

		this.adapter = adapter;
	}

	public void onClick(View thisView) {
		Category cat = (Category) thisView.getTag();
		((CategoryIdCallback) adapter.context).onCategoryId(cat.getId());
	}
}
