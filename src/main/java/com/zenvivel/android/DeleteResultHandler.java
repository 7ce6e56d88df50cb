/*
 * Applies the result of removing a favourite on the UI thread, taking the server message from the
 * owner's result field.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import com.zenvivel.common.AppUtil;

class DeleteResultHandler extends Handler {

    final FavoriteLongClickListener parent;
    private final int position;

    DeleteResultHandler(FavoriteLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            // 19 removes the row at the stored position and refreshes the list; the index is the
            // one captured when the row was long-pressed.
            case 19:
                AppUtil.showToast(parent.adapter.owner, parent.adapter.owner.result.getMessage(),2);
                parent.adapter.owner.threads.remove(position);
                parent.adapter.owner.adapter.notifyDataSetChanged();
                break;
            // 24 only shows the server message and leaves the list unchanged.
            case 24:
                AppUtil.showToast(parent.adapter.owner, parent.adapter.owner.result.getMessage(),2);
                break;
            case -1:
                AppUtil.showToast(parent.adapter.owner, "通信失败,请检查网络!",1);
                break;
            default:
                break;
        }
    }

}
