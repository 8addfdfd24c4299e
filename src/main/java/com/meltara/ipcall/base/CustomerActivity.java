package com.meltara.ipcall.base;

import com.meltara.ipcall.base.permission.PermissionActivity;

public abstract class CustomerActivity extends PermissionActivity {
}
