package com.zenvivel.android;

import com.zenvivel.views.LoadingDialog;

class DismissDialogRunnable implements Runnable
{
    final ShowWebImageActivity shower;
    private final LoadingDialog dialog;

    DismissDialogRunnable(ShowWebImageActivity shower,LoadingDialog dialog) {
        this.shower = shower;
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.dismiss();
    }
}
