/*
 * Lets the user page through widget themes, preview them, edit a theme's colors and apply it.
 * onCreate wires the buttons to onClick and opens the pager at the stored theme. onPageSelected
 * then loads, or creates and stores, that page's Customization into currentTheme and
 * currentCustomization, the shared state every later handler reads and mutates. The editor sheet
 * redraws its controls from that customization through bindCustomization after each change. Edits
 * reach CustomizationDatabase only through btn_ok or btn_restore, and selecting a locked theme may
 * open BuyProActivity instead of letting applyTheme save it and refresh the widgets.
 */
package com.selvetor.auge.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import app.animation.AnimUtils
import app.util.AnimationEndListener
import app.util.ColorUtils
import com.selvetor.auge.R
import com.selvetor.auge.ads.AnalyticsTracker
import com.selvetor.auge.ads.InterstitialAds
import com.selvetor.auge.ads.ProPrefs
import com.selvetor.auge.colorpicker.ColorPalette
import com.selvetor.auge.colorpicker.ColorPickerDialog
import com.selvetor.auge.colorpicker.ColorPickerDialog.OnColorPickedListener
import com.selvetor.auge.AgendaPrefs
import com.selvetor.auge.widget2.BaseWidgetViews
import com.selvetor.auge.customization.Customization
import com.selvetor.auge.customization.CustomizationDatabase
import com.selvetor.auge.views.drawable.SwatchDrawableFactory
import com.selvetor.auge.widget.WidgetUpdater
import com.google.android.material.chip.ChipGroup
import java.util.Random

/**
 * The activity is its own page-change and click listener, so a single onClick switch on view id
 * handles every wired button.
 */
class ThemeSelectActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Written only at the end of setEditorVisible and read by onBackPressed, so Back closes an
     * open editor before it leaves the screen.
     */
    private var editorVisible: Boolean = false
    private var pager: ViewPager? = null
    private var adapter: ThemePagerAdapter? = null
    /**
     * Stays null until the first onPageSelected runs; the handlers dereference it with !!, so they
     * must not run before a page has been selected.
     */
    private var currentCustomization: Customization? = null
    private var currentTheme: BaseWidgetViews? = null
    /**
     * Built lazily on first use, which is the loadAd call at the end of onCreate.
     */
    private val adManager by lazy { InterstitialAds(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_setting)

        findViewById<View>(R.id.btn_edit).setOnClickListener(this)
        findViewById<View>(R.id.btn_select).setOnClickListener(this)
        findViewById<View>(R.id.cover).setOnClickListener(this)
        findViewById<View>(R.id.btn_ok).setOnClickListener(this)
        findViewById<View>(R.id.btn_cancel).setOnClickListener(this)

        findViewById<View>(R.id.btn_primary_text_color).setOnClickListener(this)
        findViewById<View>(R.id.btn_primary_bg).setOnClickListener(this)
        findViewById<View>(R.id.btn_secondary_text_color).setOnClickListener(this)
        findViewById<View>(R.id.btn_second_bg).setOnClickListener(this)
        findViewById<View>(R.id.btn_third_text_color).setOnClickListener(this)
        findViewById<View>(R.id.btn_third_bg).setOnClickListener(this)

        findViewById<View>(R.id.btn_prev_theme).setOnClickListener(this)
        findViewById<View>(R.id.btn_next_theme).setOnClickListener(this)
        findViewById<View>(R.id.btn_restore).setOnClickListener(this)

        // The adapter must exist before the pager is set up, because indexOfTheme below asks it
        // where the saved theme sits.
        adapter = ThemePagerAdapter(this)

        pager = findViewById<View>(R.id.pager_theme_preview) as ViewPager
        // Keeps one page on each side of the current preview alive while paging.
        pager!!.offscreenPageLimit = 1
        pager!!.adapter = adapter
        pager!!.addOnPageChangeListener(this)
        // The theme stored in AgendaPrefs picks the starting page, so reopening the screen shows
        // the theme in use.
        val idx = adapter!!.indexOfTheme(AgendaPrefs.INSTANCE.getTheme(this, 0))
        pager!!.currentItem = idx
        // ViewPager does not report selecting the page it already shows, so when the saved theme
        // is page 0 the selection is run by hand; without it currentCustomization would stay null.
        if (idx == 0) {
            onPageSelected(0)
        }

        adManager.loadAd(this)
        adManager.showBanner(this, findViewById<View>(R.id.layout_ad_container) as ViewGroup)
    }

    /**
     * Redraws every editor control from cst. Up to three rows each get a background swatch and an
     * optional text-color swatch, then the shrink-header switch and dynamic-color controls follow.
     * It is called again after every color pick, so it must fully overwrite whatever an earlier
     * call showed.
     */
    private fun bindCustomization(cst: Customization) {
        val stringList = cst.labels
        // labels must hold at least one entry, two when the second row is enabled and three when
        // the third is.
        setTextById(R.id.text_customization_1, stringList[0])
        val primaryBgButton = findViewById<View>(R.id.btn_primary_bg) as TextView
        var labelColor: Int

        // When isPrimaryIsColor is true, primary is a raw color. Otherwise it is an index into
        // ColorPalette.colors, and the matching darkFlags entry decides the label color.
        if (cst.isPrimaryIsColor) {
            primaryBgButton.background = colorSwatch(cst.primary)
            // One of two fixed label colors is picked by whether the swatch is dark, so the button
            // text stays readable on it.
            labelColor =
                if (ColorUtils.isDark(cst.primary)) -0x111112 else -0xddddde
        } else {
            // The last argument is 8 dp in pixels, for example 16 at a density of 2.0.
            primaryBgButton.background = SwatchDrawableFactory.create(this, primaryBgButton.resources.getDrawable(ColorPalette.colors[cst.primary]),
                                                                      (8 * primaryBgButton.resources.displayMetrics.density).toInt())
            labelColor =
                if (ColorPalette.darkFlags[cst.primary]) -0x111112 else -0xddddde
        }
        primaryBgButton.setTextColor(labelColor)

        val primaryTextButton = findViewById<View>(R.id.btn_primary_text_color) as TextView
        // A text color of 0 marks the text-color option as absent. INVISIBLE hides the button but
        // keeps its space, so the row layout does not shift.
        if (cst.mainTextColor == 0) {
            primaryTextButton.visibility = View.INVISIBLE
        } else {
            primaryTextButton.visibility = View.VISIBLE
            primaryTextButton.background = colorSwatch(cst.mainTextColor)
            primaryTextButton.setTextColor(
                if (ColorUtils.isDark(cst.mainTextColor)) -0x111112 else -0xddddde)
        }

        // matchesSpacing(1) decides whether the second row appears at all. GONE removes both its
        // label and its controls.
        if (!cst.matchesSpacing(1)) {
            findViewById<View>(R.id.text_customization_2).visibility = View.GONE
            findViewById<View>(R.id.layout_customization_2).visibility = View.GONE
        } else {
            setTextById(R.id.text_customization_2, stringList[1])
            findViewById<View>(R.id.layout_customization_2).visibility = View.VISIBLE
            val secondaryBgButton = findViewById<View>(R.id.btn_second_bg) as TextView
            if (cst.isSecondaryIsColor) {
                secondaryBgButton.background = colorSwatch(cst.secondary)
                labelColor =
                    if (ColorUtils.isDark(cst.secondary)) -0x111112 else -0xddddde
            } else {
                secondaryBgButton.background = SwatchDrawableFactory.create(this, secondaryBgButton.resources.getDrawable(ColorPalette.colors[cst.secondary]),
                                                                            (8 * secondaryBgButton.resources.displayMetrics.density).toInt())
                labelColor =
                    if (ColorPalette.darkFlags[cst.secondary]) -0x111112 else -0xddddde
            }
            secondaryBgButton.setTextColor(labelColor)

            val secondaryTextButton = findViewById<View>(R.id.btn_secondary_text_color) as TextView
            if (cst.secondaryTextColor == 0) {
                secondaryTextButton.visibility = View.INVISIBLE
            } else {
                secondaryTextButton.visibility = View.VISIBLE
                secondaryTextButton.background = colorSwatch(cst.secondaryTextColor)
                secondaryTextButton.setTextColor(
                    if (ColorUtils.isDark(cst.secondaryTextColor)) -0x111112
                    else -0xddddde)
            }
        }

        // The third row is gated the same way, by matchesSpacing(2).
        if (!cst.matchesSpacing(2)) {
            findViewById<View>(R.id.text_customization_3).visibility = View.GONE
            findViewById<View>(R.id.layout_customization_3).visibility = View.GONE
        } else {
            setTextById(R.id.text_customization_3, stringList[2])
            findViewById<View>(R.id.layout_customization_3).visibility = View.VISIBLE
            val thirdBgButton = findViewById<View>(R.id.btn_third_bg) as TextView
            if (cst.isThirdIsColor) {
                thirdBgButton.background = colorSwatch(cst.third)
                labelColor =
                    if (ColorUtils.isDark(cst.third)) -0x111112 else -0xddddde
            } else {
                thirdBgButton.background = SwatchDrawableFactory.create(this, thirdBgButton.resources.getDrawable(ColorPalette.colors[cst.third]),
                                                                        (8 * thirdBgButton.resources.displayMetrics.density).toInt())
                labelColor =
                    if (ColorPalette.darkFlags[cst.third]) -0x111112 else -0xddddde
            }
            thirdBgButton.setTextColor(labelColor)

            val thirdTextButton = findViewById<View>(R.id.btn_third_text_color) as TextView
            if (cst.thirdTextColor == 0) {
                thirdTextButton.visibility = View.INVISIBLE
            } else {
                thirdTextButton.visibility = View.VISIBLE
                thirdTextButton.background = colorSwatch(cst.thirdTextColor)
                thirdTextButton.setTextColor(
                    if (ColorUtils.isDark(cst.thirdTextColor)) -0x111112 else -0xddddde)
            }
        }

        val shrinkSwitch = findViewById<View>(R.id.check_shrink_header) as Switch
        // The shrink-header switch only appears when matchesSpacing(4) holds.
        if (!cst.matchesSpacing(4)) {
            shrinkSwitch.visibility = View.GONE
        } else {
            shrinkSwitch.visibility = View.VISIBLE
            shrinkSwitch.isChecked = currentCustomization!!.isShrinkHeader

            // A new listener is attached on every bind, replacing the one from the previous call.
            shrinkSwitch.setOnCheckedChangeListener(ThemeSwitchListener(this))
        }

        val dynSwitch = findViewById<View>(R.id.check_dynamic_color) as Switch
        // Dynamic color is offered only on Android 12 (API S) and later; on older versions the
        // whole section is hidden and dynamicMode is left as stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            findViewById<View>(R.id.layout_dynamic_color_setting).visibility = View.GONE
        } else {
            dynSwitch.isChecked = currentCustomization!!.isDynamicColor
            dynSwitch.setOnCheckedChangeListener(ThemeCheckedListener(this))
            // With dynamic color on, the manual color rows give way to the mode chips, and the
            // other way round.
            findViewById<View>(R.id.layout_manual_color_editor).visibility =
                if (dynSwitch.isChecked) View.GONE else View.VISIBLE
            findViewById<View>(R.id.chip_group_dynamic_mode).visibility =
                if (dynSwitch.isChecked) View.VISIBLE else View.GONE

            val chipGroup = findViewById<View>(R.id.chip_group_dynamic_mode) as ChipGroup
            // dynamic mode: 1 = auto, 2 = light, 3 = dark
            when (currentCustomization!!.dynamicMode) {
                2 -> chipGroup.check(R.id.chip_dynamic_light)
                3 -> chipGroup.check(R.id.chip_dynamic_dark)
                else -> chipGroup.check(R.id.chip_dynamic_auto)
            }
            chipGroup.setOnCheckedChangeListener(ThemeChipCheckListener(this))
        }
    }

    /**
     * Wraps a plain color in the same swatch drawable used for palette entries, at 8 dp in pixels.
     */
    private fun colorSwatch(color: Int) = SwatchDrawableFactory.create(this, ColorDrawable(color),
        (8 * resources.displayMetrics.density).toInt())

    /**
     * Makes the view visible as well, since rows may have been set GONE by an earlier bind.
     */
    private fun setTextById(viewId: Int, text: String) {
        findViewById<View>(viewId).visibility = View.VISIBLE
        (findViewById<View>(viewId) as TextView).text = text
    }

    /**
     * Shows or hides the editor sheet with matching animations on the sheet, the preview pager and
     * the cover. Showing binds the current customization first, so the sheet never slides in with
     * another theme's values.
     */
    private fun setEditorVisible(visible: Boolean) {
        if (visible) {
            bindCustomization(currentCustomization!!)
            val editorLayout = findViewById<View>(R.id.layout_theme_editor)
            editorLayout.visibility = View.VISIBLE
            val animator = AnimationUtils.loadAnimation(this, R.anim.show_from_bottom)
            editorLayout.startAnimation(animator)
            val preview = findViewById<View>(R.id.pager_theme_preview)
            // Lifts the preview by a thirty-second of its height; a 640 px pager moves up 20 px.
            preview.animate().translationY((-(preview.height shr 5)).toFloat()).setDuration(300L)

            val cover = findViewById<View>(R.id.cover)
            cover.visibility = View.VISIBLE
            // The cover starts fully transparent so it fades in instead of popping over the
            // preview.
            cover.alpha = 0F
            cover.animate().alpha(1F).setDuration(300L)
        } else {
            val editorLayout = findViewById<View>(R.id.layout_theme_editor)
            val animator = AnimationUtils.loadAnimation(this, R.anim.hide_to_bottom)
            // The sheet is set GONE only after the slide-out animation finishes, so the animation
            // stays visible.
            animator.setAnimationListener(
                HideOnAnimationEnd(
                    editorLayout))
            editorLayout.startAnimation(animator)
            findViewById<View>(R.id.pager_theme_preview).animate().translationY(0F).setDuration(300L)

            val cover = findViewById<View>(R.id.cover)
            // A runnable built on the cover runs once the 300 ms fade-out ends.
            AnimUtils.withEndAction(
                cover.animate().alpha(0F).setDuration(300L), ThemeViewRunnable(cover)::run)
        }
        editorVisible = visible
    }


    /**
     * The theme is written to AgendaPrefs and all widgets are refreshed, unless the ProPrefs check
     * fails for an isSelectable theme; in that case BuyProActivity opens and nothing is saved.
     */
    fun applyTheme(theme: BaseWidgetViews) {
        if (theme.isSelectable) {
            if (!ProPrefs.hasAccess(this, Random().nextInt())) {
                startActivity(Intent(this, BuyProActivity::class.java))
                return
            }

        }
        AgendaPrefs.INSTANCE.setTheme(this, theme)
        Toast.makeText(this,
            R.string.theme_applied, Toast.LENGTH_SHORT).show()
        WidgetUpdater.updateAllWidgets(this)
    }

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Makes the page's theme the current one. The stored customization is reused if found,
     * otherwise defaults are created and inserted, so every shown theme has a database row
     * afterwards.
     */
    override fun onPageSelected(position: Int) {
        currentTheme = adapter!!.getTheme(position)
        currentCustomization = CustomizationDatabase.getInstance(this).findCustomization(this, currentTheme!!)
        if (currentCustomization == null) {
            currentCustomization = currentTheme!!.createCustomization(this)
            CustomizationDatabase.getInstance(this).insertCustomization(currentCustomization!!)
        }
        // spacing and labels are always taken from fresh defaults instead of storage, so these
        // layout fields follow the theme and not any saved copy.
        val defaults = currentTheme!!.createCustomization(this)
        currentCustomization!!.spacing = defaults.spacing
        currentCustomization!!.labels = defaults.labels

        val btnPrev = findViewById<View>(R.id.btn_prev_theme)
        // The arrows hide at the ends; with 5 themes, position 0 hides Prev and position 4 hides
        // Next.
        btnPrev.visibility = if (position == 0) View.GONE else View.VISIBLE
        val btnNext = findViewById<View>(R.id.btn_next_theme)
        btnNext.visibility = if (position == adapter!!.count - 1) View.GONE else View.VISIBLE
        val btnSelect = findViewById<View>(R.id.btn_select) as TextView
        // The select button shows a lock icon when the theme is isSelectable and the ProPrefs
        // check fails, and the normal select icon otherwise.
        val icon =
            if (currentTheme!!.isSelectable && !ProPrefs.hasAccess(this, Random().nextInt())) R.drawable.ic_lock else R.drawable.ic_select
        btnSelect.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }

    override fun onBackPressed() {
        when {
            editorVisible -> {
                setEditorVisible(false)
            }
            else -> super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Replaces the customization with theme defaults, saves it at once and redraws the
            // editor; spacing and labels match what onPageSelected would set.
            R.id.btn_restore -> {
                currentCustomization = currentTheme!!.createCustomization(this)
                CustomizationDatabase.getInstance(this).updateCustomization(currentCustomization!!)
                bindCustomization(currentCustomization!!)
                Toast.makeText(this,
                    getString(R.string.theme_restored_default), Toast.LENGTH_SHORT).show()
            }
            // Cancel and a tap on the cover only hide the sheet. Picked colors stay in
            // currentCustomization unsaved until btn_ok, or until a page selection reloads the
            // customization from the database.
            R.id.cover, R.id.btn_cancel -> setEditorVisible(false)
            R.id.btn_edit -> setEditorVisible(true)
            // The same ProPrefs gate as applyTheme runs here, so a locked theme returns before the
            // analytics events and the ad.
            R.id.btn_select -> {
                if (currentCustomization!!.theme.isSelectable) {
                    if (!ProPrefs.hasAccess(this, Random().nextInt())) {
                        startActivity(Intent(this, BuyProActivity::class.java))
                        return
                    }
                }
                applyTheme(currentTheme!!)
                AnalyticsTracker.INSTANCE.logLabeledEvent(
                    this, "change_theme", "themes", currentTheme!!.name)
                // Records whether dynamic color was on for the theme being applied.
                AnalyticsTracker.INSTANCE
                    .logMessage(this, "dynamic_color", if (currentCustomization!!.isDynamicColor) "yes" else "no")
                adManager.showProgressThenAd(this)
            }
            // The customization is saved before updateAllWidgets runs. The adapter is then told
            // its data changed and the sheet closes.
            R.id.btn_ok -> {
                CustomizationDatabase.getInstance(this).updateCustomization(currentCustomization!!)
                WidgetUpdater.updateAllWidgets(this)
                adapter!!.notifyDataSetChanged()
                setEditorVisible(false)
                AnalyticsTracker.INSTANCE.
                    logLabeledEvent(this, "edit_theme", "themes", currentTheme!!.name)
                adManager.showProgressThenAd(this)
            }
            // Each picker branch below assigns the picked value to currentCustomization and
            // rebinds, so the swatch updates at once while the database stays unchanged.
            R.id.btn_primary_text_color -> {
                val listener = object : OnColorPickedListener {
                    override fun onColorPicked(color: Int, isColor: Boolean) {
                        currentCustomization!!.mainTextColor = color
                        bindCustomization(currentCustomization!!)
                    }
                }

                ColorPickerDialog.showColorPickerDefault(
                    this, listener, currentCustomization!!.mainTextColor)
            }
            R.id.btn_primary_bg -> {
                val listener = object : OnColorPickedListener {
                    override fun onColorPicked(color: Int, isColor: Boolean) {
                        currentCustomization!!.primary = color
                        currentCustomization!!.isPrimaryIsColor = isColor
                        bindCustomization(currentCustomization!!)
                    }
                }
                // The last argument is 1 when matchesSpacing(8) holds and 0 otherwise.
                ColorPickerDialog.showColorPicker(
                    this, listener, currentCustomization!!.primary,
                    currentCustomization!!.isPrimaryIsColor, if (currentCustomization!!.matchesSpacing(8)) 1 else 0)
            }
            R.id.btn_secondary_text_color -> {
                val listener = object : OnColorPickedListener {
                    override fun onColorPicked(color: Int, isColor: Boolean) {
                        currentCustomization!!.secondaryTextColor = color
                        bindCustomization(currentCustomization!!)
                    }
                }
                ColorPickerDialog.showColorPickerDefault(
                    this, listener, currentCustomization!!.secondaryTextColor)
            }
            R.id.btn_second_bg -> {
                val listener = object : OnColorPickedListener {
                    override fun onColorPicked(color: Int, isColor: Boolean) {
                        currentCustomization!!.secondary = color
                        currentCustomization!!.isSecondaryIsColor = isColor
                        bindCustomization(currentCustomization!!)
                    }
                }
                ColorPickerDialog.showColorPicker(
                    this,
                    listener,
                    currentCustomization!!.secondary,
                    currentCustomization!!.isSecondaryIsColor, if (currentCustomization!!.matchesSpacing(8)) 1 else 0)
            }
            R.id.btn_third_text_color -> {
                val listener = object : OnColorPickedListener {
                    override fun onColorPicked(color: Int, isColor: Boolean) {
                        currentCustomization!!.thirdTextColor = color
                        bindCustomization(currentCustomization!!)
                    }
                }
                ColorPickerDialog.showColorPickerDefault(
                    this, listener, currentCustomization!!.thirdTextColor)
            }
            R.id.btn_third_bg -> {
                val listener = object : OnColorPickedListener {
                    override fun onColorPicked(color: Int, isColor: Boolean) {
                        currentCustomization!!.third = color
                        currentCustomization!!.isThirdIsColor = isColor
                        bindCustomization(currentCustomization!!)
                    }
                }
                // Unlike the other background pickers, this call always passes true and 1 instead
                // of the stored flag and the spacing check.
                ColorPickerDialog.showColorPicker(
                    this, listener, currentCustomization!!.third, true, 1)
            }
            // No bounds check is needed here, since onPageSelected hides Prev on the first page
            // and Next on the last.
            R.id.btn_prev_theme -> pager!!.currentItem = pager!!.currentItem - 1
            R.id.btn_next_theme -> pager!!.currentItem = pager!!.currentItem + 1
        }
    }

    /**
     * Only changes the in-memory customization; the value is saved when btn_ok is pressed.
     */
    fun onShrinkHeaderChanged(check: CompoundButton, isChecked: Boolean) {
        currentCustomization!!.isShrinkHeader = isChecked
    }

    /**
     * Records the flag and swaps the manual color rows for the mode chips, matching what
     * bindCustomization shows for the same state.
     */
    fun onDynamicColorChanged(check: CompoundButton, isChecked: Boolean) {
        currentCustomization!!.isDynamicColor = isChecked
        findViewById<View>(R.id.layout_manual_color_editor).visibility =
            if (isChecked) View.GONE else View.VISIBLE
        findViewById<View>(R.id.chip_group_dynamic_mode).visibility =
            if (isChecked) View.VISIBLE else View.GONE
    }

    /**
     * Maps the checked chip back to the stored mode. Any other id, such as the auto chip, becomes
     * 1, the inverse of the when block in bindCustomization.
     */
    fun onDynamicModeChanged(chipGroup: ChipGroup, chipId: Int) {
        currentCustomization!!.dynamicMode = when (chipId) {
            R.id.chip_dynamic_light -> 2
            R.id.chip_dynamic_dark -> 3
            else -> 1
        }
    }

    /**
     * Used by setEditorVisible so the sheet leaves the layout only after its hide animation ends.
     */
    private class HideOnAnimationEnd(private val view: View)
        : AnimationEndListener() {
        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun hideView(view: View) {
            view.visibility = View.GONE
        }
    }
}
