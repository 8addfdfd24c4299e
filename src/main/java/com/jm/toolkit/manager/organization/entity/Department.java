/*
 * Department declares no members itself. Its nested DepartmentList holds a list of Department
 * objects, which is null until setDepartments is called with one.
 */
package com.jm.toolkit.manager.organization.entity;

import java.util.List;
public class Department {

    public static class DepartmentList {
        private List<Department> departments;

        public List<Department> getDepartments() {
            return departments;
        }

        public void setDepartments(List<Department> departments) {
            this.departments = departments;
        }
    }
}
