/*
 * Orders Document objects by name in reverse, ignoring case. For example, doc_1 "alpha" and doc_2
 * "Beta" compare positive, so "Beta" sorts first.
 */
package com.welverex.Fragments;

import com.welverex.model.entity.Document;

import java.util.Comparator;

class NameDescendingComparator implements Comparator {
	
	final DocumentListFragment fragment;
	
	NameDescendingComparator(DocumentListFragment fragment){
		this.fragment = fragment;
	}
	
	public int compareByNameDescending(Document doc_1, Document doc_2) {
	    // The operands are swapped compared with NameAscendingComparator, which reverses the sign
	    // and so the order.
	    return doc_2.getName().compareToIgnoreCase(doc_1.getName()) ;
	}

	@Override
	public int compare(Object first, Object second) {
		
		return compareByNameDescending((Document)first, (Document)second);
	}
	}
