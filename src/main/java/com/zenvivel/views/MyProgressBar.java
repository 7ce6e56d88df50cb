/*
 * A ProgressBar that draws its progress as text, such as 3/10, centered horizontally and placed at
 * four fifths of its height in white.
 */
package com.zenvivel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * @ClassName: MyProgressBar
 */
public class MyProgressBar extends ProgressBar {
	Paint textPaint;
	/**
	 * 进度文本
	 */
	String progressText;
	/**
	 * 进度字体大小
	 */
	private float textSize = 0;
	
	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}

	
	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	@Override
	public synchronized void setProgress(int progress){
		// The text is built from the new value and the current max, so a later change to max only
		// shows after the next setProgress.
		updateProgressText(progress);
		super.setProgress(progress);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas){
		super.onDraw(canvas);
		Rect text = new Rect();
		textPaint.getTextBounds(progressText, 0, progressText.length(), text);
		
		int x = getWidth()/2 - text.centerX();
		int y = getHeight()*4/5;

		if(textSize <= 0){
			// Integer division: a width of 440 gives 440/220 = 2, times 15 = 30. Below 220 the
			// result is 0, so it is computed again on the next draw.
			textSize = getWidth() / 220 * 15;
		}
		
		// A new Paint is made here so the computed textSize takes effect.
		initPaint();
		canvas.drawText(progressText, x, y, textPaint);
	}
	
	private void initPaint(){
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
	}
	
	private void updateProgressText(int progress){
		progressText = progress + "/" + getMax();
	}
}
