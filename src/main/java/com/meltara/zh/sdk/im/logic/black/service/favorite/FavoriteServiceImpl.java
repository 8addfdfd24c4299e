/*
 * Keeps favorite messages in a content-provider table and syncs them with a server. Local reads go
 * through ProviderDbOps or ProviderQuery, and parseFromValue turns each cursor row into a
 * ZHFavoriteMsg. Every outcome is wrapped in a ZHResult that holds either data or a numeric code
 * and text. A server sync starts in whetherSyncWithServer, which sets isSyncTag and a push budget
 * in MaxTryCount. syncWithServer then pushes pages of rows whose sync_server is 2 through
 * FavoriteWorker, and ends in a pull that repeats until the worker reports it is finished. Both
 * fields are shared by these asynchronous callbacks, and the pull is the step that clears
 * isSyncTag.
 */
package com.meltara.zh.sdk.im.logic.black.service.favorite;

import app.context.ImClient;

import app.db.ProviderDbOps;

import app.db.schema.FavoriteMsgTable;
import app.db.schema.ProviderQuery;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.logic.black.service.api.FavoriteService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.ArrayList;
import java.util.List;

@ZHService
public class FavoriteServiceImpl implements FavoriteService {

    /**
     * This is the number of rows taken per push, and also the divisor for the push budget: 45
     * unsynced rows give 45 / 20 + 1 = 3 pushes.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Set in whetherSyncWithServer and cleared when the pull chain finishes or fails, or when no
     * user is logged in. It is a plain boolean read by isFavoriteSync.
     */
    private boolean isSyncTag;
    /**
     * Counts the pushes still allowed in the current sync. syncWithServer decrements it after each
     * push, and at zero goes straight to the pull.
     */
    private int MaxTryCount;

    public FavoriteServiceImpl() {
        isSyncTag = false;
        MaxTryCount = 0;
    }

    /**
     * Returns the row whose msg_id equals id, but only if parsing attached a message. A row
     * without a message yields the same 207002 as no row at all. A null or empty id returns 207001
     * before any database access.
     */
    @Override
    public ZHResult<ZHFavoriteMsg> queryFavoriteMsgById(String id) {
        if (TextUtils.isEmpty(id)) {
            return new ZHResult<ZHFavoriteMsg>(207001, "查询收藏消息参数为空");
        }

        ZHResult<ZHFavoriteMsg> ret;
        String selectClause = "msg_id=?";
        String[] selectArgs = new String[] {id};
        Cursor queryCursor = null;
        try {
            queryCursor = ProviderDbOps.queryRows(FavoriteMsgTable.getUri(), null, selectClause, selectArgs, null);
            // Only the first row the cursor yields is used.
            if (queryCursor.moveToNext()) {
                ZHFavoriteMsg favoriteMessage = parseFromValue(queryCursor);
                ZLog.D("get favorite suc " + id + " " + favoriteMessage.getId());
                if (favoriteMessage.getMsg() != null) {
                    ret = new ZHResult<>(favoriteMessage);
                    return ret;
                } else {
                    ZLog.D("get favorite failed " + id);
                    return new ZHResult<ZHFavoriteMsg>(207002, "查询收藏消息：无此条收藏消息");
                }
            } else {
                ZLog.D("get favorite failed " + id);
                return new ZHResult<ZHFavoriteMsg>(207002, "查询收藏消息：无此条收藏消息");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_QUERY_FAVORITE).content("查询收藏消息异常")
                    .stack(e));
            return new ZHResult<ZHFavoriteMsg>(207003, "查询收藏消息异常");
        } finally {
            // Runs on every path, including the early returns inside the try, so the cursor is
            // always released.
            if (queryCursor != null) {
                queryCursor.close();
            }
        }

    }

    /**
     * Reads every row whose msg_status is not 3, newest insert_time first. Rows without a parsed
     * message are skipped silently. An empty table gives a successful empty list, not an error
     * code.
     */
    @Override
    public ZHResult<List<ZHFavoriteMsg>> getFavoriteMsgList() {
        List<ZHFavoriteMsg> favoriteList = new ArrayList<ZHFavoriteMsg>();
        String selectClause = "msg_status!=3";
        String sortClause = "insert_time DESC";
        Cursor queryCursor = null;
        try {
            queryCursor = ProviderDbOps.queryRows(FavoriteMsgTable.getUri(), null, selectClause, null, sortClause);
            while (queryCursor.moveToNext()) {
                ZHFavoriteMsg favoriteMessage = parseFromValue(queryCursor);
                if(favoriteMessage.getMsg() != null){
                    favoriteList.add(favoriteMessage);
                }
            }
            if (favoriteList.size() >= 0) {
                return new ZHResult<>(favoriteList);
            }else {
                return new ZHResult<List<ZHFavoriteMsg>>(207004, "查询收藏列表为空");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_GET_FAVORITE_LIST).content("查询收藏列表异常")
                    .stack(e));
            return new ZHResult<List<ZHFavoriteMsg>>(207005, "查询收藏列表异常");
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
    }

    /**
     * Same filter as getFavoriteMsgList, restricted to one window by limit and offset. For
     * example, offset 40 with limit 20 asks for the 41st to 60th matching rows. An empty page
     * returns 207006 rather than an empty list, so callers that page must treat that code as the
     * end.
     */
    @Override
    public ZHResult<List<ZHFavoriteMsg>> getListPaged(int offset, int limit) {
        List<ZHFavoriteMsg> favoriteList = new ArrayList<ZHFavoriteMsg>();
        Cursor queryCursor = null;
        ProviderQuery query = new ProviderQuery(FavoriteMsgTable.getUri())
                .addNotEquals("msg_status", new String[] {String.valueOf(3)})
                .orderBy("insert_time", true)
                .limit(limit)
                .offset(offset);
        try {
            queryCursor = query.query((String[]) null);
            ZHFavoriteMsg favoriteMessage;
            List<String> delList = new ArrayList<String>();
            while (queryCursor.moveToNext()) {
                favoriteMessage = parseFromValue(queryCursor);
                ZLog.D("get favorite: " + favoriteMessage.getId() + " " + favoriteMessage.getKey() + " ");
                if (favoriteMessage.getMsg() != null) {
                    favoriteList.add(favoriteMessage);
                } else {
                    // Rows whose bytes gave no message are kept by id, so they can be marked with
                    // msg_status 3 and dropped from later list queries.
                    delList.add(favoriteMessage.getId());
                }
            }

            // Runs after the cursor loop but before the cursor is closed in finally. The marking
            // happens even when the page has no valid rows, before 207006 is returned.
            if (delList.size() > 0) {
                updateDelList(delList);
            }

            if (favoriteList.size() > 0) {
                return new ZHResult<List<ZHFavoriteMsg>>(favoriteList);
            }
            // 无有效消息时,收藏列表为空
            return new ZHResult<List<ZHFavoriteMsg>>(207006, "分页查询收藏列表为空");
        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_GET_FAVORITE_LIST).content("分页查询收藏列表异常")
                    .stack(e));
            return new ZHResult<List<ZHFavoriteMsg>>(207007, "分页查询收藏列表异常");
        } finally {
            if (null != queryCursor) {
                queryCursor.close();
            }
        }
    }

    /**
     * Sets msg_status to 3 on all listed ids in one update. A failure is logged and swallowed, so
     * the page result from getListPaged still returns.
     */
    private void updateDelList(List<String> delList) {
        if (null != delList && !delList.isEmpty()) {
            ZLog.D("需要删除的数目：" + delList.size());
            ProviderQuery query = new ProviderQuery(FavoriteMsgTable.getUri());
            query.addEquals("msg_id", delList.toArray());
            ContentValues deleteStatus = new ContentValues();
            deleteStatus.put("msg_status", 3);
            try {
                query.update(deleteStatus);
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_SYNC_FAVORITE_LIST)
                        .content("更新收藏消息删除状态异常").stack(e));
            }
        }
    }

    /**
     * Overwrites the row with the same msg_id, using the values from createContentValues. key,
     * sync_server and msg_status are always replaced. insert_time and message_value are replaced
     * only when non-zero or non-null, so otherwise the stored ones stay. 207009 means no row
     * matched.
     */
    @Override
    public ZHResult<Void> updateFavoriteMsg(ZHFavoriteMsg updateFMsgList) {
        if (TextUtils.isEmpty(updateFMsgList.getId())) {
            return new ZHResult<Void>(207008, "更新收藏消息参数错误！");
        }
        ContentValues values =
                createContentValues(updateFMsgList.getId(), updateFMsgList.getKey(), updateFMsgList.getDateTime(),
                        updateFMsgList.getValueBytes(), updateFMsgList.getSyncServer(), updateFMsgList.getStatus());
        String selectClause = "msg_id=?";
        String[] selectArgs = new String[] {String.valueOf(updateFMsgList.getId())};
        try {
            int effectNum = ProviderDbOps.updateRows(FavoriteMsgTable.getUri(), values, selectClause, selectArgs);
            if (effectNum > 0) {
                // 更新成功
                return new ZHResult<>(null);
            }
            // 更新失败
            return new ZHResult<Void>(207009, "更新收藏消息失败");
        } catch (Exception e) {
            // Any exception from the update maps to 207010, and the exception itself is dropped.
            return new ZHResult<Void>(207010, "更新收藏消息异常");
        }
    }

    /**
     * The push needs the logged-in user's id. Without one, the callback fails with 207011 and
     * FavoriteWorker is never called. isSyncTag is not touched here.
     */
    @Override
    public void pushFavoriteMsg(List<ZHFavoriteMsg> pushFavoriteMsgList, final ResultCallback<Void> callback) {
        ZHResult<ZHUser> result = ImClient.lookupService(SystemService.class).getLoginZHUser();
        if (result.isSuc()) {
            FavoriteWorker.pushFavoriteMsg(pushFavoriteMsgList, result.result().getId(), callback);
        } else {
            callback.onFailed(207011, "用户未登录");
        }
    }

    /**
     * Fetches from the server starting at lastMsgId (syncWithServer passes null). While the worker
     * reports more to fetch, rePullFavoriteMsg continues from the last id it returned. Only a
     * finished result or a failure clears isSyncTag, and then the caller's callback runs once. Any
     * worker failure code is replaced by 207010.
     */
    @Override
    public void pullFavoriteMsg(String lastMsgId, final ResultCallback<Void> callback) {
        ZHResult<ZHUser> result = ImClient.lookupService(SystemService.class).getLoginZHUser();
        if (result.isSuc()) {
            final long userId = result.result().getId();
            FavoriteWorker.pullFavoriteMsg(lastMsgId, userId, new ResultCallback<PullFavoriteInfo>() {
                @Override
                public void onSuccess(PullFavoriteInfo result) {
                    if (!result.isFinish()) {
                        rePullFavoriteMsg(result.getLastMsgId(), userId, callback);
                    } else {
                        isSyncTag = false;
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    isSyncTag = false;
                    callback.onFailed(207010, "拉取漫游消息失败");
                }
            });
        } else {
            isSyncTag = false;
            callback.onFailed(207011, "用户未登录");
        }
    }

    /**
     * Each round asks for the batch after the previous round's last id. The chain continues
     * through callbacks until isFinish is true or a request fails, and both ends clear isSyncTag
     * exactly as pullFavoriteMsg does.
     */
    private void rePullFavoriteMsg(final String lastMsgId, final long userId, final ResultCallback<Void> callback) {
        FavoriteWorker.pullFavoriteMsg(lastMsgId, userId, new ResultCallback<PullFavoriteInfo>() {
            @Override
            public void onSuccess(PullFavoriteInfo result) {
                if (!result.isFinish()) {
                    rePullFavoriteMsg(result.getLastMsgId(), userId, callback);
                } else {
                    isSyncTag = false;
                    callback.onSuccess(null);

                }
            }

            @Override
            public void onFailed(int code, String error) {
                isSyncTag = false;
                callback.onFailed(207010, "拉取漫游消息失败");
            }
        });
    }

    /**
     * True while a sync begun by whetherSyncWithServer has not yet ended in a pull result.
     */
    @Override
    public boolean isFavoriteSync() {
        return isSyncTag;
    }

    /**
     * Takes up to PAGE_SIZE rows with sync_server 2. If there are any and budget is left, it
     * pushes them. A successful push recurses to take the next page, and a failed push falls
     * through to the pull. With no rows left or no budget, it pulls directly, so every started
     * sync ends in pullFavoriteMsg. Exceptions from getNotSyncList are not caught here.
     */
    private void syncWithServer(final ResultCallback<Void> callback) {
        ZHResult<List<ZHFavoriteMsg>> favList = getNotSyncList(PAGE_SIZE);
        List<ZHFavoriteMsg> pushFavoriteMsgList = null;
        if (favList.isSuc()) {
            pushFavoriteMsgList = favList.result();
        }
        for (ZHFavoriteMsg message : pushFavoriteMsgList) {
            if (message.getSyncStatus() == 1) {
            }
        }
        if (!pushFavoriteMsgList.isEmpty() && MaxTryCount > 0) {
            ZLog.D("push message " + pushFavoriteMsgList.size());
            pushFavoriteMsg(pushFavoriteMsgList, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    syncWithServer(callback);
                }

                @Override
                public void onFailed(int code, String error) {
                    pullFavoriteMsg(null, callback);
                }
            });
            // The decrement comes only after pushFavoriteMsg returns. A worker that calls back
            // before returning lets the nested syncWithServer see the count before this decrement.
            MaxTryCount--;
        } else {
            ZLog.D("push end begin pull");
            pullFavoriteMsg(null, callback);
        }
    }

    @Override
    public void whetherSyncWithServer(final ResultCallback callback) {
        // isSyncTag guards against two syncs running at once. It is set here and cleared only by
        // the pull, on finish or on failure, so every path out of a started sync must
        // end in a pull.
        if (isSyncTag) {
            // This rejection leaves the running sync and its isSyncTag untouched.
            callback.onFailed(207007, "正在同步");
            return;
        }
        isSyncTag = true;
        // Sets the budget to one push per page plus one. For example, 45 rows give 3 and 0 rows
        // give 1, and with 0 rows syncWithServer finds an empty page and pulls at once. If the
        // count fails, the budget is 1.
        ZHResult<Integer> unSynCount = getNotSyncFavListSize();
        if (unSynCount.isSuc()) {
            int count = unSynCount.result();
            MaxTryCount = count / PAGE_SIZE + 1;
        } else {
            MaxTryCount = 1;
        }
        syncWithServer(callback);
    }

    /**
     * Physically deletes the listed rows, unlike the msg_status 3 marking in getListPaged. An
     * empty list returns 208008's sibling code 207008 without a query. A delete error is only
     * logged, and success is returned anyway.
     */
    @Override
    public ZHResult<Void> fastRemoveMsg(List<String> deleteList) {
        if (deleteList.isEmpty()) {
            return new ZHResult<Void>(207008, "参数为空");
        }
        ZLog.D("需要删除的数目：" + deleteList.size());
        ProviderQuery query = new ProviderQuery(FavoriteMsgTable.getUri());
        query.addEquals("msg_id", deleteList.toArray());
        try {
            query.delete();
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_SYNC_FAVORITE_LIST).content("删除收藏消息异常")
                    .stack(e));
        }
        return new ZHResult<>(null);
    }

    /**
     * Builds one ContentValues per item with every column, adding message_value only when a
     * message is attached, and sends them in one bulkInsert. Unlike createContentValues,
     * insert_time is written even when it is 0. A returned count above zero counts as success,
     * otherwise 207009.
     */
    @Override
    public ZHResult<Void> fastInsertOrUpdate(List<ZHFavoriteMsg> insertList) {
        ContentValues[] values = new ContentValues[insertList.size()];
        for (int i = 0, len = insertList.size(); i < len; i++) {
            values[i] = new ContentValues();
            values[i].put("msg_id", insertList.get(i).getId());
            values[i].put("key", insertList.get(i).getKey());
            values[i].put("insert_time", insertList.get(i).getDateTime());
            if (insertList.get(i).getMsg() != null) {
                values[i].put("message_value", insertList.get(i).getValueBytes());
            }
            values[i].put("sync_server", insertList.get(i).getSyncServer());
            values[i].put("msg_status", insertList.get(i).getStatus());
        }
        int retId = ProviderDbOps.bulkInsert(FavoriteMsgTable.getUri(), values);

        if (retId > 0) {
            return new ZHResult<>(null);
        }
        return new ZHResult<>(207009, "快速插入或更新失败");
    }

    /**
     * Returns up to limit rows whose sync_server is 2, with no filter on msg_status or on whether
     * a message parsed. With no catch block, query errors reach the caller, including
     * syncWithServer.
     */
    @Override
    public ZHResult<List<ZHFavoriteMsg>> getNotSyncList(int limit) {
        List<ZHFavoriteMsg> favoriteList = new ArrayList<ZHFavoriteMsg>();
        ProviderQuery query = new ProviderQuery(FavoriteMsgTable.getUri())
                .addEquals("sync_server", new String[] {String.valueOf(2)})
                .orderBy("insert_time", true).limit(limit);
        Cursor queryCursor = null;
        try {
            queryCursor = query.query((String[]) null);
            if (queryCursor != null) {
                while (queryCursor.moveToNext()) {
                    ZHFavoriteMsg favoriteMessage = parseFromValue(queryCursor);
                    ZLog.D(" roam get favorite: " + favoriteMessage.getId() + " " + favoriteMessage.getKey() + " ");
                    favoriteList.add(favoriteMessage);
                }
            }
            return new ZHResult<>(favoriteList);
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
    }

    /**
     * Same selection as getNotSyncList but without a limit. Errors are logged, and whatever was
     * collected so far, possibly empty, is still returned as success.
     */
    @Override
    public ZHResult<List<ZHFavoriteMsg>> getAllNotSyncFavList() {
        List<ZHFavoriteMsg> favoriteList = new ArrayList<ZHFavoriteMsg>();
        ProviderQuery query = new ProviderQuery(FavoriteMsgTable.getUri());
        query.addEquals("sync_server", new Integer[] {2});
        query.orderBy("insert_time", true);
        Cursor queryCursor = null;
        try {
            queryCursor = query.query((String[]) null);
            if (queryCursor != null) {
                while (queryCursor.moveToNext()) {
                    ZHFavoriteMsg favoriteMessage = parseFromValue(queryCursor);
                    ZLog.D(" roam get favorite: " + favoriteMessage.getId() + " " + favoriteMessage.getKey() + " ");
                    favoriteList.add(favoriteMessage);
                }
            }

        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_SYNC_FAVORITE_LIST)
                    .content("获取未同步收藏列表异常").stack(e));
        } finally {
            if (queryCursor != null)
                queryCursor.close();
        }
        return new ZHResult<>(favoriteList);
    }

    /**
     * The log line dereferences getMsg(), so a message must be attached before calling.
     * insert_time is left out of the row when getDateTime() is 0. A row id above zero means
     * success, otherwise 207011, and exceptions give 207012.
     */
    @Override
    public ZHResult<Void> insertMsg(ZHFavoriteMsg insertFavoriteMsg, long localCreateTime) {
        ContentValues values =
                createContentValues(insertFavoriteMsg.getId(), insertFavoriteMsg.getKey(),
                        insertFavoriteMsg.getDateTime(), insertFavoriteMsg.getValueBytes(),
                        insertFavoriteMsg.getSyncServer(), insertFavoriteMsg.getStatus());
        ZLog.D("favorite " + insertFavoriteMsg.getKey() + " " + insertFavoriteMsg.getId() + " "
                + insertFavoriteMsg.getKey() + " tm: " + insertFavoriteMsg.getDateTime() + "from   "
                + insertFavoriteMsg.getMsg().getId());
        try {
            long retId = ProviderDbOps.insertRow(FavoriteMsgTable.getUri(), values);
            if (retId > 0) {
                return new ZHResult<>(null);
            }
            return new ZHResult<>(207011, "插入收藏消息失败");
        } catch (Exception e) {
            return new ZHResult<>(207012, "插入收藏消息异常");
        }
    }

    /**
     * Writes the same column set as updateFavoriteMsg but skips the empty-id check and returns
     * nothing. Provider exceptions propagate to the caller.
     */
    @Override
    public void updateMsg(ZHFavoriteMsg updateFavoriteMsg, long localUpdateTime) {
        ContentValues values =
                createContentValues(updateFavoriteMsg.getId(), updateFavoriteMsg.getKey(),
                        updateFavoriteMsg.getDateTime(), updateFavoriteMsg.getValueBytes(),
                        updateFavoriteMsg.getSyncServer(), updateFavoriteMsg.getStatus());
        String selectClause = "msg_id=?";
        String[] selectArgs = new String[] {String.valueOf(updateFavoriteMsg.getId())};
        ProviderDbOps.updateRows(FavoriteMsgTable.getUri(), values, selectClause, selectArgs);
    }

    /**
     * The result is true only when a row exists and its sync_server is 1. A missing row gives a
     * successful false, not an error code.
     */
    @Override
    public ZHResult<Boolean> messageSynced(String id) {

        String selectClause = "msg_id=?";
        String[] selectArgs = new String[] {id};
        Cursor queryCursor = null;
        try {
            queryCursor = ProviderDbOps.queryRows(FavoriteMsgTable.getUri(), null, selectClause, selectArgs, null);
            if (null != queryCursor && queryCursor.moveToNext()) {
                ZHFavoriteMsg message = parseFromValue(queryCursor);
                Boolean isSynced = message.getSyncServer() == 1 ? true : false;
                return new ZHResult<>(isSynced);
            } else {
                return new ZHResult<Boolean>(false);
            }
        } finally {
            if (null != queryCursor)
                queryCursor.close();
        }
    }

    /**
     * Reads the six columns by name, and only parses the message bytes when message_value is
     * non-null, so every other field is set even for rows without a message.
     */
    private static ZHFavoriteMsg parseFromValue(Cursor cursor) {
        // 获取数据:
        ZHFavoriteMsg favoriteMsg = null;
        String recordKey = cursor.getString(cursor.getColumnIndex("msg_id"));
        long key = cursor.getLong(cursor.getColumnIndex("key"));
        long insertTime = cursor.getLong(cursor.getColumnIndex("insert_time"));
        byte[] bytes = cursor.getBlob(cursor.getColumnIndex("message_value"));
        int status = cursor.getInt(cursor.getColumnIndex("msg_status"));
        int syncServer = cursor.getInt(cursor.getColumnIndex("sync_server"));

        // 填充结果:
        favoriteMsg = new ZHFavoriteMsg();

        favoriteMsg.setKey(key);
        favoriteMsg.setDateTime(insertTime);
        favoriteMsg.setId(recordKey);
        favoriteMsg.setStatus(status);
        favoriteMsg.setSyncServer(syncServer);

        if (null != bytes) {
            favoriteMsg.parseBytes(bytes);
        }
        return favoriteMsg;
    }

    /**
     * msg_id is omitted when null, insert_time when 0, and message_value when null. key,
     * sync_server and msg_status are always written. For example, updating with dataTime 0 leaves
     * the stored insert_time unchanged.
     */
    private static ContentValues createContentValues(final String recordId, final long key, final long dataTime,
                                                     final byte[] messageValue, final int synServer, final int status) {
        ContentValues values = new ContentValues();
        if (null != recordId) {
            values.put("msg_id", recordId);
        }
        values.put("key", key);
        if (0L != dataTime) {
            values.put("insert_time", dataTime);
        }

        if (messageValue != null) {
            values.put("message_value", messageValue);
        }

        values.put("sync_server", synServer);

        values.put("msg_status", status);
        return values;
    }

    /**
     * Counts the rows whose sync_server is 2. Failure returns 207013, which makes
     * whetherSyncWithServer fall back to a budget of 1.
     */
    @Override
    public ZHResult<Integer> getNotSyncFavListSize() {
        ProviderQuery query = new ProviderQuery(FavoriteMsgTable.getUri());
        query.addEquals("sync_server", new Integer[] {2});
        int favCount;
        try {
            favCount = query.count();
            return new ZHResult<>(favCount);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_PART_INFO_GET)
                    .content("count收藏列表异常").stack(e));
        }
        return new ZHResult<>(207013, "count收藏列表异常");
    }

    /**
     * Sets sync_server to 1 on the listed ids. This takes them out of getNotSyncList, so the next
     * syncWithServer page moves on to other rows. An update error is logged and success is
     * returned anyway. An empty list returns 207015 without touching the table.
     */
    @Override
    public ZHResult<Void> fastUpdateSync(List<String> keyList) {
        if (keyList.isEmpty()) {
            return new ZHResult<Void>(207015, "收藏列表为空");
        }
        ProviderQuery query = new ProviderQuery(FavoriteMsgTable.getUri());
        query.addEquals("msg_id", keyList.toArray());
        ContentValues syncStatus = new ContentValues();
        syncStatus.put("sync_server", 1);
        try {
            query.update(syncStatus);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_SYNC_FAVORITE_LIST)
                    .content("更新收藏消息状态异常").stack(e));
        }
        return new ZHResult<>(null);
    }
}
