/*
 * Opens the ExitFromSettings screen on click with an explicit intent that carries no extras,
 * leaving the current screen in place.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.view.View;

class TabMyMessageSettingsListener implements View.OnClickListener {
	
	final TabMyMessageActivity activity;

	TabMyMessageSettingsListener(TabMyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent settingIntent = new Intent(activity,
				ExitFromSettings.class);

		activity.startActivity(settingIntent);

	}

}
