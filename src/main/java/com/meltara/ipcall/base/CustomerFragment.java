package com.meltara.ipcall.base;

import com.meltara.ipcall.base.permission.PermissionFragment;

public abstract class CustomerFragment extends PermissionFragment {
}
