/*
 * Holds one app release description parsed by Gson: the package URL, apkMd5 text, size, version
 * name, and the minimum and current version codes, all read through getters only.
 */
package com.garnelor.eyw.bean;

import com.google.gson.annotations.SerializedName;

public class Version {

    @SerializedName("apkMd5")
    private String apkMd5;

    @SerializedName("apkUrl")
    private String apkUrl;

    /**
     * Stays 0 when the JSON omits the key, as apkSize and versionCode also do.
     */
    @SerializedName("minVersionCode")
    private int minVersionCode;

    @SerializedName("modifyContent")
    private String modifyContent;

    @SerializedName("id")
    private String id;

    /**
     * An int, so Gson rejects a size above Integer.MAX_VALUE instead of storing it.
     */
    @SerializedName("apkSize")
    private int apkSize;

    @SerializedName("versionName")
    private String versionName;

    @SerializedName("versionCode")
    private int versionCode;

    public String getApkMd5() {
        return apkMd5;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public String getModifyContent() {
        return modifyContent;
    }

    public String getId() {
        return id;
    }

    public int getApkSize() {
        return apkSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
