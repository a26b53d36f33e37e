/*
 * Returns the part of a path after its last slash, so "/a/b/c.jpg" gives "c.jpg", and passes null
 * through unchanged.
 */
package com.welverex.util;

public class PathUtils {

	public static String lastPathSegment(String str) {
		String result = str;
		if (str != null) {
			String[] subStrings = str.split("/");
			String name = subStrings[subStrings.length - 1];
			if (name != null) {
				result = name;
			}
		}
		return result;
	}
}
