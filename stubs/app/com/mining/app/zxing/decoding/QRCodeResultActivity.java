package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the scanner's result screen (com.mining.app.zxing.decoding.QRCodeResultActivity): shows the text
 * passed under the extra "resultString".
 */
public class QRCodeResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView resultText = new TextView(this);
		resultText.setText(getIntent().getStringExtra("resultString"));
		setContentView(resultText);
	}
}
