/*
 * Wraps the AndroidX permission calls for one activity: hasPermission checks a single permission,
 * and requestPermission asks for one under the caller's request code.
 */
package app.main;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests runtime permissions for an activity. The result of a request comes back to
 * the activity's onRequestPermissionsResult.
 */
public class AccessHelper {

    private final Activity activity;

    public AccessHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        // ContextCompat also covers devices below Android 6, where install-time permissions count
        // as granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
    }
}
