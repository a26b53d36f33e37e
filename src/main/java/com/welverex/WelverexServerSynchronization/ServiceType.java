/*
 * Holds one service type from the server and sorts them case-insensitively: by description when
 * the locale is Polish, otherwise by name.
 */
package com.welverex.WelverexServerSynchronization;

import com.welverex.util.LocaleUtils;

/**
 * 
 * Klasa obsługująca odpowiedź z serwera dotyczącą typów usług
 */
public class ServiceType implements Comparable<ServiceType> {
	private long id;
	private String name;
	private String description;

	public ServiceType(long id, String name, String description) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
	}

	@Override
	public int compareTo(ServiceType type) {
		// Both sides are upper-cased first, so "b" against "A" compares "B" with "A" and gives a
		// positive result; "A" sorts first.
		if (LocaleUtils.isPolish()) {
			return getDescription().toUpperCase().compareTo(
					type.getDescription().toUpperCase());
		} else {
			return getName().toUpperCase().compareTo(
					type.getName().toUpperCase());
		}
	}

	public String getDescription() {
		return description;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
