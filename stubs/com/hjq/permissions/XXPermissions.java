// Stand-in for XXPermissions (com.hjq.permissions, not served by any registry), written from the
// project's callers: checks with ContextCompat.checkSelfPermission, requests through the host
// activity's ActivityResultRegistry, and opens the system settings page for the app.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger REQUEST_SEQ = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... names) {
        return permission(Arrays.asList(names));
    }

    public XXPermissions permission(List<String> names) {
        for (String name : names) {
            if (!permissions.contains(name)) permissions.add(name);
        }
        return this;
    }

    /** Asks for the permissions not yet held; the callback runs on the main thread. */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isOneGranted(context, p) && !Permission.NOTIFICATION_SERVICE.equals(p)) missing.add(p);
        }
        Activity activity = findActivity(context);
        if (missing.isEmpty() || !(activity instanceof ComponentActivity)) {
            deliver(activity, callback);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = host.getActivityResultRegistry().register(
                "xxpermissions#" + REQUEST_SEQ.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    deliver(host, callback);
                });
        holder[0].launch(missing.toArray(new String[0]));
    }

    private void deliver(Activity activity, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            (isOneGranted(context, p) ? granted : denied).add(p);
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) {
                if (activity == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    never = true;
                }
            }
            callback.onDenied(denied, never);
        }
        callback.onResult(granted, denied);
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (!isOneGranted(context, name)) return false;
        }
        return true;
    }

    private static boolean isOneGranted(Context context, String name) {
        if (Permission.NOTIFICATION_SERVICE.equals(name)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        if (Build.VERSION.SDK_INT < sinceSdk(name)) {
            if (name.startsWith("android.permission.READ_MEDIA_")) {
                name = Permission.READ_EXTERNAL_STORAGE;
            } else {
                return true; // not a runtime permission on this Android version
            }
        }
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    private static int sinceSdk(String name) {
        if (name.startsWith("android.permission.BLUETOOTH_")
                && !name.equals("android.permission.BLUETOOTH_ADMIN")) {
            return Build.VERSION_CODES.S;
        }
        if (name.startsWith("android.permission.READ_MEDIA_")
                || name.equals("android.permission.POST_NOTIFICATIONS")) {
            return Build.VERSION_CODES.TIRAMISU;
        }
        return 0;
    }

    public static void startPermissionActivity(Activity activity, String... names) {
        startPermissionActivity(activity, Arrays.asList(names));
    }

    public static void startPermissionActivity(Activity activity, String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) all.addAll(Arrays.asList(group));
        startPermissionActivity(activity, all);
    }

    /** Opens the app's notification settings for NOTIFICATION_SERVICE, else its details page. */
    public static void startPermissionActivity(Activity activity, List<String> names) {
        String pkg = activity.getPackageName();
        Intent intent;
        if (names != null && names.size() == 1 && Permission.NOTIFICATION_SERVICE.equals(names.get(0))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", pkg, null));
        }
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
