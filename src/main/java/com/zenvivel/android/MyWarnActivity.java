/*
 * Shows the user's warnings in a pull-down list. onCreate reads the uid from the "loginInfo"
 * preferences and the "isread" extra, then binds WarnAdapter to the list. It starts a
 * WarnLoadRunnable on a new thread, which reports to a WarnHandler. WarnAdapter draws each row
 * from the shared warns field. loadMoreWarns runs a WarnPollRunnable the same way.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.model.ThreadItem2;
import com.zenvivel.views.PullDownView;
import com.zenvivel.views.ScrollOverListView;

import java.util.ArrayList;

public class MyWarnActivity extends BaseActivity {

	private ImageView backButton;
	private ScrollOverListView listView;

	PullDownView 			pullDownView;
	MyWarnActivity.WarnAdapter 	adapter;
	ArrayList 				warns;
	ArrayList       		pendingWarns;
	private LayoutInflater inflater;
	private SharedPreferences prefs;
	String uid ;

	/**
	 * Defaults to "1" and is replaced by the "isread" extra. If extras exist but lack that key,
	 * Bundle.getString sets it to null.
	 */
	String readFlag = "1";
	
	ArrayList         loadedWarns = null;
	int 			  page = 1;
	int 			  totalPages = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_layout_warn);
		
		prefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle !=null){
			readFlag = bundle.getString("isread");
		}
		
		inflater = this.getLayoutInflater();
		pullDownView  = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.enableAutoFetchMore(true,0);
		listView = pullDownView.getListView();

		adapter = new MyWarnActivity.WarnAdapter();
		listView.setDivider(this.getResources().getDrawable(R.drawable.list_divider_line));
		listView.setAdapter(adapter);		
		
		WarnHandler firstHandler = new WarnHandler(this);
		// The first load starts before the pull listener is attached.
		refreshWarns(firstHandler);
		
		pullDownView.setOnPullDownListener(new WarnRefreshListener(this));	
		backButton = (ImageView)findViewById(R.id.back);	
		backButton.setOnClickListener(new WarnBackListener(this));

	}
	

	void refreshWarns(Handler handler){
    	new Thread(new WarnLoadRunnable(this,handler)).start();
	}
	
	void loadMoreWarns(Handler handler){
        new Thread(new WarnPollRunnable(this,handler)).start();
	}

	public class WarnAdapter extends BaseAdapter {
		final MyWarnActivity activity = MyWarnActivity.this;

		@Override
		public int getCount() {

			// A null list gives a count of zero, so no rows are requested.
			return  warns == null ? 0 : warns.size();

		}

		@Override
		public Object getItem(int position) {

			// Returns the position index, not the ThreadItem2 at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.my_warnlist_item, null);
			}

			// An empty list swaps in the null_value layout in place of the recycled row.
			if(warns ==null || warns.size() == 0){
				convertView = inflater.inflate(R.layout.null_value, null);
			}else{						
				    ImageView image = (ImageView) convertView.findViewById(R.id.list_dealinfo_image);
					TextView  titleTextView = (TextView) convertView.findViewById(R.id.hottitle);
					TextView indexTextView = (TextView) convertView.findViewById(R.id.index_num);	
					TextView replyTimeView = (TextView) convertView.findViewById(R.id.replaytime);
					LinearLayout replyLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
					
					// Recycled rows may still carry the hidden reply row or read color of an
					// earlier item, so both are reset before binding.
					replyLayout.setVisibility(View.VISIBLE);
					indexTextView.setTextColor(getResources().getColor(R.color.color_readwarn));

					// Positions past the end of warns keep the reset defaults and skip binding.
					if(warns.size() > position)
					{
					  titleTextView.setText(((ThreadItem2)warns.get(position)).getTitle());
					  String threadId = ((ThreadItem2)warns.get(position)).getThreadId();
					  indexTextView.setText(((ThreadItem2)warns.get(position)).getIndexNum());
					  replyTimeView.setText(((ThreadItem2)warns.get(position)).getReplyTime());
					  // Only "post" warnings keep the reply row visible
					  String kind = ((ThreadItem2)warns.get(position)).getKind();
					  // A null kind counts as "post". Any other kind, such as "reply", hides the
					  // reply row.
					  if((kind == null) || kind.equals("post"))
					  {
					  }
					  else
					  {
						  replyLayout.setVisibility(View.GONE);
					  }
					  // Rows whose read flag is "1" switch to color_bind. All others keep the
					  // color_readwarn set above.
					  String readflag =  ((ThreadItem2)warns.get(position)).getReadFlag();
					  if(readflag.equals("1"))
					  {
						  indexTextView.setTextColor(getResources().getColor(R.color.color_bind));
					  }
					  
					}
					  // The listener receives the adapter and the row position. It is attached
					  // even when the position was out of range.
					  convertView.setOnClickListener(new WarnItemClickListener(this,position));

				}				
				return convertView;
		}
	}
	
}
