/*
 * Name-keyed map describing one provider entry; keeps a reference to the list containing it.
 */
package com.welverex.Providers;

import java.util.HashMap;

class LanguageRepublicProviderMap extends HashMap<String, Object> {

	final ProviderMapList parentList;
	
	
	LanguageRepublicProviderMap(ProviderMapList parent) {
		this.parentList = parent;
		
		put("name", "Language Republic");
	}
}
