/*
 * Asks for confirmation before removing a favourite when its row is long-pressed. Only the
 * positive button starts the removal, through DeleteConfirmListener for the same position.
 */
package com.zenvivel.android;

import android.app.AlertDialog;
import android.view.View;

class FavoriteLongClickListener implements View.OnLongClickListener {

    final TabTopDynamicActivity.DynamicAdapter adapter;
    private final int position;

    FavoriteLongClickListener(TabTopDynamicActivity.DynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {

        new AlertDialog.Builder(adapter.owner). setTitle("襄阳知道").
                setMessage("您确认要取消收藏吗?").
                setPositiveButton("确定", new DeleteConfirmListener(this, position)).
                setNegativeButton("取消",null).
                show();

        // Returning true consumes the long press, so no click is delivered as well.
        return true;
    }
}
