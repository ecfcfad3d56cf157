/*
 * Null or empty input gives an empty string; otherwise pairs after the fourth character are
 * decoded, an odd last character is dropped, and input of 1 to 3 characters throws
 * StringIndexOutOfBoundsException.
 */
package com.bribedex.util.safe;

/**
 * @description: 跳过前4个字符，按两字符一组解码
 */
public class DecodeUtil {
	
	public static String decode(String in) {
		StringBuffer sb = null;
		if ((in != null) && !"".equals(in) && (in.length() > 0)) {
			sb = new StringBuffer();
			in = in.substring(4);
			for (int i = 0; i <= (in.length() - 2); i += 2) {
				sb.append(DecodeMap.getDecodeByKey(in.substring(i, i + 2)));
			}
			return sb.toString();
		} else {
			return "";
		}
	}
}
