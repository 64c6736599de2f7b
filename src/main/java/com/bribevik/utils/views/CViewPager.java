/*
 * A ViewPager whose swiping can be switched off. While the flag is set, both touch hooks return
 * false without calling the base class, so drags never page and the events go to other views.
 * Changing pages from code is not affected.
 */
package com.bribevik.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CViewPager extends ViewPager {

    private boolean mDisableTouch = false;

    public CViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableTouch(boolean disable) {
        this.mDisableTouch = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.mDisableTouch)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.mDisableTouch)
            return false;
        return super.onTouchEvent(ev);
    }
}
