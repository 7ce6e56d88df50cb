/*
 * Builds a sliding-menu screen through SideMenuLayout, starting ShareSDK in onCreate and stopping
 * it in onDestroy. Touches on the layout's "li" view go to a GestureDetector that has this
 * activity as its listener. onDown remembers the press, and a mostly horizontal rightward fling
 * closes the activity with a slide-out animation. The back image in the menu layout gets a close
 * listener too. describeAction is a static helper that turns share action codes into names.
 */
package com.zenvivel.android;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.views.SideMenuLayout;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

/**
 * 侧滑框Activity
 * 
 */
public class SideMenuActivity extends BaseActivity implements
		GestureDetector.OnGestureListener,View.OnTouchListener {

	protected MotionEvent lastDownEvent = null;
	/** 侧滑框 */
	private SlidingMenu slidingMenu;
	
	GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ShareSDK.initSDK(this);

		slidingMenu = new SlidingMenu(this);
		SideMenuLayout menuLayout = new SideMenuLayout(slidingMenu);
		View content = menuLayout.createView();
		ImageView imageView = (ImageView) menuLayout.root.findViewById(R.id.back);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(new SideMenuCloseListener(
				SideMenuActivity.this));
		
		RelativeLayout li = (RelativeLayout) menuLayout.root.findViewById(R.id.li);
		li.setOnTouchListener(this);
		setContentView(content);
		
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	/**
	 * 将分享平台返回的action代码转换为名称
	 * 
	 * @param action
	 *            action代码
	 * @return 动作名称的常量
	 */
	public static String describeAction(int action) {
		// Codes without a case, such as 3 or 4, keep "UNKNOWN"; for example describeAction(9)
		// returns "ACTION_SHARE".
		String desc = "UNKNOWN";
		switch (action) {
		case 1:
			desc = "ACTION_AUTHORIZING";
			break;
		case 2:
			desc = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 6:
			desc = "ACTION_FOLLOWING_USER";
			break;
		case 5:
			desc = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 7:
			desc = "ACTION_TIMELINE";
			break;
		case 8:
			desc = "ACTION_USER_INFOR";
			break;
		case 9:
			desc = "ACTION_SHARE";
			break;
		default:
			break;
		}
		return desc;
	}

	/**
	 * 退出时释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		ShareSDK.stopSDK(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onDown(MotionEvent e) {
		// Kept so that onFling can fall back to it when the detector passes a null start event.
		lastDownEvent = e;
		System.err.println("ondown");
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float flingMinDistance = 50;
		float flingMinSpeed = 20;
		if (e1 == null) e1 = lastDownEvent;
		if (e1 == null || e2 == null) return false;
		// Closing needs a rightward move over 50 px, a horizontal speed over 20 and a vertical
		// difference that is nonzero but under 50 px in either direction; a move from (10,100) to
		// (80,130) qualifies, while one ending at (80,100) does not.
		if (e2.getX() - e1.getX() > flingMinDistance &&
				Math.abs(velocityX) > flingMinSpeed && ((e1.getY() - e2.getY() > 0 && e1.getY() - e2.getY() < 50) || (e2.getY() - e1.getY() > 0 && e2.getY() - e1.getY() < 50))) {
			this.finish();
			this.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
		} else if (e1.getX() - e2.getX() > flingMinDistance &&
				Math.abs(velocityX) > flingMinSpeed) {
		}
		// Returning true marks every fling as consumed, whether or not it closed the screen.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
}
