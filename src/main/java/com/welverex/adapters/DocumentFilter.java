/*
 * Filters DocumentAdapter's shown list by title. performFiltering builds the result from the
 * adapter's full allDocuments list. publishResults then replaces the contents of
 * displayedDocuments with that result and notifies the adapter. Filter runs performFiltering off
 * the UI thread and publishResults on it.
 */
package com.welverex.adapters;

import android.util.Log;
import android.widget.Filter;

import com.welverex.model.entity.Document;

import java.util.ArrayList;
import java.util.List;

class DocumentFilter extends Filter {
	final DocumentAdapter adapter;

	DocumentFilter(DocumentAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence charSequence) {
		FilterResults filterResults = new FilterResults();
		String constraint = null;
		// The constraint is uppercased and trimmed and each title is uppercased, so matching is a
		// case-insensitive substring test. For example, " inv " becomes "INV" and matches a title
		// "Invoice".
		if (charSequence != null) {
			constraint = charSequence.toString().toUpperCase().trim();
		}
		Log.d("stats", "FILTERING INSIDE: [" + charSequence + "] length: "
				+ (charSequence == null ? 0 : charSequence.length())
				+ " constraintString: "
				+ (constraint == null ? 0 : constraint.length()));
		if (adapter.allDocuments == null) {
			adapter.allDocuments = new ArrayList<Document>(
					adapter.displayedDocuments);
		}
		// A null or blank constraint yields a copy of the full list, which brings back every
		// document.
		if (constraint != null && constraint.length() != 0) {
			List<Document> filterList = new ArrayList<Document>();
			Log.d("stats", "FILTERING LIST");
			for (Document doc : adapter.allDocuments) {
				if (doc.getTitle().toUpperCase().contains(constraint)) {
					filterList.add(doc);
				}
			}
			filterResults.values = filterList;
			filterResults.count = filterList.size();
		} else {
			Log.d("stats", "ADDING BASE LIST");
			filterResults.values = new ArrayList<Document>(
					adapter.allDocuments);
			filterResults.count = adapter.allDocuments.size();
		}
		Log.d("stats", "RESULTS COUNT: " + filterResults.count + " SIZE: "
				+ ((List) filterResults.values).size());
		return filterResults;

	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		Log.d("stats", "");
		// Zero results leave the shown list empty.
		if (results.count == 0) {
			adapter.displayedDocuments.clear();
			adapter.notifyDataSetChanged();
		} else {
			adapter.displayedDocuments.clear();
			adapter.displayedDocuments.addAll((List) results.values);
			adapter.notifyDataSetChanged();
		}

	}
}
