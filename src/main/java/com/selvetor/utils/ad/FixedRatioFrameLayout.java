/*
 * A FrameLayout whose height follows its width through a set width-to-height ratio.
 */
package com.selvetor.utils.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FixedRatioFrameLayout extends FrameLayout {
	
    private float mRatio;

	public FixedRatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a ratio of 1.5 and a width of 300, the height is forced to exactly 200. A ratio of
        // zero, the default, keeps the parent's height spec.
        super.onMeasure(widthMeasureSpec, mRatio > 0 
                ? MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) / mRatio), MeasureSpec.EXACTLY) 
                        : heightMeasureSpec);
    }

    public void setRatio(Float aspectRatio) {
        mRatio = aspectRatio;
    }

}
