/*
 * Drives MyEditText's context-menu paste and cut through the real clipboard service. Checks that
 * smiley image tags become bracketed smiley text while the text around them stays.
 */
package com.zenvivel.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyEditTextTest
{
	private static final String SMILEY = "http://www.forum.example/static/image/smiley/baby/1.png";

	private MyEditText edit;
	private ClipboardManager clipboard;

	@Before
	public void setUp()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		edit = new MyEditText(activity);
		activity.setContentView(edit);
		clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * Puts text on the clipboard as plain text and runs the paste menu item as the user would,
	 * then returns the resulting field text.
	 */
	private String paste(String text)
	{
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		edit.onTextContextMenuItem(android.R.id.paste);
		return edit.getText().toString();
	}

	@Test
	public void pastesSmileyWhoseSourceRunsStraightIntoTheTagClose()
	{
		// SMILEY ends in 1.png, which is why both image cases expect [baby_1].
		assertEquals("hi[baby_1]", paste("hi<img src=\"" + SMILEY + "\"/>"));
	}

	@Test
	public void pastesTextAroundAnImageTagClosedByAPlainBracketOnce()
	{
		assertEquals("hi[baby_1]there", paste("hi<img src=\"" + SMILEY + "\" border=\"0\">there"));
	}

	@Test
	public void keepsAnEmoticonOpenerWithoutCloserAsText()
	{
		assertEquals("ab{:1_2", paste("ab{:1_2"));
	}

	@Test
	public void cutTakesTheSelectionToTheClipboard()
	{
		edit.setText("hello");
		edit.setSelection(0, 5);
		// Cut removes the selected range from the field and leaves it as the clipboard's first
		// item.
		edit.onTextContextMenuItem(android.R.id.cut);
		assertEquals("", edit.getText().toString());
		assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
