/*
 * Checks the text shapes produced by date-format codes 0 to 3 and the empty result for code 4. It
 * then checks the string helpers: empty versus blank text, case-insensitive equality that rejects
 * two nulls, and membership in an Integer array.
 */
package com.dravelin.CTID.facelivedetection.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormatTest {

	@Test
	public void dateFormatsFollowTheirCode() {
		assertTrue(TimeUtils.getDateFormat(0).matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}"));
		assertTrue(TimeUtils.getDateFormat(1).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(TimeUtils.getDateFormat(2).matches("\\d{14}"));
		assertTrue(TimeUtils.getDateFormat(3).matches("\\d{4}-\\d{2}-\\d{4}:\\d{2}:\\d{2}:\\d{3}"));
		// Code 4 matches none of the four patterns above, and the expected result for it is an
		// empty string.
		assertEquals("", TimeUtils.getDateFormat(4));
	}

	@Test
	public void stringChecks() {
		assertFalse(StringUtils.isNotNull(""));
		// A single space counts as not null, so the helper tests for emptiness only, not for blank
		// text.
		assertTrue(StringUtils.isNotNull(" "));
		assertTrue(StringUtils.isStrEqual("Ab", "aB"));
		// Two nulls compare unequal, so this helper cannot be used to test that both values are
		// missing.
		assertFalse(StringUtils.isStrEqual(null, null));
		assertTrue(StringUtils.isArrayContainInteger(new Integer[] { 1, 5 }, 5));
		assertFalse(StringUtils.isArrayContainInteger(new Integer[] { 1, 5 }, 2));
	}
}
