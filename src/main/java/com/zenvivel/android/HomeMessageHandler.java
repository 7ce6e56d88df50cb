/*
 * Dispatches HomeActivity's background results onto its views by msg.what. Code -1 shows a network
 * toast once per networkErrorShown, 10 rebuilds the top images, 25 converts forums into listmy, 44
 * shows the first notice, 45 fills the welfare area and 46 shows member status and money. Each
 * code reads owner fields that must be filled before the message is posted.
 */
package com.zenvivel.android;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ActivityItem;
import com.zenvivel.model.ForumSection;
import com.zenvivel.model.SubForum;

import java.util.ArrayList;

/**
 * 前台处理器 消息处理器 负责处理前台的消息
 */
class HomeMessageHandler extends Handler
{
	final HomeActivity owner;

	HomeMessageHandler(HomeActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case -1:
			if (!owner.networkErrorShown) {
				AppUtil.showToast(owner, "", 1);
				owner.networkErrorShown = true;
			}
			break;
		case 10:
			try {
				// Any exception from setupTopImages is swallowed, so a failed banner build leaves
				// the earlier images and the handler keeps running.
				owner.setupTopImages();
			} catch (Exception e) {

			}
			break;
		case 25:// 填充板块显示数据
			// listmy is rebuilt from scratch for each code 25 message, so repeats never append
			// duplicate sections.
			owner.listmy = new ArrayList<ForumSection>();
			int sectionCount = owner.forums.size();
			for (int i = 0; i < sectionCount; i++) {
				ForumSection forumSection = new ForumSection();
				forumSection.setId(owner.forums.get(i).getId());
				// The label is the 1-based position followed by the first two characters of the
				// name, so every forum name needs at least two characters. Example: a third forum
				// named Travel contributes 3 and Tr.
				forumSection.setName(""
						+ (i + 1)
						+ owner.forums.get(i).getName()
								.substring(0, 2));
				int subCount = owner.forums.get(i).getSubForums()
						.size();
				ArrayList<SubForum> subForums = new ArrayList<SubForum>();
				// Only the id and name of each sub-forum are copied, into fresh SubForum objects.
				for (int j = 0; j < subCount; j++) {
					SubForum subForum = new SubForum();
					subForum.setId(owner.forums.get(i)
							.getSubForums().get(j).getId());
					subForum.setName(owner.forums.get(i)
							.getSubForums().get(j).getName());
					subForums.add(subForum);
				}
				forumSection.setSubForums(subForums);
				owner.listmy.add(forumSection);
			}
			// fillForumSections runs only after listmy is complete.
			owner.fillForumSections();// 填充各板块显示数据
			break;
		case 44:// 公告更新
			// A null or empty notice list hides the bar. Otherwise only the first notice is shown,
			// and its id is stored as the bar's tag.
			if (owner.noticeList == null || owner.noticeList.size() < 1) {
				owner.noticelay.setVisibility(View.GONE);
			} else {
				owner.noticelay.setVisibility(View.VISIBLE);
				ActivityItem noticeItem = owner.noticeList.get(0);
				owner.postnoticetext.setText(noticeItem.getTitle());
				owner.noticelay.setTag(noticeItem.getId());
				
			}
			break;
		case 45:// 福利更新
			// Only the first welfare entry is used; a null or empty list leaves the welfare views
			// unchanged.
			if (owner.welfareList != null && owner.welfareList.size() >= 1) {
				Resources r = owner.getResources();
				owner.welfareId = owner.welfareList.get(0).getWelfareId();
				// A non-empty welfareId shows the zd_yliao image. A null or empty one shows the
				// entry's title with the zd_fuli image.
				if (owner.welfareId != null
						&& !owner.welfareId.equals("")
						&& !owner.welfareId.equals("")) {
					owner.zdfulitext.setText("");
					owner.fuliImg.setImageDrawable(r
							.getDrawable(R.drawable.zd_yliao));
				} else {
					owner.zdfulitext.setText("");
					owner.zdfuli.setText(owner.welfareList
							.get(0).getTitle());
					owner.fuliImg.setImageDrawable(r
							.getDrawable(R.drawable.zd_fuli));
				}
			}
			break;
		case 46:// 会员提示信息
			if (owner.statusInfo.getCode().equals("")) {
				AppUtil.showToast(owner, owner.statusInfo
						.getMessage(), 2);
			}
			owner.moneytext.setText("");
			String moneyString = ""
					+ owner.statusInfo.getMoney()
					+ "";
			SpannableStringBuilder moneyText = new SpannableStringBuilder(
					""
							+ owner.statusInfo.getMoney() + "");
			int fromIndex = moneyString.indexOf("") + 1;
			int toIndex = moneyString.indexOf("");
			// setSpan rejects an end index before its start, so the red span is applied only when
			// fromIndex does not exceed toIndex.
			if (fromIndex <= toIndex)// 区间无效时不标红
			moneyText.setSpan(
					new ForegroundColorSpan(Color.RED),
					fromIndex, toIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			owner.money.setText(moneyText);
			break;
			default:
		}
	}
}
