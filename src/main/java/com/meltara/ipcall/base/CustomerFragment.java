package com.meltara.ipcall.base;

import com.meltara.ipcall.base.permission.PermissionFragment;

/**
 * Base of the IP-call tab pages shown in MainActivity; a page that shouldInterceptBack takes the
 * back key before the activity closes.
 */
public abstract class CustomerFragment extends PermissionFragment {
}
