package com.zenvivel.android;

import android.content.DialogInterface;

class MainExitDialogListener implements
		DialogInterface.OnClickListener {
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();

	}

	MainExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;
}
