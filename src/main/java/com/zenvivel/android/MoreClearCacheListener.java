package com.zenvivel.android;

import android.content.DialogInterface;

class MoreClearCacheListener implements android.content.DialogInterface.OnClickListener
{

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 清理缓存
        activity.clearCache();

    }

    MoreClearCacheListener(MoreActivity activity) {
        this.activity = activity;
    }

    final MoreActivity activity;
}
