package com.garnelor.eyw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.garnelor.eyw.App;
import com.garnelor.eyw.common.Url;

/**
 * Stored user data, all as strings in one preferences file, under the key names of Url's
 * SP_KEY_* constants. The getters give "" for a missing value.
 */
public class Utility {
    private static final String SP_NAME = "eyw_user";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setPreference(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * Logged in means a user token is stored.
     */
    public static boolean isLogin() {
        return !StringUtil.isEmpty(getUserToken(App.getInstance()));
    }

    public static String getJPushId(Context context) {
        return getPreference(context, Url.SP_JIGUANG_PUSHID, "");
    }

    public static String getUserToken(Context context) {
        return getPreference(context, Url.SP_KEY_TOKEN, "");
    }

    public static String getCustomerToken(Context context) {
        return getPreference(context, Url.SP_KEY_CTOKEN, "");
    }

    public static String getUserId(Context context) {
        return getPreference(context, Url.SP_KEY_USER_ID, "");
    }

    public static String getCustId(Context context) {
        return getPreference(context, Url.SP_KEY_CUSTOMER_ID, "");
    }

    /**
     * versionCode of the installed package, or 0 if the package manager does not know it.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Removes what belongs to the logged-in user. The push id, the image-code key and the last
     * seen notice stay.
     */
    public static void cleanSp(Context context) {
        getSp(context).edit()
                .remove(Url.SP_KEY_TOKEN)
                .remove(Url.SP_KEY_USER_ID)
                .remove(Url.SP_KEY_PHONE_NUM)
                .remove(Url.SP_KEY_CTOKEN)
                .remove(Url.SP_KEY_CUSTOMER_NAME)
                .remove(Url.SP_KEY_CUSTOMER_ID)
                .remove(Url.SP_KEY_LOGIN_TYPE)
                .remove(Url.SP_KEY_HEAD_IMG)
                .remove(Url.SP_KEY_USER_TYPE)
                .remove(Url.SP_KEY_USER_NAME)
                .apply();
    }
}
