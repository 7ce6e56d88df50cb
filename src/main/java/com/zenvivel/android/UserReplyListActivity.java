/*
 * Shows a list of CommentItem entries passed in through the intent under userReplyListDatas,
 * titled with the name given in reply_uname. onCreate reads the extras, shortens long names for
 * the title and binds ReplyAdapter to the list view. For each entry the adapter shows the author,
 * message and time, plus a 1-based ordinal.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.model.CommentItem;

import java.util.ArrayList;

public class UserReplyListActivity extends BaseActivity {
	    private ArrayList replies;
	    private TextView titleText;
	    private ListView listView;
	    ReplyAdapter adapter;
	    
	    Intent intent;
	    
	    String replyUid;
	    String replyUname;
	    
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.reply_user_list);
			
			intent = getIntent();
			// Every element has to be a CommentItem, because getView casts each one.
			replies = (ArrayList) intent.getSerializableExtra("userReplyListDatas");
			
			replyUid = intent.getStringExtra("reply_uid");
			replyUname = intent.getStringExtra("reply_uname");
			
			titleText = (TextView)this.findViewById(R.id.title_text);
			// 用户名最多显示5个字符
			if(replyUname.length() > 5) {
				replyUname = replyUname.substring(0, 5);
				titleText.setText(replyUname+"..的回复");
			}else{		
				titleText.setText(replyUname+"的回复");
			}
			
			listView = (ListView)this.findViewById(R.id.user_replylist);
			adapter = new ReplyAdapter(this);
			listView.setAdapter(adapter);

		}
		
		private class ReplyAdapter extends BaseAdapter {
			private Context context;
			private LayoutInflater inflater;
			
			public ReplyAdapter(Context context) {
				// Used to inflate new threaddetail_item rows when the list has no view to recycle.
				this.context = context;
			}
	
			@Override
			public int getCount() {
				return replies == null ? 0 : replies.size();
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
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.threaddetail_item,null);
				}
	        	if(replies == null || replies.size() == 0){
		    		return inflater.inflate(R.layout.null_value, null);        		
	        	}else {
	            	TextView userName = (TextView)convertView.findViewById(R.id.post_name);
	            	TextView replyMessage = (TextView)convertView.findViewById(R.id.post_message_1);
	            	TextView timeView = (TextView)convertView.findViewById(R.id.post_time);
	            	TextView numView = (TextView)convertView.findViewById(R.id.post_num);
	
	            	// A position past the end of replies leaves the recycled row's texts
	            	// unchanged.
	            	if(replies.size() > position) {
	            	    userName.setText(((CommentItem) replies.get(position)).getAuthorName());
	            	    replyMessage.setText(((CommentItem) replies.get(position)).getMessage());
	            		timeView.setText(((CommentItem) replies.get(position)).getPostTime());
	            		// The ordinal is position + 1, so the first row reads 第1条.
	            		numView.setText("第"+(position+1)+"条");
	            	}
	        	}
	
				return convertView;
			}
	
		}
}
