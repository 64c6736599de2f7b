package com.bribevik.utils.pagetransformer;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class PageTransformer3DPage implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Pages more than 1.5 widths away keep their last transform. A NaN position also fails the
        // second test and is skipped.
        if (position < -1.5 || !(position <= 1.5)) {
            // This page is way off-screen to the left or right. No need
            // to transform
        } else {
            // This page is either going off or coming onto the screen.
            final float scaleFactor = 1 - Math.abs(position);
            final float rotation = 10 * position;
            final float rotationY = 15 * position;
            // With position 0.5, height 800 and width 480: scale 0.5, so 80 - 48 = 32px downward.
            final float translateY = (pageHeight * (1 - scaleFactor) / 5) - (pageWidth * (1 - scaleFactor) / 5);
            view.setTranslationY(translateY);

            // Do the actual rotation
            view.setRotation(rotation);
            view.setRotationY(-rotationY);
        }
    }
}
