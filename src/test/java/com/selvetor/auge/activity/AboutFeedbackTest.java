/*
 * Two Robolectric tests drive the about screen and the feedback screen through their real
 * activities. They check only the intents those screens start and one preference summary. Each
 * test builds its own activity and fills no data, so the tests share no state.
 */
package com.selvetor.auge.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.selvetor.auge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen and the feedback sheet. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {
    @Test
    public void feedbackEntryOpensTheFeedbackSheetAndVersionShows() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The settings fragment is found by the tag FRAGMENT. The cast assumes that tag holds a
        // PreferenceFragmentCompat.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) about.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        fragment.findPreference("PREF_FEEDBACK").performClick();
        // getNextStartedActivity returns the oldest start still recorded, so the feedback screen
        // must be the first activity the about screen starts.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // The summary is compared with a fixed version string, so this fails if the build's
        // version text differs.
        assertEquals("1.0", fragment.findPreference("PREF_VERSION").getSummary());
    }

    @Test
    public void emailButtonStartsAMail() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_contact).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail must use SENDTO with a mailto URI, and not a chooser or a SEND intent.
        assertEquals("mailto:contact@exampledev.example", mail.getDataString());
    }
}
