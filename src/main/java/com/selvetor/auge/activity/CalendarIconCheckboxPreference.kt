/*
 * A checkbox row for one calendar whose title gets a leading icon chosen from the account's stored
 * icon setting. On each bind getAccountIcon is asked again, so a changed setting shows after the
 * next rebind. A result of -1 yields an oval filled with the calendar's display color and a 4 dp
 * light border; any other value is loaded as a drawable resource and tinted with that same color.
 * The icon sits 20 dp from the text.
 */
package com.selvetor.auge.activity

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import lib.calendar.utils.color.ColorHelper
import app.util.DensityUtils
import com.selvetor.auge.calendar.CalendarInfo
import com.selvetor.auge.AgendaPrefs

class CalendarIconCheckboxPreference(context: Context, val calendar: CalendarInfo) :
    CheckBoxPreference(context) {

  init {
    // the fragment stores the state itself; the row stays tappable
    isPersistent = false
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)

    val title = holder.findViewById(android.R.id.title) as TextView
    title.setTextColor(0xFF333333.toInt())
    val iconId = AgendaPrefs.CalendarPrefs.INSTANCE.getAccountIcon(title.context, calendar)
    val icon: Drawable
    // -1 means the account has no icon, so a colored circle is drawn instead
    if (iconId == -1) {
      icon = GradientDrawable()
      icon.shape = GradientDrawable.OVAL
      icon.setColor(ColorHelper.getDisplayColor(calendar.color))
      // setSize gives the shape an intrinsic size; without it the shape reports none and
      // setCompoundDrawablesWithIntrinsicBounds would give it no room.
      icon.setSize(
          DensityUtils.dpToPx(title.context, 20),
          DensityUtils.dpToPx(title.context, 20)
      )
      icon.setStroke(
          DensityUtils.dpToPx(title.context, 4),
          0xFFEEEEEE.toInt()
      )
    } else {
      // mutate() keeps the tint on this row's own drawable rather than on state shared with other
      // users of the resource.
      icon = title.context.resources.getDrawable(iconId).mutate()
      icon.setColorFilter(ColorHelper.getDisplayColor(calendar.color), PorterDuff.Mode.SRC_IN)
      icon.setBounds(0, 0, DensityUtils.dpToPx(title.context, 20), DensityUtils.dpToPx(title.context, 20))
    }
    title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    title.compoundDrawablePadding = DensityUtils.dpToPx(title.context, 20)
  }
}
