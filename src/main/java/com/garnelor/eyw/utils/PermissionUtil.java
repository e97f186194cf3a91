package com.garnelor.eyw.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class PermissionUtil {
    private static final AtomicInteger nextKey = new AtomicInteger();

    /**
     * Calls onSuccess at once when every permission is granted. Otherwise asks for them and calls
     * onSuccess if the user grants all, onFail if any is refused. The answer comes through the
     * activity's result registry, so the activity must be a ComponentActivity (every
     * AppCompatActivity is).
     */
    public static void requestPermission(Activity activity, String[] permissions, OnPermissionsListener listener) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            listener.onSuccess();
            return;
        }
        // Registered without a lifecycle, so it can be done from onStart; it is removed once the
        // answer arrives.
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionUtil#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.get().unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        listener.onSuccess();
                    } else {
                        listener.onFail();
                    }
                }));
        launcher.get().launch(permissions);
    }

    public interface OnPermissionsListener {
        void onSuccess();

        void onFail();
    }
}
