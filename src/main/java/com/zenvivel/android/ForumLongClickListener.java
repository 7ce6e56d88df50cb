/*
 * Long-pressing any row puts the forum adapter into delete mode and redraws the list.
 */
package com.zenvivel.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * 执行长按事件；
 *
 */
class ForumLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyForumHandler handler;

    ForumLongClickListener(MyForumHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   int position, long id) {
        handler.activity.forumAdapter.setDeleteMode(true);
        handler.activity.forumAdapter.notifyDataSetChanged();
        // Returning true consumes the long press, so no item click is fired for it.
        return true;
    }
}
