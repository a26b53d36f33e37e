/*
 * Reports whether the default locale's language code is exactly "pl".
 */
package com.welverex.util;

import java.util.Locale;

public class LocaleUtils {

	public static Boolean isPolish() {
		return Locale.getDefault().getLanguage().compareTo("pl") == 0;
	}
}
