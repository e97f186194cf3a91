/*
 * Describes one notice entry as read-only data mapped from JSON by Gson, with each JSON key bound
 * to its field through @SerializedName.
 */
package com.garnelor.eyw.bean;

import com.google.gson.annotations.SerializedName;

public class Notice {

    /**
     * Each annotation repeats its field's name, so renaming a field keeps the JSON key it reads.
     */
    @SerializedName("revisionNo")
    private String revisionNo;

    @SerializedName("briefIntroduction")
    private String briefIntroduction;

    @SerializedName("id")
    private String id;

    @SerializedName("sendType")
    private String sendType;

    /**
     * Kept as text; ordering by it compares strings unless the value is parsed first.
     */
    @SerializedName("updatedTime")
    private String updatedTime;

    @SerializedName("system")
    private String system;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    public String getRevisionNo() {
        return revisionNo;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getId() {
        return id;
    }

    public String getSendType() {
        return sendType;
    }

    public String getSystem() {
        return system;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
