/*
 * Keeps track of the logged-in account in ActiveUserTable, where status 1 marks the active row,
 * and caches it in memory. getActiveUser serves the cache or loads the first status-1 row.
 * setActiveUser calls setLogOff first, which resets those rows to 0 and clears the cache, and then
 * inserts the new account. convertToValues and convertCursor map between ZHAccount fields and
 * table columns, with isLogin stored as status 1 or 0.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.db.schema.ActiveUserTable;
import app.db.schema.ProviderQuery;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.system.model.ZHAccount;
import com.meltara.zh.sdk.im.logic.black.service.api.UserAccountService;

/**
 * 默认用户级别存储 实现
 */

public class UserAccountServiceImpl implements UserAccountService {
    /**
     * Null until loaded or set, and again after setLogOff.
     */
    private ZHAccount activeAccount;

    @Override
    public ZHResult<ZHAccount> getActiveUser() {
        // A cached account is returned without any query, so rows changed elsewhere are not seen
        // until setLogOff clears it.
        if (activeAccount != null) {
            return new ZHResult<>(activeAccount);
        }
        ProviderQuery query = new ProviderQuery(ActiveUserTable.getUri()).addEquals("status", (byte) 1);
        try (Cursor cursor = query.query()) {
            ZHAccount account = null;
            if (cursor.moveToNext()) {
                account = convertCursor(cursor);
            }
            // No row gives 206002, while a query exception gives 206004.
            if (account != null) {
                activeAccount = account;
                return new ZHResult<>(activeAccount);
            }
        } catch (Exception ex) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_USERID).content("查询用户信息异常").stack(ex));
            return new ZHResult<>(206004, "查询登录用户失败");
        }
        return new ZHResult<>(206002, "不存在已登录用户！");
    }

    @Override
    public ZHResult<Void> setActiveUser(ZHAccount account) {
        // Null or logged-out accounts are rejected with 206003 before any state changes.
        if (account == null || !account.isLogin()) {
            return new ZHResult<>(206003, "参数不正确，必须是已登录用户");
        }

        // Its update errors are only logged, so the insert goes ahead even if older rows keep
        // status 1.
        setLogOff();

        // The cache is set before the insert, so a failed insert returns 206004 but leaves the
        // account cached.
        activeAccount = account;

        ContentValues values = convertToValues(account);
        ProviderQuery query = new ProviderQuery(ActiveUserTable.getUri()).addEquals("user_id", account.getUserId());
        try {
            long i = query.insert(values);
            if (i <= 0) {
                return new ZHResult<>(206004, "新增登录用户失败");
            }
        } catch (Exception ex) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_USERID).content("保存当前登录用户信息异常").stack(ex));
            return new ZHResult<>(206004, "新增登录用户异常");
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> setLogOff() {
        activeAccount = null;

        ProviderQuery query = new ProviderQuery(ActiveUserTable.getUri());
        query.addEquals("status", (byte) 1);
        ContentValues values = new ContentValues();
        values.put("status", 0);
        try {
            query.update(values);
        } catch (Exception ex) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_USERID).content("清除当前登录用户信息异常").stack(ex));
        }
        return new ZHResult<>(null);
    }

    private ContentValues convertToValues(ZHAccount account) {
        ContentValues values = new ContentValues();
        values.put("user_id", account.getUserId());
        values.put("pwd", account.getPwd());
        values.put("token", account.getToken());
        // Through setActiveUser this is always 1, since only logged-in accounts get that far.
        values.put("status", account.isLogin() ? 1 : 0);
        values.put("channel", account.getChannelId());
        values.put("open_id", account.getOpenId());
        values.put("device_id", account.getDeviceId());
        return values;
    }

    private ZHAccount convertCursor(Cursor cursor) {
        ZHAccount item = new ZHAccount();
        item.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
        item.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
        item.setToken(cursor.getString(cursor.getColumnIndex("token")));
        // Status 1 reads back as logged in; any other value reads as logged out.
        item.setLogin(cursor.getInt(cursor.getColumnIndex("status")) == 1);
        item.setChannelId(cursor.getString(cursor.getColumnIndex("channel")));
        item.setOpenId(cursor.getString(cursor.getColumnIndex("open_id")));
        item.setDeviceId(cursor.getString(cursor.getColumnIndex("device_id")));
        return item;
    }
}
