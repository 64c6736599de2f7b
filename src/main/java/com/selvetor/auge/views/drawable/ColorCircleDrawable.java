/*
 * Draws a color swatch as a filled circle with a thin outline, plus an outer white ring when
 * marked active. All paints are built once in the constructor, and draw works out the radii from
 * the current bounds on each call. For colors that are not fully opaque, a background drawable is
 * kept the same size as the bounds by onBoundsChange and is painted beneath the fill, clipped to
 * the fill circle.
 */
package com.selvetor.auge.views.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.selvetor.auge.R;
import com.bribevik.utils.ColorBlender;

public class ColorCircleDrawable extends Drawable {
    private Paint mPaint;
    private Paint mStrokePaint;
    private Paint mActivedPaint;
    private boolean mActive;
    private Drawable mAlphaGrid;
    private Path mClipPath;

    public ColorCircleDrawable(Context context, int color, boolean active) {
        mActive = active;
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        // Puts a white shadow with blur radius 12 and offset 12,12 pixels under the filled circle.
        mPaint.setShadowLayer(12, 12, 12, 0xffffffff);

        // Outline color is dark grey when active. Otherwise it is the fill color, or, for colors
        // ColorBlender judges too dark, that color screen-blended with 0xff333333; both are passed
        // through makeAlpha with 0xff.
        int darken   = ColorBlender.screen(color, 0xff333333);
        mStrokePaint = new Paint();
        if (active) {
            mStrokePaint.setColor(0xff222222);
        } else if (ColorBlender.isColorTooDark(color)) {
            mStrokePaint.setColor(ColorBlender.makeAlpha(darken, 0xff));
        } else {
            mStrokePaint.setColor(ColorBlender.makeAlpha(color, 0xff));
        }
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // Widths scale with screen density, so at density 2 the outline is 3 px and the active
        // ring 7 px.
        mStrokePaint.setStrokeWidth(1.5f * context.getResources().
                getDisplayMetrics().density);
        mStrokePaint.setAntiAlias(true);

        mActivedPaint = new Paint();
        mActivedPaint.setColor(0xffffffff);
        mActivedPaint.setStyle(Paint.Style.STROKE);
        mActivedPaint.setStrokeWidth(3.5f * context.getResources().
                getDisplayMetrics().density);
        mActivedPaint.setAntiAlias(true);

        // Only translucent colors get the background layer and clip path; draw checks mAlphaGrid
        // for null to skip it.
        if (Color.alpha(color) != 0xff) {
            mAlphaGrid = context.getResources().getDrawable(R.drawable.bg_alpha);
            mClipPath = new Path();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (mAlphaGrid != null) {
            mAlphaGrid.setBounds(bounds);
        }
    }

    public void draw(Canvas canvas) {
        int centerX = getBounds().centerX();
        int centerY = getBounds().centerY();
        // Radius is half the shorter side. For example, bounds of 100x80 at density 2 give 40, a
        // fillRadius of 40 - 2*7 - 3 = 23 and a ring radius of 40 - 7 = 33.
        float radius = (getBounds().width() < getBounds().height() ?
                getBounds().width() : getBounds().height()) >> 1;

        float fillRadius = radius - mActivedPaint.getStrokeWidth() * 2 -
                mStrokePaint.getStrokeWidth();
        float strokeRadius = radius - mActivedPaint.getStrokeWidth();
        if (mAlphaGrid != null) {
            mClipPath.reset();
            mClipPath.addCircle(centerX, centerY, fillRadius, Path.Direction.CW);
            // Save and restore stop the circular clip from cutting into the fill, outline and ring
            // drawn next.
            canvas.save();
            canvas.clipPath(mClipPath);
            mAlphaGrid.draw(canvas);
            canvas.restore();
        }
        canvas.drawCircle(centerX, centerY, fillRadius, mPaint);
        canvas.drawCircle(centerX, centerY, fillRadius, mStrokePaint);
        if (mActive) {
            canvas.drawCircle(centerX, centerY, strokeRadius, mActivedPaint);
        }
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter cf) {
    }

    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
