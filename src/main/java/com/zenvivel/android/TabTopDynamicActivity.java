/*
 * Shows a list of threads, either as a stand-alone screen with a title bar and back button or,
 * when the isOther extra is true, as a tab inside another screen with the title bar hidden.
 * onCreate reads uid, type and, for the stand-alone case, title from the intent extras. It binds
 * DynamicAdapter to the PullDownView's list and hands a TabTopDynamicFetchTask to a new thread for
 * the first page; loadMoreData starts DynamicLoadNextRunnable the same way. DeleteThreadTask sends
 * a delete request through ApiClient and turns the outcome into a Message for the handler field.
 */
package com.zenvivel.android;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ServerResult;
import com.zenvivel.model.ThreadItem;
import com.zenvivel.views.PullDownView;

import java.util.ArrayList;

public class TabTopDynamicActivity extends BaseActivity{
	/**
	 * Rows shown by DynamicAdapter; getCount reports 0 while this is null.
	 */
	ArrayList<ThreadItem> threads;
	String uid ;
	String type;
	ArrayList<ThreadItem> loadedThreads = null;
	ArrayList<ThreadItem> cachedThreads;
	private LayoutInflater inflater;
	DynamicAdapter adapter;
	private RelativeLayout titleBar;
	private ImageView backButton;
	private TextView titleText;
	private String title = "";
	RelativeLayout noFavView;
	PullDownView pullDownView;
	private ListView listView;
	private boolean isOther;	//true 表明用于动态中的tab栏，否则单独使用
	Handler handler;
	ServerResult result;

	private SharedPreferences prefs;
	
	int page = 1; 
	String pageStr = "1";
	int pageSize = 0;
	int totalPages = 0;
	private long lastRefreshTime = 0L;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypost_layout);

		// threadInfo holds the read history as an int "count" plus string keys tid_0 to
		// tid_{count-1}, which getView scans to colour titles already opened.
		prefs = getSharedPreferences("threadInfo", MODE_PRIVATE);
        // getExtras() must be non-null: the launching intent has to carry uid, type and isOther,
        // and title when isOther is false.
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
	        backButton.setOnClickListener(new TabTopDynamicCloseListener(this));
	        
			title = data.getString("title");
	    	titleText = (TextView)this.findViewById(R.id.title_text);	    	
	    	titleText.setText(title);       	    	
		}
		else{
			titleBar.setVisibility(View.GONE);
		}
						
		// 设置listView 和PullDownView
		pullDownView = (PullDownView)this.findViewById(R.id.pulldownview);
		// Only pull-up is enabled; the first page is loaded once and pull-down refresh is off.
		pullDownView.setPullDownEnabled(false);
		// 设置上拉
		pullDownView.setPullUpEnabled(true, 0);
        listView = pullDownView.getListView();
        adapter = new DynamicAdapter();
        // 设置listView的dividerline
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
        listView.setAdapter(adapter);

		// 首先预加载一页内容
        noFavView = (RelativeLayout)findViewById(R.id.no_fav);
		// The first load is started before the pull listener is attached at the end of onCreate.
		loadData(new TabTopDynamicHandler(this));

		pullDownView.setOnPullListener(new TabTopDynamicRefreshListener(this));		//设置上拉刷新
	}
	
	// 预加载一页内容
	void loadData(Handler handler) {		
		// Each call starts a new thread, so the fetch runs off the UI thread and reports back only
		// through the handler it is given.
		new Thread(new TabTopDynamicFetchTask(this, handler)).start();		
	}
	// 加载更多页面
	void loadMoreData(Handler handler) {
		new Thread(new DynamicLoadNextRunnable(this, handler)).start();			
	}
	
	public class DynamicAdapter extends BaseAdapter{
		final TabTopDynamicActivity owner = TabTopDynamicActivity.this;

		
		public int getCount() {
        	if(threads == null){
        		return 0;
        	}else{
        		return threads.size();
        	}  
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than a ThreadItem; rows read threads.get(position)
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; only a null convertView inflates a new
			// forum_myfav_list row.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.forum_myfav_list, null);/*	收藏	*/
			}
        	if(threads == null || threads.size() == 0){
        		convertView = inflater.inflate(R.layout.null_value, null);	/*暂无内容*/
        	}else{
            	TextView threadTitle = (TextView)convertView.findViewById(R.id.hotlist);
            	TextView replyCounts = (TextView)convertView.findViewById(R.id.index_reply);
            	TextView replyTime = (TextView)convertView.findViewById(R.id.index_time);
            			
            	// Guards against a position past the end of threads; in that case the row keeps
            	// whatever texts it had.
            	if(threads.size() > position){
            		threadTitle.setText(threads.get(position).getTitle());
            		replyCounts.setText(threads.get(position).getReplyInfo());
            		replyTime.setText(threads.get(position).getTime());
            		
    				// The colour is reset on every bind because a recycled row may still carry the
    				// read colour from another thread.
    				threadTitle.setTextColor(getResources().getColor(R.color.color_bind));	//设置主题颜色
    	    		int size = prefs.getInt("count", 0);									//已浏览的主题个数
    	    		// Linear scan of the stored tids: with count 3, tid_0, tid_1 and tid_2 are
    	    		// compared with this row's tid and the first match switches to the read
    	    		// colour.
    	    		for(int i=0;i<size;i++){
    	    			String tid = prefs.getString("tid_"+i, "");
    	    			if(tid.equals(threads.get(position).getTid())){
    	    				threadTitle.setTextColor(getResources().getColor(R.color.readedcolor));	//浏览过后改变颜色
    	    				break;
    	    			}
    	    		}            		
            	}  


                // Listeners are created anew on each bind so they hold this row's current position
                // and title view.
                convertView.setOnClickListener(new PostOpenClickListener(DynamicAdapter.this,position,threadTitle));
                
                convertView.setOnLongClickListener(new FavoriteLongClickListener(DynamicAdapter.this,position));

        	}
			
			return convertView;
		}

	}

	// 删除个人帖子的异步请示类
	class DeleteThreadTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			// The array passed to execute must itself be a String[] for this cast: param[0] is the
			// action, param[1] and param[2] go to ApiClient.call as its second and fifth
			// arguments.
			return deleteThread((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDeleteResult((String)result);
		}

		protected String deleteThread(String... param){
			String result = "";
			// Any action other than delete_thread leaves the result empty, and onDeleteResult then
			// sends no message.
			if (param[0].equals("delete_thread")) {
				// The server response is also kept in the activity's result field.
				TabTopDynamicActivity.this.result = ApiClient.call("thread", param[1], null,
														TabTopDynamicActivity.this.uid, param[2], "1");
				if (TabTopDynamicActivity.this.result == null) {
					result = "ping_me_error";
				} else if (TabTopDynamicActivity.this.result.getStatus().equals("1")) {
					result = "saveFav_success";
				} else {
					result = "saveFav_fail";
				}
			}			
			return result;
		}
		
		// 返回操作状态
		protected void onDeleteResult(String result) {
			super.onPostExecute(result);
			// Maps ping_me_error (null response) to what -1, saveFav_success (status "1") to 19
			// and saveFav_fail to 24; the activity's handler field must be set before the task
			// finishes.
			if (result.equals("ping_me_error")) {
				Message msg = Message.obtain();
				msg.what = -1;
				handler.sendMessage(msg);
			} else if (result.equals("saveFav_success")) {
				Message msg = Message.obtain();
				msg.what = 19;
				handler.sendMessage(msg);
			} else if (result.equals("saveFav_fail")) {
				Message msg = Message.obtain();
				msg.what = 24;
				handler.sendMessage(msg);
			}
		}
	}

}
