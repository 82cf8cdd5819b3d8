package com.ralrilor.netlib.bean.equipment;

import java.io.Serializable;

/**
 * A device type offered when adding a device; Serializable so it is passed between screens.
 */
public class EquipmentType implements Serializable {
    /**
     * There are only getters, so a type passed between screens stays as it was parsed.
     */
    private String name;
    private String enName;
    private String head;
    private String mcc;
    private String type;

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public String getHead() {
        return head;
    }

    public String getMcc() {
        return mcc;
    }

    public String getType() {
        return type;
    }
}
