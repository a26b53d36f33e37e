package com.welverex.util;

import java.util.Random;

public class RandomStringGenerator {
 
		/**
		 * Digits at indices 0-9, then a-z at 10-35: index 10 maps to 'a', 35 to 'z'.
		 */
		private static final char[] ALPHABET;
	static {
		// Add chars and digits to alphabet. They will be used to generate the RandomStrings.
		final int amountOfDigits = 10;
		final int alphabetSize = 36;
		
		ALPHABET = new char[alphabetSize];
		for (int i = 0; i < amountOfDigits; i++) ALPHABET[i] = (char)(i + '0');
		for (int i = amountOfDigits; i < alphabetSize; i++) ALPHABET[i] = (char)(i + 'a' - amountOfDigits);
	}

	/** [fields] ============================================================================== */
	private final Random random = new Random();
	/**
	 * Shared by every nextString call on this instance, so use one instance per thread.
	 */
	private final char[] buffer;

	/** [constructors] ======================================================================== */
	public RandomStringGenerator(int length) {
		if (length < 1) {
			throw new IllegalArgumentException("length < 1: " + length);
		}
		buffer = new char[length];
	}

	/** [methods] =========================================================================== */
	/**
	 * Generate a random string. buffer is a field to prevent useless object instantiations;
	 * it is overwritten with random chars on each call.
	 */
	public String nextString() {		
		// Each of the 36 characters is equally likely at every position.
		for (int i = 0; i< buffer.length; i++) {
			buffer[i] = ALPHABET[random.nextInt(ALPHABET.length)];
		}
		return new String(buffer);
	}
}
