/*
 * Shows an about screen with the app's version name and lets a rightward swipe close it. onCreate
 * wires the back image to a click listener and sets this activity as the touch listener of the
 * root RelativeLayout. onTouch hands each touch to a GestureDetector, which calls back into this
 * activity's gesture methods. onDown saves the down event so that onFling can still measure the
 * swipe when the detector passes a null start event.
 */
package com.zenvivel.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.common.BaseActivity;
import com.zenvivel.frame.MyApplication;

/**
 * 关于类
 */
public class AboutActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * The back listener is built in a field initializer, so it gets this activity before onCreate
     * runs.
     */
    View.OnClickListener backClickListener = new AboutBackListener(this);
    GestureDetector gestureDetector;
    /**
     * Written by onDown and read by onFling as the start point when onFling's first argument is
     * null.
     */
    protected MotionEvent lastDownEvent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        MyApplication.getInstance().addActivity(this);
        backView = (ImageView) findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.about_us);
        backView.setOnClickListener(backClickListener);
        versionView = (TextView) findViewById(R.id.versionCode);
        PackageManager packageManager = this.getPackageManager();
        try {
            // Flag 0 asks for no extra package data, since only versionName is read. If the
            // package is not found, the version view keeps the text from the layout.
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            String version = packageInfo.versionName;
            versionView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.li);
        relativeLayout.setOnTouchListener(this);
        // The detector is built with this activity as its listener, so its callbacks land in the
        // methods below.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
    }


    private ImageView backView;
    private TextView titleView;
    private TextView versionView;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, which is what lets the later move and up events reach
        // the detector so that onFling can fire.
        this.lastDownEvent = e;
        System.err.println("ondown");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean isFling = false;
        
        if (e1 == null) {
            e1 = this.lastDownEvent;
        }

        if (e1 != null && e2 != null) {
            // The screen closes when the finger moves right more than 100 px, the horizontal speed
            // is over 200 px/s and the vertical drift is strictly between 0 and 50 in either
            // direction. For example, a swipe from (10, 300) to (150, 320) at 500 px/s closes it,
            // while a swipe with a drift of exactly 0 does not.
            if (((e2.getX() - e1.getX()) > 100) && ((Math.abs(velocityX)) > 200)
                    && ((((e1.getY() - e2.getY()) > 0 && (e1.getY() - e2.getY()) < 50) || ((e2.getY() - e1.getY()) > 0) && ((e2.getY() - e1.getY()) < 50)))) {
                this.finish();
                // The transition override is called right after finish, so the two animation
                // resources apply to this closing.
                overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
            } else if (((e1.getX() - e2.getX()) > 100) && ((Math.abs(velocityX)) > 200)
                    && ((((e1.getY() - e2.getY()) > 0 && (e1.getY() - e2.getY()) < 50) || ((e2.getY() - e1.getY()) > 0) && ((e2.getY() - e1.getY()) < 50)))) {
            }
            // Set whenever both events exist, whether or not either branch matched.
            isFling = true;
        }
        return isFling;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
