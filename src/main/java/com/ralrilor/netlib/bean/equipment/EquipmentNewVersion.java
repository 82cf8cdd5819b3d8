/*
 * Holder for a single public version string, with no base class.
 */
package com.ralrilor.netlib.bean.equipment;

public class EquipmentNewVersion {
    public String version;

}
