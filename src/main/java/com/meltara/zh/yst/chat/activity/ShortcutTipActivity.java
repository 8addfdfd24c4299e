/*
 * Shows a help page on granting the desktop-shortcut permission. Its hooks run in this order:
 * layout, view lookup, title, data. A button tries to open a launcher's shortcut permission screen
 * and falls back to a failure toast.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;

public class ShortcutTipActivity extends BaseActivity {
    private TextView tipTv;
    private TextView opeTv;

    /**
     * The fixed help text lists, per phone brand, two settings paths to the shortcut permission,
     * separated by CRLF and blank lines.
     */
    private String tipText = "主要机型及其权限打开方式:\r\n" +
            "OPPO:\r\n" +
            "方式1:设置-安全-应用权限-权限-创建桌面快捷方式-移事通\r\n" +
            "方式2:手机管家-权限隐私-应用权限管理-创建桌面快捷方式-移事通\r\n\r\n\r\n" +
            "vivo:\r\n" +
            "方式1:设置-更多设置-权限管理-权限-桌面快捷方式-移事通\r\n" +
            "方式2:管家-权限管理-桌面快捷方式-移事通\r\n\r\n\r\n" +
            "小米:\r\n" +
            "方式1:设置-授权管理-应用权限管理-权限管理-桌面快捷方式-移事通\r\n" +
            "方式2:安全中心-应用管理-权限-应用权限管理-权限管理-桌面快捷方式-移事通\r\n\r\n\r\n" +
            "华为:\r\n" +
            "方式1:设置-应用和通知-权限管理-权限-创建桌面快捷方式-移事通\r\n" +
            "方式2:手机管家-权限管理-权限-创建桌面快捷方式-移事通";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_shortcut_tip;
    }

    @Override
    protected void findViewById() {
        tipTv = findViewById(R.id.tip_text);
        opeTv = findViewById(R.id.tip_open);
        // The intent names one launcher package and activity directly, so it works only on devices
        // that have that launcher installed.
        opeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName("com.bbk.launcher2", "com.bbk.launcher2.installshortcut.PurviewActivity");
                // When the target activity is not present, startActivity throws; the catch turns
                // this into a toast instead of a crash.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ShortcutTipActivity.this, getString(R.string.add_hasshortcut_open_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initTitle(NavBarLayout nav) {
        // The title is a fixed string rather than a resource.
        nav.setTitle("快捷方式添加失败?");
        nav.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on findViewById having already assigned tipTv.
        tipTv.setText(tipText);
    }
}
