package com.garnelor.eyw.bean.login;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the image-code request. imageCode is a data URL ("data:image/png;base64,...") that
 * Glide loads as it is; imageCodeKey goes back with the typed answer.
 */
public class ImageCodeResp {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("imageCode")
        private String imageCode;

        @SerializedName("imageCodeKey")
        private String imageCodeKey;

        public String getImageCode() {
            return imageCode;
        }

        public String getImageCodeKey() {
            return imageCodeKey;
        }
    }
}
