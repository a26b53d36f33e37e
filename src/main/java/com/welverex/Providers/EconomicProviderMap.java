/*
 * Name-keyed map for one provider entry, holding a reference to its containing list.
 */
package com.welverex.Providers;

import java.util.HashMap;

class EconomicProviderMap extends HashMap<String, Object> {

	final ProviderMapList parentList;
	
	
	EconomicProviderMap(ProviderMapList parent) {
		this.parentList = parent;
		
		put("name", "E-conomic");
	}
}
