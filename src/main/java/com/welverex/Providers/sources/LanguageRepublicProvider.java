/*
 * Supplies a fixed display name and the numeric id 2 for the provider entry matching the
 * languagerepublic dialog package.
 */
package com.welverex.Providers.sources;

import com.welverex.Providers.CloudProvider;

public class LanguageRepublicProvider implements CloudProvider {
	private String name = "Language Republic";

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getId() {
		// returns a specific id
		return 2;
	}

}
