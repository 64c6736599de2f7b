package com.selvetor.auge.colorpicker

import android.graphics.Color

/**
 * The colours ColorPickerDialog offers: a row of presets, the shades of the preset a colour
 * belongs to, and that colour at several alpha levels.
 */
object ColorPresets {
    private val PRESETS = intArrayOf(
        0xfff44336.toInt(), 0xffe91e63.toInt(), 0xff9c27b0.toInt(), 0xff673ab7.toInt(), 0xff3f51b5.toInt(),
        0xff2196f3.toInt(), 0xff03a9f4.toInt(), 0xff00bcd4.toInt(), 0xff009688.toInt(), 0xff4caf50.toInt(),
        0xff8bc34a.toInt(), 0xffcddc39.toInt(), 0xffffeb3b.toInt(), 0xffffc107.toInt(), 0xffff9800.toInt(),
        0xffff5722.toInt(), 0xff795548.toInt(), 0xff607d8b.toInt(), 0xffffffff.toInt(), 0xff000000.toInt())

    private val ALPHAS = intArrayOf(255, 230, 204, 179, 153, 128, 102, 77, 51, 26)

    fun presetColors(): IntArray = PRESETS

    /** The preset whose shades hold the colour (alpha ignored); a colour from no preset is its own. */
    fun presetFor(v: Int): Int {
        val opaque = v or -0x1000000
        if (PRESETS.contains(opaque)) return opaque
        return PRESETS.firstOrNull { shadesOf(it).contains(opaque) } ?: opaque
    }

    /** Opaque shades of the colour's preset, lightest first. */
    fun spectrumColors(v: Int): IntArray = shadesOf(presetFor(v))

    /** The colour's RGB at falling alpha levels, opaque first. */
    fun alphasFor(v: Int): IntArray = IntArray(ALPHAS.size) { (v and 0xffffff) or (ALPHAS[it] shl 24) }

    private fun shadesOf(preset: Int): IntArray {
        // White and black share one grey ramp; other colours run from tints to shades.
        if (preset == Color.WHITE || preset == Color.BLACK) {
            return IntArray(10) { val c = 255 - it * 255 / 9; Color.rgb(c, c, c) }
        }
        val tints = floatArrayOf(0.8f, 0.6f, 0.4f, 0.2f)
        val darks = floatArrayOf(0.15f, 0.3f, 0.45f, 0.6f, 0.75f)
        return tints.map { mix(preset, Color.WHITE, it) }.plus(preset)
            .plus(darks.map { mix(preset, Color.BLACK, it) }).toIntArray()
    }

    private fun mix(c: Int, to: Int, f: Float): Int = Color.rgb(
        (Color.red(c) + (Color.red(to) - Color.red(c)) * f).toInt(),
        (Color.green(c) + (Color.green(to) - Color.green(c)) * f).toInt(),
        (Color.blue(c) + (Color.blue(to) - Color.blue(c)) * f).toInt())
}
