/*
 * List prefilled with the two provider maps, each given this list as parent.
 */
package com.welverex.Providers;

import java.util.ArrayList;
import java.util.Map;

class ProviderMapList extends ArrayList<Map<String, Object>>{

	ProviderMapList() {
		add(new EconomicProviderMap(this));
		add(new LanguageRepublicProviderMap(this));
	}
}
