/*
 * Groups a piece of equipment's detail record with several related lists. Each list holds untyped
 * elements, so callers must check or cast every element before use.
 */
package com.garnelor.eyw.bean;

import java.util.List;

public class Equipment {
    private List<Object> blueprint;
    private List<Object> instructions;
    private List<Object> repairRule;
    private List<Object> equipmentAccessoryList;
    private List<Object> operationRule;
    /**
     * Nested record holding the device's own attributes; it stays null when nothing sets it.
     */
    private EquipmentInfo equipmentInformation;

    public List<Object> getBlueprint() {
        return blueprint;
    }

    public List<Object> getInstructions() {
        return instructions;
    }

    public List<Object> getRepairRule() {
        return repairRule;
    }

    public List<Object> getEquipmentAccessoryList() {
        return equipmentAccessoryList;
    }

    public List<Object> getOperationRule() {
        return operationRule;
    }

    public EquipmentInfo getEquipmentInformation() {
        return equipmentInformation;
    }
}
