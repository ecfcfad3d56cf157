/*
 * Checks DecodeUtil.decode on two inputs, each prefixed with "abcd", where a 10-character tail
 * gives a 5-character result. It also checks that null and empty input both give an empty string.
 */
package com.bribedex.util.safe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecodeUtilTest {
	
	@Test
	public void decodeSkipsFourCharsAndMapsEachPair() {
		assertEquals("hello", DecodeUtil.decode("abcd" + "xpxcxsxsxi"));
		assertEquals("Hi12!", DecodeUtil.decode("abcd" + "dpxhnynebq"));
	}
	
	@Test
	public void decodeOfNullOrEmptyIsEmpty() {
		assertEquals("", DecodeUtil.decode(null));
		assertEquals("", DecodeUtil.decode(""));
	}
}
