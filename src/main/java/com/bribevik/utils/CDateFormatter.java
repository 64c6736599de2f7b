/*
 * Formats dates through cached SimpleDateFormat instances and picks a locale-fitting pattern for a
 * given skeleton. On API 18 and above getBestDateFormatPattern hands the skeleton to
 * DateFormat.getBestDateTimePattern. Below that, the static initializer fills per-language tables
 * for six fixed skeletons, and the method looks up the device language there, returning the
 * skeleton unchanged when either lookup misses. The FORMATTERS cache is shared static state keyed
 * only by pattern, so each formatter keeps the locale it was built with until clear() is called.
 */
package com.bribevik.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CDateFormatter
{

  /**
   * Maps each of the six supported skeleton strings to its per-language table; lookups need an
   * exact string match, so a skeleton differing by a single space or letter is not found.
   */
  private static final HashMap<String, HashMap<String, String>> FORMAT_MAP;
  /**
   * Cache of formatters keyed by pattern string alone, not by locale; entries live until clear()
   * is called.
   */
  private static final HashMap<String, SimpleDateFormat>        FORMATTERS               = new HashMap<String, SimpleDateFormat>();
  /**
   * These tables are filled only below API 18; on newer devices they stay empty and are never
   * read, because getBestDateFormatPattern returns before reaching them.
   */
  private static final HashMap<String, String>                  FULL_DATE_FORMAT_MAP     = new HashMap<String, String>();
  private static final HashMap<String, String>                  DATE_FORMAT_MAP          = new HashMap<String, String>();
  private static final HashMap<String, String>                  DATE_TIME_FORMAT_MAP     = new HashMap<String, String>();
  private static final HashMap<String, String>                  TIME_FORMAT_MAP          = new HashMap<String, String>();
  private static final HashMap<String, String>                  TIME_24H_FORMAT_MAP      = new HashMap<String, String>();
  private static final HashMap<String, String>                  DATE_TIME_24H_FORMAT_MAP = new HashMap<String, String>();

  /**
   * Runs once at class load, so the API level check and table contents are fixed for the life of
   * the process.
   */
  static
  {
    FORMAT_MAP = new HashMap<String, HashMap<String, String>>();
    FORMAT_MAP.put("EEEE, MMMM d", FULL_DATE_FORMAT_MAP);
    FORMAT_MAP.put("MMMM d", DATE_FORMAT_MAP);
    FORMAT_MAP.put("MMMM d, h:mm a", DATE_TIME_FORMAT_MAP);
    FORMAT_MAP.put("h:mm a", TIME_FORMAT_MAP);
    FORMAT_MAP.put("MMMM d, H:mm", DATE_TIME_24H_FORMAT_MAP);
    FORMAT_MAP.put("H:mm", TIME_24H_FORMAT_MAP);

    // Fallback patterns per language for devices without DateFormat.getBestDateTimePattern
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      // Each table maps a bare language code to a full SimpleDateFormat pattern; a language
      // without an entry falls back to the skeleton itself.
      FULL_DATE_FORMAT_MAP.put("ar", "EEEE\u060c d MMMM");
      FULL_DATE_FORMAT_MAP.put("be", "MMMM d, EEEE");
      FULL_DATE_FORMAT_MAP.put("bg", "d MMMM, EEEE");
      FULL_DATE_FORMAT_MAP.put("ca", "EEEE d MMMM");
      FULL_DATE_FORMAT_MAP.put("cs", "EEEE, d. M.");
      FULL_DATE_FORMAT_MAP.put("da", "EEEE d. MMMM");
      FULL_DATE_FORMAT_MAP.put("de", "EEEE, d. MMMM");
      FULL_DATE_FORMAT_MAP.put("el", "EEEE, d MMMM");
      FULL_DATE_FORMAT_MAP.put("es", "EEEE d MMMM");
      FULL_DATE_FORMAT_MAP.put("et", "EEEE, d. MMMM");
      FULL_DATE_FORMAT_MAP.put("fa", "EEEE d LLLL");
      FULL_DATE_FORMAT_MAP.put("fi", "cccc d. MMMM");
      FULL_DATE_FORMAT_MAP.put("fr", "EEEE d MMMM");
      FULL_DATE_FORMAT_MAP.put("hi", "EEEE, d MMMM");
      FULL_DATE_FORMAT_MAP.put("hr", "EEEE, d. MMMM");
      FULL_DATE_FORMAT_MAP.put("hu", "MMMM d., EEEE");
      FULL_DATE_FORMAT_MAP.put("hy", "d MMMM, EEEE");
      FULL_DATE_FORMAT_MAP.put("in", "EEEE, d MMMM");
      FULL_DATE_FORMAT_MAP.put("it", "EEEE d MMMM");
      FULL_DATE_FORMAT_MAP.put("iw", "EEEE, d \u05d1MMMM");
      // Non-ASCII characters sit unquoted in these patterns; SimpleDateFormat treats only ASCII
      // letters as pattern letters, so they are printed literally.
      FULL_DATE_FORMAT_MAP.put("ja", "M月d日(EEEE)");
      FULL_DATE_FORMAT_MAP.put("ka", "EEEE, d MMMM");
      FULL_DATE_FORMAT_MAP.put("km", "EEEE d MMMM");
      FULL_DATE_FORMAT_MAP.put("ko", "MMMM d일 EEEE");
      FULL_DATE_FORMAT_MAP.put("lt", "MMMM d, EEEE");
      FULL_DATE_FORMAT_MAP.put("lv", "EEEE, d. MMMM");
      FULL_DATE_FORMAT_MAP.put("mn", "EEEE MMMM d");
      FULL_DATE_FORMAT_MAP.put("ms", "EEEE, d MMMM");
      FULL_DATE_FORMAT_MAP.put("nb", "EEEE d. MMMM");
      FULL_DATE_FORMAT_MAP.put("nl", "EEEE d MMMM");
      FULL_DATE_FORMAT_MAP.put("pl", "EEEE, d MMMM");
      // Quoted text such as 'de' is emitted literally by SimpleDateFormat, giving for example
      // "segunda-feira, 5 de maio".
      FULL_DATE_FORMAT_MAP.put("pt", "EEEE, d 'de' MMMM");
      FULL_DATE_FORMAT_MAP.put("ro", "EEEE, d MMMM");
      FULL_DATE_FORMAT_MAP.put("ru", "cccc, d MMMM");
      FULL_DATE_FORMAT_MAP.put("sk", "EEEE, d. MMMM");
      FULL_DATE_FORMAT_MAP.put("sl", "EEEE, d. MMMM");
      FULL_DATE_FORMAT_MAP.put("sr", "EEEE d. MMMM");
      FULL_DATE_FORMAT_MAP.put("sv", "EEEE d:'e' MMMM");
      FULL_DATE_FORMAT_MAP.put("sw", "EEEE, d MMMM");
      FULL_DATE_FORMAT_MAP.put("th", "EEEE d MMMM");
      FULL_DATE_FORMAT_MAP.put("tr", "d MMMM EEEE");
      FULL_DATE_FORMAT_MAP.put("uk", "EEEE, d MMMM");
      FULL_DATE_FORMAT_MAP.put("vi", "EEEE, d MMMM");
      FULL_DATE_FORMAT_MAP.put("zh", "M月d日EEEE");

      // English has no entry here, so an English device asking for "MMMM d" gets "MMMM d" back
      // unchanged.
      DATE_FORMAT_MAP.put("af", "d MMMM");
      DATE_FORMAT_MAP.put("ar", "d MMMM");
      DATE_FORMAT_MAP.put("bg", "d MMMM");
      DATE_FORMAT_MAP.put("ca", "d MMMM");
      DATE_FORMAT_MAP.put("cs", "d. M.");
      DATE_FORMAT_MAP.put("da", "d. MMMM");
      DATE_FORMAT_MAP.put("de", "d. MMMM");
      DATE_FORMAT_MAP.put("el", "d MMMM");
      DATE_FORMAT_MAP.put("es", "d 'de' MMMM");
      DATE_FORMAT_MAP.put("et", "d. MMMM");
      DATE_FORMAT_MAP.put("fa", "d LLLL");
      DATE_FORMAT_MAP.put("fi", "d. MMMM");
      DATE_FORMAT_MAP.put("fr", "d MMMM");
      DATE_FORMAT_MAP.put("hi", "d MMMM");
      DATE_FORMAT_MAP.put("hr", "d. MMMM");
      DATE_FORMAT_MAP.put("hu", "MMMM d.");
      DATE_FORMAT_MAP.put("hy", "d MMMM");
      DATE_FORMAT_MAP.put("in", "d MMMM");
      DATE_FORMAT_MAP.put("it", "d MMMM");
      DATE_FORMAT_MAP.put("iw", "d \u05d1MMMM");
      DATE_FORMAT_MAP.put("ja", "M月d日");
      DATE_FORMAT_MAP.put("ka", "d MMMM");
      DATE_FORMAT_MAP.put("km", "d MMMM");
      DATE_FORMAT_MAP.put("ko", "MMMM d일");
      DATE_FORMAT_MAP.put("lt", "MMMM-d");
      DATE_FORMAT_MAP.put("lv", "d. MMMM");
      DATE_FORMAT_MAP.put("ms", "d MMMM");
      DATE_FORMAT_MAP.put("nb", "d. MMMM");
      DATE_FORMAT_MAP.put("nl", "d MMMM");
      DATE_FORMAT_MAP.put("pl", "d MMMM");
      DATE_FORMAT_MAP.put("pt", "d 'de' MMMM");
      DATE_FORMAT_MAP.put("ro", "d MMMM");
      DATE_FORMAT_MAP.put("ru", "d MMMM");
      DATE_FORMAT_MAP.put("sk", "d. MMMM");
      DATE_FORMAT_MAP.put("sl", "d. MMMM");
      DATE_FORMAT_MAP.put("sr", "d. MMMM");
      DATE_FORMAT_MAP.put("sv", "d:'e' MMMM");
      DATE_FORMAT_MAP.put("sw", "d MMMM");
      DATE_FORMAT_MAP.put("th", "d MMMM");
      DATE_FORMAT_MAP.put("tl", "MMMM d");
      DATE_FORMAT_MAP.put("tr", "d MMMM");
      DATE_FORMAT_MAP.put("uk", "d MMMM");
      DATE_FORMAT_MAP.put("vi", "d MMMM");
      DATE_FORMAT_MAP.put("zh", "M月d日");

      // Languages that put the marker first, such as "hu" with "a h:mm", need a whole pattern here
      // rather than a reordering of the skeleton.
      DATE_TIME_FORMAT_MAP.put("af", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("am", "MMMM d h:mm a");
      DATE_TIME_FORMAT_MAP.put("ar", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("be", "MMMM d h.mm a");
      DATE_TIME_FORMAT_MAP.put("bg", "d MMMM, h:mm a");
      DATE_TIME_FORMAT_MAP.put("ca", "d MMMM h.mm a");
      DATE_TIME_FORMAT_MAP.put("cs", "d. M. h:mm a");
      DATE_TIME_FORMAT_MAP.put("da", "d. MMMM h.mm a");
      DATE_TIME_FORMAT_MAP.put("de", "d. MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("el", "d MMMM - h:mm a");
      DATE_TIME_FORMAT_MAP.put("es", "d 'de' MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("et", "d. MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("fa", "d LLLL\u060c\u200f h:mm a");
      DATE_TIME_FORMAT_MAP.put("fi", "d. MMMM h.mm a");
      DATE_TIME_FORMAT_MAP.put("fr", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("hi", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("hr", "d. MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("hu", "MMMM d. a h:mm");
      DATE_TIME_FORMAT_MAP.put("hy", "d MMMM, h:mm a");
      DATE_TIME_FORMAT_MAP.put("in", "d MMMM h.mm a");
      DATE_TIME_FORMAT_MAP.put("it", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("iw", "d \u05d1MMMM, h:mm a");
      // K is the 0-11 hour, so 00:30 renders with hour 0 after the marker, unlike h, which would
      // show 12.
      DATE_TIME_FORMAT_MAP.put("ja", "M月d日 aK:mm");
      DATE_TIME_FORMAT_MAP.put("ka", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("km", "d MMMM, h:mm a");
      DATE_TIME_FORMAT_MAP.put("ko", "MMMM d일 a h:mm");
      DATE_TIME_FORMAT_MAP.put("lt", "MMMM-d h:mm a");
      DATE_TIME_FORMAT_MAP.put("lv", "d. MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("mn", "MMMM d h:mm a");
      DATE_TIME_FORMAT_MAP.put("ms", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("nb", "d. MMMM, h:mm a");
      DATE_TIME_FORMAT_MAP.put("nl", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("pl", "d MMMM, h:mm a");
      DATE_TIME_FORMAT_MAP.put("pt", "d 'de' MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("ro", "d MMMM, h:mm a");
      DATE_TIME_FORMAT_MAP.put("ru", "d MMMM, h:mm a");
      DATE_TIME_FORMAT_MAP.put("sk", "d. MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("sl", "d. MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("sr", "d. MMMM h.mm a");
      DATE_TIME_FORMAT_MAP.put("sv", "d:'e' MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("sw", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("th", "d MMMM, h:mm a");
      DATE_TIME_FORMAT_MAP.put("tl", "MMMM d h:mm a");
      DATE_TIME_FORMAT_MAP.put("tr", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("uk", "d MMMM h:mm a");
      DATE_TIME_FORMAT_MAP.put("vi", "h:mm a d MMMM");
      DATE_TIME_FORMAT_MAP.put("zh", "M月d日 ah:mm");
      DATE_TIME_FORMAT_MAP.put("zu", "MMMM d h:mm a");

      // Only nine languages override the 12-hour time skeleton; every other language keeps "h:mm
      // a" through the fallback in getBestDateFormatPattern.
      TIME_FORMAT_MAP.put("be", "h.mm a");
      TIME_FORMAT_MAP.put("ca", "h.mm a");
      TIME_FORMAT_MAP.put("da", "h.mm a");
      TIME_FORMAT_MAP.put("fi", "h.mm a");
      TIME_FORMAT_MAP.put("hu", "a h:mm");
      TIME_FORMAT_MAP.put("in", "h.mm a");
      TIME_FORMAT_MAP.put("ja", "aK:mm");
      TIME_FORMAT_MAP.put("ko", "a h:mm");
      TIME_FORMAT_MAP.put("zh", "ah:mm");

      // Unlike the other tables, this one has an "en" entry, and it equals the skeleton "MMMM d,
      // H:mm", so the result for English is the same with or without it.
      DATE_TIME_24H_FORMAT_MAP.put("af", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("am", "MMMM d H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("ar", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("be", "MMMM d H.mm");
      DATE_TIME_24H_FORMAT_MAP.put("bg", "d MMMM, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("ca", "d MMMM H.mm");
      DATE_TIME_24H_FORMAT_MAP.put("cs", "d. M. H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("da", "d. MMMM H.mm");
      DATE_TIME_24H_FORMAT_MAP.put("de", "d. MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("el", "d MMMM - H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("en", "MMMM d, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("es", "d 'de' MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("et", "d. MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("fa", "d LLLL\u060c\u200f H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("fi", "d. MMMM H.mm");
      DATE_TIME_24H_FORMAT_MAP.put("fr", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("hi", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("hr", "d. MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("hu", "MMMM d. H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("hy", "d MMMM, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("in", "d MMMM H.mm");
      DATE_TIME_24H_FORMAT_MAP.put("it", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("iw", "d \u05d1MMMM, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("ja", "M月d日 H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("ka", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("km", "d MMMM, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("ko", "MMMM d일 H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("lt", "MMMM-d H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("lv", "d. MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("mn", "MMMM d H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("ms", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("nb", "d. MMMM, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("nl", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("pl", "d MMMM, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("pt", "d 'de' MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("ro", "d MMMM, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("ru", "d MMMM, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("sk", "d. MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("sl", "d. MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("sr", "d. MMMM H.mm");
      DATE_TIME_24H_FORMAT_MAP.put("sv", "d:'e' MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("sw", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("th", "d MMMM, H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("tl", "MMMM d H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("tr", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("uk", "d MMMM H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("vi", "H:mm d MMMM");
      DATE_TIME_24H_FORMAT_MAP.put("zh", "M月d日 H:mm");
      DATE_TIME_24H_FORMAT_MAP.put("zu", "MMMM d H:mm");

      // Only these five languages use a dot separator; all others keep "H:mm" unchanged.
      TIME_24H_FORMAT_MAP.put("be", "H.mm");
      TIME_24H_FORMAT_MAP.put("ca", "H.mm");
      TIME_24H_FORMAT_MAP.put("da", "H.mm");
      TIME_24H_FORMAT_MAP.put("fi", "H.mm");
      TIME_24H_FORMAT_MAP.put("in", "H.mm");
    }
  }

  /**
   * Logs, for each listed language code, what the platform returns for one fixed skeleton;
   * TargetApi marks that getBestDateTimePattern needs API 18.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public static void test(final Context context)
  {
    final String language[] = { "af", "am", "ar", "be", "bg", "ca", "cs", "da", "de", "el", "en", "es", "et", "fa", "fi", "fr", "hi", "hr", "hu", "hy",
        "in", "it", "iw", "ja", "ka", "km", "ko", "lt", "lv", "mn", "ms", "nb", "nl", "pl", "pt", "ro", "ru", "sk", "sl", "sr", "sv", "sw", "th", "tl",
        "tr", "uk", "vi", "zh-rCN", "zu" };
      {
        final String d = "MMMM d, H:mm"; 
        CLog.e("BRIBEVIK", "PATTERN: " + d + "--------------------------------");
        for (String s : language)
        {
          final Locale locale = new Locale(s);
          CLog.e("BRIBEVIK", locale.getDisplayLanguage() + " - " + locale.getLanguage() + "->" + DateFormat.getBestDateTimePattern(locale, d));
        }
      }
  }

  /**
   * Drops every cached formatter, so the next format call builds new ones with the current
   * configuration locale; call it after a locale change.
   */
  public static void clear()
  {
    FORMATTERS.clear();
  }

  /**
   * Converts through getTime, so the result depends only on the instant, with the Calendar's own
   * time zone playing no part.
   */
  public static String format(Context context, String format, Calendar cal)
  {
    return format(context, format, cal.getTime());
  }

  /**
   * Returns the cached formatter for this pattern or builds and stores one; two calls with "H:mm"
   * share a single instance even if the locale changed between them.
   */
  public static String format(Context context, String format, Date date)
  {
    SimpleDateFormat f = FORMATTERS.get(format);
    if (null == f)
    {
      // The locale is captured only here, at creation, and is not rechecked on later cache hits.
      f = new SimpleDateFormat(format, context.getResources().getConfiguration().locale);
      FORMATTERS.put(format, f);
    }
    return f.format(date);
  }

  /**
   * The NewApi warning is suppressed because the platform call is reached only behind the runtime
   * SDK check below.
   */
  @SuppressLint("NewApi")
  public static String getBestDateFormatPattern(Context context, String skeleton)
  {
    final Locale locale = context.getResources().getConfiguration().locale;
    // On API 18 and above any skeleton is accepted and the platform result is returned directly,
    // without using the tables.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
      return DateFormat.getBestDateTimePattern(locale, skeleton);

    // An unknown skeleton is returned as is, so a caller may pass a ready pattern such as "d/M"
    // and get "d/M" back.
    if (!FORMAT_MAP.containsKey(skeleton))
      return skeleton;
    HashMap<String, String> map = FORMAT_MAP.get(skeleton);
    String language = locale.getLanguage();
    // Keeps only the part before the first hyphen, so a value like "xx-yy" is looked up as "xx".
    if (-1 != language.indexOf('-'))
      language = language.substring(0, language.indexOf('-'));
    // A language missing from this table yields the skeleton; for example "de" with "h:mm a" has
    // no entry and returns "h:mm a".
    if (!map.containsKey(language))
      return skeleton;
    return map.get(language);
  }
}
