/*
 * Collects the identifiers the access check matches against this device. getDeviceIds always tries
 * the Android id and adds the serial only where requiresAccess holds and the permission is
 * granted; callers obtain that permission with requestAccess and an AccessHelper.
 */
package app.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

/**
 * The ids that identify this device for the access check: the Android id, and on Android 8 and 9
 * also the serial number, which needs the phone-state permission there.
 */
public class DeviceState {

    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;

    /**
     * The request code whose grant reruns the access check.
     */
    private static final int REQUEST_CODE = 200;

    private final Context context;

    public DeviceState(Context context) {
        this.context = context;
    }

    public boolean requiresAccess() {
        // O is API 26 and Q is 29, so this holds for levels 26 to 28 only.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public boolean hasAccess(AccessHelper helper) {
        return helper.hasPermission(PERMISSION);
    }

    public void requestAccess(AccessHelper helper) {
        helper.requestPermission(PERMISSION, REQUEST_CODE);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isNotEmpty(androidId)) {
            ids.add(androidId);
        }
        // The permission is checked again here because the user can revoke it at any time; without
        // it Build.getSerial throws SecurityException.
        if (requiresAccess() && context.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            String serial = Build.getSerial();
            // Build.UNKNOWN, reported when no serial is available, is dropped like an empty value.
            if (StringUtils.isNotEmpty(serial) && !serial.equals(Build.UNKNOWN)) {
                ids.add(serial);
            }
        }
        return ids;
    }

    public boolean hasDeviceIds() {
        // Builds the list anew on every call, so it reflects a permission granted since the last
        // call.
        return !getDeviceIds().isEmpty();
    }
}
