/*
 * Contract for a selectable provider: a display name and numeric id.
 */
package com.welverex.Providers;

public interface CloudProvider {
	public String getName();
	public int getId();
}
