/*
 * Groups a user's extra attributes into three ordered maps: positions, extension numbers and
 * departments, each holding the matching entry type. LinkedHashMap keeps entries in the order they
 * were put in, so iterating follows insertion order.
 */
package com.jm.toolkit.manager.organization.entity;

import java.util.LinkedHashMap;

/**
 * 用户的扩展属性
 */
public class SimpleVCardExAttrs {
    /** 岗位信息 */
    public LinkedHashMap<String, SimpleVcardPostion> positions;
    /** 分机号 */
    public LinkedHashMap<String, SimpleVcardExtTel> extTels;
    /** 部门信息 */
    public LinkedHashMap<String, SimpleVcardOrgUnit> orgUnits;

    /**
     * The fields are public and also exposed through these accessors; each map is returned as is
     * and stays null until set.
     */
    public LinkedHashMap<String, SimpleVcardPostion> getPositions() {
        return positions;
    }

    public void setPositions(LinkedHashMap<String, SimpleVcardPostion> positions) {
        this.positions = positions;
    }

    public LinkedHashMap<String, SimpleVcardExtTel> getExtTels() {
        return extTels;
    }

    public void setExtTels(LinkedHashMap<String, SimpleVcardExtTel> extTels) {
        this.extTels = extTels;
    }

    public LinkedHashMap<String, SimpleVcardOrgUnit> getOrgUnits() {
        return orgUnits;
    }

    public void setOrgUnits(LinkedHashMap<String, SimpleVcardOrgUnit> orgUnits) {
        this.orgUnits = orgUnits;
    }

    @Override
    public String toString() {
        return "SimpleVCardExAttrs{" +
            "positions=" + positions +
            ", extTels=" + extTels +
            ", orgUnits=" + orgUnits +
            '}';
    }
}
