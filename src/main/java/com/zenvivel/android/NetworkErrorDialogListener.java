package com.zenvivel.android;

import android.content.DialogInterface;

class NetworkErrorDialogListener implements DialogInterface.OnClickListener
{
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        holder.activity.finish();
    }

    NetworkErrorDialogListener(SplashStartRunnable holder) {
        this.holder = holder;
    }

    final SplashStartRunnable holder;
}
