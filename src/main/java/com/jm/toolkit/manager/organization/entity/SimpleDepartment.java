/*
 * Plain holder for a department's id, name, parent id and sort number.
 */
package com.jm.toolkit.manager.organization.entity;

public class SimpleDepartment {
    private String departmentId;
    private String name;
    private String parentId;
    private int sortNum;
}
