/*
 * Lists incoming friend requests with accept and ignore buttons. onCreate sets the avatar display
 * options, reads the uid and the "isread" extra, and sets the title, back button and empty view.
 * It then binds FriendReqAdapter and calls loadRequests. Fresh loads, page loads and replies each
 * start their own thread, which gets a runnable and a Handler. The adapter binds names and avatars
 * from the requests field. Each row's buttons get listeners that know the adapter, the position
 * and both buttons.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.model.FriendRequest;
import com.zenvivel.views.PullDownView;
import com.zenvivel.views.ScrollOverListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyfriendReqActivity extends BaseActivity {
	
	private ImageView backButton;
	private TextView  titleText;
	private ScrollOverListView listView;
	RelativeLayout    emptyView;

	PullDownView 			pullDownView;
	FriendReqAdapter adapter;
	ArrayList<FriendRequest> requests;
	ArrayList       		pendingRequests;
	FriendRequest			currentRequest;
	private LayoutInflater inflater;
	private SharedPreferences prefs;
	String uid ;

	/**
	 * Replaced by the "isread" extra when extras exist; becomes null if that key is absent.
	 */
	private String readFlag = "1";
	
	ArrayList         loadedRequests = null;
	int 			  page = 1;
	int 			  totalPages = 0;
	int         pageSize = 20;

    DisplayImageOptions displayOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmymsg_list);
		
        // Uses avatar_big for the loading stub, an empty URI and a failed load alike, and caches
        // images in memory and on disc.
        displayOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.avater_big)
        .showImageForEmptyUri(R.drawable.avater_big)
        .showImageOnFail(R.drawable.avater_big)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();		

		prefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		uid = prefs.getString("uid", "");
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle !=null){
			readFlag = bundle.getString("isread");
		}
		
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText("好友请求");

		backButton = (ImageView)findViewById(R.id.back);	
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FriendReqBackListener(this));
		emptyView  = (RelativeLayout)findViewById(R.id.nodataid);
		// Tapping the empty-data view triggers FriendReqRefreshListener.
		emptyView.setOnClickListener(new FriendReqRefreshListener(this));				
		
		inflater = this.getLayoutInflater();
		pullDownView  = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.enableAutoFetchMore(true,0);
		listView = pullDownView.getListView();

		adapter = new FriendReqAdapter();
		listView.setDivider(this.getResources().getDrawable(R.drawable.list_divider_line));
		listView.setAdapter(adapter);		
		
		// The first load starts before the pull listener is attached.
		loadRequests();
		
		pullDownView.setOnPullDownListener(new FriendReqPullListener(this));	

	}
	
	/**
	 * Starts a fresh load on its own thread, and FriendReqHandler receives the result.
	 */
	public void loadRequests(){
		FriendReqHandler firstHandler = new FriendReqHandler(this);
		refreshRequests(firstHandler);		
	}

	void refreshRequests(Handler handler){
    	new Thread(new RequestListLoader(this,handler)).start();
	}
	
	void loadMoreRequests(Handler handler){
        new Thread(new PageLoadTask(this,handler)).start();
	}
	
	/**
	 * Passes target, type and process, in that order, with the handler to a SendRequestTask on a
	 * new thread.
	 */
	public void respondToRequest(String target,String type,String process,Handler handler){
		
        new Thread(new SendRequestTask(this,target,type,process,handler)).start();
	}

	/**
	 * Holds one row's avatar and name views. It is stored with setTag so recycled rows skip those
	 * lookups.
	 */
	static class ViewHolder {
		private ImageView avatar = null;
		private TextView nameText = null;
	}	
		
	// Fades an avatar in the first time its URL is shown
	private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
	{			
    	/**
    	 * Static, so every FadeInImageListener instance shares one set of URLs. The list is
    	 * synchronized because load callbacks may reach it from different instances. Nothing here
    	 * removes entries.
    	 */
    	static final List shownUrls = Collections.synchronizedList(new LinkedList());
    	@Override
    	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    	{
	        if (loadedImage != null) {
	            ImageView imageView = (ImageView) view;
	            // Example: the first completed load of a URL fades in over 500 ms and records the
	            // URL. Later loads of the same URL appear without animation.
	            boolean firstDisplay = !shownUrls.contains(imageUri);
	            if (firstDisplay) {
	                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
	                shownUrls.add(imageUri);
	            }
	        }
    	}
	}
	public class FriendReqAdapter extends BaseAdapter {
		final MyfriendReqActivity activity = MyfriendReqActivity.this;
		
		/**
		 * Each adapter creates its own listener, but the shown-URL list behind it is shared by all
		 * of them.
		 */
		private com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener = new FadeInImageListener();
		
		@Override
		public int getCount() {

			return  requests == null ? 0 : requests.size();

		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row gets a holder with its two views. A recycled row reuses the holder from
			// its tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.friendreq_item, null);
				holder.avatar = (ImageView)convertView.findViewById(R.id.user_img);
		        holder.nameText = (TextView)convertView.findViewById(R.id.user_text);
				convertView.setTag(holder);	
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			if(requests !=null && requests.size() != 0){
				// The buttons are looked up on every call rather than cached in the holder.
				Button acceptButton = (Button)convertView.findViewById(R.id.acceptid);
				Button ignoreButton = (Button)convertView.findViewById(R.id.ignoreid);
				// Binding is skipped for positions past the end of the list, but button listeners
				// are still attached.
				if(requests.size() > position)
				{
					holder.nameText.setText(requests.get(position).getName());
					// The avatar URL is built by AppUtil.getAvatarUrl from the requester's uid and
					// the argument 2.
					String avatarURI = AppUtil.getAvatarUrl(requests.get(position).getUid(), 2);
					imageLoader.displayImage(avatarURI,holder.avatar, displayOptions,animateFirstListener);
				}

				// Each listener gets its own button first and the other button second.
				acceptButton.setOnClickListener(new AcceptClickListener(this,position,acceptButton,ignoreButton));
				ignoreButton.setOnClickListener(new IgnoreClickListener(this,position,ignoreButton,acceptButton));
			}else{
				// With no requests, the null_value layout replaces the row.
				convertView = inflater.inflate(R.layout.null_value, null);
			}
			return convertView;
		}
	}
}
