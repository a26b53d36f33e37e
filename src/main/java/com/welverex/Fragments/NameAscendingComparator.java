/*
 * Orders Document objects by name, ignoring case, from A to Z using compareToIgnoreCase;
 * sortDocuments uses it for mode 123 and casts the arguments to Document.
 */
package com.welverex.Fragments;

import com.welverex.model.entity.Document;

import java.util.Comparator;

class NameAscendingComparator implements Comparator {
	
	final DocumentListFragment fragment;
	
	NameAscendingComparator(DocumentListFragment fragment){
		this.fragment = fragment;
	}
	
	public int compareByName(Document doc_1, Document doc_2) {
	    return doc_1.getName().compareToIgnoreCase(doc_2.getName());
	}

	@Override
	public int compare(Object first, Object second) {
		
		return compareByName((Document)first, (Document)second);
	}
	}
