/*
 * List prefilled with one instance of each of the two provider source classes, in fixed order.
 */
package com.welverex.Providers;

import com.welverex.Providers.sources.EconomicProvider;
import com.welverex.Providers.sources.LanguageRepublicProvider;

import java.util.ArrayList;

class ProviderInfoList extends ArrayList<CloudProvider>{

	ProviderInfoList() {
		add(new EconomicProvider());
		add(new LanguageRepublicProvider());
	}
}
