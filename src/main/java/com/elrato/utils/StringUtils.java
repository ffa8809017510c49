/*
 * Hashes text into a short, fixed-length lowercase hex key.
 */
package com.elrato.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

	/** The first length characters of the lowercase hex MD5 digest of the UTF-8 bytes of str. */
	public static String md5(String str, int length) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			// %032x pads back to 32 digits the leading zeros that BigInteger drops; a digest
			// starting with byte 0x0a would otherwise begin with "a" instead of "0a". length must
			// be from 0 to 32, or substring throws.
			String hex = String.format("%032x", new BigInteger(1, digest));
			return hex.substring(0, length);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
