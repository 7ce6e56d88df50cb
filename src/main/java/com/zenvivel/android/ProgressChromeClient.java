/*
 * Shows web page loading progress in the title bar of activity.activity.
 */
package com.zenvivel.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final WebThreadActivity activity;

    ProgressChromeClient(WebThreadActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(WebView view, int progress) {
        activity.activity. setTitle("Loading...");
        // Scales the 0 to 100 progress to the window's 0 to 10000 range, so 45 becomes 4500.
        activity.activity. setProgress(progress * 100);

        // At 100 the title returns to the app name.
        if (progress == 100) {
            activity.activity. setTitle(R.string.app_name);
        }
    }
}
