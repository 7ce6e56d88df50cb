/*
 * Brings up the soft keyboard for the chat input on click: it prepares the input, sets the window
 * to resize around the keyboard, then asks for the keyboard to be forced open for focusView.
 */
package com.zenvivel.android;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class InputFocusClickListener implements View.OnClickListener{

	final MymsgChatActivity activity;
	
	InputFocusClickListener(MymsgChatActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		activity.prepareInput();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mgr.showSoftInput(activity.focusView, InputMethodManager.SHOW_FORCED);
	}

}
