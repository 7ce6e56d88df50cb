package com.zenvivel.android;

import com.zenvivel.views.LoadingDialog;

class DismissDialogRunnable implements Runnable
{
    final ImageShower shower;
    private final LoadingDialog dialog;

    DismissDialogRunnable(ImageShower shower,LoadingDialog dialog) {
        this.shower = shower;
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.dismiss();
    }
}
