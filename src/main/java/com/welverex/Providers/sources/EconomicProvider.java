/*
 * Supplies a fixed display name and the numeric id 1 for one cloud provider entry, distinct from
 * LanguageRepublicProvider's id 2.
 */
package com.welverex.Providers.sources;

import com.welverex.Providers.CloudProvider;

public class EconomicProvider implements CloudProvider {
	private String name = "E-conomic";

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getId() {		
		// returns a specific id
		return 1;
	}

	

}
