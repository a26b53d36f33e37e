/*
 * Shows categories in a Spinner by overriding both the closed-spinner view and the drop-down row
 * view. Each inflates its own layout and writes the category name into a categoryName TextView.
 */
package com.welverex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welverex.model.entity.Category;
import com.welverex.scanner.R;

import java.util.ArrayList;

/**
 * 
 * Adapter Kategorii do Spinner elementu
 * 
 */
public class CategorySpinnerAdapter extends ArrayAdapter<Category> {

	private Context context;
	private ArrayList<Category> categories;

	public CategorySpinnerAdapter(Context context,
			ArrayList<Category> categories) {
		super(context, android.R.layout.simple_spinner_item, categories);
		this.context = context;
		this.categories = categories;
	}

	/**
	 * Reuses convertView when one is given and inflates only when it is null. The inflater comes
	 * from the context cast to Activity, so the adapter must be built with an Activity. Passing
	 * parent with attachToRoot false applies the parent's layout params without adding the row to
	 * it.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(
					R.layout.category_list_layout_dropdown_spinner, parent,
					false);
		}
		Category cat = getItem(position);
		TextView textView = (TextView) row.findViewById(R.id.categoryName);
		textView.setText(cat.getName());

		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(R.layout.category_list_layout_spinner,
					parent, false);
		}
		Category cat = getItem(position);
		TextView textView = (TextView) row.findViewById(R.id.categoryName);
		textView.setText(cat.getName());

		return row;
	}
}
