/*
 * A ListView that measures to its full content height unless constrainHeight is set.
 */
package com.zenvivel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
    public boolean constrainHeight = false;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!constrainHeight) {
            // Shifting by 2 leaves the largest size that fits, since MeasureSpec keeps its mode in
            // the top two bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
