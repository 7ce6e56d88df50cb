/*
 * Draws a thin horizontal progress bar over a WebView while pages load. A chrome client set in the
 * constructor updates the bar and hides it at 100. Scroll changes move the bar with the scroll
 * offset so it stays at the top of the visible area.
 */
package com.zenvivel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);        
        // LayoutParams here is AbsoluteLayout.LayoutParams, since WebView extends AbsoluteLayout:
        // full width, 3 px tall, at 0,0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));

        addView(progressBar);        
        // Replacing this chrome client elsewhere would stop the bar from updating.
        setWebChromeClient(new ProgressChromeClient());
    }
    
    public class ProgressChromeClient extends WebChromeClient {
        @Override  
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again and sets its progress.
            if(newProgress == 100){
                progressBar.setVisibility(GONE);
            }
            else{
                if(progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
  
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The cast relies on the AbsoluteLayout params set in the constructor; moving x and y to
		// the scroll offset keeps the bar pinned on screen.
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
