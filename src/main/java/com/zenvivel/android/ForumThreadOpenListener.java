/*
 * Opens the thread list screen for one sub-forum when clicked, passing the forum's title and id as
 * intent extras. The host supplies the context that builds and starts the intent.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;

import com.zenvivel.model.SubForum;

class ForumThreadOpenListener implements View.OnClickListener {
    final ForumListActivity.ForumListHost host;
    /**
     * Forum captured at construction; its title and id are read again on every click.
     */
    private final SubForum forum;

    ForumThreadOpenListener(ForumListActivity.ForumListHost host, SubForum forum) {
        this.host = host;
        this.forum = forum;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, ForumThreadListActivity.class);
        intent.putExtra("list_title", forum.getTitle());
        intent.putExtra("", forum.getId());
        host.context.startActivity(intent);
    }
}
