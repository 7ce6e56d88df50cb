/*
 * Shows a pull-down list of welfare activities for a category taken from the launching intent.
 * Each load runs WelfareLoadRunnable on a new thread and reports to a Handler. The handler class
 * depends on the trigger: first load or refresh, a uid that appears on resume, or a result for
 * request code 8. WelfareAdapter reads the items field and inflates one of two row layouts by
 * category. It wires each row's look, apply and cancel buttons to listeners that carry the row
 * position.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.model.ActivityItem;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.views.PullDownView;
import com.zenvivel.views.ScrollOverListView;

import java.util.ArrayList;

public class Welfare_welfareActivity extends BaseActivity {

	SharedPreferences prefs;

	String uid = "";

	String category = "";

	ArrayList entries = null;

	private LayoutInflater inflater;

	private RelativeLayout titleLayout;

	WelfareAdapter adapter;

	PullDownView pullDownView;

	private ScrollOverListView listView = null;

	RelativeLayout noDataLayout;

	/**
	 * Rows shown by the adapter; getCount treats null as an empty list.
	 */
	ArrayList<ActivityItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmymsg_list);
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleLayout.setVisibility(View.GONE);
		prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		Intent intent = getIntent();
		category = intent.getStringExtra("");
		noDataLayout = (RelativeLayout) findViewById(R.id.nodataid);
		// Tapping the empty-state layout starts a reload.
		noDataLayout.setOnClickListener(new WelfareReloadClickListener(this));

		inflater = getLayoutInflater();
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setAutoFetchMore(true, 0);
		listView = pullDownView.getListView();
		adapter = new WelfareAdapter();// 自定义的继承了BaseAdapter的类
		listView.setDivider(null);
		listView.setAdapter(adapter);
		// The first load starts here, before the pull listener is attached.
		refreshList();
		pullDownView.setOnPullDownListener(new WelfarePullListener(this));
	}

	/**
	 * Starts a load whose result goes to a WelfareLoadHandler.
	 */
	public void refreshList() {
		loadData(new WelfareLoadHandler(this));
	}

	/**
	 * Each call starts a new thread running WelfareLoadRunnable. The handler passed in decides how
	 * the result is applied.
	 */
	private void loadData(Handler handler) {
		new Thread(new WelfareLoadRunnable(this, handler)).start();
	}

	/**
	 * Package-visible wrapper around the private loadData for callers that supply their own
	 * handler.
	 */
	void refreshData(Handler handler) {
		loadData(handler);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Preferences are checked again only while no uid is known. If a login has since stored
		// one, the list reloads through WelfareUpdateHandler. Once uid is set, later resumes skip
		// this.
		if (uid == null || uid.equals("")) {
			prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
			uid = prefs.getString("uid", "");
			if (uid != null && !uid.equals("")) {
				loadData(new WelfareUpdateHandler(this));
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request code 8 with a result extra of "1" reloads through WelfareMoreHandler; any
			// other result leaves the list as it is.
			if (requestCode == 8) {
				Bundle extras = data.getExtras();
				String result = extras.get("result").toString();
				if (result != null && result.equals("1")) {
					loadData(new WelfareMoreHandler(this));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class WelfareAdapter extends BaseAdapter {

		/**
		 * Outer activity, reachable from code that holds the adapter, such as the row listeners
		 * that are given this adapter.
		 */
		final Welfare_welfareActivity owner = Welfare_welfareActivity.this;

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ActivityItem, so callers must look rows up in
			// items.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated, and its child views cached in a ViewHolder tag, only
			// when no recycled view is supplied.
			if (convertView == null) {
				holder = new ViewHolder();
				// Categories "1276" and "1275" pick different row layouts; each must contain every
				// id looked up below.
				if (category != null && category.equals("1276")) {
					convertView = inflater.inflate(
							R.layout.welfarelist_item, null);
				} else if (category.equals("1275")) {
					convertView = inflater.inflate(
							R.layout.welfarelist_huod_item, null);
				}
				holder.title = (TextView) convertView
						.findViewById(R.id.welfare_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.welfare_content);
				holder.time = (TextView) convertView
						.findViewById(R.id.welfare_timeto);
				holder.number = (TextView) convertView
						.findViewById(R.id.welfarenumber);
				holder.applyNumber = (TextView) convertView
						.findViewById(R.id.welfareappnumber);
				holder.lookButton = (Button) convertView
						.findViewById(R.id.lookmsgbut);
				holder.applyButton = (Button) convertView
						.findViewById(R.id.applybut);
				holder.cancelButton = (Button) convertView
						.findViewById(R.id.canclebut);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// With no items, the null_value layout is returned instead of a row.
			if (items != null && items.size() != 0) {
				// Fields are filled only for positions inside the list, but the button listeners
				// below are attached either way.
				if (items.size() > position) {
						holder.title
								.setText(items.get(position)
										.getTitle());
					String content = items.get(position)
							.getContent();
					// Missing or empty content hides the content view.
					if (content != null
							&& !content.equals("")) {
						holder.content.setVisibility(View.VISIBLE);
						holder.content.setText(content);
					} else {
						holder.content.setVisibility(View.GONE);
					}
					String startTime = items
							.get(position).getTime();
					String endTime = "";
					if (startTime != null && !startTime.startsWith("")) {
						endTime += startTime;
					}
					// The time line is the item's time label followed by endTime.
					holder.time
							.setText(items.get(position)
									.getTimeLabel()
									+ endTime);
					// Appending "" hands setText a string, whatever type getNumber returns.
					holder.number
							.setText(items.get(position)
									.getNumber()
									+ "");
					holder.applyNumber
							.setText(items.get(position)
									.getApplyCount()
									+ "");
					// Flag "1" shows only the cancel button; any other value, including null,
					// shows only the apply button.
					String applyFlag = items.get(position).getApplyFlag();
					if(applyFlag!=null && applyFlag.equals("1")){
						holder.applyButton.setVisibility(View.GONE);
						holder.cancelButton.setVisibility(View.VISIBLE);
					}else{
						holder.applyButton.setVisibility(View.VISIBLE);
						holder.cancelButton.setVisibility(View.GONE);
					}
				}
				holder.lookButton
						.setOnClickListener(new WelfareItemClickListener(this,position));
				// One listener instance handles both buttons, since only one of them is visible in
				// a row.
				WelfareApplyClickListener applyListener = new WelfareApplyClickListener(this, position);
				holder.applyButton
						.setOnClickListener(applyListener);
				holder.cancelButton
						.setOnClickListener(applyListener);
			} else {
				convertView = inflater.inflate(
						R.layout.null_value, null);
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private TextView title;
		private TextView content;
		private TextView time;
		private TextView number;
		private TextView applyNumber;
		private Button lookButton;
		private Button applyButton;
		private Button cancelButton;
	}

}
