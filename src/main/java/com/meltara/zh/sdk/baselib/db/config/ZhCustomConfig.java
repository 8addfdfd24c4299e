/*
 * Config module stored in the zh_config_out table, under whatever module name the caller passes.
 */
package com.meltara.zh.sdk.baselib.db.config;

import android.content.Context;

public class ZhCustomConfig extends ZhBaseConfig {
    public ZhCustomConfig(Context ctx, String module) {
        super(ctx, DefConfigTable.getContentUri(DefConfigTable.TABLE_NAME_OUT), module);
    }
}
