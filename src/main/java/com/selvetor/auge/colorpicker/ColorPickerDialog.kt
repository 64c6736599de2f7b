/*
 * Shows a full-screen dialog where the user picks either a color from three linked grids (presets,
 * a spectrum built from the current value, and alpha variants) or a background resource on a
 * second pager page, then reports the choice when OK is tapped. The shared state is mValue plus
 * mIsColor: a grid click stores a color, a background click stores a position index, and each
 * change refills the dependent grids so their cells and highlight follow the new value. The
 * constructor only inflates and wires views, so showColorPicker must set the starting value and
 * fill the grids before calling show.
 */
package com.selvetor.auge.colorpicker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager

import app.util.common.FlagUtils
import app.animation.AnimUtils
import androidx.viewpager.widget.PagerAdapter

import com.selvetor.auge.R
import com.selvetor.auge.views.drawable.ColorCircleDrawable
import com.selvetor.auge.widget2.WidgetViewHelper

/**
 * The constructor is private, so a dialog is only built through the companion functions, which set
 * its state after the views exist.
 */
class ColorPickerDialog private constructor(
    context: Context,
    flags: Int
) : AlertDialog(context, R.style.DialogTheme_ColorPicker) {
    interface OnColorPickedListener {
        /**
         * When isColor is false, color holds the background position index, not a color.
         */
        fun onColorPicked(color: Int, isColor: Boolean)
    }

    /**
     * Holds either an ARGB color or a background index, depending on mIsColor; onOkClicked reports
     * both as they stand.
     */
    private var mValue = 0
    private var mIsColor = false
    private var listener: OnColorPickedListener? = null

    private val mPager: ViewPager
    private val colorGrid: GridLayout
    private val spectrumGrid: GridLayout
    private val alphaGrid: GridLayout

    private var mBgAdapter: BackgroundAdapter? = null
    private val backgroundGrid: GridView

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_color, null)
        setView(root)

        // All grids are looked up inside the pager because its own children serve directly as the
        // pages.
        mPager = root.findViewById(R.id.pager_bg)

        colorGrid = mPager.findViewById<GridLayout>(R.id.color_grid).apply {
            columnCount = 5
        }
        spectrumGrid = mPager.findViewById<GridLayout>(R.id.spectrum_grid).apply {
            columnCount = 5
        }
        alphaGrid = mPager.findViewById<GridLayout>(R.id.alpha_grid).apply {
            columnCount = 5
        }

        mBgAdapter = BackgroundAdapter(context)
        backgroundGrid = mPager.findViewById<GridView>(R.id.bg_grid).apply {
            setAdapter(mBgAdapter)
            setOnItemClickListener(ItemClickListener(this@ColorPickerDialog))
        }

        // The adapter hands out the pager's existing children instead of creating page views.
        mPager.setAdapter(ColorPagerAdapter(flags, this))
        val pageListener = TabPageChangeListener(root)
        mPager.addOnPageChangeListener(pageListener)
        // Called once by hand so the tab text colors match page 0 before any page-change event
        // arrives.
        pageListener.onPageSelected(0)

        // The default dim is cleared and replaced by a semi-opaque black background across the
        // whole window.
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(0xcc000000.toInt()))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        root.findViewById<View>(R.id.btn_ok).setOnClickListener(ViewClickListener(this))

        // flag 2 hides the alpha row
        if (FlagUtils.contains(flags, 2)) {
            root.findViewById<View>(R.id.text_alpha).visibility = View.GONE
            alphaGrid.visibility = View.GONE
        }
        // flag 1 hides the backgrounds page
        if (FlagUtils.contains(flags, 1)) {
            root.findViewById<View>(R.id.btn_backgrounds).visibility = View.GONE
        } else {
            // The tab buttons are wired only when the backgrounds page exists; with one page there
            // is nothing to switch to.
            val tabClickListener = ButtonClickListener(this)
            root.findViewById<View>(R.id.btn_colors).setOnClickListener(tabClickListener)
            root.findViewById<View>(R.id.btn_backgrounds).setOnClickListener(tabClickListener)
        }
    }

    private class ColorPagerAdapter(flags: Int, private val owner: ColorPickerDialog) : PagerAdapter() {
        /**
         * With 2 pages, positions 0 and 1 map to the pager's first two children in layout order.
         */
        private var pageCount = if (!FlagUtils.contains(flags, 1)) {
            2
        } else {
            1
        }

        override fun getCount(): Int = pageCount

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // destroyItem does nothing, so returned pages stay attached, and isViewFromObject
            // matches them by identity.
            return owner.mPager.getChildAt(position)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    /**
     * Only the grids after the clicked one are refilled: a preset click re-marks the presets and
     * animates the spectrum and alpha grids, a spectrum click animates the alpha grid, and an
     * alpha click just moves the alpha highlight. Any background selection is cleared.
     */
    fun selectGridItem(color: Int, grid: GridLayout, v: View?) {
        mIsColor = true
        mValue = color

        when {
            grid === colorGrid -> {
                fillGrid(colorGrid, ColorPresets.presetColors(), ColorPresets.presetFor(mValue), false)
                fillSpectrum(true)
                fillAlpha(true)
            }
            grid === spectrumGrid -> {
                fillSpectrum(false)
                fillAlpha(true)
            }
            grid === alphaGrid -> fillAlpha(false)
        }

        mBgAdapter!!.select(-1)
    }

    private fun fillSpectrum(animated: Boolean) {
        // Spectrum cells are matched against the result of adjustAlpha on mValue and 255, not
        // against mValue itself.
        fillGrid(spectrumGrid, ColorPresets.spectrumColors(mValue), WidgetViewHelper.adjustAlpha(mValue, 255), animated)
    }

    /**
     * Any view other than the colors tab selects page 1.
     */
    fun switchTab(v: View) {
        val position = when (v.id) {
            R.id.btn_colors -> 0
            else -> 1
        }
        mPager.setCurrentItem(position)
    }

    /**
     * With a null listener, OK only closes the dialog.
     */
    fun onOkClicked(v: View) {
        dismiss()

        listener?.onColorPicked(mValue, mIsColor)
    }

    /**
     * After this, mIsColor is false, so the refill below still rebuilds the grids from the index
     * but highlights no color cell.
     */
    fun selectBackground(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        mIsColor = false
        mValue = position

        fillAllColors()

        mBgAdapter!!.select(position)
    }

    private fun fillAllColors() {
        fillGrid(colorGrid, ColorPresets.presetColors(), ColorPresets.presetFor(mValue), false)
        fillSpectrum(false)
        fillAlpha(false)
    }

    private fun fillAlpha(animated: Boolean) {
        fillGrid(alphaGrid, ColorPresets.alphasFor(mValue), mValue, animated)
    }

    /**
     * Existing children are reused by index, and a cell is inflated only when the grid has fewer
     * children than colors; a null colors array throws at the !! below.
     */
    private fun fillGrid(grid: GridLayout, colors: IntArray?, selected: Int, animated: Boolean) {
        colors!!.forEachIndexed { index, color ->
            val v = if (grid.childCount > index) {
                grid.getChildAt(index)
            } else null

            val cell = if (v == null) {
                LayoutInflater.from(context)
                        .inflate(R.layout.grid_item_color, grid, false).apply {
                            isClickable = true
                            isFocusable = true
                            grid.addView(this)
                        }
            } else {
                // Reused cells shrink to 35% and grow back over 350 ms; newly inflated cells
                // appear without animation.
                if (animated) {
                    v.apply {
                        scaleX = 0.35f
                        scaleY = 0.35f
                        animate().scaleX(1f).scaleY(1f)
                                .setDuration(350L).setInterpolator(AnimUtils.DECELERATE)
                    }
                } else v
            }

            // A cell is marked only in color mode and only when its color equals selected, so two
            // cells with equal colors would both be marked.
            applyColor(cell.findViewById(R.id.color_view), color, mIsColor && color == selected)
            // A new listener is attached on every fill so the click carries the cell's current
            // color and grid.
            cell.setOnClickListener(GridClickListener(this, color, grid))
        }
    }

    private class TabPageChangeListener(private val view: View) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {
            val colorsTab = view.findViewById<TextView>(R.id.btn_colors)

            // The inactive tab uses white with reduced alpha.
            colorsTab.setTextColor(if (position == 0) Color.WHITE else 0x77ffffff)

            val backgroundsTab = view.findViewById<TextView>(R.id.btn_backgrounds)
            backgroundsTab.setTextColor(if (position == 1) Color.WHITE else 0x77ffffff)
        }
    }

    /**
     * Items are drawable resource ids; currentSelected of -1 means no background is checked.
     */
    private class BackgroundAdapter(context: Context) : ArrayAdapter<Int>(context, 0, ColorPalette.backgroundResources().toList()) {
        var currentSelected = -1
            private set
        /**
         * One drawable instance is shared, but getView sets it on at most the single cell at
         * currentSelected.
         */
        val selectedForeground: Drawable = context.resources.getDrawable(R.drawable.foreground_check)

        /**
         * notifyDataSetChanged redraws the visible cells so the check mark moves to the new
         * position.
         */
        fun select(position: Int) {
            currentSelected = position
            notifyDataSetChanged()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The cast below needs the root of grid_item_bg to be a FrameLayout, or it throws
            // ClassCastException.
            val view = convertView
                    ?: LayoutInflater.from(context).inflate(R.layout.grid_item_bg, parent, false)

            val colorView = view.findViewById<View>(R.id.color_view)

            val item = getItem(position)
            colorView.setBackgroundResource(item!!)

            (view as FrameLayout).foreground = if (position == currentSelected) selectedForeground else null

            return view
        }
    }

    companion object DialogLauncher {
        /**
         * ImageViews get a circle drawable with the selection state, TextViews get the color as
         * text color, and other views are left as they are.
         */
        private fun applyColor(view: View, color: Int, selected: Boolean) {
            if (view is ImageView) {
                view.setImageDrawable(ColorCircleDrawable(view.context, color, selected))
            } else if (view is TextView) {
                view.setTextColor(color)
            }
        }

        /**
         * Launches dialog for color picking.
         *
         * @param context Context to show dialog in
         * @param listener Listener that will be called when color gets picked
         * @param primary Initially selected color, or background index when [isColor] is false
         * @param isColor If true, dialog will show on 'Colors' page, otherwise it will show on 'Backgrounds' page
         * @param flags Flags to customize the dialog
         */
        fun showColorPicker(context: Context, listener: OnColorPickedListener?, primary: Int, isColor: Boolean, flags: Int) {
            // The value must be set before fillAllColors, which reads mValue and mIsColor to build
            // and mark the grids.
            val dialog = ColorPickerDialog(context, flags)
            dialog.listener = listener
            dialog.mValue = primary
            dialog.mIsColor = isColor
            dialog.fillAllColors()

            // mBgAdapter is always set in init, so the !! cannot fail here.
            dialog.mBgAdapter!!.apply {
                if (isColor) {
                    select(-1)
                } else {
                    select(primary)
                    // In background mode the dialog opens on page 1 with that index checked.
                    dialog.mPager.currentItem = 1
                }
            }

            dialog.show()
        }


        /**
         * The dialog always starts in color mode here, with selected as the initial color.
         */
        fun showColorPickerDefault(context: Context, listener: OnColorPickedListener?, selected: Int) {
            // 3: no alpha row and no backgrounds page
            showColorPicker(context, listener, selected, true, 3)
        }
    }
}
