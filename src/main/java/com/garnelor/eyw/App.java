package com.garnelor.eyw;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garnelor.eyw.net.RxHttpManager;

/**
 * The application. It sets up the HTTP client and keeps the activity that is currently resumed,
 * which Tools reads instead of asking ActivityManager.
 */
public class App extends Application {
    private static App instance;
    private Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RxHttpManager.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only the activity that is leaving clears itself; a later resume has already
                // replaced it otherwise.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The resumed activity, or null while none is (between two screens, or in the background).
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
