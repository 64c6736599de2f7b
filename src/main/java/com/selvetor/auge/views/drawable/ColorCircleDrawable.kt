/*
 * Draws a round color swatch: a filled circle with an outline, a checkerboard under translucent
 * colors, and a white ring when selected. The constructor builds every paint once from the color
 * and the selection flag, and draw only sizes the circles from the current bounds, so showing
 * another color or selection state means building a new instance.
 */
package com.selvetor.auge.views.drawable

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.selvetor.auge.R
import com.selvetor.auge.widget2.WidgetViewHelper

import app.util.ColorUtils

class ColorCircleDrawable(context: Context, color: Int, private val selected: Boolean) : Drawable() {
    private val fillPaint: Paint
    private val strokePaint: Paint
    private val highlightPaint: Paint
    /**
     * Stays null for fully opaque colors, which is how draw decides whether to paint the
     * checkerboard.
     */
    private var checkerPaint: Paint? = null

    init {
        this.fillPaint = Paint().apply {
            this.color = color
            this.style = Paint.Style.FILL
            this.isAntiAlias = true
        }
        this.strokePaint = Paint().apply {
            // Selected swatches get a fixed dark outline; a color ColorUtils reports as black is
            // first screened with a dark gray so the outline can differ from the fill; otherwise
            // the outline is the color itself passed through adjustAlpha with 255.
            this.color = when {
                selected -> 0xff222222.toInt()
                ColorUtils.isBlack(color) -> WidgetViewHelper.adjustAlpha(ColorUtils.screen(color, 0xff333333.toInt()), 255)
                else -> WidgetViewHelper.adjustAlpha(color, 255)
            }
            this.style = Paint.Style.STROKE
            // Stroke widths scale with screen density: at density 2 the outline is 3 px and the
            // highlight ring 7 px.
            this.strokeWidth = context.resources.displayMetrics.density * 1.5f
            this.isAntiAlias = true
        }
        this.highlightPaint = Paint().apply {
            this.color = Color.WHITE
            this.style = Paint.Style.STROKE
            this.strokeWidth = context.resources.displayMetrics.density * 3.5f
            this.isAntiAlias = true
        }
        // Checkerboard behind colors that are not fully opaque
        if (Color.alpha(color) != 255) {
            this.checkerPaint = Paint().apply {
                val bitmap = (context.resources.getDrawable(R.drawable.bg_alpha) as BitmapDrawable)
                this.isAntiAlias = true
                this.shader = BitmapShader(bitmap.bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            }
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(cf: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    override fun draw(canvas: Canvas) {
        val cx = bounds.centerX().toFloat()
        val cy = bounds.centerY().toFloat()
        // Radius is half the shorter side, taken with a right shift that drops any odd pixel, so
        // 48 x 41 bounds give 20.
        val radius = (if (bounds.width() < bounds.height()) bounds.width() else bounds.height()) shr 1
        // The inner circle leaves room for the highlight ring and the outline: at density 2 and
        // radius 20 it is 20 - 14 - 3 = 3 px, while the ring sits at 20 - 7 = 13.
        val newRadius = radius.toFloat() - this.highlightPaint.strokeWidth * 2.0f - this.strokePaint.strokeWidth
        val highlightRadius = radius.toFloat() - this.highlightPaint.strokeWidth

        // The checkerboard goes down first so a translucent fill shows it through.
        if (this.checkerPaint != null) {
            canvas.drawCircle(cx, cy, newRadius, this.checkerPaint!!)
        }

        canvas.drawCircle(cx, cy, newRadius, this.fillPaint)
        // The outline is stroked on the same radius as the fill, so half its width overlaps the
        // fill's edge.
        canvas.drawCircle(cx, cy, newRadius, this.strokePaint)

        if (this.selected) {
            canvas.drawCircle(cx, cy, highlightRadius, this.highlightPaint)
        }
    }
}
