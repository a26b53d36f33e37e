/*
 * Verifies a typed code by running PBKDF2 with HMAC-SHA1 over it, using the iteration count and
 * salt parsed from the stored string, and comparing the output with the stored hash. fromHex turns
 * the hex parts into bytes.
 */
package com.welverex.security;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Checks a typed access code against a stored PBKDF2 hash of the form
 * "iterations:saltHex:hashHex".
 */
public class PasswordVerifier {

	public static boolean verify(String typed, String stored)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// The stored string must have all three parts; fewer throws ArrayIndexOutOfBoundsException
		// and a bad count throws NumberFormatException.
		String[] parts = stored.split(":");
		int iterations = Integer.parseInt(parts[0]);
		byte[] salt = fromHex(parts[1]);
		byte[] hash = fromHex(parts[2]);

		// The requested key length is the stored hash length in bits, so a 20-byte hash gives 160
		// and both arrays can be equal.
		PBEKeySpec spec = new PBEKeySpec(typed.toCharArray(), salt, iterations, hash.length * 8);
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		byte[] testHash = factory.generateSecret(spec).getEncoded();
		// constant-time compare
		return MessageDigest.isEqual(hash, testHash);
	}

	private static byte[] fromHex(String hex) {
		// The leading "1" keeps leading zero bytes that BigInteger would otherwise drop. Copying
		// the last hex.length()/2 bytes removes it again: "00ff" becomes 0x100ff, whose bytes
		// {01,00,ff} give {00,ff}.
		byte[] bytes = new BigInteger("1" + hex, 16).toByteArray();
		byte[] result = new byte[hex.length() / 2];
		System.arraycopy(bytes, bytes.length - result.length, result, 0, result.length);
		return result;
	}
}
