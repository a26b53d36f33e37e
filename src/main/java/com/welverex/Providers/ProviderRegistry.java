/*
 * Builds both provider lists once, when the class loads, and hands the same CloudProvider list to
 * every caller.
 */
package com.welverex.Providers;

import java.util.List;
import java.util.Map;

public class ProviderRegistry {
	private static final List<Map<String, Object>> providerMaps;
	private static final List<CloudProvider> providers;
	static {providerMaps = new ProviderMapList(); providers = new ProviderInfoList();}
	
	public static List<CloudProvider> getProviders() { return providers; }
}
