/*
 * Dispatches home-activity messages by their what code. -1 reports a network error once,
 * HomeActivity1.state_topFlash shows the top banners, and 25 rebuilds the local forum list from
 * forumGroups and saves it; any other code is ignored.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.model.ForumSection;
import com.zenvivel.model.SubForum;
import com.zenvivel.common.AppUtil;

import java.util.ArrayList;

class HomeMessageHandler2 extends Handler {
    final HomeActivity1 owner;

    HomeMessageHandler2(HomeActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Case labels must be distinct, so state_topFlash can be neither -1 nor 25.
        switch (msg.what) {
            case -1:
                if (!owner.networkErrorShown) {
                    AppUtil
                            .showToast(owner, "",
                                    1);
                    owner.networkErrorShown = true;
                }
                break;
            case HomeActivity1.state_topFlash:
                owner.showTopBanners();
                break;
            case 25:
                // A new list replaces myForums, so groups from an earlier message are not kept.
                owner.myForums = new ArrayList<ForumSection>();
                int glength = owner.forumGroups.size();
                for (int j = 0; j < glength; j++) {
                    ForumSection forumGroup = new ForumSection();
                    forumGroup.setId(owner.forumGroups.get(j)
                            .getId());
                    // The label is the 1-based group index followed by the first two characters of
                    // the group name, so group j=0 gets "1" plus those characters. A name shorter
                    // than two characters makes substring throw StringIndexOutOfBoundsException.
                    forumGroup.setName(""
                            + (j + 1)
                            + owner.forumGroups.get(j)
                            .getName().substring(0, 2));
                    int fsize = owner.forumGroups.get(j)
                            .getSubForums().size();
                    // Only the id and name of each sub forum are copied, into new objects, so the
                    // saved list does not share entries with forumGroups.
                    ArrayList<SubForum> subs = new ArrayList<SubForum>();
                    for (int k = 0; k < fsize; k++) {
                        SubForum myForum = new SubForum();
                        myForum.setId(owner.forumGroups
                                .get(j).getSubForums().get(k)
                                .getId());
                        myForum.setName(owner.forumGroups
                                .get(j).getSubForums().get(k)
                                .getName());
                        subs.add(myForum);
                    }
                    forumGroup.setSubForums(subs);
                    owner.myForums.add(forumGroup);
                }
                // Saved once, after every group has been copied.
                owner.saveForumList();
                break;
            default:
                break;
        }
    }
}
