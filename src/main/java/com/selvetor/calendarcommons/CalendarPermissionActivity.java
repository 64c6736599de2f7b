/*
 * Activity base class that wraps runtime permission handling: isGranted answers whether a
 * permission is held, and request asks the user through ActivityCompat, whose answer returns to
 * the activity's permission result callback under the supplied request code.
 */
package com.selvetor.calendarcommons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("Registered")
public class CalendarPermissionActivity extends AppCompatActivity {

    public static boolean isGranted(Context context, String permission) {
        boolean res = true;
        // Before API 23 permissions are granted at install time, so true stands without a runtime
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            res = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return res;
    }

    public boolean isGranted(String permission) {
        return isGranted(this, permission);
    }

    public void request(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
}
