package com.zenvivel.android;

import android.view.View;
import android.widget.Toast;

class OutsideClickToastListener implements View.OnClickListener {
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Toast.makeText(dialog.getApplicationContext(),
				"提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
	}

	OutsideClickToastListener(MainTopRightDialog dialog) {
        this.dialog = dialog;    }

    final MainTopRightDialog dialog;
}
