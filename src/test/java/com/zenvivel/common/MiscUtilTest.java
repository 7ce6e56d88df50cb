/*
 * Checks the weak-password helpers. isAllSameChar accepts only one repeated character.
 * isConsecutiveDigits accepts only digits that each rise by one, and rejects reordered digits or
 * any non-digit.
 */
package com.zenvivel.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiscUtilTest
{
	@Test
	public void weakPasswordRules()
	{
		assertTrue(MiscUtil.isAllSameChar("aaaa"));
		assertFalse(MiscUtil.isAllSameChar("aaab"));
		assertTrue(MiscUtil.isConsecutiveDigits("3456"));
		assertFalse(MiscUtil.isConsecutiveDigits("3546"));
		assertFalse(MiscUtil.isConsecutiveDigits("12a4"));
	}
}
