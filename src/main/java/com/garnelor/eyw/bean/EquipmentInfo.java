/*
 * Carries the attributes of one piece of equipment as read-only data, filled by field name from
 * outside and read through getters. Every field except the picture list is a String, including
 * dates, the amount and status flags. No parsing or validation happens here, so callers must
 * convert values themselves. Several attributes come as an id and a matching name: level,
 * classification, product line, system and subsystem. The two halves are stored independently, and
 * nothing keeps them in step.
 */
package com.garnelor.eyw.bean;

import java.util.List;

public class EquipmentInfo {
    /**
     * Kept as text, so any check on it compares strings rather than a boolean or enum.
     */
    private String onlineStatus;
    private String afterSalesPhone;
    /**
     * The only field that is not a String; it holds one String per picture and is null rather than
     * empty when nothing set it.
     */
    private List<String> devicePictureList;
    private String deviceName;
    private String responsibleDepartment;
    private String systemName;
    /**
     * Stored as raw text in whatever format the source sent; compare or sort it only after
     * parsing, and the same applies to manufactureDate.
     */
    private String installDate;
    /**
     * Paired with levelName; changing one leaves the other as it was.
     */
    private String levelId;
    private String parameter;
    private String supplier;
    private String classificationName;
    private String manufactureDate;
    private String id;
    private String productLineId;
    private String systemId;
    /**
     * A String, so arithmetic on it first needs a parse, which fails on non-numeric text.
     */
    private String amount;
    private String subsystemId;
    private String serialNumber;
    private String afterSalesPerson;
    private String specification;
    private String levelName;
    private String manufactor;
    private String classificationId;
    private String installAddress;
    private String responsiblePerson;
    private String aenvironmentEquipId;
    private String productLineName;
    private String projectId;
    private String subsystemName;
    private String status;
    private String manufactorNumber;

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getAfterSalesPhone() {
        return afterSalesPhone;
    }

    public List<String> getDevicePictureList() {
        return devicePictureList;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getResponsibleDepartment() {
        return responsibleDepartment;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getInstallDate() {
        return installDate;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getParameter() {
        return parameter;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public String getId() {
        return id;
    }

    public String getProductLineId() {
        return productLineId;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getAmount() {
        return amount;
    }

    public String getSubsystemId() {
        return subsystemId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getAfterSalesPerson() {
        return afterSalesPerson;
    }

    public String getSpecification() {
        return specification;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getManufactor() {
        return manufactor;
    }

    public String getClassificationId() {
        return classificationId;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    public String getAenvironmentEquipId() {
        return aenvironmentEquipId;
    }

    public String getProductLineName() {
        return productLineName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSubsystemName() {
        return subsystemName;
    }

    public String getStatus() {
        return status;
    }

    public String getManufactorNumber() {
        return manufactorNumber;
    }
}
