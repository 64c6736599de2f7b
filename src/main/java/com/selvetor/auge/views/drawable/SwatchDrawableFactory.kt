/*
 * Builds rounded-rectangle swatches that preview a Drawable over a checkerboard. create wraps the
 * given drawable in a private SwatchDrawable, which reads only its color or bitmap once at
 * construction and never draws the drawable itself. The drawing rectangle follows the bounds
 * passed to onBoundsChange. Layers are painted checkerboard first, then the color or the tiled
 * bitmap, then an outline for light colors.
 */
package com.selvetor.auge.views.drawable

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import com.selvetor.auge.R

import app.util.ColorUtils
import app.util.DensityUtils

object SwatchDrawableFactory {
    fun create(context: Context, drawable: Drawable?, radius: Int): Drawable {
        return SwatchDrawable(context, drawable, radius)
    }

    private class SwatchDrawable(context: Context, drawable: Drawable?, radius: Int) : Drawable() {
        /**
         * Stays empty until onBoundsChange runs, so a swatch drawn before its bounds are set
         * covers no area.
         */
        val rect = RectF()
        private val checkerPaint: Paint
        private val colorPaint: Paint?
        private val bitmapPaint: Paint?
        private val strokePaint: Paint?
        var radius: Int = 0
            private set

        init {
            this.radius = radius
            // Checkerboard drawn underneath so transparency stays visible
            this.checkerPaint = Paint().apply {
                val bitmap = context.resources
                        .getDrawable(R.drawable.bg_alpha) as BitmapDrawable
                isAntiAlias = true
                shader = BitmapShader(bitmap.bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            }
            // Only a ColorDrawable yields a fill paint and only a BitmapDrawable yields a bitmap
            // paint, so a null or any other drawable type leaves just the checkerboard.
            this.colorPaint = if (drawable is ColorDrawable)
                Paint().apply {
                    isAntiAlias = true
                    color = drawable.color
                }
            else
                null
            this.bitmapPaint = if (drawable is BitmapDrawable)
                Paint().apply {
                    isAntiAlias = true
                    // The bitmap is tiled from the canvas origin rather than scaled to the swatch,
                    // so a bitmap smaller than the rectangle repeats.
                    shader = BitmapShader(drawable.bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                }
            else
                null
            // Light colors get an outline
            this.strokePaint = if (drawable is ColorDrawable && ColorUtils.isLight(drawable.color))
                Paint().apply {
                    isAntiAlias = true
                    color = 0xffeeeeee.toInt()
                    style = Paint.Style.STROKE
                    // The stroke is centered on the rectangle edge, so with this 2 dp width about
                    // 1 dp falls outside the bounds.
                    strokeWidth = DensityUtils.dpToPx(context, 2).toFloat()
                }
            else
                null
        }

        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            this.rect.set(bounds)
        }

        override fun draw(canvas: Canvas) {
            // The checkerboard is always drawn, beneath every other layer.
            canvas.drawRoundRect(this.rect, this.radius.toFloat(), this.radius.toFloat(), this.checkerPaint)

            if (this.colorPaint != null) {
                canvas.drawRoundRect(this.rect, this.radius.toFloat(), this.radius.toFloat(), this.colorPaint)
            }

            if (this.bitmapPaint != null) {
                canvas.drawRoundRect(this.rect, this.radius.toFloat(), this.radius.toFloat(), this.bitmapPaint)
            }

            if (this.strokePaint != null) {
                canvas.drawRoundRect(this.rect, this.radius.toFloat(), this.radius.toFloat(), this.strokePaint)
            }
        }

        override fun setAlpha(alpha: Int) {
        }

        override fun setColorFilter(cf: ColorFilter?) {
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }
    }
}
