/*
 * Checks that EventIcon.getIcon picks an icon from the event title, falls back to the location
 * when the title matches nothing, and gives -1 when neither matches.
 */
package com.selvetor.calendarcommons;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selvetor.auge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventIconTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void choosesIconFromTitleThenLocation() {
        assertEquals(R.drawable.ic_event_airplane, EventIcon.getIcon(context, "Flight to Oslo", null));
        // The title matches nothing, so the location decides.
        assertEquals(R.drawable.ic_event_cafe, EventIcon.getIcon(context, "Anna", "Coffee corner"));
        assertEquals(R.drawable.ic_event_game, EventIcon.getIcon(context, "Game night", null));
        assertEquals(-1, EventIcon.getIcon(context, "Anna", ""));
    }
}
