package com.garnelor.eyw.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The plain {code, msg, data} envelope, read whole by asClass. data is kept as Gson reads it
 * without a type: a boolean stays Boolean, a string String, and an array becomes an ArrayList.
 */
public class Response {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Unchecked: the caller names the type it expects, e.g. Boolean, String or ArrayList<String>.
     * A wrong guess fails with ClassCastException where the value is used.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
