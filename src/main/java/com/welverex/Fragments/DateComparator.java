/*
 * Orders Document objects by their getDate values, earlier dates first, for sorting the document
 * adapter in mode 125; compare casts both arguments to Document before comparing.
 */
package com.welverex.Fragments;

import com.welverex.model.entity.Document;

import java.util.Comparator;
import java.util.Date;

class DateComparator implements Comparator {
	
	final DocumentListFragment fragment;
	
	DateComparator(DocumentListFragment fragment){
		this.fragment = fragment;
	}
	
	public int compareByDate(Document doc_1, Document doc_2) {
	    Date date1 = doc_1.getDate();
	    Date date2 = doc_2.getDate();
	    
	    
	    return date1.compareTo(date2);
	
	}

	@Override
	public int compare(Object first, Object second) {
		
		return compareByDate((Document)first, (Document)second);
	}
	}
