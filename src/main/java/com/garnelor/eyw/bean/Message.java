package com.garnelor.eyw.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One inbox message. readFlag is text: "0" means unread, "1" read, as the readFlag query and the
 * isRead form send them.
 */
public class Message {

    @SerializedName("id")
    private String id;

    @SerializedName("msgModel")
    private String msgModel;

    @SerializedName("content")
    private String content;

    @SerializedName("createdTime")
    private String createdTime;

    @SerializedName("readFlag")
    private String readFlag;

    public String getId() {
        return id;
    }

    public String getMsgModel() {
        return msgModel;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getReadFlag() {
        return readFlag;
    }
}
