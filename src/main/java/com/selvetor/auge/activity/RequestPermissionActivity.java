package com.selvetor.auge.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selvetor.auge.widget.WidgetUpdater;
import com.selvetor.calendarcommons.CalendarPermissionActivity;

/**
 * Asks for the permissions named in EXTRA_PERMISSIONS, answers RESULT_OK when all were granted,
 * and finishes. Opened by the widget's no-permission row and by the calendars screen.
 */
public final class RequestPermissionActivity extends CalendarPermissionActivity {
    public static final String EXTRA_PERMISSIONS = "RequestPermissionActivity.EXTRA_PERMISSIONS";
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            request(REQUEST_CODE, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(allGranted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        // With calendar access the widgets can now read events.
        if (isGranted("android.permission.READ_CALENDAR")) {
            WidgetUpdater.INSTANCE.registerObserver(this);
            WidgetUpdater.INSTANCE.updateWidgets(this);
        }
        finish();
    }
}
