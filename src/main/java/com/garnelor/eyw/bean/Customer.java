/*
 * Holds one customer record as plain data. The fields are private, with getters but no setters or
 * constructor, so values arrive only through reflection, such as a JSON mapper filling fields by
 * name, and are read back through the getters.
 */
package com.garnelor.eyw.bean;

public class Customer {
    private String id;
    private String isAc;
    private String name;
    private String type;
    private String shortName;
    private String remark;
    private String appkey;
    /**
     * Stays 0 when the source gives no value, since an int cannot be null; the same holds for
     * avgTimeOver.
     */
    private int avgTimeDefault;
    private String enableFlag;
    private String saleArea;
    private int avgTimeOver;

    public int getAvgTimeOver() {
        return avgTimeOver;
    }

    public String getName() {
        return name;
    }

    public String getSaleArea() {
        return saleArea;
    }

    public String getAppkey() {
        return appkey;
    }

    public int getAvgTimeDefault() {
        return avgTimeDefault;
    }

    public String getRemark() {
        return remark;
    }

    public String getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getType() {
        return type;
    }

    public String getIsAc() {
        return isAc;
    }

    public String getEnableFlag() {
        return enableFlag;
    }


}
