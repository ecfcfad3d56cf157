/*
 * Turns one two-letter code into one character for DecodeUtil by building a HashMap of fixed pairs
 * on every call and looking up the input. The first letter picks the group: "n" maps to digits,
 * "x" to lower-case letters, "d" to upper-case letters, and "f", "b" and "h" to punctuation.
 * Lookup is exact and case-sensitive, so "NZ" is not found.
 */
package com.bribedex.util.safe;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 两字符编码到单个字符的映射
 */
public class DecodeMap {
	
	/**
	 * The 93-entry table is local, so each call builds it again before doing a single lookup.
	 */
	public static String getDecodeByKey(String in) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nz", "0");
		map.put("ny", "1");
		map.put("ne", "2");
		map.put("ns", "3");
		map.put("nf", "4");
		map.put("nw", "5");
		map.put("nl", "6");
		map.put("nq", "7");
		map.put("nb", "8");
		map.put("nj", "9");
		map.put("xa", "q");
		map.put("xb", "w");
		map.put("xc", "e");
		map.put("xd", "r");
		map.put("xe", "t");
		map.put("xf", "y");
		map.put("xg", "u");
		map.put("xh", "i");
		map.put("xi", "o");
		map.put("xj", "p");
		map.put("xk", "a");
		map.put("xl", "s");
		map.put("xm", "d");
		map.put("xn", "f");
		map.put("xo", "g");
		map.put("xp", "h");
		map.put("xq", "j");
		map.put("xr", "k");
		map.put("xs", "l");
		map.put("xt", "z");
		map.put("xu", "x");
		map.put("xv", "c");
		map.put("xw", "v");
		map.put("xx", "b");
		map.put("xy", "n");
		map.put("xz", "m");
		map.put("da", "Q");
		map.put("db", "W");
		map.put("dc", "E");
		map.put("dd", "R");
		map.put("de", "T");
		map.put("df", "Y");
		map.put("dg", "U");
		map.put("dh", "I");
		map.put("di", "O");
		map.put("dj", "P");
		map.put("dk", "A");
		map.put("dl", "S");
		map.put("dm", "D");
		map.put("dn", "F");
		map.put("do", "G");
		map.put("dp", "H");
		map.put("dq", "J");
		map.put("dr", "K");
		map.put("ds", "L");
		map.put("dt", "Z");
		map.put("du", "X");
		map.put("dv", "C");
		map.put("dw", "V");
		map.put("dx", "B");
		map.put("dy", "N");
		map.put("dz", "M");
		map.put("fq", "~");
		map.put("bq", "!");
		map.put("fw", "@");
		map.put("fe", "#");
		map.put("fr", "$");
		map.put("ft", "%");
		map.put("fy", "^");
		map.put("fu", "&");
		map.put("fi", "*");
		map.put("fo", "(");
		map.put("fp", ")");
		map.put("fa", "_");
		map.put("fs", "+");
		map.put("fd", "-");
		map.put("ff", "=");
		map.put("fg", "[");
		map.put("fh", "]");
		map.put("fj", "{");
		map.put("fk", "}");
		// Java escapes: this value is one backslash, and the value for "fb" is one double quote.
		map.put("fl", "\\");
		map.put("fz", "|");
		map.put("fx", ";");
		map.put("fc", ":");
		map.put("fv", "'");
		map.put("fb", "\"");
		map.put("fn", ",");
		map.put("fm", ".");
		map.put("hq", "<");
		map.put("hw", ">");
		map.put("he", "/");
		map.put("hr", "?");

		String out = map.get(in);
		// An unknown key or null yields an empty string, so callers building a result simply skip
		// it.
		if (out == null) {
			out = "";
		}
		return out;
	}
}
