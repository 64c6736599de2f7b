/*
 * Holds one theme's colors and backgrounds, creates the light default, and converts settings to
 * and from rows of the customization table. Each background is an int read together with its
 * IsColor flag: a color when true, otherwise an image index. toValues writes fields under the
 * Contract column names, and populate reads them back by position in Contract.COLUMS order, so
 * those three must change together.
 */
package com.selvetor.auge.theme.custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selvetor.auge.theme.AgendaTheme;
import com.selvetor.auge.theme.ThemeFactory;
import com.bribevik.utils.CCommons;
import com.bribevik.utils.ColorBlender;

public class Customization {
    /**
     * Capability bits with values 1, 2 and 4, combined with |; createDefaultLight sets
     * SECONDARY_COLOR | SHRINK_HEADER, which is 5.
     */
    public static final int FLAG_SUPPORT_SECONDARY_COLOR = 1;
    public static final int FLAG_SUPPORT_THIRD_COLOR = 1 << 1;
    public static final int FLAG_SUPPORT_SHRINK_HEADER = 1 << 2;


    /**
     * toValues keys the row by theme.getName(), so theme must be set before saving or a
     * NullPointerException follows.
     */
    public AgendaTheme theme;
    public boolean shinkHeader = false;
    /**
     * A color when mainBgIsColor is true, otherwise an index into ImgBackgrounds.BACKGROUNDS, as
     * WinphoneTheme uses it; the secondary and accent pairs follow the same rule.
     */
    public int mainBg;
    public boolean mainBgIsColor;
    public int mainTxtColor;
    public int secondaryBg;
    public boolean secondaryBgIsColor;
    public int secondaryTxtColor;
    public int accentBg;
    public boolean accentBgIsColor;
    public int accentTxtColor;
    public String[] labels;
    public int flags;

    /**
     * Main and header backgrounds use gray shade 0xff with gray shade 25 text; no theme is set
     * here, so the caller must assign one before toValues.
     */
    public static Customization createDefaultLight() {
        Customization cus = new Customization();
        cus.shinkHeader = false;
        cus.mainBg = ColorBlender.makeGrayshade(0xff);
        cus.mainBgIsColor = true;
        cus.mainTxtColor = ColorBlender.makeGrayshade(25);
        cus.secondaryBg = ColorBlender.makeGrayshade(0xff);
        cus.secondaryBgIsColor = true;
        cus.secondaryTxtColor = ColorBlender.makeGrayshade(25);
        cus.flags = FLAG_SUPPORT_SECONDARY_COLOR | FLAG_SUPPORT_SHRINK_HEADER;
        return cus;
    }

    /**
     * addFlags ORs bits into the mask and keeps existing ones, while setFlags replaces the whole
     * mask; both return this for chaining.
     */
    public Customization addFlags(int flag) {
        this.flags |= flag;
        return this;
    }

    public Customization setFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public boolean isSupport(int flag) {
        return CCommons.checkBit(flags, flag);
    }

    /**
     * True only when both backgrounds are the same kind and value; main 3 as an image and
     * secondary 3 as a color gives false, since one is an index and the other a color.
     */
    public boolean isSingleBackground() {
        return mainBgIsColor == secondaryBgIsColor && mainBg == secondaryBg;
    }

    ContentValues toValues() {
        ContentValues cv = new ContentValues();
        cv.put(Contract.THEME_ID, theme.getName());
        // Booleans are stored by SQLite as 1 or 0 in INTEGER columns, which populate reads back
        // with == 1.
        cv.put(Contract.SHRINK_HEADER, shinkHeader);
        cv.put(Contract.MAIN_BG, mainBg);
        cv.put(Contract.MAIN_BG_IS_COLOR, mainBgIsColor);
        cv.put(Contract.MAIN_TEXT_COLOR, mainTxtColor);
        cv.put(Contract.SECONDARY_BG, secondaryBg);
        cv.put(Contract.SECONDARY_BG_IS_COLOR, secondaryBgIsColor);
        cv.put(Contract.SECONDARY_TEXT_COLOR, secondaryTxtColor);
        cv.put(Contract.THIRD_BG, accentBg);
        cv.put(Contract.THIRD_BG_IS_COLOR, accentBgIsColor);
        cv.put(Contract.THIRD_TEXT_COLOR, accentTxtColor);
        return cv;
    }

    /**
     * The cursor must come from a query with Contract.COLUMS, so that index 0 is the theme name
     * and 1 to 10 follow that array.
     */
    static Customization populate(Context context, Cursor c) {
        Customization cus = new Customization();
        cus.theme = ThemeFactory.getTheme(context, c.getString(0));
        cus.shinkHeader = c.getInt(1) == 1;
        cus.mainBg = c.getInt(2);
        cus.mainBgIsColor = c.getInt(3) == 1;
        cus.mainTxtColor = c.getInt(4);
        cus.secondaryBg = c.getInt(5);
        cus.secondaryBgIsColor = c.getInt(6) == 1;
        cus.secondaryTxtColor = c.getInt(7);
        cus.accentBg = c.getInt(8);
        cus.accentBgIsColor = c.getInt(9) == 1;
        cus.accentTxtColor = c.getInt(10);
        return cus;
    }

    /**
     * Implementing BaseColumns provides _ID, the table's primary key in CustomizationDB.
     */
    static class Contract implements BaseColumns {
        static final String THEME_ID = "_themeId";
        static final String MAIN_BG = "_primary";
        static final String SECONDARY_BG = "_secondary";
        static final String THIRD_BG = "_third";
        static final String MAIN_TEXT_COLOR = "_main_text_color";
        static final String SECONDARY_TEXT_COLOR = "_secondary_text_color";
        static final String THIRD_TEXT_COLOR = "_third_text_color";
        static final String MAIN_BG_IS_COLOR = "_primary_is_color";
        static final String SECONDARY_BG_IS_COLOR = "_secondary_is_color";
        static final String THIRD_BG_IS_COLOR = "_third_is_color";
        static final String SHRINK_HEADER = "_shrink_header";
        static final String TABLE = "customizationTbl";
        /**
         * This order fixes the indices populate reads, for example MAIN_BG at index 2 and
         * THIRD_TEXT_COLOR at 10.
         */
        static final String[] COLUMS = {THEME_ID, SHRINK_HEADER, MAIN_BG, MAIN_BG_IS_COLOR,
                MAIN_TEXT_COLOR, SECONDARY_BG, SECONDARY_BG_IS_COLOR, SECONDARY_TEXT_COLOR,
                THIRD_BG, THIRD_BG_IS_COLOR, THIRD_TEXT_COLOR};
    }
}
