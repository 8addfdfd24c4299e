package com.meltara.ipcall.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.permission.PermissionActivity;

/**
 * Base of the IP-call screens. Creation runs shouldInit (may end it), then the page's layout
 * (setContentLayout) and the title bar of that layout, then initView, then onInitialized.
 * The title bar views are null on a layout without the ipcall_header bar.
 */
public abstract class CustomerActivity extends PermissionActivity {
    public View headerBack;
    public TextView headerTitle;
    public LinearLayout headerRight;
    public TextView headerRightText;

    /**
     * Sets the page's layout with setContentView.
     */
    public abstract void setContentLayout(Bundle savedInstanceState);

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentLayout(savedInstanceState);
        headerBack = findViewById(R.id.ipcall_header_back);
        headerTitle = (TextView) findViewById(R.id.ipcall_header_title);
        headerRight = (LinearLayout) findViewById(R.id.ipcall_header_right);
        headerRightText = (TextView) findViewById(R.id.ipcall_header_right_text);
        if (headerBack != null) {
            headerBack.setOnClickListener(this);
        }
    }

    /**
     * The title bar's back button closes the page unless the page handles it in onClick.
     */
    @Override
    public void onClick(View v) {
        if (v == headerBack) {
            finish();
        }
    }
}
