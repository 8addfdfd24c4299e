package com.meltara.ipcall.view.main;

import android.app.Activity;
import android.os.Bundle;

import com.meltara.ipcall.base.permission.PermissionActivity;

/**
 * Opened from the "no permission to show incoming calls" notification (MIUI): goes straight to the
 * phone's permission settings for this app.
 */
public class MuiPermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionActivity.openPermissionSettings();
        finish();
    }
}
