package com.zenvivel.android;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    CancelDialogListener(LoginActivity activity) {
        this.activity = activity;    }

    final LoginActivity activity;
}
