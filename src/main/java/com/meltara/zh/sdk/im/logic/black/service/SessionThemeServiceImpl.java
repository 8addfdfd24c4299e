/*
 * Reads and writes one session theme per user id through a ProviderQuery on the session theme
 * table. A read takes only the first matching row and maps its columns onto a SessionTheme. A save
 * first tries an update filtered by user_id and inserts the same values only when no row changed.
 * The two private mappers use the same eight column names, so a column added to one must also be
 * added to the other.
 */
package com.meltara.zh.sdk.im.logic.black.service;

import app.db.schema.ProviderQuery;
import app.db.schema.SessionThemeTable;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionThemeService;

import lombok.SneakyThrows;

public class SessionThemeServiceImpl implements SessionThemeService {
    /**
     * Checked exceptions from querying or closing the cursor propagate undeclared instead of
     * becoming an error result.
     */
    @SneakyThrows
    @Override
    public ZHResult<SessionTheme> getSessionThemeByTargetId(long targetId) {
        ProviderQuery providerQuery = new ProviderQuery(SessionThemeTable.getUri())
                .addEquals("user_id", new Long[]{targetId});
        // Try-with-resources closes the cursor on both return paths.
        try (Cursor cursor = providerQuery.query()) {
            SessionTheme sessionTheme = null;
            // Only the first row is read; any further rows for the same user id are ignored.
            if (cursor.moveToNext()) {
                sessionTheme = getSessionThemeByCursor(cursor);
            }
            if (sessionTheme != null) {
                return new ZHResult<>(sessionTheme);
            } else {
                // No matching row gives code -1 with an empty message instead of a null theme.
                return new ZHResult<>(-1,"");
            }
        }
    }

    @Override
    public ZHResult<Void> setSessionTheme(SessionTheme sessionTheme) {
        ContentValues values = getContentValuesBySessionTheme(sessionTheme);
        ProviderQuery providerQuery = new ProviderQuery(SessionThemeTable.getUri())
                .addEquals("user_id", new Long[]{sessionTheme.userId});
        try {
            int updateCount = providerQuery.update(values);
            // A count of zero means no row exists for this user yet, so the values are inserted;
            // an existing row is overwritten in place.
            if (updateCount <= 0) {
                providerQuery.insert(values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB)
                    .content("设置会话主题异常")
                    .stack(e));
            // A failure in either the update or the insert is logged and returned as code -1.
            return new ZHResult<>(-1, "");
        }
        return new ZHResult<>(null);
    }

    private static SessionTheme getSessionThemeByCursor(Cursor cursor) {
        SessionTheme sessionTheme = new SessionTheme();
        sessionTheme.theme_id = cursor.getInt(cursor.getColumnIndex("theme_id"));
        sessionTheme.token = cursor.getString(cursor.getColumnIndex("token"));
        sessionTheme.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        sessionTheme.name = cursor.getString(cursor.getColumnIndex("name"));
        sessionTheme.themePath = cursor.getString(cursor.getColumnIndex("theme_path"));
        sessionTheme.iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
        sessionTheme.status = cursor.getInt(cursor.getColumnIndex("status"));
        // is_inner is stored as an integer, and any non-zero value reads as true, matching the 1
        // or 0 written below.
        sessionTheme.isInnerResource = cursor.getInt(cursor.getColumnIndex("is_inner")) != 0;
        return sessionTheme;
    }

    private static ContentValues getContentValuesBySessionTheme(SessionTheme sessionTheme) {
        ContentValues values = new ContentValues();
        values.put("theme_id", sessionTheme.theme_id);
        values.put("token", sessionTheme.token);
        values.put("user_id", sessionTheme.userId);
        values.put("name", sessionTheme.name);
        values.put("theme_path", sessionTheme.themePath);
        values.put("icon_path", sessionTheme.iconPath);
        values.put("status", sessionTheme.status);
        values.put("is_inner", sessionTheme.isInnerResource ? 1 : 0);
        return values;
    }
}
