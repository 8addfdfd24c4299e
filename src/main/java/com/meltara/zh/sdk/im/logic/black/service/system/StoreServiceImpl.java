/*
 * Stores reading positions of web pages in the WebPos table through ProviderQuery: lookup by URL,
 * insert with a time stamp, and deletion of rows up to a time cutoff. Exceptions are logged
 * through ZhLog and turned into a ZHResult with code -4001 rather than thrown.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.db.schema.ProviderQuery;
import app.db.schema.WebPosTable;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.api.StoreService;

/**
 * 存储服务 实现
 */

public class StoreServiceImpl implements StoreService {
    @Override
    public ZHResult<Integer> getWebPos(String url) {
        try (Cursor cursor = new ProviderQuery(WebPosTable.getUri()).addEquals("URL", url).query()) {
            // Only the first matching row is read; an empty cursor falls through to the same -4001
            // result as an exception.
            if (cursor.moveToNext()) {
                return new ZHResult<>(cursor.getInt(cursor.getColumnIndex("POS")));
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("查询网页阅读位置异常,url=" + url).stack(e));
        }
        return new ZHResult<>(-4001, "对应 url 的位置信息不存在");
    }

    @Override
    public ZHResult<Void> putWebPos(String url, int pos, long time) {
        ContentValues values = new ContentValues();
        values.put("URL", url);
        values.put("POS", pos);
        values.put("CURRENT_TIME", time);
        try {
            long result = new ProviderQuery(WebPosTable.getUri()).insert(values);
            // An insert result above 0 counts as success; 0 or a negative value gives -4001.
            if (result > 0) {
                return new ZHResult<>(null);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("保存网页阅读位置异常,url=" + url).stack(e));
        }
        return new ZHResult<>(-4001, "数据库插入网页阅读位置信息失败");
    }

    @Override
    public ZHResult<Void> deleteWebPos(long time) {
        try {
            // Deletes every row whose CURRENT_TIME is at or before time, e.g. time 1000 removes
            // rows stamped 1000 and 999, and reports success even when nothing matched.
            new ProviderQuery(WebPosTable.getUri()).addLessThanOrEquals("CURRENT_TIME", time).delete();
            return new ZHResult<>(null);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("删除网页阅读位置异常").stack(e));
            return new ZHResult<>(-4001, "数据库删除网页阅读位置信息失败");
        }

    }

}
