/*
 * Holds the style settings saved for one widget theme and converts them to and from a database
 * row. Three colour slots (primary, secondary, third) each pair a value with an is-colour flag and
 * a text colour, alongside header shrinking, dynamic colour and its mode, spacing and labels.
 * toContentValues writes the columns that Columns.getColumns lists, and Factory.fromCursor reads
 * them back by position in that list, so these two methods and the list must change together.
 * theme and labels start unset, and their getters throw until a setter runs.
 */
package com.selvetor.auge.customization;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selvetor.auge.widget2.BaseWidgetViews;
import com.selvetor.auge.widget2.WidgetStyleRegistry;
import com.selvetor.auge.widget2.WidgetViewHelper;

import app.util.ColorUtils;
import app.util.common.FlagUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Customization {
    public static final Factory FACTORY;
    private boolean dynamicColor;
    /**
     * Starts at 1 in the constructor; fromCursor overwrites it with the stored value.
     */
    private int dynamicMode;
    private int primary;
    private boolean primaryIsColor;
    private int mainTextColor;
    private int secondary;
    private boolean secondaryIsColor;
    private int secondaryTextColor;
    private int third;
    private boolean thirdIsColor;
    private int thirdTextColor;
    private boolean shrinkHeader;
    /**
     * Tested by matchesSpacing through FlagUtils.contains; neither toContentValues nor fromCursor
     * handles it, so it lives only in memory.
     */
    private int spacing;
    /**
     * Not stored in the database either; getLabels throws UninitializedPropertyAccessException
     * while this is null.
     */
    public String[] labels;
    /**
     * Must be set before getTheme, toContentValues or updateCustomization is called; createDefault
     * leaves it unset.
     */
    public BaseWidgetViews theme;

    public Customization() {
        dynamicMode = 1;
    }

    static {
        FACTORY = new Factory(null);
    }

    public final void setMainTextColor(int mainTextColor) {
        this.mainTextColor = mainTextColor;
    }

    public final void setSecondary(int secondary) {
        this.secondary = secondary;
    }

    public final void setSecondaryIsColor(boolean secondaryIsColor) {
        this.secondaryIsColor = secondaryIsColor;
    }

    public final void setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    public final void setShrinkHeader(boolean shrinkHeader) {
        this.shrinkHeader = shrinkHeader;
    }

    public final void setTheme(BaseWidgetViews baseWidgetViews) {
        Intrinsics.checkNotNullParameter(baseWidgetViews, "<set-?>");
        theme = baseWidgetViews;
    }

    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The theme is stored by name; fromCursor turns the name back into a layout through
        // WidgetStyleRegistry.
        values.put("_themeId", getTheme().getName());
        // Flags go in as Boolean values; fromCursor treats a stored 1 as true and anything else as
        // false.
        values.put("_shrink_header", isShrinkHeader());
        values.put("_primary", getPrimary());
        values.put("_primary_is_color", isPrimaryIsColor());
        values.put("_main_text_color", getMainTextColor());
        values.put("_secondary", getSecondary());
        values.put("_secondary_is_color", isSecondaryIsColor());
        values.put("_secondary_text_color", getSecondaryTextColor());
        values.put("_third", getThird());
        values.put("_third_is_color", isThirdIsColor());
        values.put("_third_text_color", getThirdTextColor());
        values.put("_dynamic_color", isDynamicColor());
        values.put("_dynamic_mode", getDynamicMode());
        return values;
    }

    /**
     * Mode 3 always returns true, mode 1 defers to WidgetViewHelper.isDarkTheme, and every other
     * mode returns false, including the 0 that upgraded rows carry.
     */
    public final boolean isDarkThemeActive(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return dynamicMode == 3 || (dynamicMode == 1 && WidgetViewHelper.INSTANCE.isDarkTheme(context));
    }

    public final int getThird() {
        return third;
    }

    public final boolean isThirdIsColor() {
        return thirdIsColor;
    }

    public final int getThirdTextColor() {
        return thirdTextColor;
    }

    public final boolean isDynamicColor() {
        return dynamicColor;
    }

    public final int getDynamicMode() {
        return dynamicMode;
    }

    public final int getSpacing() {
        return spacing;
    }

    public final String[] getLabels() {
        String[] strArr = labels;
        if (strArr != null) {
            return strArr;
        }
        Intrinsics.throwUninitializedPropertyAccessException("labels");
        throw null;
    }

    public final int getPrimary() {
        return primary;
    }

    public final boolean isPrimaryIsColor() {
        return primaryIsColor;
    }

    public final int getMainTextColor() {
        return mainTextColor;
    }

    public final int getSecondary() {
        return secondary;
    }

    public final boolean isSecondaryIsColor() {
        return secondaryIsColor;
    }

    public final int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public final boolean isShrinkHeader() {
        return shrinkHeader;
    }

    public final BaseWidgetViews getTheme() {
        BaseWidgetViews baseWidgetViews = theme;
        if (baseWidgetViews != null) {
            return baseWidgetViews;
        }
        Intrinsics.throwUninitializedPropertyAccessException("theme");
        throw null;
    }

    /**
     * Both the value and its kind must match: primary and secondary both 0xFFFFFFFF, with
     * primaryIsColor true and secondaryIsColor false, give false.
     */
    public final boolean hasSamePrimaryAndSecondary() {
        return primaryIsColor == secondaryIsColor && primary == secondary;
    }

    public final boolean matchesSpacing(int flag) {
        return FlagUtils.contains(spacing, flag);
    }

    public final void setThird(int third) {
        this.third = third;
    }

    public final void setThirdIsColor(boolean thirdIsColor) {
        this.thirdIsColor = thirdIsColor;
    }

    public final void setThirdTextColor(int thirdTextColor) {
        this.thirdTextColor = thirdTextColor;
    }

    public final void setDynamicColor(boolean dynamicColor) {
        this.dynamicColor = dynamicColor;
    }

    public final void setDynamicMode(int dynamicMode) {
        this.dynamicMode = dynamicMode;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final void setLabels(String... labels) {
        Intrinsics.checkNotNullParameter(labels, "<set-?>");
        this.labels = labels;
    }

    public final void setPrimary(int primary) {
        this.primary = primary;
    }

    public final void setPrimaryIsColor(boolean primaryIsColor) {
        this.primaryIsColor = primaryIsColor;
    }

    /**
     * Column names shared by toContentValues, fromCursor and the database queries; implementing
     * BaseColumns also brings in _ID for subclasses.
     */
    public static class Columns implements BaseColumns {
        public static final ColumnsAccessor FACTORY;
        private static final String[] columnNames;

        static {
            // Order matters: the name at position n is read at cursor index n in fromCursor, so
            // inserting a name anywhere but the end shifts every later read. _id is not listed, so
            // queries that use this projection never return the row id.
            String[] arr = new String[]{"_themeId", "_shrink_header", "_primary", "_primary_is_color", "_main_text_color", "_secondary", "_secondary_is_color", "_secondary_text_color", "_third", "_third_is_color", "_third_text_color", "_dynamic_color", "_dynamic_mode"};
            columnNames = arr;
            FACTORY = new ColumnsAccessor(null);
        }

        public static final String[] getColumns() {
            return columnNames;
        }

        public static final class ColumnsAccessor {
            private ColumnsAccessor() {
                super();
            }

            public final String[] getColumns() {
                return Customization.Columns.getColumns();
            }

            public ColumnsAccessor(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

    }

    public static final class Factory {
        private Factory() {
            super();
        }

        /**
         * Leaves theme and labels unset, and third, its flag and its text colour at 0 and false; a
         * theme must be set before the result can be saved.
         */
        public final Customization createDefault() {
            Customization customization = new Customization();
            customization.setShrinkHeader(false);
            // Primary and secondary get the same grayscale(255) value with both flags true, so
            // hasSamePrimaryAndSecondary holds for defaults; both text colours are grayscale(25).
            customization.setPrimary(ColorUtils.grayscale(255));
            customization.setPrimaryIsColor(true);
            customization.setMainTextColor(ColorUtils.grayscale(25));
            customization.setSecondary(ColorUtils.grayscale(255));
            customization.setSecondaryIsColor(true);
            customization.setSecondaryTextColor(ColorUtils.grayscale(25));
            customization.setDynamicColor(false);
            customization.setSpacing(5);
            return customization;
        }

        // Columns are read in the order of Columns.getColumns()
        public final Customization fromCursor(Context context, Cursor cursor) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(cursor, "cursor");
            Customization customization = new Customization();
            WidgetStyleRegistry registry = WidgetStyleRegistry.instance;
            // A null theme name at index 0 fails the null check with an exception before the
            // registry is reached.
            String themeName = cursor.getString(0);
            Intrinsics.checkNotNullExpressionValue(themeName, "cursor.getString(0)");
            // The registry resolves the stored name to a layout; findCustomization then replaces
            // it with the theme it was queried with.
            customization.setTheme(registry.getLayout(context, themeName));
            // Only exactly 1 counts as true; 0 or any other integer gives false.
            customization.setShrinkHeader(cursor.getInt(1) == 1);
            customization.setPrimary(cursor.getInt(2));
            customization.setPrimaryIsColor(cursor.getInt(3) == 1);
            customization.setMainTextColor(cursor.getInt(4));
            customization.setSecondary(cursor.getInt(5));
            customization.setSecondaryIsColor(cursor.getInt(6) == 1);
            customization.setSecondaryTextColor(cursor.getInt(7));
            customization.setThird(cursor.getInt(8));
            customization.setThirdIsColor(cursor.getInt(9) == 1);
            customization.setThirdTextColor(cursor.getInt(10));
            customization.setDynamicColor(cursor.getInt(11) == 1);
            // Rows upgraded from schema version 1 read 0 here, which isDarkThemeActive treats as
            // neither 1 nor 3.
            customization.setDynamicMode(cursor.getInt(12));
            return customization;
        }

        /**
         * Ignores its marker; FACTORY is built only through this constructor.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
