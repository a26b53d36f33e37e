/*
 * Fills a grid of category tiles with names and wires click and long-click handling to them. The
 * adapter builds one CategorySettingsDialog and one listener of each kind, and every tile shares
 * them. Each tile's tag holds its Category, which the listeners read back to learn which category
 * was pressed.
 */
package com.welverex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welverex.dialogs.CategorySettingsDialog;
import com.welverex.model.entity.Category;
import com.welverex.scanner.R;

import java.util.ArrayList;

/**
 * 
 * Adapter kafelków kategorii
 */
public class CategoryTileAdapter extends ArrayAdapter<Category> {
	private CategoryClickListener clickListener;
	private CategoryLongClickListener longClickListener;

	/**
	 * Package-visible so that the listeners in this package can reach the dialog and the context.
	 */
	CategorySettingsDialog settingsDialog;
	Context context;

	public CategoryTileAdapter(Context context, ArrayList<Category> categories) {
		super(context, R.layout.category_tile_layout, categories);
		this.context = context;
		settingsDialog = new CategorySettingsDialog();
		clickListener = new CategoryClickListener(this);
		longClickListener = new CategoryLongClickListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = convertView;

		if (row == null)
			row = inflater.inflate(R.layout.category_tile_layout, null);

		String catName = getItem(position).getName();
		TextView textView = (TextView) row.findViewById(R.id.categoryName);
		textView.setText(catName);

		// Set on every bind, including reused views, so the tag always matches the tile's current
		// position.
		row.setTag(getItem(position));

		row.setOnLongClickListener(longClickListener);
		row.setOnClickListener(clickListener);
		return row;
	}

}
