/*
 * Immutable category value with id, name and type. Its ordering and identity use different fields:
 * compareTo sorts case-insensitively by name, while equals and hashCode use only the id.
 */
package com.welverex.model.entity;

import java.io.Serializable;

/**
 * A category of documents. Type (storageInfo): 1 local, 2 Dropbox only, 3 both. Id -2 stands for "all documents".
 */
public class Category implements Comparable<Category>, Serializable {
    private static final long serialVersionUID = 1L;

    private final long id;
    private final String name;
    private final int type;

    public Category(long id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public int getType() { return type; }

    @Override
    public int compareTo(Category other) {
        // Ignoring case sorts "bills" and "Bills" together, ahead of "Invoices".
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public boolean equals(Object o) {
        // Two categories with the same id are equal even if their names differ, so a renamed copy
        // still matches.
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Returns the bare name wherever the category is turned into text.
        return name;
    }
}
