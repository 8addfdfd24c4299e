/*
 * Keeps per-actor avatar state in a database table fronted by the AvatarRecordKeeper cache, and
 * turns it into ZHAvatarInfo for callers. queryInfo reads that state, seeding it from user, group
 * or public data on first use. fireAvatarUpdate records a new id and URL pushed from outside and
 * notifies the observer. updateInfo first tries to migrate a file stored under the old naming,
 * then downloads by the stored URL or falls back to refreshInfo, which sends a request task. Every
 * successful fetch ends in handleAvatarResult, which writes the file and then the record.
 */
package com.meltara.zh.sdk.im.logic.black.service.avatar;

import app.context.ImClient;

import app.db.schema.AvatarRecordTable;
import app.db.schema.ProviderQuery;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.avatar.GroupAvatarTask;
import app.avatar.UserAvatarTask;
import app.avatar.AvatarTask;
import app.avatar.AvatarCallback;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.io.File;

public class AvatarServiceImpl implements AvatarService {

    private static final String TAG = "AvatarService";

    // empty new id: the avatar has to be fetched.
    private static final String NEED_UPDATE = "";

    /**
     * Single listener for avatar changes, replaced by each setAvatarUpdateObserver call and told
     * only when fireAvatarUpdate sees a new id.
     */
    private EventObserver<ZHAvatarInfo> observer;

    /**
     * Reads the avatar id held by the user, group or public model; the actor id's type picks the
     * service, and a failed query or an id of no known type gives null.
     */
    private String getOldAvatarId(long actorId) {
        if (ZHUtils.isUserId(actorId)) {
            UserService service = ImClient.lookupService(UserService.class);
            ZHResult<ZHUser> result = service.queryZHUserById(actorId);
            return result.isSuc() ? result.result().getAvatarId() : null;
        }

        if (ZHUtils.isGroupId(actorId)) {
            GroupService service = ImClient.lookupService(GroupService.class);
            ZHResult<ZHGroup> result = service.queryGroupById(actorId);
            return result.isSuc() ? result.result().getAvatarId() : null;
        }

        if (ZHUtils.isPublicId(actorId)) {
            PublicService service = ImClient.lookupService(PublicService.class);
            ZHResult<ZHPublic> result = service.queryPublicInfo(actorId);
            return result.isSuc() ? result.result().getAvatarId() : null;
        }

        return null;
    }

    /**
     * With no file on disk, newId is the record's nowId, or NEED_UPDATE when that is null, so
     * hasNew is always true. With a file, newId is set only when nowId is non-empty and differs
     * from localId: nowId "b" with localId "a" gives newId "b", while equal ids leave newId null
     * and hasNew false.
     */
    private ZHAvatarInfo createInfo(@NonNull AvatarRecord record) {
        ZHAvatarInfo info = new ZHAvatarInfo(record.getActorId());
        if (info.localPath() == null) {
            info.newId = record.getNowId();
            if (info.newId == null)
                info.newId = NEED_UPDATE;
        } else if (!TextUtils.isEmpty(record.getNowId()) && !record.getNowId().equals(record.getLocalId())) {
            // has newer version.
            info.newId = record.getNowId();
        }
        return info;
    }

    @NonNull
    @Override
    public ZHResult<ZHAvatarInfo> queryInfo(long actorId) {
        AvatarRecord record = load(actorId);
        ZHAvatarInfo info = null;
        // First query for this actor: the record is seeded from the older model and stored even
        // when no old id exists, so later calls take the createInfo path.
        if (record == null) {
            // compatible with org sdk data.
            String oldId = getOldAvatarId(actorId);
            record = new AvatarRecord();
            record.setActorId(actorId);

            if (!TextUtils.isEmpty(oldId)) {
                record.setNowId(oldId);
                info = new ZHAvatarInfo(actorId);

                // An existing file is taken to match the old id and becomes localId; without one
                // the caller is told to fetch.
                if (info.localPath() != null) {
                    info.localId = oldId;
                    record.setLocalId(oldId);
                } else {
                    info.newId = NEED_UPDATE;
                }
            }
            insertOrReplace(record);
        } else {
            info = createInfo(record);
        }
        // No old id leaves info null, reported as code -1 with no payload.
        return info == null ? new ZHResult<>(-1, null) : new ZHResult<>(info);
    }

    /**
     * The bytes are written to the actor's avatar file first, and the record is touched only if
     * that write succeeds. The fetched id then becomes both nowId and localId. The URL is replaced
     * only when the id changed, so a task result with a null URL keeps the stored URL for the same
     * id. A failed record write is only logged, and the callback still gets success.
     */
    private void handleAvatarResult(long actorId, String id, String url, byte[] data, ResultCallback<ZHAvatarInfo> callback) {
        String file = ContextUtil.DirectoryBuilder.getAvatarFullFileName(actorId);
        if (FileUtils.saveByteToFile(new File(file), data)) {
            boolean dirty = false;
            AvatarRecord record = load(actorId);
            if (record != null) {
                if (!id.equals(record.getNowId())) {
                    record.setNowId(id);
                    record.setNowURL(url);
                    dirty = true;
                }

                if (!id.equals(record.getLocalId())) {
                    record.setLocalId(id);
                    dirty = true;
                }
            } else {
                record = new AvatarRecord();
                record.setActorId(actorId);
                record.setLocalId(id);
                record.setNowId(id);
                record.setNowURL(url);
                dirty = true;
            }

            if (dirty && insertOrReplace(record) < 0)
                ZLog.E(TAG, "--------------- update avatar fail:" + actorId);

            // report result
            if (callback != null)
                callback.onSuccess(new ZHAvatarInfo(actorId));
        } else if (callback != null) {
            callback.onFailed(214003, "保存头像失败");
        }
    }

    /**
     * The id argument is used only on the refreshInfo path; for users and public accounts a stored
     * URL takes precedence.
     */
    @Override
    public void updateInfo(final long actorId, String id, final ResultCallback<ZHAvatarInfo> callback) {

        AvatarRecord record = load(actorId);
        // When the record's old-style file exists, its name prefix before the first underscore is
        // parsed as a number and names the current file; a file named 42_x maps to the file for
        // 42. Any successful outcome reports success and returns without touching the network,
        // while each failure breaks out to the network step.
        migrate:
        if(record != null) {
            String localPath = ContextUtil.DirectoryBuilder.getOldAvatarFileName(actorId, record.getLocalId());
            File oldFile = new File(localPath);

            if (oldFile.exists()) { // move an avatar file stored under the old naming to the current one.
                int i = oldFile.getName().indexOf("_");
                if (i > 0) {
                    String newLocalId = oldFile.getName().substring(0, i);
                    if(!TextUtils.isEmpty(newLocalId)) {
                        try {
                            // A non-numeric prefix throws here; the catch logs it and flow
                            // continues to the network step.
                            String newFileName = ContextUtil.DirectoryBuilder.getAvatarFullFileName(Long.valueOf(newLocalId));
                            File newFile = new File(newFileName);
                            if (!newFile.exists()) {
                                if (!FileUtils.copyFile(oldFile, newFile)) {
                                    ZLog.W(TAG, "失败-重命名：" + oldFile.getName() + "==>" + newFile.getName());
                                    break migrate; // continue with the network update
                                }
                                oldFile.delete();
                                ZLog.I(TAG, "重命名：" + oldFile.getName() + "==>" + newFile.getName());
                            } else if (oldFile.lastModified() > newFile.lastModified()) {
                                if (!newFile.delete() || !FileUtils.copyFile(oldFile, newFile)) {
                                    ZLog.W(TAG, "失败-删除后重命名：" + oldFile.getName() + "==>" + newFile.getName());
                                    break migrate;
                                }
                                ZLog.I(TAG, "删除后重命名：" + oldFile.getName() + "==>" + newFile.getName());
                            } else {
                                // The current file is at least as new, so only the old-style file
                                // is removed.
                                if (!oldFile.delete()) {
                                    ZLog.W(TAG, "失败-删除过时文件：" + oldFile.getName() + "==>" + newFile.getName());
                                    break migrate;
                                }
                                ZLog.I(TAG, "删除过时文件：" + oldFile.getName() + "==>" + newFile.getName());
                            }
                            if (callback != null)
                                callback.onSuccess(new ZHAvatarInfo(record));
                            return;
                        } catch (Exception e) {
                            ZLog.E(TAG, "文件迁移异常：" + oldFile.getName(),e);
                        }
                    }
                }
            }
        }

        // try update from network
        if ((ZHUtils.isUserId(actorId) || ZHUtils.isPublicId(actorId)) && record != null && !TextUtils.isEmpty(record.getNowURL())) {
            // sid and sUrl are captured before the download so the result is saved under the id
            // and URL it was requested with.
            final String sid = record.getNowId();
            final String sUrl = record.getNowURL();
            // download avatar by url
            AttachmentService service = ImClient.lookupService(AttachmentService.class);
            service.downloadAvatar(sid, record.getNowURL(), new ResultCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] data) {
                    handleAvatarResult(actorId, sid, sUrl, data, callback);
                }

                @Override
                public void onFailed(int code, String errMsg) {
                    if (callback != null)
                        callback.onFailed(code, errMsg);
                }
            });
        } else {
            // Reached for groups, for unknown actor types, and for users or public accounts that
            // have no record or no stored URL.
            refreshInfo(actorId, id, callback);
        }
    }

    /**
     * User and public ids share UserAvatarTask. Group ids also need the logged-in user's id and
     * fail with 203666 when none is returned. Results come back through RefreshHandler into
     * handleAvatarResult, and an id of no known type fails at once with 214002.
     */
    @Override
    public void refreshInfo(long actorId, String id, ResultCallback<ZHAvatarInfo> callback) {
        // update avatar
        AvatarTask task = null;
        if (ZHUtils.isUserId(actorId)) {
            task = new UserAvatarTask(actorId, id, new RefreshHandler(callback));
        } else if (ZHUtils.isGroupId(actorId)) {
            SystemService systemService = ImClient.lookupService(SystemService.class);
            ZHResult<ZHUser> ret = systemService.getLoginZHUser();
            ZHUser user = ret.result();
            if (user == null) {
                if (callback != null) {
                    callback.onFailed(203666, null);
                }
                return;
            }

            task = new GroupAvatarTask(user.getId(), actorId, id, new RefreshHandler(callback));
        } else if (ZHUtils.isPublicId(actorId)) {
            task = new UserAvatarTask(actorId, id, new RefreshHandler(callback));
        }

        if (task != null) {
            task.send();
        } else {
            if (callback != null) {
                callback.onFailed(214002, "invalid actor id:" + actorId);
            }
        }
    }

    @Override
    public void setAvatarUpdateObserver(EventObserver<ZHAvatarInfo> ob) {
        observer = ob;
    }

    /**
     * A new record or a changed id counts as a change and reaches the observer with newId set,
     * while a new URL for the same id is stored silently. An empty URL never overwrites the stored
     * one for the same id, but a new id takes its URL as given, so a null URL there sends the next
     * updateInfo to refreshInfo.
     */
    @Override
    public void fireAvatarUpdate(long actorId, String id, String avatarUrl) {
        if (TextUtils.isEmpty(id))
            return;

        // the id "1000" is not taken as an avatar change.
        if ("1000".equals(id)) {
            return;
        }

        AvatarRecord record = load(actorId);
        boolean dirty = false;
        boolean changed = false;
        if (record == null) {
            record = new AvatarRecord(actorId, id, avatarUrl, null);
            changed = dirty = true;
        } else {
            // update
            if (!id.equals(record.getNowId())) {
                record.setNowId(id);
                record.setNowURL(avatarUrl);
                changed = dirty = true;
            } else if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equals(record.getNowURL())){
                record.setNowURL(avatarUrl);
                dirty = true;
            }
        }

        if (dirty) {
            if (insertOrReplace(record) < 0)
                ZLog.E(TAG, "------------------- update avatar failed:" + actorId);

            ZLog.I(TAG, String.format("============== %d avatar change: id:%s - url:%s", actorId, id, avatarUrl));
        }

        if (changed && observer != null) {
            ZHAvatarInfo pl = new ZHAvatarInfo(actorId);
            pl.newId = id;
            observer.onEvent(pl);
        }
    }

    /**
     * Checks the cache, then the table row whose _id is the actor id, caching a row found there.
     * No row or a query error gives null, and misses are not cached, so each later call queries
     * again.
     */
    private AvatarRecord load(long actorId) {
        AvatarRecord res = AvatarRecordKeeper.inst().get(actorId);
        if (res == null) {
            try (
                    Cursor cursor = new ProviderQuery(AvatarRecordTable.getUri()).addEquals("_id", actorId).query()
            ) {
                if (cursor.moveToNext()) {
                    res = new AvatarRecord();
                    res.setActorId(cursor.getLong(cursor.getColumnIndex("_id")));
                    res.setNowId(cursor.getString(cursor.getColumnIndex("NOW_ID")));
                    res.setNowURL(cursor.getString(cursor.getColumnIndex("NOW_URL")));
                    res.setLocalId(cursor.getString(cursor.getColumnIndex("LOCAL_ID")));
                    AvatarRecordKeeper.inst().put(res);
                }

            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB)
                        .content("查询头像数据异常")
                        .stack(e));
                res = null;
            }
        }
        return res;
    }

    /**
     * Writes all four fields as one row and returns the provider's result. The cache is updated
     * only when that result is positive, while callers log failure only below zero, so a zero
     * result is neither cached nor logged; exceptions are logged and give -1.
     */
    private long insertOrReplace(AvatarRecord record) {
        long ret = -1;
        ContentValues cv = new ContentValues();
        cv.put("_id", record.getActorId());
        cv.put("NOW_ID", record.getNowId());
        cv.put("NOW_URL", record.getNowURL());
        cv.put("LOCAL_ID", record.getLocalId());

        try {
            ret = new ProviderQuery(AvatarRecordTable.getUri()).insert(cv);
            if (ret > 0) {
                AvatarRecordKeeper.inst().put(record);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB)
                    .content("保存头像数据异常")
                    .stack(e));
        }
        return ret;
    }

    /**
     * Bridges a task's AvatarCallback to the caller's ResultCallback; tasks return only an id and
     * bytes, so success passes a null URL into handleAvatarResult.
     */
    private class RefreshHandler implements AvatarCallback {

        final ResultCallback<ZHAvatarInfo> callback;

        RefreshHandler(ResultCallback<ZHAvatarInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(long actorId, String sid, byte[] data) {
            // save and notify
            handleAvatarResult(actorId, sid, null, data, callback);
        }

        @Override
        public void onFail(int code, String errMsg) {
            if (callback != null) {
                callback.onFailed(code, errMsg);
            }
        }
    }
}
