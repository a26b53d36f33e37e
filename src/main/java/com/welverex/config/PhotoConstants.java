/*
 * Shared constants: a maximum and minimum size value and a five-entry default flag array.
 */
package com.welverex.config;

public class PhotoConstants {
	public static final Integer MAX_SIZE = 256;
	public static final Integer MIN_SIZE =192;	
	public static final boolean[] DEFAULT_FLAGS = {true,true,false,false,false};
	
}
