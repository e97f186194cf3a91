/*
 * Gson fills the four profile text fields from the matching JSON keys through the annotations; the
 * class has getters only, so code outside it cannot change the values once they are read.
 */
package com.garnelor.eyw.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The editable profile fields. A field the server omits stays null.
 */
public class User {

    @SerializedName("name")
    private String name;

    @SerializedName("company")
    private String company;

    @SerializedName("position")
    private String position;

    @SerializedName("signature")
    private String signature;

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getSignature() {
        return signature;
    }
}
