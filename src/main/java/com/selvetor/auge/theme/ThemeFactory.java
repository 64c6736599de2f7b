/*
 * Resolves a theme name to a theme instance, building the array of every theme once and reusing it
 * on later calls. Names that match nothing resolve to the first entry.
 */
package com.selvetor.auge.theme;

import android.content.Context;

public class ThemeFactory {

    /**
     * Stays null until the first getTheme call, then holds the same instances for the rest of the
     * process.
     */
    static AgendaTheme[] sThemes;

    public static AgendaTheme getTheme(Context context, String theme){
        if(sThemes == null){
            // The themes outlive any caller through the static array, so they get the application
            // context rather than an activity's.
            Context applicationContext = context.getApplicationContext();
            // The order matters: index 0 is the fallback, and the lookup returns the first match,
            // so a duplicate name would resolve to the earlier entry.
            sThemes = new AgendaTheme[]{
                                new SimpleTheme(applicationContext),
                                new SimpleTheme2(applicationContext),
                                new SimpleTheme3(applicationContext),
                                new MaterialTheme(applicationContext),
                                new MaterialTheme2(applicationContext),
                                new MaterialTheme3(applicationContext),

                                new SideBySideTheme(applicationContext),

                                new EventDateTheme(applicationContext),
                                new EventDateTheme2(applicationContext),

                                new WinphoneTheme(applicationContext),

                                new FramedTheme(applicationContext),

                                new MonthTheme(applicationContext),
                                new MonthTheme2(applicationContext),

                                new MinimalTheme(applicationContext),
                                new BigCondensedTheme(applicationContext),

                                new TimelineTheme(applicationContext),
                                new TimelineTheme2(applicationContext),

                                new PaperTheme(applicationContext),

                                new EventCardTheme(applicationContext)
            };
        }

        // Uses a linear, case-sensitive equals check against each theme's getName().
        for(AgendaTheme agendaTheme : sThemes){
            if(agendaTheme.getName().equals(theme)){
                return agendaTheme;
            }
        }

        // For example, "Unknown" or a name that differs only in case returns the SimpleTheme
        // instance.
        return sThemes[0];
    }
}
