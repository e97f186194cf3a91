package com.garnelor.eyw.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garnelor.eyw.App;

/**
 * Plain toasts on the application context. Errors and warnings stay longer than info and
 * success. A call from another thread (a bridge call from the page) is shown on the main thread.
 */
public class XToastUtils {

    public static void error(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void warning(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void info(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void success(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    private static void show(String message, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.getInstance(), message, duration).show());
        }
    }
}
