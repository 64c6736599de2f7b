/*
 * Measures elapsed wall-clock milliseconds: start() records the current time and echo() logs the
 * elapsed value. echo() stores the result in place of the start time, so call reset() before the
 * next echo().
 */
package com.bribevik.utils;

import android.util.Log;

public class CTimer
{
  private long time;

  public static CTimer start()
  {
    CTimer t = new CTimer();
    t.time = System.currentTimeMillis();
    return t;
  }

  public CTimer echo(String name)
  {
    time = System.currentTimeMillis() - time;
    Log.e("BRIBEVIK", name + ": " + time);
    return this;
  }

  public CTimer reset()
  {
    time = System.currentTimeMillis();
    return this;
  }
}
