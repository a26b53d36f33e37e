/*
 * Reacts to a selection in either spinner by checking the other one. If both now show the same
 * item, the other spinner moves to its next position, wrapping to 0 past the end.
 */
package com.welverex.Providers.languagerepublic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

/**
 * Keeps the two spinners from showing the same selection.
 */
class LanguageSpinnerListener implements OnItemSelectedListener{
	private final Spinner languageFrom;
	private final Spinner languageTo;
	final LanguageRepublicDialog owner;

	LanguageSpinnerListener(LanguageRepublicDialog owner, Spinner languageFrom, Spinner languageTo) {
		this.owner = owner;
		this.languageFrom = languageFrom;
		this.languageTo = languageTo;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		Spinner relevantSpinner;
		
		if (parent != languageFrom) {
			// then parent is languageTo
			relevantSpinner = languageFrom;
		}
		else {
			relevantSpinner = languageTo;
		}
		
		// Example with 3 items: picking item 2 in languageFrom while languageTo is on 2 moves
		// languageTo to 0. That selection calls this listener again for languageTo, which finds
		// item 0 against 2 and stops.
		if (((CharSequence) parent.getItemAtPosition(position)).equals((CharSequence) relevantSpinner.getSelectedItem())) {
			// then find a different selection
			int nextPosition = relevantSpinner.getSelectedItemPosition() + 1;
			
			if (nextPosition < relevantSpinner.getAdapter().getCount()) {
				relevantSpinner.setSelection(nextPosition);
			}
			else relevantSpinner.setSelection(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing
		
	}
	
}
