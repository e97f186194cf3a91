package com.garnelor.eyw.bean.login;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of login, register and bind-phone, read whole by asClass. data is null when code is not 0.
 */
public class LoginResp {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private UserInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfo getData() {
        return data;
    }
}
