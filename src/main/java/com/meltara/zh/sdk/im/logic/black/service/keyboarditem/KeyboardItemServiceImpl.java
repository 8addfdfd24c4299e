/*
 * Keeps keyboard menu entries in a content-provider table and keeps them in step with the server.
 * Local reads filter rows by systemID, userID, session type and deleteTag, and local writes add,
 * update or delete rows, with a cap of ten live entries on add. A server refresh soft-deletes
 * every row of a systemID/userID pair and writes a marker row with menuID "-1" that carries the
 * refresh time. It then inserts the server's list and fetches detail for each entry, calling back
 * once all entries have answered. Construction is routed through ZHAspect's aroundInitService via
 * InitServiceClosure, using a join point prepared in the static initializer.
 */
package com.meltara.zh.sdk.im.logic.black.service.keyboarditem;

import app.db.ProviderDbOps;

import app.db.schema.KeyboardItemTable;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.api.ext_cmb.BoardMenuGroup;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;
import com.meltara.zh.sdk.im.logic.black.service.api.KeyboardItemService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ZHService
public class KeyboardItemServiceImpl implements KeyboardItemService {


    public static final String TAG = "KeyboardItemService";
    /**
     * Built by preClinit before any instance exists; every constructor call needs it to make its
     * join point.
     */
    private static JoinPoint.StaticPart constructorStaticPart;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("KeyboardItemServiceImpl.java", KeyboardItemServiceImpl.class);
        // Describes the execution of this class's public no-argument constructor.
        constructorStaticPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                        "com.meltara.zh.sdk.im.logic.black.service.keyboarditem.KeyboardItemServiceImpl", "", "", ""), 28);
    }

    /**
     * 构造过程交由ZHAspect的服务初始化切面处理
     */
    public KeyboardItemServiceImpl() {
        // The constructor does no setup itself. It packs this object and its join point into a
        // closure, and the aspect's around advice decides whether initService runs.
        try {
            JoinPoint point = Factory.makeJP(constructorStaticPart, this, this);
            ZHAspect aspect = ZHAspect.aspectOf();
            Object[] state = {this, point};
            aspect.aroundInitService(new InitServiceClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice, checked or not, leave the constructor as
            // the same object.
            throw rethrow(throwable);
        }
    }

    /**
     * Reached through InitServiceClosure.run when the advice proceeds; its body is empty, so
     * proceeding adds no work.
     */
    static final void initService(KeyboardItemServiceImpl impl, JoinPoint point) {
    }

    /**
     * Reads the cursor's current row by column name; the cursor must sit on a row whose projection
     * includes every column named here.
     */
    private BoardMenuInfo createBoardMenuInfo(Cursor cursor) {
        BoardMenuInfo boardMenuInfo = new BoardMenuInfo();
        boardMenuInfo.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        boardMenuInfo.setMenuID(cursor.getString(cursor.getColumnIndex("menuID")));
        boardMenuInfo.setSessionTypes(cursor.getString(cursor.getColumnIndex("sessionType")));
        boardMenuInfo.setSystemID(cursor.getString(cursor.getColumnIndex("systemID")));
        boardMenuInfo.setTargetUrl(cursor.getString(cursor.getColumnIndex("targetUrl")));
        boardMenuInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        boardMenuInfo.setTag(cursor.getInt(cursor.getColumnIndex("tag")));
        boardMenuInfo.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
        boardMenuInfo.setReFreshTime(cursor.getLong(cursor.getColumnIndex("reFreshTime")));
        boardMenuInfo.setIconData(cursor.getBlob(cursor.getColumnIndex("iconData")));
        // Any non-zero deleteTag counts as deleted, e.g. 0 gives false and 1 gives true.
        boardMenuInfo.setDelete(cursor.getInt(cursor.getColumnIndex("deleteTag")) == 0 ? false : true);
        return boardMenuInfo;
    }

    /**
     * 查询输入板菜单
     *
     * @param sessionType 会话类型，为null时不按会话类型过滤
     * @param groupId     会话ID,如果为空就查询全部
     */
    @Override
    public ZHResult<List<BoardMenuInfo>> getkeyBoardMenus(String sessionType, String groupId) {

        Cursor cursor = null;
        List<BoardMenuInfo> boardMenuInfos = new ArrayList<>();
        List<String> argsList = new ArrayList<>();
        StringBuffer select = new StringBuffer();
        // A null or empty groupId leaves the selection empty, so all rows are read. This query
        // does not filter on deleteTag or menuID.
        if (!TextUtils.isEmpty(groupId)) {
            select.append("systemID = ? ");
            argsList.add(groupId);
        }
        String[] args = new String[argsList.size()];
        argsList.toArray(args);
        try {

            // Rows come back ordered by tag, lowest first, and that order is kept in the result.
            cursor = ProviderDbOps.queryRows(KeyboardItemTable.getUri(),
                    null,
                    select.toString(),
                    args,
                    "tag asc");

            while (cursor.moveToNext()) {
                BoardMenuInfo boardMenuInfo = createBoardMenuInfo(cursor);
                // A null sessionType keeps every row. Otherwise the row's comma-separated
                // sessionTypes must contain it exactly: "1,3" matches "3" but not "13" or " 3",
                // and rows with empty sessionTypes are dropped.
                if (sessionType == null) {
                    boardMenuInfos.add(boardMenuInfo);
                } else if (!TextUtils.isEmpty(boardMenuInfo.getSessionTypes())) {
                    String[] splits = boardMenuInfo.getSessionTypes().split(",");
                    for (String s : splits) {
                        if (TextUtils.equals(s, sessionType)) {
                            boardMenuInfos.add(boardMenuInfo);
                            break;
                        }
                    }
                }
            }

            // An empty match is reported as error 213000, not as an empty list.
            if (boardMenuInfos.size() > 0) {
                return new ZHResult<>(boardMenuInfos);
            } else {
                return new ZHResult<>(213000, "未搜索到该菜单");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_GET_KEYBOARD_ITEM)
                    .content("查询菜单失败")
                    .stack(e));
            return new ZHResult<>(213001, "获取菜单异常");

        } finally {
            // The cursor is closed on every path, including the early returns inside the try.
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Mirror of createBoardMenuInfo: the same column names, with the delete flag stored as 1 or 0.
     */
    private ContentValues createContentValues(BoardMenuInfo info) {
        ContentValues values = new ContentValues();
        values.put("icon", info.getIcon());
        values.put("menuID", info.getMenuID());
        values.put("systemID", info.getSystemID());
        values.put("title", info.getTitle());
        values.put("targetUrl", info.getTargetUrl());
        values.put("tag", info.getTag());
        values.put("sessionType", info.getSessionTypes());
        values.put("userID", info.getUserID());
        values.put("reFreshTime", info.getReFreshTime());
        values.put("iconData", info.getIconData());
        values.put("deleteTag", info.isDelete() ? 1 : 0);
        return values;
    }


    /**
     * 更新或者删除菜单，两个都传null时将报错
     *
     * @param needAddBoardMenuPluginList 更新菜单list
     * @param needDelBoardMenuPlugin     删除菜单list
     */
    @Override
    public ZHResult<Void> deleteAndUpdate(List<BoardMenuInfo> needAddBoardMenuPluginList,
                                          List<BoardMenuInfo> needDelBoardMenuPlugin) {

        // Either list may be null or empty on its own. Two nulls fail with 213006, while two empty
        // lists return success and write nothing.
        if (needDelBoardMenuPlugin == null && needAddBoardMenuPluginList == null) {
            return new ZHResult<>(213006, "菜单更新参数校验错误");
        }
        try {

            if (needDelBoardMenuPlugin != null && needDelBoardMenuPlugin.size()>0) {
                List<ContentValues> contentValues = new ArrayList<>();
                String[] args;
                // Rows are deleted one by one by menuID and systemID. The first delete that
                // matches no row returns 213008 at once; rows already deleted stay deleted and the
                // update list is not applied.
                for (BoardMenuInfo boardMenuInfo : needDelBoardMenuPlugin) {
                    args = new String[]{String.valueOf(boardMenuInfo.getMenuID()), String.valueOf(boardMenuInfo.getSystemID())};
                    contentValues.add(createContentValues(boardMenuInfo));

                    if (ProviderDbOps.deleteRows(KeyboardItemTable.getUri(), "menuID= ? AND systemID = ?", args) <= 0) {
                        return new ZHResult<>(213008, "菜单删除失败");
                    }
                }
            }
            if (needAddBoardMenuPluginList != null && needAddBoardMenuPluginList.size() > 0) {
                List<String[]> args = new ArrayList<>();
                List<ContentValues> contentValues = new ArrayList<>();
                // args and contentValues are filled in step, so entry i of args selects the row
                // that entry i of contentValues updates.
                for (BoardMenuInfo boardMenuInfo : needAddBoardMenuPluginList) {
                    args.add(new String[]{String.valueOf(boardMenuInfo.getMenuID()), String.valueOf(boardMenuInfo.getSystemID())});
                    contentValues.add(createContentValues(boardMenuInfo));
                }
                // Only the single count returned by batchUpdate is checked; a count of zero or
                // less reuses 213008 with an update message.
                if (ProviderDbOps.batchUpdate(KeyboardItemTable.getUri(), contentValues, "menuID = ? and systemID = ? ", args) <= 0) {
                    return new ZHResult<>(213008, "菜单更新失败");
                }
            }
            // Success carries a null payload.
            return new ZHResult<>(null);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_KEYBOARD_ITEM_UPDATE)
                    .content("更新菜单失败:groupId=")
                    .stack(e));
            return new ZHResult<>(213007, "菜单删除或更新发生异常");
        }
    }

    /**
     * 添加输入法菜单，菜单总数不能超过10个
     */
    @Override
    public ZHResult<Void> addKeyBoardMenu(BoardMenuInfo boardMenuInfo) {

        // The cursor variable is reused for two queries; the finally block closes whichever one is
        // open last.
        Cursor cursor = null;
        if (boardMenuInfo == null) {
            return new ZHResult<>(213004, "添加菜单失败");
        } else {

            try {

                // The limit counts the live menus in the table, across all systemIDs; soft-deleted
                // rows and the "-1" refresh markers are left out.
                cursor = ProviderDbOps.queryRows(KeyboardItemTable.getUri(),
                        new String[]{"count(*)"},
                        "deleteTag = 0 and menuID != '-1'",
                        null,
                        null);

                if (cursor.moveToNext()) {
                    // A count of 10 or more rejects the add with 213005, e.g. 9 live rows pass and
                    // the new row makes 10.
                    if (cursor.getInt(0) >= 10) {
                        return new ZHResult<>(213005, "添加菜单总数超过10个");
                    }
                }
                // The first cursor must be closed here because the variable is overwritten by the
                // next query.
                cursor.close();

                /*
                 * 查询现有菜单最后一个，取得sort
                 *
                 */
                String[] project = new String[]{"max(tag)"};
                // max(tag) has no filter, so it also spans soft-deleted and marker rows; the new
                // entry therefore sorts after all of them in tag order.
                cursor = ProviderDbOps.queryRows(KeyboardItemTable.getUri(),
                        project,
                        null,
                        null,
                        null);
                if (cursor.moveToNext()) {
                    int max = cursor.getInt(0);
                    // The caller's object is changed: if the highest tag is 4, it gets tag 5 and
                    // keeps it after the call.
                    boardMenuInfo.setTag(max + 1);
                }
                // The insert writes every column from the object, including its current delete
                // flag.
                if (ProviderDbOps.insertRow(KeyboardItemTable.getUri(), createContentValues(boardMenuInfo)) > 0) {
                    return new ZHResult<>(null);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_KEYBOARD_ITEM_UPDATE)
                            .content("添加菜单失败:menuId=" + boardMenuInfo.getMenuID() +
                                    ",systemId=" + boardMenuInfo.getSystemID()));
                    return new ZHResult<>(213003, "添加菜单失败");
                }


            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_KEYBOARD_ITEM_UPDATE)
                        .content("添加菜单失败:groupId=" + boardMenuInfo.getMenuID())
                        .stack(e));
                return new ZHResult<>(213002, "添加菜单失败");

            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }

    }

    @Override
    public ZHResult<BoardMenuGroup> fetchKeyBoardMenus(long groupId, long userId) {
        Cursor cursor = null;
        // Non-positive ids are rejected with 213009 before any query runs, and the message carries
        // both values.
        if (groupId <= 0 || userId <= 0) {
            return new ZHResult<>(213009, "获取插件列表参数异常 groupId =" + groupId + " ;UserId =" + userId);
        }
        try {
            StringBuffer select = new StringBuffer();
            // Only live rows of this systemID/userID pair are read.
            select.append("systemID").append(" = ? and ").append("userID").append(" = ? and ").append("deleteTag").append(" = 0");
            cursor = ProviderDbOps.queryRows(KeyboardItemTable.getUri(),
                    null,
                    select.toString(),
                    new String[]{String.valueOf(groupId), String.valueOf(userId)},
                    null);
            BoardMenuGroup group = new BoardMenuGroup();
            List<BoardMenuInfo> infoList = new ArrayList<>();
            while (cursor.moveToNext()) {
                BoardMenuInfo info = createBoardMenuInfo(cursor);
                // The "-1" marker row written by refreshKeyBoardMenus is left out of the list but
                // still feeds the refresh time below.
                if (!"-1".equals(info.getMenuID())) {
                    infoList.add(info);
                }
                // A negative group time is replaced by the row's time; otherwise the smaller of
                // the two is kept. E.g. a group at -1 that reads rows 300 and then 200 ends at
                // 200.
                if (group.getRefreshTime() < 0) {
                    group.setRefreshTime(info.getReFreshTime());
                } else if (info.getReFreshTime() < group.getRefreshTime()) {
                    group.setRefreshTime(info.getReFreshTime());
                }
            }
            group.setInfoList(infoList);
            // No matching rows still gives success, with an empty list and an untouched refresh
            // time.
            return new ZHResult<>(group);

        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_GET_KEYBOARD_ITEM)
                    .content("获取插件列表失败:groupId=" + groupId + "; userId =" + userId)
                    .stack(e));
            return new ZHResult<>(213001, "获取插件列表失败");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void refreshKeyBoardMenus(long peerId, long userId, ResultCallback<List<BoardMenuInfo>> callback) {
        // Bad ids fail at once with 213011 on the caller's thread, and no request is sent.
        if (peerId <= 0 || userId <= 0) {
            callback.onFailed(213011, "同步服务端插件列表参数异常 groupId =" + peerId + " ;UserId =" + userId);
            return;
        }
        KeyBoardWorker.refreshKeyBoardItem(peerId, userId, new ResultCallback<List<BoardMenuInfo>>() {

            @Override
            public void onFailed(int code, String message) {
                // Any server failure becomes 213010 with the server message, and the local table
                // is left as it was.
                callback.onFailed(213010, message);
            }

            @Override
            public void onSuccess(final List<BoardMenuInfo> boardMenuInfos) {
                // Every row of this pair, including an older marker row, is soft-deleted before
                // the new list is written.
                ContentValues values = new ContentValues();
                values.put("deleteTag", 1);
                StringBuffer select = new StringBuffer();
                select.append("systemID").append(" = ? and ").append("userID").append(" = ?");
                ProviderDbOps.updateRows(KeyboardItemTable.getUri(),
                        values,
                        select.toString(),
                        new String[]{String.valueOf(peerId), String.valueOf(userId)});
                // The marker row records the time of this sync, so fetchKeyBoardMenus can report
                // it even when the server list is empty.
                BoardMenuInfo info = new BoardMenuInfo();
                info.setMenuID("-1");
                info.setSystemID(String.valueOf(peerId));
                info.setUserID(String.valueOf(userId));
                info.setReFreshTime(System.currentTimeMillis());
                info.setTitle("");
                info.setDelete(false);
                ProviderDbOps.insertRow(KeyboardItemTable.getUri(), createContentValues(info));
                // An empty server list succeeds at once, after the soft-delete and the marker
                // insert.
                if (boardMenuInfos.isEmpty()) {
                    callback.onSuccess(boardMenuInfos);
                } else {
                    // The count starts at the number of entries and each detail answer takes one
                    // off. Whichever answer brings it to zero delivers the list, e.g. with 3
                    // entries the callback fires once, on the third answer.
                    final AtomicInteger count = new AtomicInteger(boardMenuInfos.size());
                    final List<BoardMenuInfo> list = new ArrayList<>();
                    // A copy, so that swapping in detailed entries never changes the list the
                    // server callback received.
                    list.addAll(boardMenuInfos);
                    for (BoardMenuInfo boardMenuInfo : boardMenuInfos) {
                        // Each server entry is written as a live row before its detail is
                        // requested.
                        boardMenuInfo.setDelete(false);
                        ProviderDbOps.insertRow(KeyboardItemTable.getUri(), createContentValues(boardMenuInfo));
                        // systemID, userID and menuID must be numeric strings, because parseLong
                        // throws on anything else.
                        KeyBoardWorker.getPluginDetail(Long.parseLong(boardMenuInfo.getSystemID()),
                                Long.parseLong(boardMenuInfo.getUserID()),
                                Long.parseLong(boardMenuInfo.getMenuID()), new ResultCallback<BoardMenuInfo>() {
                            @Override
                            public void onFailed(int code, String message) {
                                // A failed detail still counts toward completion, and the server's
                                // version of that entry stays in the list.
                                if (count.decrementAndGet() <= 0) {
                                    callback.onSuccess(list);
                                }
                            }

                            @Override
                            public void onSuccess(BoardMenuInfo boardMenuInfo) {
                                // The detailed entry is written to the table before it replaces
                                // its entry in the list.
                                ProviderDbOps.insertRow(KeyboardItemTable.getUri(), createContentValues(boardMenuInfo));
                                // The lock keeps the remove and the add of one swap from
                                // interleaving with another detail callback's swap.
                                synchronized (list) {
                                    // The match is found through BoardMenuInfo.equals. With no
                                    // match the list keeps the server's entry, and replacing at
                                    // the same index keeps the server's order.
                                    int index = list.indexOf(boardMenuInfo);
                                    if (index != -1) {
                                        list.remove(index);
                                        list.add(index, boardMenuInfo);
                                    }
                                }
                                if (count.decrementAndGet() <= 0) {
                                    callback.onSuccess(list);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    @Override
    public void getPluginsPermissionValidation(long peerId, final long userId, final long key, final ResultCallback<Boolean> callback) {
        // Any non-positive id or key fails at once with 213013, and no request is sent.
        if (peerId <= 0 || userId <= 0 || key <= 0) {
            callback.onFailed(213013, "插件权限校验参数异常 groupId =" + peerId + " ;UserId =" + userId + " ;Key =" + key);
            return;
        }
        KeyBoardWorker.getPluginsPermissionValidation(peerId, userId, key, new ResultCallback<Boolean>() {
            @Override
            public void onFailed(int code, String message) {
                // Server failures become 213012 with the server message.
                callback.onFailed(213012, message);
            }

            @Override
            public void onSuccess(Boolean res) {
                if (res) {
                    callback.onSuccess(true);
                } else {
                    // A denial soft-deletes only that menu's row for the pair, with the key used
                    // as menuID, before false is reported.
                    ContentValues values = new ContentValues();
                    values.put("deleteTag", 1);
                    StringBuffer select = new StringBuffer();
                    select.append("systemID").append(" = ? and ").append("userID").append(" = ? and ").append("menuID").append(" = ?");
                    ProviderDbOps.updateRows(KeyboardItemTable.getUri(),
                            values,
                            select.toString(),
                            new String[]{String.valueOf(peerId), String.valueOf(userId), String.valueOf(key)});
                    callback.onSuccess(false);
                }
            }
        });

    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without a throws clause. The
     * method never returns normally; the RuntimeException return type only lets callers write
     * "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
