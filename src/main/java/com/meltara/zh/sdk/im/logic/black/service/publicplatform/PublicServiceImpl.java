/*
 * Serves public-account operations for the logged-in user. Reads and writes of the local public
 * table go through ProviderDbOps and ProviderQuery. Network refreshes, follow changes and menu
 * messages go to PublicWorker once the user id has been resolved from SystemService. Construction
 * is routed through ZHAspect, and when an ImClient exists the instance registers with
 * ServiceRouter as the IPublicHandler, so pushed details reach onInfo and unfollow notices reach
 * onPublicUnFollow. Those two handlers reuse the same query, insert, update and delete methods,
 * then publish the changed ZHPublic or a PublicChangeEventList on GodsEye. createPublic and
 * createContentValues map rows in both directions for every read and every insert or update.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import app.context.ImClient;

import app.db.ProviderDbOps;

import app.db.schema.ProviderQuery;
import app.db.schema.PublicTable;

import android.net.Uri;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.api.publicplatform.RefreshResult;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicChangeType;
import com.meltara.zh.sdk.im.logic.black.aop.LocalCall;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublicMenu;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IPublicHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEventList;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.PublicDetail;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.meltara.zhaohu.godseye.GodsEye;

@ZHService
public class PublicServiceImpl implements PublicService, IPublicHandler {
    /**
     * Static description of the constructor-execution join point. It is built once in
     * ajc$preClinit and handed to Factory.makeJP on each construction.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Must run before any instance is built, because the constructor reads ajc$tjp_0 to make
        // its join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PublicServiceImpl.java", PublicServiceImpl.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                "com.meltara.zh.sdk.im.logic.black.service.publicplatform.PublicServiceImpl", "", "", ""), 50);
    }

    // Construction runs through ZHAspect's around advice, which invokes initAroundBody
    public PublicServiceImpl() {
        try {
            // A fresh join point is built per instance, binding this object as both the target and
            // the executing object.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ZHAspect aspect = ZHAspect.aspectOf();
            // The order of state[0] and state[1] must stay as it is, because
            // PublicServiceImplInitClosure.run casts them back as the instance and the join point.
            Object[] state = {this, point};
            aspect.aroundInitService(new PublicServiceImplInitClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked or not, propagates unchanged instead of being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Without an ImClient the instance is not registered as the IPublicHandler with ServiceRouter.
     */
    static final void initAroundBody(PublicServiceImpl impl, JoinPoint point) {
        if (ImClient.getClient() != null) {
            ServiceRouter.registerHandler(IPublicHandler.class, impl);
        }
    }

    @Override
    public void onInfo(IEntityDetail detail) {
        // Any IEntityDetail that is not a PublicDetail throws ClassCastException here.
        PublicDetail publicDetail = (PublicDetail) detail;

        AvatarService avatarService = ImClient.lookupService(AvatarService.class);
        // The avatar update fires for every detail, before the local lookup and whatever its
        // outcome.
        avatarService.fireAvatarUpdate(publicDetail.id, publicDetail.avatarId, publicDetail.avatarUrl);

        ZHResult<ZHPublic> zhPublicZHResult = queryPublicInfo(publicDetail.id);
        if (zhPublicZHResult.isSuc()) {
            ZHPublic update = zhPublicZHResult.result();
            boolean ch = false;
            // For a stored row, only a non-empty name that differs from the stored one counts as a
            // change. The avatar id in the detail is not compared here.
            if (!TextUtils.isEmpty(publicDetail.name) && !publicDetail.name.equals(update.getName())) {
                update.setName(publicDetail.name);
                ch = true;
            }
            if (ch) {
                ZHPublic zhPublic = zhPublicZHResult.result();
                if (updateZHPublic(zhPublic).isSuc()) {
                    // Listeners hear about the rename only after the database update succeeds.
                    GodsEye.global().publish(GodsEye.possessOn(zhPublic));
                }
            }

        } else {
            // 204011 is the code queryPublicInfo returns when no row has this id, which is
            // different from its database-failure code 204005.
            if (zhPublicZHResult.code() == 204011) {
                // With neither a name nor an avatar there is nothing to store, so the full record
                // is requested from the server, with EMPTY_CALLBACK as the callback.
                if (TextUtils.isEmpty(publicDetail.name) && TextUtils.isEmpty(publicDetail.avatarId)) {
                    refreshPublicInfo(publicDetail.id, ResultCallback.EMPTY_CALLBACK);
                } else {
                    // Otherwise a partial row is inserted from the pushed id, name and avatar.
                    // Listeners receive it as a FOLLOW change, and only if the insert succeeded.
                    ZHPublic zhPublic = new ZHPublic(publicDetail.id);
                    zhPublic.setName(publicDetail.name);
                    zhPublic.setAvatarId(publicDetail.avatarId);
                    if (insertZHPublic(zhPublic).isSuc()) {
                        PublicChangeEventList eventList = new PublicChangeEventList();
                        eventList.add(new PublicChangeEvent(zhPublic, PublicChangeType.FOLLOW));
                        GodsEye.global().publish(GodsEye.possessOn(eventList));
                    }
                }
            } else {
                // Any other failure code, such as 204005 for a database error, also falls back to
                // a server refresh.
                refreshPublicInfo(publicDetail.id, ResultCallback.EMPTY_CALLBACK);
            }
        }
    }

    @Override
    public void searchPublic(String content, int indexStart, int countPerPage, ResultCallback<List<ZHPublic>> callback) {
        // Empty queries and queries longer than 50 characters fail with 204022 before the login
        // check. For example, a 51-character string is rejected.
        if (TextUtils.isEmpty(content) || content.length() > 50) {
            callback.onFailed(204022, "搜索订阅号参数异常");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_SEARCH_PUBLIC)
                    .content("参数异常 indexStart=" + indexStart + " countPerPag=" + countPerPage + " content=" + content));
            return;
        }
        SystemService systemService = ImClient.lookupService(SystemService.class);
        ZHResult<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            PublicWorker.searchPublic(usrId, usrId, content, indexStart, countPerPage, callback);
        } else {
            callback.onFailed(204021, "用户未登录");
        }

    }

    @Override
    @LocalCall
    public ZHResult<List<ZHPublic>> queryFollowedPublicList(long lastPublicId, int pageSize) {
        // Only 0 and values above 100 are rejected. Negative sizes pass: getFirstFocusPage treats
        // any of them as no limit, and so does the scan after an anchor.
        if (pageSize == 0 || pageSize > 100) {
            String errorMsg = "分页大小能为0或者大于100";
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST).content(errorMsg));
            return new ZHResult<>(204002, errorMsg);
        }

        // An id of 0 or below means start from the top. A positive id is an anchor, and the page
        // begins after it.
        if (lastPublicId <= 0) {
            return getFirstFocusPage(pageSize);
        } else {
            // The anchor must exist locally first. Otherwise 204009 is returned without scanning
            // the table.
            ZHResult<ZHPublic> zhPublicZHResult = queryPublicInfo(lastPublicId);
            if (!zhPublicZHResult.isSuc()) {
                String errorMsg = "分页查询订阅号列表，找不到锚点, lastPublicId=" + lastPublicId;
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST).content(errorMsg));
                return new ZHResult<>(204009, "找不到锚点");
            }
            // Paging follows the public_name order used for the first page. The scan below reads
            // every row in that order.
            Uri uri = PublicTable.getUri();
            List<ZHPublic> followList = new ArrayList<>();
            boolean hitAnchor = false;
            // try-with-resources also closes the cursor on the early return inside the loop and on
            // every error return.
            try (Cursor cursor = ProviderDbOps.queryRows(uri, null, null, null, "public_name")) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (!hitAnchor) { // 找到锚点 跳过
                            long dbPublicId = cursor.getLong(cursor.getColumnIndex("public_id"));
                            // Rows before the anchor are skipped, and the anchor row itself is
                            // left out of the result.
                            if (dbPublicId == lastPublicId) {
                                hitAnchor = true;
                                continue;
                            }
                        } else { // 找到锚点之后 引入数据库
                            ZHPublic zhPublic = createPublic(cursor);
                            followList.add(zhPublic);

                            if (pageSize > 0) { // 指定分页大小的分页
                                // Example: with pageSize 20, the method returns as soon as the
                                // 20th row after the anchor is added, and the rest of the table is
                                // not read.
                                if (followList.size() >= pageSize) { // 提前结束 不需要从数据库继续找
                                    return new ZHResult<>(followList);
                                }
                            }
                        }
                    }
                    // The anchor was found by queryPublicInfo but not met during the scan, so it
                    // is reported with the same 204009.
                    if (!hitAnchor) {
                        String errorMsg = "分页查询订阅号列表，找不到锚点, lastPublicId=" + lastPublicId;
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST).content(errorMsg));
                        return new ZHResult<>(204009, "找不到锚点");
                    }

                } else {
                    String errorMsg = "分页查询订阅号列表，数据库异常,游标为空,lastPublicId=" + lastPublicId;
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST).content(errorMsg));
                    return new ZHResult<>(204003, "数据库异常,游标为空");
                }
            } catch (Exception e) {
                String errorMsg = "分页查询订阅号列表，数据库异常,lastPublicId=" + lastPublicId;
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST).content(errorMsg).stack(e));
                return new ZHResult<>(204003, "数据库异常");
            }

            // Every row after the anchor has been read, so a short page is the last one.
            return followList.isEmpty() ? new ZHResult<>(204010, "查询列表为空") : new ZHResult<>(followList);
        }
    }

    /**
     * Reads the first page ordered by public_name. A negative pageSize drops the limit and a
     * positive one caps the row count. Zero never arrives here, because queryFollowedPublicList
     * rejects it.
     */
    private ZHResult<List<ZHPublic>> getFirstFocusPage(int pageSize) {
        Uri uri = PublicTable.getUri();

        ProviderQuery pq;
        if (pageSize < 0) { // 小于0查询所有
            pq = new ProviderQuery(uri).orderBy("public_name");
        } else {
            pq = new ProviderQuery(uri).orderBy("public_name").limit(pageSize);
        }
        try (Cursor cursor = pq.query()) {
            if (cursor != null) {
                List<ZHPublic> pub = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ZHPublic zhPublic = createPublic(cursor);
                    pub.add(zhPublic);
                }
                // As after an anchor, an empty table gives 204010 rather than an empty list.
                if (pub.size() == 0) {
                    return new ZHResult<>(204010, "数据库异常,游标为空");
                } else {
                    return new ZHResult<>(pub);
                }

            } else {
                String errorMsg = "分页查询订阅号列表，数据库异常,游标为空";
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST).content(errorMsg));
                return new ZHResult<>(204003, "数据库异常,游标为空");
            }
        } catch (Exception e) {
            String errorMsg = "分页查询订阅号列表，数据库异常";
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST).content(errorMsg).stack(e));
            return new ZHResult<>(204003, "数据库异常");
        }
    }

    /**
     * Maps the current cursor row to a ZHPublic. Flags are stored as integers, and 1 means true
     * except for public_can_fold. Every column read here must be present in the cursor; the
     * callers in this class query with a null projection, which returns all columns.
     */
    private ZHPublic createPublic(Cursor cursor) {
        ZHPublic zhPublic = new ZHPublic();
        zhPublic.setId(cursor.getLong(cursor.getColumnIndex("public_id")));
        zhPublic.setName(cursor.getString(cursor.getColumnIndex("public_name")));
        zhPublic.setAvatarId(cursor.getString(cursor.getColumnIndex("public_portrait_id")));
        zhPublic.setDescription(cursor.getString(cursor.getColumnIndex("public_description")));
        zhPublic.setReceiveMsg(cursor.getLong(cursor.getColumnIndex("public_isreveive_message")) == 1);
        zhPublic.setFollow(cursor.getLong(cursor.getColumnIndex("public_is_attentive")) == 1);
        zhPublic.setDND(cursor.getLong(cursor.getColumnIndex("public_is_untrouble")) == 1);
        zhPublic.setSecret(cursor.getLong(cursor.getColumnIndex("public_is_secret")) == 1);
        zhPublic.setShowHistory(cursor.getLong(cursor.getColumnIndex("public_show_history")) == 1);
        zhPublic.setWelcome(cursor.getLong(cursor.getColumnIndex("public_is_welcome")) == 1);
        zhPublic.setForwardControl(cursor.getLong(cursor.getColumnIndex("public_can_favORforward")) == 1);
        // The fold flag is inverted: a stored 0 means foldable. For example, a row with
        // public_can_fold = 0 gives isFold true, matching createContentValues, which writes 0 for
        // isFold true.
        zhPublic.setFold(cursor.getLong(cursor.getColumnIndex("public_can_fold")) == 0);
        zhPublic.setIntroduction(cursor.getString(cursor.getColumnIndex("public_intro")));
        zhPublic.setReceiveMsgShow(cursor.getLong(cursor.getColumnIndex("public_is_receivemsgcontrol")) == 1);
        zhPublic.setDNDShow(cursor.getLong(cursor.getColumnIndex("public_is_msguntroublecontrol")) == 1);
        zhPublic.setFollowShow(cursor.getLong(cursor.getColumnIndex("public_is_attentivecontrol")) == 1);
        zhPublic.setSystemTop(cursor.getLong(cursor.getColumnIndex("public_sytem_top")) == 1);
        // Read back as the plain int that createContentValues wrote from
        // getMsgTimeLimit().value().
        zhPublic.setMsgTimeLimit(cursor.getInt(cursor.getColumnIndex("public_msg_time_limit")));
        zhPublic.setMenuBlob(cursor.getBlob(cursor.getColumnIndex("public_menu_content")));
        return zhPublic;
    }

    @Override
    public void refreshFollowedPublicList(ResultCallback<Integer> callback) {
        // Like the other refresh, setting and menu calls below, this resolves the logged-in user
        // id and hands off to PublicWorker. Each entry point fails with its own not-logged-in
        // code, 204001 here.
        SystemService systemService = ImClient.lookupService(SystemService.class);
        ZHResult<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            PublicWorker.refreshFollowedPublicList(usrId, callback);
        } else {
            callback.onFailed(204001, "用户未登录");
        }
    }

    @Override
    public void refreshTotalPublicList(int pageSize, ResultCallback<RefreshResult> callback) {
        SystemService systemService = ImClient.lookupService(SystemService.class);
        ZHResult<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            PublicWorker.refreshTotalPublicList(usrId, pageSize, callback);
        } else {
            callback.onFailed(204024, "用户未登录");
        }

    }

    @Override
    public void refreshCommendPublicList(ResultCallback<List<ZHPublic>> callback) {
        SystemService systemService = ImClient.lookupService(SystemService.class);
        ZHResult<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            PublicWorker.refreshCommendPublicList(usrId, callback);
        } else {
            callback.onFailed(204023, "用户未登录");
        }
    }

    @Override
    public ZHResult<ZHPublic> queryPublicInfo(long publicId) {
        Uri uri = PublicTable.getUri();
        String[] valArgs = new String[]{String.valueOf(publicId)};

        // Matches rows by public_id and uses only the first one. No row gives 204011, a null
        // cursor or an exception gives 204005.
        try (Cursor cursor = ProviderDbOps.queryRows(uri, null, "public_id=?", valArgs, null)) {
            if (cursor != null) {
                ZHPublic zhPublic = null;
                if (cursor.moveToNext()) {
                    zhPublic = createPublic(cursor);
                }
                if (zhPublic == null) {
                    return new ZHResult<>(204011, "订阅号不存在数据库中");
                } else {
                    return new ZHResult<>(zhPublic);
                }
            } else {
                String errorMsg = "查询订阅号信息，数据库异常,游标为空";
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_PUBLIC_INFO).content(errorMsg));
                return new ZHResult<>(204005, "数据库异常,游标为空");
            }
        } catch (Exception e) {
            String errorMsg = "查询订阅号信息，数据库异常";
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_PUBLIC_INFO).content(errorMsg));
            return new ZHResult<>(204005, "数据库异常");
        }
    }

    @Override
    public void refreshPublicInfo(long publicId, ResultCallback<ZHPublic> callback) {
        SystemService systemService = ImClient.lookupService(SystemService.class);
        ZHResult<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            PublicWorker.refreshPublicInfo(usrId, publicId, callback);
        } else {
            callback.onFailed(204004, "用户未登录");
        }
    }

    @Override
    public void refreshPublicMenuList(long publicId, ResultCallback<List<ZHPublicMenu>> callback) {
        SystemService systemService = ImClient.lookupService(SystemService.class);
        ZHResult<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            PublicWorker.refreshPublicMenuList(usrId, publicId, callback);
        } else {
            // Reuses 204023, the same not-logged-in code as refreshCommendPublicList.
            callback.onFailed(204023, "用户未登录");
        }
    }

    @Override
    public void setReceiveMsg(long publicId, boolean enable, ResultCallback<Void> callback) {
        SystemService systemService = ImClient.lookupService(SystemService.class);
        Result<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            PublicWorker.setReceiveMsg(usrId, publicId, enable, callback);
        } else {
            callback.onFailed(204007, "用户未登录");
        }
    }

    @Override
    public void setDND(long publicId, boolean enable, ResultCallback<Void> callback) {
        SystemService systemService = ImClient.lookupService(SystemService.class);
        Result<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            PublicWorker.setDND(usrId, publicId, enable, callback);
        } else {
            callback.onFailed(204006, "用户未登录");
        }
    }

    @Override
    public void follow(long publicId, boolean enable, ResultCallback<Void> callback) {
        SystemService systemService = ImClient.lookupService(SystemService.class);
        Result<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            // PublicWorker failures reach the caller unchanged, with their own code and
            // description.
            PublicWorker.follow(usrId, publicId, enable, new ResultCallback<Void>() {

                @Override
                public void onFailed(int errorCode, String description) {
                    callback.onFailed(errorCode, description);
                }

                @Override
                public void onSuccess(Void result) {
                    // An unfollow reports success at once. A follow first fetches the account's
                    // details from the server, and the caller hears success only after that fetch
                    // returns.
                    if (!enable) { // 取消关注
                        callback.onSuccess(null);
                    } else { // 增加关注
                        PublicWorker.refreshPublicInfo(usrId, publicId, new ResultCallback<ZHPublic>() {
                            @Override
                            public void onFailed(int errorCode, String description) {
                                // A failed detail fetch turns the whole call into 204008 even
                                // though the follow request itself succeeded. This is the same
                                // code the call uses when no user is logged in.
                                callback.onFailed(204008, "获取订阅号信息失败");
                            }

                            @Override
                            public void onSuccess(ZHPublic result) {
                                callback.onSuccess(null);
                            }
                        });
                    }
                }
            });

        } else {
            callback.onFailed(204008, "用户未登录");
        }

    }

    @Override
    public ZHResult<Void> deletePublicById(long publicId) {
        Uri uri = PublicTable.getUri();
        String[] deleteArgs = new String[]{String.valueOf(publicId)};
        try {
            // A count of 0 rows, for example an id that is not stored locally, returns 204018. An
            // exception returns 204017.
            long ret = ProviderDbOps.deleteRows(uri, "public_id=?", deleteArgs);
            if (ret <= 0) {
                return new ZHResult<>(204018, "订阅号删除信息失败");
            } else {
                return new ZHResult<>(null);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_PUBLIC_DELETE).content(" 订阅号删除信息异常 publicId =" + publicId).stack(e));
            return new ZHResult<>(204017, "订阅号删除信息异常");
        }
    }

    @Override
    public ZHResult<Void> deletePublicList(List<Long> publicIds) {
        // A null or empty list is rejected with 204019. Otherwise all ids are removed in one
        // delete built from addEquals.
        if (publicIds != null && !publicIds.isEmpty()) {
            Uri uri = PublicTable.getUri();
            ProviderQuery pq = new ProviderQuery(uri);

            pq.addEquals("public_id", publicIds.toArray());
            try {
                pq.delete();
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_PUBLIC_DELETE)
                        .content("批量删除订阅号信息异常").stack(e));
            }
            return new ZHResult<>(null);
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_PUBLIC_DELETE)
                    .content("批量删除订阅号列表失败：参数为空"));
            return new ZHResult<>(204019, "批量删除订阅号列表失败：参数为空");
        }
    }

    /**
     * Inverse of createPublic: it writes the same columns createPublic reads, so a read, modify
     * and write round trip keeps every field. Booleans become 1 or 0, except public_can_fold,
     * which is written as 0 when isFold is true. A null ZHPublic yields empty values.
     */
    private ContentValues createContentValues(ZHPublic zhPublic) {
        ContentValues cv = new ContentValues();
        if (zhPublic != null) {
            cv.put("public_id", zhPublic.getId());
            cv.put("public_name", zhPublic.getName());
            cv.put("public_portrait_id", zhPublic.getAvatarId());
            cv.put("public_description", zhPublic.getDescription());
            cv.put("public_isreveive_message", zhPublic.isReceiveMsg() ? 1 : 0);
            cv.put("public_is_attentive", zhPublic.isFollowed() ? 1 : 0);
            cv.put("public_is_secret", zhPublic.isSecret() ? 1 : 0);
            cv.put("public_is_welcome", zhPublic.isWelcome() ? 1 : 0);
            cv.put("public_show_history", zhPublic.isShowHistory() ? 1 : 0);
            cv.put("public_menu_content", zhPublic.getMenuBlob());
            cv.put("public_intro", zhPublic.getIntroduction());
            cv.put("public_is_receivemsgcontrol", zhPublic.isReceiveMsgShown() ? 1 : 0);
            cv.put("public_is_msguntroublecontrol", zhPublic.isDNDShown() ? 1 : 0);
            cv.put("public_is_untrouble", zhPublic.isDND() ? 1 : 0);
            cv.put("public_is_attentivecontrol", zhPublic.isFollowShown() ? 1 : 0);
            cv.put("public_sytem_top", zhPublic.isSystemTop() ? 1 : 0);
            cv.put("public_can_favORforward", zhPublic.isForwardControl() ? 1 : 0);
            cv.put("public_can_fold", zhPublic.isFold() ? 0 : 1);
            // If getMsgTimeLimit() returns null this throws, and insertZHPublic or updateZHPublic
            // report it through their exception codes, 204013 or 204015.
            cv.put("public_msg_time_limit", zhPublic.getMsgTimeLimit().value());
        }
        return cv;
    }

    @Override
    public ZHResult<Void> insertZHPublic(ZHPublic zhPublic) {
        try {
            ContentValues cv = createContentValues(zhPublic);
            Uri uri = PublicTable.getUri();
            // A result of 0 or below counts as a failed insert and returns 204014. An exception
            // returns 204013.
            long updateRow = ProviderDbOps.insertRow(uri, cv);
            if (updateRow <= 0) {
                String errorMsg = " 订阅号插入数据库失败";
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_PUBLIC_INSERT).content(errorMsg));
                return new ZHResult<>(204014, "订阅号数据库插入失败");
            }
        } catch (Exception e) {
            String errorMsg = " 订阅号插入数据库异常";
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_PUBLIC_INSERT).content(errorMsg).stack(e));
            return new ZHResult<>(204013, "订阅号数据库插入异常");
        }

        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> updateZHPublic(ZHPublic zhPublic) {
        try {
            String[] whereArgs = new String[]{String.valueOf(zhPublic.getId())};
            ContentValues cv = createContentValues(zhPublic);
            Uri uri = PublicTable.getUri();
            // Rows are matched by id, and every mapped column, including public_id, is rewritten
            // from the object. Zero matched rows gives 204016.
            long updateRow = ProviderDbOps.updateRows(uri, cv, "public_id=?", whereArgs);
            if (updateRow <= 0) {
                String errorMsg = "订阅号数据库更新失败";
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_PUBLIC_UPDATE)
                        .content(errorMsg));
                return new ZHResult<>(204016, "订阅号数据库更新失败");
            }
        } catch (Exception e) {
            String errorMsg = "订阅号更新失败，订阅号id是" + zhPublic.getId();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_PUBLIC_UPDATE).content(errorMsg).stack(e));
            return new ZHResult<>(204015, "订阅号数据库更新异常");
        }
        return new ZHResult<>(null);
    }

    @Override
    public void sendMenuMsg(long publicId, ZHPublicMenu menu, ResultCallback<Void> callback) {
        SystemService systemService = ImClient.lookupService(SystemService.class);
        Result<ZHUser> loginRet = systemService.getLoginZHUser();
        if (loginRet.isSuc()) {
            long usrId = loginRet.result().getId();
            // menu must not be null. Only its key is sent.
            PublicWorker.sendMenuMsg(usrId, publicId, menu.getKey(), callback);
        } else {
            callback.onFailed(204007, "用户未登录");
        }
    }

    @Override
    public ZHResult<Integer> getFollowPublicCount() {
        Uri uri = PublicTable.getUri();
        // No filter is added, so the count covers every row of the local table.
        ProviderQuery pq = new ProviderQuery(uri);
        try {
            return new ZHResult<>(pq.count());
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST)
                    .content("查询订阅号个数异常").stack(e));
            return new ZHResult<>(204020, "获取本地订阅号数异常");
        }
    }

    @Override
    public ZHResult<Void> setMsgTimeLimit(long publicId, int timeLimit) {
        ZHResult<ZHPublic> zhResult = queryPublicInfo(publicId);
        if (zhResult.isSuc()) {
            ZHPublic zhPublic = zhResult.result();
            // When the stored limit already equals timeLimit, success is returned without writing.
            // For example, a stored value of 3 and a timeLimit of 3 skips the update and the
            // publish.
            if (zhPublic.getMsgTimeLimit().value() == timeLimit) {
                return new ZHResult<>(null);
            } else {
                zhPublic.setMsgTimeLimit(timeLimit);
                ZHResult<Void> voidZHResult = updateZHPublic(zhPublic);
                // The changed object is published before the update result is checked, so
                // listeners see it either way. The update's code and description are then passed
                // through to the caller.
                GodsEye.global().publish(GodsEye.possessOn(zhPublic));
                return voidZHResult.isSuc() ? new ZHResult<>(null) : new ZHResult<>(voidZHResult.code(), voidZHResult.description());
            }

        } else {
            // Covers both a missing row (204011) and a database error (204005) from
            // queryPublicInfo, reported as one code.
            return new ZHResult<>(204005, "订阅号信息查询失败");
        }
    }

    @Override
    public void onPublicUnFollow(long publicId) {
        // The stored row is read before the delete so that the UN_FOLLOW event can carry its
        // fields.
        ZHResult<ZHPublic> zhResult = queryPublicInfo(publicId);
        ZHPublic zhPublic = null;
        if (zhResult.isSuc()) {
            zhPublic = zhResult.result();
        }
        deletePublicById(publicId);
        PublicChangeEventList publicChangeEventList = new PublicChangeEventList();
        // When no row was found, a blank ZHPublic is sent instead. The delete result is not
        // checked, so the event is published in every case.
        if (zhPublic == null) {
            zhPublic = new ZHPublic();
        }
        zhPublic.setFollow(false);
        publicChangeEventList.add(new PublicChangeEvent(zhPublic, PublicChangeType.UN_FOLLOW));
        GodsEye.global().publish(GodsEye.possessOn(publicChangeEventList));
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Nothing is returned because the method always throws. The RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
