/*
 * Handles taps on rows of the my-forums list. A tap either opens ForumThreadListActivity for the
 * tapped section, passing its title and fid, or is used only to leave delete mode when delete
 * controls are showing.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvivel.model.ThreadItem;

/**
 * 执行版块点击事件；
 *
 */
class ForumItemClickListener implements AdapterView.OnItemClickListener {

    final MyForumHandler handler;

    ForumItemClickListener(MyForumHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // The row is opened only when its delete button is INVISIBLE and the activity is not
        // in delete mode.
        ThreadItem threadItem = (ThreadItem) adapterView
                .getItemAtPosition(position);
        // The visibility is read from the tapped row's own delete button, so each row is judged on
        // its own.
        if ((view.findViewById(R.id.delete_myForum).getVisibility() == View.INVISIBLE)
                && (!handler.activity.deleteMode)) {
            Intent threadListIntent = new Intent(handler.activity,
                    ForumThreadListActivity.class);
            threadListIntent.putExtra("list_title", threadItem.getTitle());
            threadListIntent.putExtra("fid", threadItem.getFid());
            handler.activity.startActivity(threadListIntent);
        } else {
            // This path clears both the adapter's delete mode and the activity flag, then redraws
            // so the delete buttons hide; the tapped section is not opened.
            handler.activity.forumAdapter.setDeleteMode(false);
            handler.activity.forumAdapter.notifyDataSetChanged();
            handler.activity.deleteMode = false;
        }
    }
}
