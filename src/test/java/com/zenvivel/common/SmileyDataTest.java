/*
 * Checks that SmileyData's three parallel arrays agree with AppUtil's code and drawable lookups
 * for every baby smiley. Also checks that MyEditText turns a pasted smiley code or smiley image
 * tag into the bracketed smiley text.
 */
package com.zenvivel.common;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.zenvivel.views.MyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmileyDataTest
{
	private static final String BABY_URL = "http://www.forum.example/static/image/smiley/baby/";

	@Test
	public void everySmileyMatchesAppUtilCodeAndDrawable()
	{
		assertEquals(SmileyData.smileyCodes.length, SmileyData.smileyIds.length);
		assertEquals(SmileyData.smileyCodes.length, SmileyData.smileyImages.length);
		for (int i = 0; i < SmileyData.smileyCodes.length; i++)
		{
			// Array index i holds smiley number i + 1, so index 0 pairs with "baby_1" and the
			// image URL ending in "1.png".
			int n = i + 1;
			assertEquals(AppUtil.toSmileyCode("baby_" + n), SmileyData.smileyCodes[i]);
			assertEquals(AppUtil.getBabySmileyResId(BABY_URL + n + ".png"), SmileyData.smileyIds[i]);
		}
	}

	@Test
	public void pastedCodeAndImageBecomeTheSmileyText()
	{
		MyEditText edit = new MyEditText(RuntimeEnvironment.getApplication());
		edit.pasteEmoticon("hi{:8_345:}x", "");
		assertEquals("hi[baby_3]", edit.getText().toString());

		edit.setText("");
		// An image URL ending in .gif resolves to the same [baby_2] text as the .png form.
		edit.pasteImage("a<img src=\"" + BABY_URL + "2.gif\" />", "");
		assertEquals("a[baby_2]", edit.getText().toString());
	}
}
