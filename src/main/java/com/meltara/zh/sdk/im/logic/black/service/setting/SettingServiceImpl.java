/*
 * Reads one string setting from a per-module key-value store and wraps it in a ZHResult, returning
 * error code -1 when the value is empty.
 */
package com.meltara.zh.sdk.im.logic.black.service.setting;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImUserSet;
import com.meltara.zh.sdk.im.logic.black.service.api.SettingService;

@ZHService
public class SettingServiceImpl implements SettingService {

    public SettingServiceImpl() {
    }

    @Override
    public ZHResult<String> getUserSet(ImUserSet.Module module, String key) {
        ImUserSet imUserSet = ImUserSet.getInstance(module);
        String val = imUserSet.getString(key, "");
        // The lookup defaults to "", so a missing key and a stored empty string both give code -1
        // with an empty value; any non-empty value uses the success constructor.
        return TextUtils.isEmpty(val) ? new ZHResult<String>(-1, val) : new ZHResult<String>(val);
    }

    @Override
    public ZHResult<String> getComSet(ImComSet.ComModule module, String key) {
        ImComSet comSet = ImComSet.getInstance(module);
        String val = comSet.getString(key, "");
        return TextUtils.isEmpty(val) ? new ZHResult<String>(-1, val) : new ZHResult<String>(val);
    }
}
