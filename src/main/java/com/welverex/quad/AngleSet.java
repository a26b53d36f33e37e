/*
 * A map preset with the keys 0, 1, 3 and 4, each mapped to true.
 */
package com.welverex.quad;

import java.util.HashMap;

class AngleSet extends HashMap<Integer, Boolean> {
	AngleSet(){
		put(0, true);
		put(1, true);
		put(3, true);
		put(4, true);
	}
}
