/*
 * Serializable result record that pairs a permission name with a grant code; the setters return
 * this so they can be chained. PermissionActivity sets the code to the system result, to -1 or to
 * -100.
 */
package com.meltara.ipcall.base.permission;

import java.io.Serializable;

public class GrantPermission implements Serializable {
    public String permission;
    public int granted;

    public GrantPermission() {
    }

    public int getGranted() {
        return this.granted;
    }

    public String getPermission() {
        return this.permission;
    }

    public GrantPermission setGranted(int granted) {
        this.granted = granted;
        return this;
    }

    public GrantPermission setPermission(String permission) {
        this.permission = permission;
        return this;
    }
}
