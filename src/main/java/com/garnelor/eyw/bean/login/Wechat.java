package com.garnelor.eyw.bean.login;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat identity of a user. Only the avatar URL is read.
 */
public class Wechat {

    @SerializedName("headimgurl")
    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }
}
