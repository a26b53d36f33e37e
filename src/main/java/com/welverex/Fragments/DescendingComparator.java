/*
 * Orders Documents by sort key from highest to lowest by swapping the operands: if lhs's key is
 * smaller, the result is positive and lhs sorts later. Non-Document arguments throw
 * ClassCastException.
 */
package com.welverex.Fragments;

import com.welverex.model.entity.Document;

import java.util.Comparator;

class DescendingComparator implements Comparator {
    final DocumentListFragment owner;

    DescendingComparator(DocumentListFragment owner) {
        this.owner = owner;
    }

    public int compareDescending(Document lhs, Document rhs) {
        return rhs.getSortKey().compareTo(lhs.getSortKey());
    }

    public int compare(Object first, Object second) {
        return compareDescending((Document)first, (Document)second);
    }
}
