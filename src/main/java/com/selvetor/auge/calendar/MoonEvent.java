/*
 * Holds one moon phase from the bundled calendar and turns it into a MoonIcon, an EventInfo the
 * calendar can draw like an event. Events come from MoonLoader through Companion.load, which
 * returns an empty list instead of throwing when the data cannot be read.
 */
package com.selvetor.auge.calendar;

import android.content.Context;
import android.text.format.Time;

import com.selvetor.auge.R;

import java.util.ArrayList;
import java.util.List;

public final class MoonEvent {
    private String summary;
    public MoonPhase phase;
    private Time date;

    public final String getSummary() {
        return summary;
    }

    public final MoonPhase getPhase() {
        return phase;
    }

    public final Time getDate() {
        return date;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setPhase(MoonPhase phase) {
        this.phase = phase;
    }

    public final void setDate(Time date) {
        this.date = date;
    }


    /**
     * Builds a zero-length all-day entry whose end equals its start, taken from the phase date,
     * and whose icon follows the phase.
     */
    public final MoonIcon createIcon(Context context) {
        final MoonIcon icon = new MoonIcon();
        icon.setMoon(this);
        icon.setColor(-769226);
        icon.setTitle(getSummary());
        icon.setPriority(0);

        icon.setStartMillis(getDate().toMillis(false));
        icon.setEndMillis(icon.getStartMillis());
        icon.setAllDay(true);
        icon.setEventType(0);
        icon.setSpan(1);
        icon.setShape(8);
        icon.setLocation("");
        // The switch covers all four phases and reads getPhase, which MoonLoader sets only for
        // summaries naming a known phase.
        int resourceId = switch (getPhase()) {
                case NEW -> R.drawable.ic_moon_new;
                case FIRST_QUARTER -> R.drawable.ic_moon_first_quarter;
                case FULL -> R.drawable.ic_moon_full;
                case LAST_QUARTER -> R.drawable.ic_moon_last_quarter;
            };
        icon.setIconRes(resourceId);
        return icon;
    }

    public enum MoonPhase {
        NEW, FULL, FIRST_QUARTER, LAST_QUARTER
    }

    public static final class MoonIcon extends EventInfo {
    }

    public static final class Companion {
        private Companion() {
        }

        // Falls back to an empty list when the bundled moon data cannot be read.
        public final List<MoonEvent> load(Context context) {
            List<MoonEvent> moons;
            try {
                // The empty fallback is not stored in MoonLoader's cache, which stays null after a
                // failed read, so the next call reads the data again.
                moons = MoonLoader.INSTANCE.load(context);
            } catch (Exception e) {
                moons = new ArrayList<>();
            }

            return moons;
        }

    }
    public static final MoonEvent.Companion Companion = new MoonEvent.Companion();
}
