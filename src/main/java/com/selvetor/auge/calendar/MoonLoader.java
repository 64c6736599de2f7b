/*
 * Parses the raw moon resource, a line-based list of BEGIN/END blocks with date and summary lines,
 * into MoonEvent objects and keeps the result in a static cache. Each BEGIN starts a new event,
 * DSTART and SUMMARY lines fill the current one, and END appends it to the list. The cache is set
 * only after the whole stream has been read, so a parse that throws leaves it null and the next
 * load starts over.
 */
package com.selvetor.auge.calendar;

import android.content.Context;
import android.text.format.Time;

import com.selvetor.auge.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class MoonLoader {
    /**
     * Shared by every call; stays null until one full read reaches the end of the stream.
     */
    private static List<MoonEvent> cachedMoons;
    public static final MoonLoader INSTANCE = new MoonLoader();

    private MoonLoader() {
    }

    /**
     * Pattern for the eight-digit date after DSTART, parsed in the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    // Reads the bundled moon phase calendar once and caches the parsed events.
    public final List<MoonEvent> load(Context context) throws IOException, ParseException {
        if (cachedMoons == null) {
            InputStream stream = context.getResources().openRawResource(R.raw.moon);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            try {
                String line = "";
                List<MoonEvent> events = new ArrayList<>();
                MoonEvent event = null;

                // readLine returns null at end of stream; that is the normal way out of the loop,
                // and it publishes the events gathered so far.
                while (true) {
                    String nextLine = reader.readLine();
                    if (nextLine != null) {
                        line = nextLine;
                    }

                    if (nextLine == null) {
                        cachedMoons = events;
                        break;
                    }

                    int nameRes;
                    String value;
                    // Matching uses contains, so the keyword may sit anywhere in the line, and the
                    // first branch that matches wins.
                    if (line.contains("BEGIN")) {
                        event = new MoonEvent();
                    } else if (line.contains("END")) {
                        events.add(Objects.requireNonNull(event));
                    } else if (line.contains("DSTART")) {
                        // Skips the keyword and one separator: for DSTART:20240110 the value is
                        // 20240110, which becomes midnight of that day in local time.
                        value = line.substring(7);
                        Date date = dateFormat.parse(value);
                        event.setDate(new Time());
                        Time time = event.getDate();
                        time.set(date.getTime());
                    } else if (line.contains("SUMMARY")) {
                        // Same idea with eight characters, so SUMMARY:Full moon gives Full moon.
                        value = line.substring(8);
                        event.setSummary(value);
                        String summary = event.getSummary();
                        if (summary.contains("New moon")) {
                            event.setPhase(MoonEvent.MoonPhase.NEW);
                            nameRes = R.string.moon_new;
                        } else {
                            summary = event.getSummary();
                            if (summary.contains("Full moon")) {
                                event.setPhase(MoonEvent.MoonPhase.FULL);
                                nameRes = R.string.moon_full;
                            } else {
                                summary = event.getSummary();
                                if (summary.contains("First quarter")) {
                                    event.setPhase(MoonEvent.MoonPhase.FIRST_QUARTER);
                                    nameRes = R.string.moon_first_quarter;
                                } else {
                                    summary = event.getSummary();
                                    if (!summary.contains("Last quarter")) {
                                        // A summary naming no known phase keeps its raw text and
                                        // has no phase, and the event is still added at END.
                                        continue;
                                    }

                                    event.setPhase(MoonEvent.MoonPhase.LAST_QUARTER);
                                    nameRes = R.string.moon_last_quarter;
                                }
                            }
                        }

                        // Replace the raw summary with the localized phase name.
                        event.setSummary(context.getString(nameRes));
                    }
                }
            } finally {
                // Closing the reader closes the raw stream too, also when parsing throws.
                reader.close();
            }
        }

        return cachedMoons;
    }
}
