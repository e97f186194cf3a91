package com.garnelor.eyw.bean.login;

import com.google.gson.annotations.SerializedName;

/**
 * The phone account of a user. Every value is text, ids included, because they are stored as
 * preference strings.
 */
public class Phone {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("type")
    private String type;

    @SerializedName("customerId")
    private String customerId;

    @SerializedName("company")
    private String company;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCompany() {
        return company;
    }
}
