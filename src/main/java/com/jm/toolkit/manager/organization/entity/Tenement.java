/*
 * Tenement declares no members itself. Its nested TenementList holds a list of Tenement objects,
 * which is null until setTenements is called.
 */
package com.jm.toolkit.manager.organization.entity;

import java.util.List;
public class Tenement {

    public static class TenementList {
        private List<Tenement> tenements;

        public List<Tenement> getTenements() {
            return tenements;
        }

        public void setTenements(List<Tenement> tenements) {
            this.tenements = tenements;
        }
    }
}
