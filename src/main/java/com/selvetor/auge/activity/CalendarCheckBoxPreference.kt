/*
 * A checkbox row in an androidx preference screen whose title is drawn in dark grey with a leading
 * icon tinted in the color given at construction. setIcon only records a resource id, which
 * onBindViewHolder reads on each bind, so the id takes effect on the next bind.
 */
package com.selvetor.auge.activity

import android.content.Context
import android.graphics.PorterDuff
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import app.util.DensityUtils
import com.selvetor.auge.R

class CalendarCheckBoxPreference(context: Context, private val color: Int) :
    CheckBoxPreference(context) {
    private var iconId = 0

  init {
    // the fragment stores the state itself; the row stays tappable
    isPersistent = false
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)

    val title = holder.findViewById(android.R.id.title) as TextView
    title.setTextColor(0xFF333333.toInt())
    val res = title.context.resources
    // Fall back to a plain dot when no icon was set
    val drawableId = if (iconId > 0)iconId else R.drawable.dot_giant
    // mutate() gives this row its own drawable state, so the color filter does not tint other
    // users of the same resource.
    val icon = res.getDrawable(drawableId).mutate()
    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    title.compoundDrawablePadding = DensityUtils.dpToPx(title.context, 32)
  }

  /**
   * Replaces the base icon handling, so no icon view is set; an id of 0 or less makes the bind
   * fall back to dot_giant.
   */
  override fun setIcon(id: Int) {
    this.iconId = id
  }
}
