/*
 * Draws its drawable through an image matrix. fitCenter sets a centered fit at scale 1, and zoom
 * and pan post further scaling and translation onto that same matrix. The scale field records the
 * zoom applied on top of the fit and is what the gesture listeners read. Every touch goes to both
 * detectors, and the fit is recomputed whenever the drawable or the view size changes, which drops
 * any zoom and pan.
 */
package com.zenvivel.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原，放大后可拖动。缩放在 MIN_SCALE 到 MAX_SCALE 之间（相对于居中适应）。
 */
public class ZoomableImageView extends ImageView
{
	static final float MIN_SCALE = 1f;
	static final float MAX_SCALE = 4f;
	static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix matrix = new Matrix();
	float scale = MIN_SCALE;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ZoomableImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// With the MATRIX scale type the view draws through setImageMatrix; any other scale type
		// would ignore the matrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
		gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
	}

	/** 按 factor 缩放，焦点 (x, y)，结果限制在 MIN_SCALE..MAX_SCALE；回到 MIN_SCALE 时重新居中 */
	void zoom(float factor, float x, float y)
	{
		// Scale 3 times factor 2 gives 6, which is clamped to 4. Scale 1.2 times 0.5 gives 0.6,
		// which is clamped to 1.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
		// Reaching the minimum refits the image instead of scaling it, so any pan offset is
		// discarded and the image is centered again.
		if (target == MIN_SCALE) {
			fitCenter();
			return;
		}
		// Only the ratio to the current scale is posted: going from 2 to 4 posts a factor of 2
		// around (x, y).
		matrix.postScale(target / scale, target / scale, x, y);
		scale = target;
		setImageMatrix(matrix);
	}

	/** 放大时拖动 */
	void pan(float dx, float dy)
	{
		if (scale > MIN_SCALE) {
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
		}
	}

	private void fitCenter()
	{
		scale = MIN_SCALE;
		Drawable d = getDrawable();
		// With no drawable, no layout yet, or no intrinsic size, the identity matrix is used
		// instead of a fit.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			matrix.reset();
		} else {
			matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		// 父类构造时也会调用，此时 matrix 还未创建
		if (matrix != null) {
			fitCenter();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the event, so this view keeps receiving the rest of each gesture.
		return true;
	}
}
