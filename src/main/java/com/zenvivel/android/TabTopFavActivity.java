/*
 * Shows a list of threads, either as a stand-alone screen with a title bar or, when isOther is
 * true, as a tab with the title bar hidden. onCreate reads uid, type and isOther from the intent
 * extras. It binds FavAdapter to the PullDownView's list and runs FavLoadRunnable on a new thread,
 * reporting to a FavLoadHandler. refreshData repeats that first load with the caller's handler,
 * and loadMoreData starts FavLoadMoreRunnable. FavAdapter marks titles already opened using the
 * threadInfo preferences, and the go button opens the posting page.
 */
package com.zenvivel.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.common.AppConfig;
import com.zenvivel.common.BaseActivity;
import com.zenvivel.model.ThreadItem;
import com.zenvivel.views.PullDownView;

import java.util.ArrayList;

public class TabTopFavActivity extends BaseActivity implements View.OnClickListener{
	ArrayList<ThreadItem> threads;
	String uid ;
	String type;

	ArrayList<ThreadItem> loadedThreads = null;
	ArrayList<ThreadItem> cachedThreads;
	private LayoutInflater inflater;
	FavAdapter adapter;
	private RelativeLayout titleBar;
	private ImageView backButton;
	private TextView titleText;
	private String title = "";
	RelativeLayout noDataView;
	RelativeLayout noPostView;
	
	Button goButton;

	PullDownView pullDownView;
	private ListView listView;
	
	private SharedPreferences prefs;

	int page = 1; 
	String pageStr = "1";
	int pageCount = 0;
	boolean isOther;	//true 表明用于动态中的tab栏，否则单独使用
	int downX = 0;
	int lastX = 0;
	int downY = 0;
	int lastY = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypost_layout);
		
		// 获取用户已浏览的帖子
		prefs = getSharedPreferences("threadInfo",MODE_PRIVATE);
		
        // The launching intent must carry extras with uid, type and isOther, plus title when
        // isOther is false.
        Bundle data = getIntent().getExtras();
        uid = data.getString("uid");
        type = data.getString("type");
        isOther = data.getBoolean("isOther");	//other = true 表明用于动态中的tab栏
		
		inflater = getLayoutInflater();
		// 设置标题栏
		titleBar = (RelativeLayout)this.findViewById(R.id.title);
		
		if(!isOther){
			// 用于单独activity
			titleBar.setVisibility(View.VISIBLE);
			backButton = (ImageView)this.findViewById(R.id.back);
	        backButton.setVisibility(View.VISIBLE);
	        backButton.setOnClickListener(new FavFinishClickListener(TabTopFavActivity.this));
	        
			title = data.getString("title");
	    	titleText = (TextView)this.findViewById(R.id.title_text);	    	
	    	titleText.setText(title);       	    	
		}
		else{
			titleBar.setVisibility(View.GONE);
		}
				
		// 设置listView 和PullDownView
		pullDownView = (PullDownView)this.findViewById(R.id.pulldownview);
		// Only pull-up is enabled, so new rows come from loadMoreData rather than a pull-down
		// refresh.
		pullDownView.setPullDownEnabled(false);
		// 设置上拉
		pullDownView.setPullUpEnabled(true, 0);
        listView = pullDownView.getListView();
        adapter = new FavAdapter();
        // 设置listView的dividerline
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
        listView.setAdapter(adapter);

		// 首先预加载一页内容
		noDataView = (RelativeLayout)this.findViewById(R.id.no_data);
		noPostView = (RelativeLayout)this.findViewById(R.id.my_no_post);
		goButton = (Button)this.findViewById(R.id.my_post_go);
		goButton.setOnClickListener(this);
		// The first load's FavLoadHandler is created here on the UI thread.
		loadData(new FavLoadHandler(this));

		pullDownView.setOnPullListener(new FavPullListener(this));		//设置上拉刷新

	}
	
	// 预加载一页内容
	private void loadData(Handler handler) {		
		new Thread(new FavLoadRunnable(this, handler)).start();		
	}
	// 下拉刷新
	void refreshData(Handler handler) {
		// A refresh sends the same request as the first load, only with the handler the caller
		// supplies.
		loadData(handler);
	}
	// 加载更多页面
	void loadMoreData(Handler handler) {
		new Thread(new FavLoadMoreRunnable(this, handler)).start();			
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Resets AppConfig.showImages, then opens BaseActivity's post page with two empty strings.
		case R.id.my_post_go:
			AppConfig.showImages = false;
			super.openPostPage(this, "", "");
			break;
		default:
			break;			
		}		
	}


	public class FavAdapter extends BaseAdapter{
		final TabTopFavActivity owner = TabTopFavActivity.this;

		
		public int getCount() {
        	if(threads == null){
        		return 0;
        	}else{
        		return threads.size();
        	}  
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not a ThreadItem; getView reads threads directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// A new forum_threadlist_item row is inflated only when there is no recycled view;
				// this layout also has an author field (index_author).
				convertView = inflater.inflate(R.layout.forum_threadlist_item, null);	/*	论坛	*/
			}
        	if(threads == null || threads.size() == 0){
        		convertView = inflater.inflate(R.layout.null_value, null);	/*暂无内容*/
        	}else{
            	TextView threadTitle = (TextView)convertView.findViewById(R.id.hotlist);
            	TextView threadReplies = (TextView)convertView.findViewById(R.id.index_reply);
            	TextView threadLastReply = (TextView)convertView.findViewById(R.id.index_author);
            	TextView replyTime = (TextView)convertView.findViewById(R.id.index_time);
            			
            	// A position past the end of threads leaves the row's previous texts in place.
            	if(threads.size() > position){
            		threadTitle.setText(threads.get(position).getTitle());
            		threadReplies.setText(threads.get(position).getReplyCount());
            		threadLastReply.setText(threads.get(position).getAuthor());
            		replyTime.setText(threads.get(position).getTime());
            		
    				// Resetting the colour first keeps a recycled row from showing another
    				// thread's read colour.
    				threadTitle.setTextColor(getResources().getColor(R.color.color_bind));	//设置主题颜色
    	    		int size = prefs.getInt("count", 0);									//已浏览的主题个数
    	    		// Scans tid_0 to tid_{count-1} and stops at the first tid equal to this row's,
    	    		// switching the title to the read colour.
    	    		for(int i=0;i<size;i++){
    	    			String tid = prefs.getString("tid_"+i, "");
    	    			if(tid.equals(threads.get(position).getTid())){
    	    				threadTitle.setTextColor(getResources().getColor(R.color.readedcolor));	//浏览过后改变颜色
    	    				break;
    	    			}
    	    		}            		
            	}  

                // A touch listener is attached instead of a click listener; it is rebuilt on each
                // bind with this row's position and title view.
                convertView.setOnTouchListener(new PostTouchListener(FavAdapter.this,position,threadTitle));

        	}

			return convertView;
		}

	}


}
