/*
 * Fills the sub-forum picker on the main thread once data arrives. Message 12 finds the expandable
 * list, builds its adapter over activity.data and uses one divider drawable for both groups and
 * children; -1 shows a network-failure toast.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;

import com.zenvivel.common.AppUtil;

class SelectPostExHandler extends Handler {
	
	final SelectPostExActivity activity;

	SelectPostExHandler(SelectPostExActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 12:
			activity.expandableList = (ExpandableListView) activity.findViewById(R.id.elist);
			// A null indicator removes the default expand arrow from group rows.
			activity.expandableList.setGroupIndicator(null);
			activity.expandableList.setAdapter(activity.new SelectPostExAdapter(activity,
					activity.data));
			activity.expandableList.setChildDivider(activity.getResources().getDrawable(
					R.drawable.list_divider_line));
			activity.expandableList.setDivider(activity.getResources().getDrawable(
					R.drawable.list_divider_line));
			
			break;
		case -1:
			AppUtil.showToast(activity, "通信失败,请检查网络!", 1);
			break;
		}
	}
}
