/*
 * Maps the first two mode names to codes 1 and 2.
 */
package com.welverex;

import java.util.HashMap;

class ProcessingModeMap extends HashMap<String, Integer> {
	final ImageProcessor processor;

	ProcessingModeMap(ImageProcessor processor, String[] ids) {
		this.processor = processor;
		put(ids[0], 1);
		put(ids[1], 2);
	}
}
