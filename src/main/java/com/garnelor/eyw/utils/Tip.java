package com.garnelor.eyw.utils;

import android.widget.Toast;

import com.garnelor.eyw.App;

public class Tip {

    /**
     * A short toast of the string resource.
     */
    public static void show(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
