/*
 * Dispatches clicks on the user's own home page by view id. The avatar opens a photo-choice dialog
 * with a centred, enlarged title, and each other id starts a screen. The post, reply and favourite
 * lists reuse TabTopFavActivity or TabTopDynamicActivity with uid, type, isOther and title extras,
 * while the profile screen also receives otherUserData.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.View;

import com.zenvivel.image.helper.PhotoChoiceDialog;

/**
 * Routes clicks on the own-home page; most cases keep the launched intent in activity.targetIntent,
 * replacing the previous one.
 */
class TabMyHomeClickListener implements View.OnClickListener {
	
	final TabMyHomeActivity activity;

	TabMyHomeClickListener(TabMyHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.getResources();
		switch (view.getId()) {
		case R.id.my_avatar:
			// The dialog receives this listener so its gallery and camera choices can start
			// activities for result on the activity.
			PhotoChoiceDialog dialog=new TabMyHomeImagePickerDialog( this,activity);
			Layout.Alignment alignmentSpanCenter = Layout.Alignment.ALIGN_CENTER;
			AlignmentSpan alignSpanCenter = new AlignmentSpan.Standard(alignmentSpanCenter);
			// Passing true makes 25 a size in density-independent pixels, not raw pixels.
			AbsoluteSizeSpan sizeSpan=new AbsoluteSizeSpan(25,true);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// /将自定义标题设置给title
			String title=activity.getString(R.string.dialog_choose_pic);
			ssb.append(title);
			// Both spans cover the whole title, from 0 to its length; the exclusive-exclusive
			// flags keep them from growing when text is inserted at either edge.
			ssb.setSpan(alignSpanCenter, 0, title.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(sizeSpan, 0, title.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.setTitle(ssb);
			dialog.show();	
			break;
		case R.id.myrulesid:
			// The rules, friend-search and welfare cases use local intents, so they leave
			// targetIntent unchanged.
			Intent rulesIntent = new Intent(activity,
					MyRulesActivity.class);
			activity.startActivity(rulesIntent);
			break;
		case R.id.myaitelay:
			activity.targetIntent = new Intent(activity,
					PushMyaiteActivity.class);
			activity.startActivity(activity.targetIntent);
			break;
		case R.id.replymylay:
			activity.targetIntent = new Intent(activity,
					PushMyreplyActivity.class);
			activity.startActivity(activity.targetIntent);
			break;
		case R.id.friendqqlay:
			activity.targetIntent = new Intent(activity,
					MyfriendReqActivity.class);
			activity.startActivity(activity.targetIntent);
			break;
		case R.id.mypostlay:
			// Same target as the reply list; only the type extra ("thread" or "reply") and the
			// title differ.
			activity.targetIntent = new Intent(activity, TabTopFavActivity.class);
			activity.targetIntent.putExtra("uid", activity.uid);
			activity.targetIntent.putExtra("type", "thread");
			activity.targetIntent.putExtra("isOther", activity.isOther);
			activity.targetIntent.putExtra("title", "发帖");
			activity.startActivity(activity.targetIntent);
			break;
		case R.id.myreplylay:
			activity.targetIntent = new Intent(activity, TabTopFavActivity.class);
			activity.targetIntent.putExtra("uid", activity.uid);
			activity.targetIntent.putExtra("type", "reply");
			activity.targetIntent.putExtra("isOther", activity.isOther);
			activity.targetIntent.putExtra("title", "回帖");
			activity.startActivity(activity.targetIntent);
			break;
		case R.id.myfavlay:
			// Favourites go to TabTopDynamicActivity with type "thread", the only type its fetch
			// task loads.
			activity.targetIntent = new Intent(activity,TabTopDynamicActivity.class);
			activity.targetIntent.putExtra("uid", activity.uid);
			activity.targetIntent.putExtra("type", "thread");
			activity.targetIntent.putExtra("isOther", activity.isOther);
			activity.targetIntent.putExtra("title", "收藏");
			activity.startActivity(activity.targetIntent);
			break;
		case R.id.myfreidlay:
			Intent intentSearch = new Intent(activity,
					PushSearchActivity.class);
			activity.startActivity(intentSearch);
			break;
		case R.id.mymsglay:
			activity.targetIntent = new Intent(activity, PushMymsgActivity.class);
			activity.startActivity(activity.targetIntent);
			break;
		case R.id.mymesslay:
			activity.targetIntent = new Intent(activity, TabMyMessageActivity.class);
			activity.targetIntent.putExtra("uid", activity.uid);
			activity.targetIntent.putExtra("isOther", activity.isOther);
			// otherUserData travels as the userBean extra, so its type must be one that putExtra
			// can carry.
			activity.targetIntent.putExtra("userBean", activity.otherUserData);
			activity.targetIntent.putExtra("title", "我的个人资料");
			activity.startActivity(activity.targetIntent);
			break;
		case R.id.fulilayout:
			Intent intentFuli = new Intent(activity, WelfareTabActivity.class);
			intentFuli.putExtra("tabselect", 0);
			activity.startActivity(intentFuli);
			break;
		}
	}
}
