/*
 * A calendar row without a checkbox. It inflates view_pref_icon and shows the calendar's icon in
 * the img_icon ImageView rather than beside the title. The icon is picked as in the checkbox
 * variant: -1 from getAccountIcon gives a filled oval with a light border, and any other id is
 * loaded as a resource and tinted. Both use the calendar's display color. Because setSummary only
 * calls notifyChanged, callers can use it to force a rebind that picks up a changed account icon.
 */
package com.selvetor.auge.activity

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import lib.calendar.utils.color.ColorHelper
import app.util.DensityUtils
import com.selvetor.auge.R
import com.selvetor.auge.calendar.CalendarInfo
import com.selvetor.auge.AgendaPrefs

class CalendarIconPreference(context: Context, val calendar: CalendarInfo) :
    Preference(context) {

  init {
    // the fragment stores the state itself; the row stays tappable
    isPersistent = false
    layoutResource = R.layout.view_pref_icon
  }

  // The summary text is ignored; only a refresh is triggered
  override fun setSummary(summary: CharSequence?) {
    notifyChanged()
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)
    val title = holder.findViewById(android.R.id.title) as TextView
    title.setTextColor(0xFF333333.toInt())

    val iconId = AgendaPrefs.CalendarPrefs.INSTANCE.getAccountIcon(context, calendar)
    val img = holder.findViewById(R.id.img_icon) as ImageView

    val icon: Drawable
    // -1 means the account has no icon, so a colored circle is drawn instead
    if (iconId == -1) {
      // No setSize is needed here, since an ImageView stretches a drawable with no intrinsic size
      // to its own bounds.
      icon = GradientDrawable()
      icon.shape = GradientDrawable.OVAL
      icon.setColor(ColorHelper.getDisplayColor(calendar.color))
      icon.setStroke(
          DensityUtils.dpToPx(context, 4),
          0xFFEEEEEE.toInt()
      )
    } else {
      // mutate() keeps the tint on this row's own drawable rather than on shared resource state.
      icon = context.resources.getDrawable(iconId).mutate()
      icon.setColorFilter(ColorHelper.getDisplayColor(calendar.color), PorterDuff.Mode.SRC_IN)
    }

    img.setImageDrawable(icon)
  }
}
