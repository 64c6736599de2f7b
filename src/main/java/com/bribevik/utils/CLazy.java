/*
 * Shorthand helpers that find a view by id under an Activity or a parent View, cast it to the
 * needed widget type and set its text, text color, image or color filter, or add a child to it.
 */
package com.bribevik.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CLazy
{
  public static void setText(Activity ac, int textViewId, int stringId)
  {
    // The id must resolve to a TextView: a missing id gives null and the next call throws, and a
    // view of another type makes the cast throw.
    TextView tv = (TextView)ac.findViewById(textViewId);
    tv.setText(stringId);
  }

  public static void setText(Activity ac, int textViewId, String str)
  {
    TextView tv = (TextView)ac.findViewById(textViewId);
    tv.setText(str);
  }

  public static void addView(View v, int layoutId, View view, LinearLayout.LayoutParams params)
  {
    // The id must name a ViewGroup; the child is added with the given LinearLayout parameters.
    ViewGroup g = (ViewGroup)v.findViewById(layoutId);
    g.addView(view, params);
  }

  public static void setText(View v, int viewId, int stringId)
  {
    TextView tv = (TextView)v.findViewById(viewId);
    tv.setText(stringId);
  }

  public static void setText(View v, int viewId, String str)
  {
    TextView tv = (TextView)v.findViewById(viewId);
    tv.setText(str);
  }

  public static void setTextColor(View v, int viewId, int color)
  {
    TextView tv = (TextView)v.findViewById(viewId);
    tv.setTextColor(color);
  }

  public static void setImageViewImage(View v, int imageViewId, int resId)
  {
    ImageView img = (ImageView)v.findViewById(imageViewId);
    img.setImageResource(resId);
  }

  public static void setImageViewFilter(View v, int imageViewId, int color)
  {
    ImageView img = (ImageView)v.findViewById(imageViewId);
    img.setColorFilter(color);
  }
}
