package com.illegal.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the traffic-violation lookup screen (com.illegal.android.CarIllegalActivity), a separate module
 * of the app that is not in this source: a plain screen that opens.
 */
public class CarIllegalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView titleText = new TextView(this);
		titleText.setText("违章查询");
		setContentView(titleText);
	}
}
