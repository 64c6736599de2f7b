// Stands in for the device's side of the calendar and contacts data: registers the provider
// stand-ins (calendar/CalendarProvider2, contacts/ContactsProvider2) with Robolectric under the
// real authorities and fills them from a data file (format: stubs/sample-data.txt). Used by the
// tests and by the start.
package com.android.providers;

import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.android.providers.calendar.CalendarProvider2;
import com.android.providers.contacts.ContactsProvider2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class StandInProviders {
    private StandInProviders() {
    }

    /** Lines are records with fields split at '|'; blank lines and lines starting with '#' are skipped. */
    public static void install(String dataFile) throws IOException, ReflectiveOperationException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                records.add(line.split("\\|", -1));
            }
        }
        ((CalendarProvider2) register(CalendarProvider2.class, CalendarContract.AUTHORITY)).load(records);
        ((ContactsProvider2) register(ContactsProvider2.class, ContactsContract.AUTHORITY)).load(records);
    }

    // Robolectric is only on the tests' and the start's class path, so it is reached by name:
    // Robolectric.buildContentProvider(type).create(authority).get().
    private static Object register(Class<?> type, String authority) throws ReflectiveOperationException {
        Object controller = Class.forName("org.robolectric.Robolectric").getMethod("buildContentProvider", Class.class).invoke(null, type);
        controller = controller.getClass().getMethod("create", String.class).invoke(controller, authority);
        return controller.getClass().getMethod("get").invoke(controller);
    }
}
