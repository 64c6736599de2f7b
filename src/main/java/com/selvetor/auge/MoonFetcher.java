/*
 * Builds a list of moon phase events from a calendar file bundled as a raw resource, reading it
 * line by line. A BEGIN:VEVENT line starts a fresh MoonEvent. The DTSTART and SUMMARY lines that
 * follow fill in its date, phase and label, and the END:VEVENT line appends it, so the list keeps
 * the file's order. Lines with other prefixes, including DTEND, are ignored.
 */
package com.selvetor.auge;

import android.content.Context;
import android.text.format.Time;

import com.selvetor.auge.model.MoonEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoonFetcher {

    /**
     * Parses date-only values such as 20140101 in the default time zone, which gives midnight at
     * the start of that day.
     */
    private static final SimpleDateFormat sTimeParser = new SimpleDateFormat("yyyyMMdd");

    private static final String NEW_MOON = "New moon";
    private static final String FIRST_QUARTER = "First quarter";
    private static final String FULL_MOON = "Full moon";
    private static final String LAST_QUARTER = "Last quarter";

    private static final String EVENT_BEGIN = "BEGIN:VEVENT";
    private static final String EVENT_END = "END:VEVENT";

    private static final String TIME_START_DATE = "DTSTART;VALUE=DATE";
    private static final String TIME_END_DATE = "DTEND;VALUE=DATE";
    private static final String SUMMARY = "SUMMARY";

    public static List<MoonEvent> fetch(Context context) throws IOException{
        InputStream rawResource = context.getResources().openRawResource(R.raw.moon);
        BufferedReader in = new BufferedReader(new InputStreamReader(rawResource));
        try {
            List<MoonEvent> moons = new ArrayList<MoonEvent>();
            String line;
            MoonEvent e = null;
            while ((line = in.readLine()) != null) {
                if (line.startsWith(EVENT_BEGIN)) {
                    e = new MoonEvent();
                } else if (line.startsWith(EVENT_END)) {
                    moons.add(e);

                } else if (line.startsWith(TIME_START_DATE)) {
                    // Skips the key and the one separator character after it: from
                    // DTSTART;VALUE=DATE:20140101 only 20140101 remains.
                    line = line.substring(TIME_START_DATE.length() + 1);
                    try {
                        Date date = sTimeParser.parse(line);
                        e.time = new Time();
                        e.time.set(date.getTime());
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                } else if (line.startsWith(SUMMARY)) {
                    // The summary text after the separator is matched by prefix against the
                    // English phase names to choose the phase.
                    e.label = line.substring(SUMMARY.length() + 1);

                    if (e.label.startsWith(NEW_MOON)) {
                        e.mPhase = MoonEvent.PHASE.NEW;
                    } else if (e.label.startsWith(FULL_MOON)) {
                        e.mPhase = MoonEvent.PHASE.FULL;
                    } else if (e.label.startsWith(FIRST_QUARTER)) {
                        e.mPhase = MoonEvent.PHASE.FIRST_QUARTER;
                    } else if (e.label.startsWith(LAST_QUARTER)) {
                        e.mPhase = MoonEvent.PHASE.LAST_QUARTER;
                    }

                    // For a recognized phase, the English summary is replaced by the matching
                    // localized string resource, so labels follow the device language.
                    switch (e.mPhase){
                        case NEW:
                            e.label = context.getString(R.string.moon_new);
                            break;
                        case FULL:
                            e.label = context.getString(R.string.moon_full);
                            break;
                        case FIRST_QUARTER:
                            e.label = context.getString(R.string.moon_first_quarter);
                            break;
                        case LAST_QUARTER:
                            e.label = context.getString(R.string.moon_last_quarter);
                            break;
                    }
                }
            }
            return moons;
        } finally {
            // Closing the reader closes the raw stream too, also when reading throws.
            in.close();
        }
    }

}
