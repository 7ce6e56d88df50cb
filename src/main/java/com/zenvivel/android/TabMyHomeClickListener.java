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
 * Routes clicks on the own-home page; most cases keep the launched intent in activity.cropIntent,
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
			// Avatar: shows the photo choice dialog with a centred 25 dp title; true in
			// AbsoluteSizeSpan makes the size density-independent.
			PhotoChoiceDialog dialog=new TabMyHomeImagePickerDialog( this,activity);
			Layout.Alignment alignmentSpanCenter = Layout.Alignment.ALIGN_CENTER;
			AlignmentSpan alignSpanCenter = new AlignmentSpan.Standard(alignmentSpanCenter);
			AbsoluteSizeSpan sizeSpan=new AbsoluteSizeSpan(25,true);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// /将自定义标题设置给title
			String title=activity.getString(R.string.dialog_choose_pic);
			ssb.append(title);
			// Both spans cover the whole title, 0 to title.length(); EXCLUSIVE_EXCLUSIVE keeps
			// them from growing when text is inserted at either end.
			ssb.setSpan(alignSpanCenter, 0, title.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(sizeSpan, 0, title.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.setTitle(ssb);
			dialog.show();	
			break;
		case R.id.myrulesid:
			Intent cropIntent = new Intent(activity,
					MyRulesActivity.class);
			activity.startActivity(cropIntent);
			break;
		case R.id.myaitelay:
			activity.cropIntent = new Intent(activity,
					PushMyaiteActivity.class);
			activity.startActivity(activity.cropIntent);
			break;
		case R.id.replymylay:
			activity.cropIntent = new Intent(activity,
					PushMyreplyActivity.class);
			activity.startActivity(activity.cropIntent);
			break;
		case R.id.friendqqlay:
			activity.cropIntent = new Intent(activity,
					MyfriendReqActivity.class);
			activity.startActivity(activity.cropIntent);
			break;
		// Posts, replies and favourites all pass uid, isOther and title; posts and replies differ
		// only in type, while favourites opens TabTopDynamicActivity with type "thread".
		case R.id.mypostlay:
			activity.cropIntent = new Intent(activity, TabTopFavActivity.class);
			activity.cropIntent.putExtra("uid", activity.uid);
			activity.cropIntent.putExtra("type", "thread");
			activity.cropIntent.putExtra("isOther", activity.uploadPending);
			activity.cropIntent.putExtra("title", "发帖");
			activity.startActivity(activity.cropIntent);
			break;
		case R.id.myreplylay:
			activity.cropIntent = new Intent(activity, TabTopFavActivity.class);
			activity.cropIntent.putExtra("uid", activity.uid);
			activity.cropIntent.putExtra("type", "reply");
			activity.cropIntent.putExtra("isOther", activity.uploadPending);
			activity.cropIntent.putExtra("title", "回帖");
			activity.startActivity(activity.cropIntent);
			break;
		case R.id.myfavlay:
			activity.cropIntent = new Intent(activity,TabTopDynamicActivity.class);
			activity.cropIntent.putExtra("uid", activity.uid);
			activity.cropIntent.putExtra("type", "thread");
			activity.cropIntent.putExtra("isOther", activity.uploadPending);
			activity.cropIntent.putExtra("title", "收藏");
			activity.startActivity(activity.cropIntent);
			break;
		case R.id.myfreidlay:
			Intent intentSearch = new Intent(activity,
					PushSearchActivity.class);
			activity.startActivity(intentSearch);
			break;
		case R.id.mymsglay:
			activity.cropIntent = new Intent(activity, PushMymsgActivity.class);
			activity.startActivity(activity.cropIntent);
			break;
		case R.id.mymesslay:
			activity.cropIntent = new Intent(activity, TabMyMessageActivity.class);
			// Also passes otherUserData as userBean with the same uid and isOther values.
			activity.cropIntent.putExtra("uid", activity.uid);
			activity.cropIntent.putExtra("isOther", activity.uploadPending);
			activity.cropIntent.putExtra("userBean", activity.otherUserData);
			activity.cropIntent.putExtra("title", "我的个人资料");
			activity.startActivity(activity.cropIntent);
			break;
		case R.id.fulilayout:
			Intent intentFuli = new Intent(activity, WelfareTabActivity.class);
			// Opens the welfare tabs with tab 0 selected.
			intentFuli.putExtra("tabselect", 0);
			activity.startActivity(intentFuli);
			break;
		}
	}
}
