/*
 * Maps calendar events to icon drawables in two ways: a fixed table lookup from a stored icon
 * index, and keyword recognition over the event's label and location. getIcon tests the lowercased
 * text against keyword lists from string-array resources in a fixed order and returns the first
 * matching category's drawable. exists turns each list into one regular expression and caches it
 * by resource id in a static SparseArray, so later calls skip the resource read.
 */
package com.selvetor.calendarcommons;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.regex.Pattern;

public class EventIcon {
    /**
     * Flat list of pairs: the even slot holds an icon index and the next slot its drawable id, so
     * index i sits at position 2i and its drawable at 2i + 1. Index 0 maps to -1, meaning no icon.
     */
    public static Integer[] sIcons = {
            0, -1,
            1, R.drawable.ic_event_generic,
            2, R.drawable.ic_event_airplane,
            3, R.drawable.ic_event_bar,
            4, R.drawable.ic_event_bike,
            5, R.drawable.ic_event_motorbike,
            6, R.drawable.ic_event_jog,
            7, R.drawable.ic_event_swim,
            8, R.drawable.ic_event_cafe,
            9, R.drawable.ic_event_bank,
            10, R.drawable.ic_event_call,
            11, R.drawable.ic_event_msg,
            12, R.drawable.ic_event_hotel,
            13, R.drawable.ic_event_movie,
            14, R.drawable.ic_event_restaurant,
            15, R.drawable.ic_event_shop,
            16, R.drawable.ic_event_work,
            17, R.drawable.ic_event_travel,
            18, R.drawable.ic_event_train,
            19, R.drawable.ic_event_boat,
            20, R.drawable.ic_event_football,
            21, R.drawable.ic_event_gym,
            22, R.drawable.ic_event_school,
            23, R.drawable.ic_event_study,
            24, R.drawable.ic_event_book,
            25, R.drawable.ic_event_palete,
            26, R.drawable.ic_event_camera,
            27, R.drawable.ic_event_music,
            28, R.drawable.ic_hospital,
            29, R.drawable.ic_event_home,
            30, R.drawable.ic_event_landcsape,
            31, R.drawable.ic_event_vacation,
            32, R.drawable.ic_event_birthday,
            33, R.drawable.ic_event_person,
            34, R.drawable.ic_event_supervisor,
            35, R.drawable.ic_event_baby,
            36, R.drawable.ic_event_love,
            37, R.drawable.ic_event_star,
            38, R.drawable.ic_event_pet,
            39, R.drawable.ic_event_flower,
            40, R.drawable.ic_event_sun,
            41, R.drawable.ic_event_laundry,
            42, R.drawable.ic_event_globe,
            43, R.drawable.ic_event_money,
            44, R.drawable.ic_event_radio,
            45, R.drawable.ic_event_notif,
            46, R.drawable.ic_event_sword,
            47, R.drawable.ic_event_cup,
            48, R.drawable.ic_event_pizza,
            49, R.drawable.ic_event_game,
            50, R.drawable.ic_event_football_american
    };

    /**
     * Doubling and adding one picks the drawable half of a pair: index 2 reads position 5, the
     * airplane. Negative indexes give -1, index 0 gives its stored -1, and an index above 50 runs
     * past the array and throws ArrayIndexOutOfBoundsException.
     */
    public static int getIconByIndex(int iconIndex) {
        return iconIndex >= 0 ? sIcons[(iconIndex << 1) + 1] : -1;
    }

    /**
     * Recognizes the icon type by keywords
     *
     * @param context
     * @param _label - full label filled by user
     * @return resource id of icon drawable or -1 if not recognized
     */
    public static int getIcon(Context context,
                              String _label, String _location) {
        // The label must not be null; only the location may be empty or null. Matching is
        // case-sensitive, so resource keywords match only if they are stored in lowercase.
        String toSearch = _label.toLowerCase();
        String locationLow = "";
        if (!TextUtils.isEmpty(_location)) {
            locationLow = _location.toLowerCase();
        }
        // Every keyword pattern demands whitespace after the word, and the inserted space lets a
        // keyword that ends the label still match; with no location the text is the label plus one
        // trailing space.
        toSearch = toSearch + " " + locationLow;

        // Categories are tried in this order and the first hit wins, so text containing both a
        // flight word and a party word gets the airplane icon. Each category checks its localized
        // array and then its English array.
        if (exists(context, toSearch, R.array.flight)
                || exists(context, toSearch, R.array.flight_en))
            return R.drawable.ic_event_airplane;

        if (exists(context, toSearch, R.array.party)
                || exists(context, toSearch, R.array.party_en))
            return R.drawable.ic_event_bar;

        if (exists(context, toSearch, R.array.biking)
                || exists(context, toSearch, R.array.biking_en))
            return R.drawable.ic_event_bike;

        if (exists(context, toSearch, R.array.running)
                || exists(context, toSearch, R.array.running_en))
            return R.drawable.ic_event_jog;

        if (exists(context, toSearch, R.array.swimming)
                || exists(context, toSearch, R.array.swimming_en))
            return R.drawable.ic_event_swim;

        if (exists(context, toSearch, R.array.coffee)
                || exists(context, toSearch, R.array.coffee_en))
            return R.drawable.ic_event_cafe;

        if (exists(context, toSearch, R.array.bank)
                || exists(context, toSearch, R.array.bank_en))
            return R.drawable.ic_event_bank;

        if (exists(context, toSearch, R.array.calling)
                || exists(context, toSearch, R.array.calling_en))
            return R.drawable.ic_event_call;

        if (exists(context, toSearch, R.array.staying)
                || exists(context, toSearch, R.array.staying_en))
            return R.drawable.ic_event_hotel;

        if (exists(context, toSearch, R.array.cinema)
                || exists(context, toSearch, R.array.cinema_en))
            return R.drawable.ic_event_movie;

        if (exists(context, toSearch, R.array.eating)
                || exists(context, toSearch, R.array.eating_en))
            return R.drawable.ic_event_restaurant;

        if (exists(context, toSearch, R.array.shopping)
                || exists(context, toSearch, R.array.shopping_en))
            return R.drawable.ic_event_shop;

        if (exists(context, toSearch, R.array.travelling)
                || exists(context, toSearch, R.array.travelling_en))
            return R.drawable.ic_event_travel;

        // Football alone also consults a third English list of club names.
        if (exists(context, toSearch, R.array.football)
                || exists(context, toSearch, R.array.football_en)
                || exists(context, toSearch, R.array.football_club_en))
            return R.drawable.ic_event_football;

        if (exists(context, toSearch, R.array.gym)
                || exists(context, toSearch, R.array.gym_en))
            return R.drawable.ic_event_gym;

        // Studying words are tested before study words and map to the school drawable, while study
        // words get the separate study drawable.
        if (exists(context, toSearch, R.array.studying)
                || exists(context, toSearch, R.array.studying_en))
            return R.drawable.ic_event_school;

        if (exists(context, toSearch, R.array.study)
                || exists(context, toSearch, R.array.study_en))
            return R.drawable.ic_event_study;

        if (exists(context, toSearch, R.array.working)
                || exists(context, toSearch, R.array.working_en))
            return R.drawable.ic_event_work;

        if (exists(context, toSearch, R.array.health)
                || exists(context, toSearch, R.array.health_en))
            return R.drawable.ic_hospital;

        if (exists(context, toSearch, R.array.teambuilding)
                || exists(context, toSearch, R.array.teambuilding_en))
            return R.drawable.ic_event_landcsape;

        if (exists(context, toSearch, R.array.beach)
                || exists(context, toSearch, R.array.beach_en))
            return R.drawable.ic_event_vacation;

        if (exists(context, toSearch, R.array.birthday)
                || exists(context, toSearch, R.array.birthday_en))
            return R.drawable.ic_event_birthday;

        if (exists(context, toSearch, R.array.person)
                || exists(context, toSearch, R.array.person_en))
            return R.drawable.ic_event_person;

        if (exists(context, toSearch, R.array.love)
                || exists(context, toSearch, R.array.love_en))
            return R.drawable.ic_event_love;

        if (exists(context, toSearch, R.array.pet)
                || exists(context, toSearch, R.array.pet_en))
            return R.drawable.ic_event_pet;

        if (exists(context, toSearch, R.array.flower)
                || exists(context, toSearch, R.array.flower_en))
            return R.drawable.ic_event_flower;

        if (exists(context, toSearch, R.array.laundry)
                || exists(context, toSearch, R.array.laundry_en))
            return R.drawable.ic_event_laundry;

        if (exists(context, toSearch, R.array.money)
                || exists(context, toSearch, R.array.money_en))
            return R.drawable.ic_event_money;

        if (exists(context, toSearch, R.array.champion)
                || exists(context, toSearch, R.array.champion_en))
            return R.drawable.ic_event_cup;

        if (exists(context, toSearch, R.array.pizza)
                || exists(context, toSearch, R.array.pizza_en))
            return R.drawable.ic_event_pizza;

        if (exists(context, toSearch, R.array.game)
                || exists(context, toSearch, R.array.game_en))
            return R.drawable.ic_event_game;

        // The last two categories have only English lists, and their drawables are not in sIcons,
        // so getIconByIndex can never yield them.
        if (exists(context, toSearch, R.array.google_en))
            return R.drawable.ic_event_google;

        if (exists(context, toSearch, R.array.apple_en))
            return R.drawable.ic_event_apple;

        // No list matched, so -1 is returned, the same value getIconByIndex uses for no icon.
        return -1;
    }

    /**
     * Map holds all regex entries. They are stored to avoid unnecessary translation reading
     */
    private final static SparseArray<Pattern> sRegex = new SparseArray<>();

    /**
     * Checks if the text contains any of given words
     *
     * @param context - context to read resource values
     * @param text - text on which search will perform
     * @param arrayResId - resource id of string array
     * @return true if contains
     */
    private static boolean exists(Context context,
                                  String text, int arrayResId) {

        // Each pattern is built from the resources of the first context that asks for it and then
        // reused for the life of the process, so a later locale change does not alter a list
        // already cached.
        Pattern pattern = sRegex.get(arrayResId);

        if (pattern == null) {
            // first suppresses the separator before the first alternative, so the regex has no
            // leading bar.
            boolean first = true;
            String regex = "";
            String[] array = context.getResources().getStringArray(arrayResId);
            for (String checkWord : array) {
                if (first) {
                    first = false;
                } else {
                    regex = regex + "|";
                }
                // Each word becomes a group requiring a word boundary before it and whitespace
                // after it: for bar, 'bar ' matches but 'bars ' and 'crowbar ' do not. Words are
                // inserted unescaped, so regex metacharacters in a resource entry act as regex
                // syntax.
                regex = regex + "(\\b" + checkWord + "\\s)";
            }
            // An empty array leaves an empty regex, which matches any text, so find would return
            // true.
            pattern = Pattern.compile(regex);
            sRegex.put(arrayResId, pattern);
        }
        // find looks for a match anywhere in the text, not a match of the whole text.
        return pattern.matcher(text).find();
    }

    /**
     * Checks if the text contains any of given words
     *
     * @param text - text on which search will perform
     * @param toCheck - checked words
     * @return true if contains
     */
    private static boolean exists(String text, String... toCheck) {
        boolean result = false;
        if (!TextUtils.isEmpty(text) && toCheck.length != 0) {
            String regex = "";
            boolean first = true;
            for (String checkWord : toCheck) {
                if (first) {
                    first = false;
                } else {
                    regex = regex + "|";
                }
                regex = regex + "(\\b" + checkWord + "\\s)";
            }
            result = Pattern.compile(regex).matcher(text).find();

        }
        return result;
    }
}
