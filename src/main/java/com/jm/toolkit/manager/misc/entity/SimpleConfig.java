package com.jm.toolkit.manager.misc.entity;

public class SimpleConfig {
    /**
     * MiscDataManager compares TypeValue.getType against this tag to decide that a value holds a
     * SimpleConfig, as CompanyConfig.TYPE does for company values.
     */
    public static String TYPE = "simpleType";
}
