/*
 * Hashes the text's bytes in the given charset with MD5 and returns the 16-byte digest as 32
 * lowercase hex digits.
 */
package com.bribedex.util.safe;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @description: MD5 加密，返回32位小写十六进制字符串
 */
public class Md5 {
	
	public static String encrypt(String text, String charset)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(text.getBytes(charset));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// The mask turns a negative byte into 0–255, so -1 prints as "ff". The %02x format
			// pads 5 to "05".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
