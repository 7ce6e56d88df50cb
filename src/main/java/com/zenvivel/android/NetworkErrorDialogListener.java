package com.zenvivel.android;

import android.content.DialogInterface;

class NetworkErrorDialogListener implements DialogInterface.OnClickListener
{
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.activity.finish();
    }

    NetworkErrorDialogListener(SplashStartRunnable holder) {
        this.holder = holder;
    }

    final SplashStartRunnable holder;
}
