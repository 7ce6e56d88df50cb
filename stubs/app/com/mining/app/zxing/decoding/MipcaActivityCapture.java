package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the ZXing camera scanner screen (com.mining.app.zxing.decoding.MipcaActivityCapture). The camera
 * is a device that is not here: the scanned text is typed in, and "OK" returns it under the extra "result" with
 * RESULT_OK, as the scanner does after a decode. Back returns RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity {
	EditText textEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		textEdit = new EditText(this);
		textEdit.setHint("二维码内容");
		root.addView(textEdit);
		Button okButton = new Button(this);
		okButton.setText("确定");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", textEdit.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(okButton);
		setContentView(root);
	}
}
