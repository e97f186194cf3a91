/*
 * Maps a login profile response parsed by Gson into read-only fields with one getter each,
 * covering ids, tokens, expiry values and profile details.
 */
package com.garnelor.eyw.bean.login;

import com.google.gson.annotations.SerializedName;

public class WeChatResp {

    @SerializedName("gender")
    private String gender;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("unionid")
    private String unionid;

    @SerializedName("openid")
    private String openid;

    @SerializedName("icon")
    private String icon;

    /**
     * The only field whose JSON key differs from its name: the snake_case key refresh_token fills
     * refreshToken, so renaming the key means changing this annotation.
     */
    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("province")
    private String province;

    /**
     * Gson matches keys case-sensitively, so this one must stay userID, unlike the lowercase
     * unionid and openid.
     */
    @SerializedName("userID")
    private String userID;

    /**
     * A long, while expiresIn is an int; the two are separate keys, and nothing here derives one
     * from the other.
     */
    @SerializedName("expiresTime")
    private long expiresTime;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("token")
    private String token;

    @SerializedName("expiresIn")
    private int expiresIn;

    public String getCountry() {
        return country;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getOpenid() {
        return openid;
    }

    public String getIcon() {
        return icon;
    }

    public String getUserID() {
        return userID;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getToken() {
        return token;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getProvince() {
        return province;
    }

    public String getNickname() {
        return nickname;
    }
}
