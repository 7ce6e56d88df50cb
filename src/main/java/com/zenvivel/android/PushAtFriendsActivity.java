/*
 * Picker for friends to mention in a post, loaded page by page through PushAtFriendsHandler.
 * onCreate shows a progress dialog and posts message 2 to begin loading. The load tasks run on
 * worker threads and report through the static handler. Chosen names are kept in atNames and
 * chosen ids in selectedIds; the top row and the confirm button's count are rebuilt from them.
 */
package com.zenvivel.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.common.MiscUtil;
import com.zenvivel.model.Friend;
import com.zenvivel.model.ServerResult;
import com.zenvivel.views.PullDownView;

import java.util.ArrayList;
import java.util.Vector;

/**
 * @好友：分页列出我的好友，最多选 5 个，返回名字（" @名字 "）和 uid
 */
public class PushAtFriendsActivity extends BaseActivity
{
	/**
	 * Static so the worker tasks and listeners can reach the handler; each onCreate replaces it
	 * with one bound to the new activity.
	 */
	static Handler handler;

	SharedPreferences prefs;
	String userId;
	ArrayList<Friend> friends;
	ArrayList<Friend> nextFriends;
	int totalPages;
	int currentPage = 1;

	/**
	 * Vector, a synchronized list, holding the names shown in the top row.
	 */
	Vector<String> atNames = new Vector<String>();
	/**
	 * Ids of chosen friends; the adapter reads this list to draw each check box.
	 */
	ArrayList<String> selectedIds = new ArrayList<String>();
	Drawable checkedDrawable;
	Drawable uncheckedDrawable;
	ViewGroup selectedContainer;

	ServerResult messageHolder;
	PullDownView pullDownView;
	View errorView;
	View contentLayout;
	View emptyView;
	PushAtFriendsAdapter friendAdapter;
	ListView listView;
	ProgressDialog progressDialog;

	int downX;
	int upX;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_atfriends);
		checkedDrawable = getResources().getDrawable(android.R.drawable.checkbox_on_background);
		uncheckedDrawable = getResources().getDrawable(android.R.drawable.checkbox_off_background);

		findViewById(R.id.atfriends_back).setOnClickListener(new PushAtFriendsCloseClickListener(this));
		findViewById(R.id.atfriends_ok).setOnClickListener(new PushAtFriendsConfirmClickListener(this));
		selectedContainer = (ViewGroup) findViewById(R.id.atfriends_selected);
		contentLayout = findViewById(R.id.atfriends_content);
		emptyView = findViewById(R.id.atfriends_empty);
		emptyView.setOnTouchListener(new PushAtFriendsSwipeTouchListener(this));
		errorView = findViewById(R.id.atfriends_error);
		errorView.setOnClickListener(new PushAtFriendsRetryClickListener(this));
		pullDownView = (PullDownView) findViewById(R.id.atfriends_pulldown);
		pullDownView.setOnPullDownListener(new PushAtFriendsPullDownListener(this));
		listView = pullDownView.getListView();

		handler = new PushAtFriendsHandler(this);
		progressDialog = MiscUtil.showProgressDialog(this, null, "正在加载...", false, true);
		// Loading begins only once the dialog is up, so dismissLoading has something to close.
		handler.sendEmptyMessage(2);
	}

	/** 第一页 */
	static void loadFriends(PushAtFriendsActivity activity, Handler h)
	{
		// Each call starts a new thread; the results come back through h.
		new Thread(new PushAtFriendsFirstLoadTask(activity, h)).start();
	}

	/** 下一页 */
	static void loadMoreFriends(PushAtFriendsActivity activity, Handler h)
	{
		new Thread(new PushAtFriendsPageLoadTask(activity, h)).start();
	}

	void dismissLoading()
	{
		// The dialog may already be closed or never created, so it is checked before dismissing.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	/** 第一页已载入 */
	void updatePageInfo()
	{
		currentPage = 1;
	}

	void refresh()
	{
		// The adapter is made only after data arrives, so refresh does nothing before that.
		if (friendAdapter != null)
		{
			friendAdapter.notifyDataSetChanged();
		}
	}

	/** 顶部显示已选的名字 */
	void refreshSelection()
	{
		// The row is rebuilt from scratch each time, so it always matches atNames in order.
		selectedContainer.removeAllViews();
		for (String name : atNames)
		{
			TextView tv = new TextView(this);
			tv.setText(name);
			tv.setTextColor(0xFF3A7CC7);
			selectedContainer.addView(tv);
		}
		((TextView) findViewById(R.id.atfriends_ok)).setText("确定(" + atNames.size() + ")");
	}

	class PushAtFriendsAdapter extends BaseAdapter
	{
		final PushAtFriendsActivity activity;
		final ArrayList<Friend> friends;

		PushAtFriendsAdapter(PushAtFriendsActivity activity, ArrayList<Friend> friends)
		{
			this.activity = activity;
			this.friends = friends;
		}

		public int getCount()
		{
			// A null list counts as empty, so the list can be shown before any data arrives.
			return friends == null ? 0 : friends.size();
		}

		public Object getItem(int position)
		{
			return friends.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(activity).inflate(R.layout.push_atfriends_item, parent, false);
			}
			Friend friend = friends.get(position);
			((TextView) convertView.findViewById(R.id.atfriend_name)).setText(friend.getUserName());
			Button check = (Button) convertView.findViewById(R.id.atfriend_check);
			// A friend shows as checked when their user id is in selectedIds, so the state
			// survives scrolling and recycling.
			check.setBackgroundDrawable(activity.selectedIds.contains(friend.getUserId()) ? activity.checkedDrawable
					: activity.uncheckedDrawable);
			// A new click listener with the current position and button is bound on each getView.
			check.setOnClickListener(new PushAtFriendsCheckClickListener(this, position, check));
			return convertView;
		}
	}
}
