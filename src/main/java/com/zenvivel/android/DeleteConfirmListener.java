package com.zenvivel.android;

import android.content.DialogInterface;

/**
 * Positive button of the unfavourite dialog. It runs DeleteThreadTask with the action name, the
 * thread's tid and its favourite id.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final FavoriteLongClickListener parent;
    private final int position;

    DeleteConfirmListener(FavoriteLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The ids are read when the button is pressed, not when the dialog opened. The result goes
        // to this row.
        parent.adapter.owner.handler = new DeleteResultHandler(parent, position);
        parent.adapter.owner.new DeleteThreadTask().
                execute(new String[] {"delete_thread",
                        parent.adapter.owner.threads.get(position).getTid(),
                        parent.adapter.owner.threads.get(position).getFavId()});
    }
}
