/*
 * MD5 hashing and Base64 text helpers. md5 returns 32 lowercase hex characters, or the decimal
 * hashCode of the text when the platform lacks MD5. The Base64 methods return "" when the named
 * charset is unsupported.
 */
package com.synero.module.framework.utils;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class EncryptUtils {
	
	public static String md5(String text) {
		String str = null;
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance("MD5");
			// getBytes() uses the platform default charset.
			messageDigest.update(text.getBytes());
			str = bytesToHexString(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			str = String.valueOf(text.hashCode());
		}
		return str.toLowerCase();
	}

	/**
	 * Masks each byte to 0..255 and pads single digits with a leading zero, so byte -1 becomes
	 * "ff" and byte 10 becomes "0a". The loop ends through the return once i reaches the array
	 * length.
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0;; i++) {
			if (i >= bytes.length)
				return builder.toString();
			String str = Integer.toHexString(0xFF & bytes[i]);
			if (str.length() == 1)
				builder.append('0');
			builder.append(str);
		}
	}
	
	public static String base64Encode(String data, String encoding) {
		String ret = "";
		try {
			// Base64.DEFAULT adds line breaks to long output.
			ret = Base64.encodeToString(data.getBytes(encoding), Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			Log.e("EncryptUtils", e.getMessage());
		}
		return ret;
	}

	public static String base64Decode(String data, String encoding) {
		String ret = "";
		try {
			ret = new String(Base64.decode(data, Base64.DEFAULT), encoding);
		} catch (UnsupportedEncodingException e) {
			Log.e("EncryptUtils", e.getMessage());
		}
		return ret;
	}

}
