package com.garnelor.eyw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.garnelor.eyw.App;
import com.garnelor.eyw.R;
import com.garnelor.eyw.activity.LoginActivity;

public class Tools {

    /**
     * Shakes the view sideways a few times, to point at what stopped an action.
     */
    public static void anim(Context context, View view) {
        float distance = 8 * context.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }

    /**
     * Opens the login screen from the activity, or, when there is none (a request failing with
     * 401 while no screen is resumed), from the application in a new task. Callers off the main
     * thread, such as TokenInterceptor, are served on the main thread.
     */
    public static void jumptoLogin(Activity activity) {
        Runnable jump = () -> {
            if (activity == null) {
                App app = App.getInstance();
                app.startActivity(new Intent().setClass(app, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                activity.startActivity(new Intent().setClass(activity, LoginActivity.class));
                activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            jump.run();
        } else {
            new Handler(Looper.getMainLooper()).post(jump);
        }
    }

    /**
     * True when the resumed activity is of the class named. App tracks the resumed activity,
     * because ActivityManager no longer lists other apps' tasks (and lists none in Robolectric).
     */
    public static boolean isTopActivity(Context context, String className) {
        Activity activity = App.getInstance().getCurrentActivity();
        return activity != null && className.equals(activity.getClass().getName());
    }

    /**
     * The activity behind the context, unwrapping ContextWrappers. For the application context,
     * or any context with no activity behind it, the resumed activity (possibly null).
     */
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return App.getInstance().getCurrentActivity();
    }
}
