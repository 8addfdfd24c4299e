/*
 * Manages a user's favorite messages. Favorites are kept as ZHFavoriteMsg records in a local
 * database through FavoriteService, their attachments go through AttachmentService, and records
 * are pushed to the server when the favorite-sync feature flag is on. Each public FavoriteManager
 * method builds an AspectJ join point and passes it, in a closure, to LoginAuthAspect.aroundInvoke
 * together with the method's LoginAuth annotation; the matching private $original method holds the
 * favorites logic. The records' status and syncServer fields link the add, remove and sync paths:
 * addFavorite writes status 1 with syncServer 2, removeFavoriteMsg writes status 3 with syncServer
 * 2, and a later addFavorite brings a status-3 record back. FavoriteUploadCallback calls
 * syncFavoriteMsg once an add's attachment uploads finish. The only shared state is the static
 * join point descriptors and the LoginAuth annotations, which are cached on first use.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.favorite.FavoriteChangeResult;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IShortVideoPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.FavoriteService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.favorite.FavoriteChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImagePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.MergePayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

/**
 * @Description: 收藏管理实现类
 */
@ZHManager
public class FavoriteManagerImpl implements FavoriteManager {
    public static final String TAG = FavoriteManagerImpl.class.getSimpleName();


    /**
     * Static descriptor of the constructor-execution join point. The static block below builds it
     * once, and every new instance passes it to Factory.makeJP.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ctorPart_w;

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FavoriteManagerImpl.java", FavoriteManagerImpl.class);
        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl", "", "", ""), 60);
    }

    /**
     * Construction runs as a join point: the instance and its JoinPoint are packed into a
     * FavoriteLogicInitClosure and handed to ZHAspect's aroundInitManager advice. Any Throwable,
     * checked or not, is rethrown unchanged through sneakyThrow_w, so a failing init advice aborts
     * construction.
     */
    public FavoriteManagerImpl() {
        try {
            org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ctorPart_w, this, this);
            com.meltara.zh.sdk.frame.aop.ZHAspect.aspectOf().aroundInitManager(new FavoriteLogicInitClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw FavoriteManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Original constructor body, run by ZHAspect's init advice.
     */
    static final void constructorBody(FavoriteManagerImpl self, org.aspectj.lang.JoinPoint point) {
    }

    /**
     * Adds a message to favorites and returns ZHResult(null) on success. The record's key is the
     * message id, plus the first image-text item id for image-text messages. A new key gets its
     * payload verified, its attachments recorded and a new database row. An existing key is only
     * revived when its status is 3. The record is then pushed directly, or pushed after its
     * attachments upload. The returned success does not report how the push or the uploads turn
     * out; their callbacks only log that.
     */
    private Result<Void> addFavorite$original(final IMessage message) {
        BusinessLog log = new BusinessLog();
        //参数校验
        Result result;
        // A null message or an empty id fails early with 207003. Both a business event (subtype
        // "01", result "0") and an error log entry are written.
        if (message == null || TextUtils.isEmpty(message.getId())) {
            log.eventId(BusinessEvent.FAVORITE).subType("01").result("0").err("添加收藏参数错误").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_ADD_FAVORITE).content("收藏消息为空或收藏消息ID不存在"));
            result = new ZHResult<>(207003,
                    "收藏消息为空或收藏消息ID不存在");
        } else {
            // All later steps work on the object returned by deepClone, cast to ZHMessage. The
            // cast throws ClassCastException if deepClone returns another IMessage type.
            ZHMessage zhMsg = (ZHMessage) message.deepClone();
            //获取当前已经登录的用户，如果没有登录，则收藏失败
            ZHResult<ZHUser> mineRes = ImAppClient.findService(SystemService.class).getLoginZHUser();
            // Without a logged-in user the method returns 207003, the same code used for bad
            // parameters, so callers cannot tell these two failures apart by code.
            if (!mineRes.isSuc()) {
                log.eventId(BusinessEvent.FAVORITE).subType("01").target(zhMsg.getId())
                        .params(zhMsg.getTargetId() + "", MsgLogUtil.getMessageType(zhMsg))
                        .result("0").err("未登录，无法收藏消息").write();
                return new ZHResult<>(207003,
                        "未登录，无法收藏消息");
            }
            long userId = mineRes.result().getId();
            //消息ID追加图文项ID(如果收藏的是图文消息则是多图)作为标识
            int msgType = zhMsg.getPayload().getType();
            StringBuilder builder = new StringBuilder();
            builder.append(zhMsg.getId());
            if (msgType == PayloadTypeDef.IMAGE_TEXT) {
                IImageTextPayload imageTextPayload = (IImageTextPayload) zhMsg.getPayload();
                builder.append(imageTextPayload.getList().get(0).getImgTextId());
            }
            //在数据库中查找是否已经存在，如果存在则可以直接做出收藏操作
            FavoriteService favoriteService = ImAppClient.findService(FavoriteService.class);
            // A failed lookup is treated the same as "not found", so the message is then favorited
            // as a brand-new record.
            Result<ZHFavoriteMsg> favoriteMsgRes = favoriteService.queryFavoriteMsgById(builder.toString());
            ZHFavoriteMsg favoriteMsg = null;
            if (favoriteMsgRes.isSuc()) {
                favoriteMsg = favoriteMsgRes.result();
            }
            AttachmentService attachmentService = ImAppClient.findService(AttachmentService.class);
            // The list is filled only in the new-record branch. For an existing record it stays
            // empty, and the code below takes the no-attachment path.
            List<Attachment> attachmentList = new ArrayList<>();
            //如果不存在，则需要新建数据对象并且逐步上传附件
            if (favoriteMsg == null) {
                //1. 校验关键数据，是否存在缺失
                //2. 判断是否有附件并且做出上传附件操作
                //3. 调用消息收藏的api上传收藏消息
                Result verifyResult = ((Payload) zhMsg.getPayload()).verify();
                if (!verifyResult.isSuc()) {
                    return new ZHResult<>(verifyResult.code(), verifyResult.description());
                }
                //2. 如果没有附件，则直接上传到收藏同步，有则先上传附件再上传收藏消息
                ((Payload) zhMsg.getPayload()).createAttach(attachmentList);
                //将附件信息存在数据库中，便于后续上传
                List<AttachmentInfo> attachmentInfos = new ArrayList<>();
                for (Attachment attach : attachmentList) {
                    attachmentInfos.add(new AttachmentInfo(attach));
                }
                attachmentService.insertBatchAttachment(attachmentInfos);
                //3 创建待收藏的消息对象
                favoriteMsg = new ZHFavoriteMsg();
                favoriteMsg.setId(builder.toString());
                favoriteMsg.setDateTime(System.currentTimeMillis());
                favoriteMsg.setMessage(zhMsg);
                favoriteMsg.setStatus(1);
                favoriteMsg.setSyncServer(2);
                //将收藏信息入库
                Result insertRes = favoriteService.insertMsg(favoriteMsg, userId);
                // If the insert fails, the attachment rows stored just above are left in place and
                // 207003 is returned.
                if (!insertRes.isSuc()) {
                    log.eventId(BusinessEvent.FAVORITE).subType("01").target(zhMsg.getId())
                            .params(zhMsg.getTargetId() + "", MsgLogUtil.getMessageType(zhMsg))
                            .result("0").err("收藏消息时入库失败").write();
                    return new ZHResult<>(207003, "收藏消息时入库失败！");
                }
            } else {
                // 如果存在，则判断状态：如果该消息已经从APP本地删除，则将其再次加入同步机制即可；已收藏成功的不用重新新增
                if (favoriteMsg.getStatus() == 3) {
                    //更新为新增状态并且需要同步
                    favoriteMsg.setStatus(1);
                    favoriteMsg.setSyncServer(2);
                    favoriteMsg.setDateTime(System.currentTimeMillis());
                    Result updateRes = favoriteService.updateFavoriteMsg(favoriteMsg);
                    if (!updateRes.isSuc()) {
                        log.eventId(BusinessEvent.FAVORITE).subType("01").target(zhMsg.getId())
                                .params(zhMsg.getTargetId() + "", MsgLogUtil.getMessageType(zhMsg))
                                .result("0").err("收藏消息时数据库更新失败").write();
                        return new ZHResult<>(207003, "收藏消息时数据库更新失败！");
                    }
                }
            }
            //附件开始上传
            if (attachmentList.isEmpty()) {
                //如果没有附件，可以直接进行服务器同步操作
                if (favoriteMsg.getSyncServer() != 1) {
                    syncFavoriteMsg(favoriteMsg);
                }
            } else {
                // Only WEB_LINK and IMAGE payloads start uploads here. For other types the stored
                // attachments are neither uploaded nor pushed by this call.
                if (PayloadTypeDef.WEB_LINK == msgType || PayloadTypeDef.IMAGE == msgType) {
                    // One callback object is shared by every upload and is built with the upload
                    // count; its onOver pushes the record through syncFavoriteMsg.
                    FavoriteUploadCallback uploadCallback = new FavoriteUploadCallback(this, attachmentList.size(), favoriteMsg);
                    for (Attachment attachment : attachmentList) {
                        // Each upload gets a fresh AttachmentInfo built from the same Attachment,
                        // not the instance passed to insertBatchAttachment.
                        AttachmentInfo info = new AttachmentInfo(attachment);
                        attachmentService.uploadAttachment(info, uploadCallback);
                    }
                }
            }
            result = new ZHResult<>(null);
        }
        return result;
    }

    /**
     * Pushes one favorite record to the server. It is package-private so FavoriteUploadCallback
     * can call it. It does nothing at all when functionProfile.isFavoriteSync is off. If the push
     * fails, a full pull from the server follows, and the business event records the result of
     * that pull: a failed push followed by a successful pull is still logged as success "1".
     */
    void syncFavoriteMsg(final ZHFavoriteMsg favoriteMsg) {
        if (ZHOpenSDK.config().functionProfile.isFavoriteSync) {
            // One BusinessLog is shared by the nested callbacks. Exactly one of them writes the
            // final event for this push.
            final BusinessLog businessLog = new BusinessLog();
            FavoriteService favoriteService = ImAppClient.findService(FavoriteService.class);
            favoriteService.pushFavoriteMsg(Collections.singletonList(favoriteMsg), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    businessLog.eventId(BusinessEvent.FAVORITE).subType("01").target(favoriteMsg.getMsg().getId())
                            .params(favoriteMsg.getMsg().getTargetId() + "", MsgLogUtil.getMessageType(favoriteMsg.getMsg()))
                            .result("1").write();
                }

                @Override
                public void onFailed(int errorCode, final String description) {
                    FavoriteService favoriteService = ImAppClient.findService(FavoriteService.class);
                    // The pull is called with null as its first argument, so the push failure's
                    // own code and description are never logged; only a failing pull's description
                    // is.
                    favoriteService.pullFavoriteMsg(null, new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            businessLog.eventId(BusinessEvent.FAVORITE).subType("01").target(favoriteMsg.getMsg().getId())
                                    .params(favoriteMsg.getMsg().getTargetId() + "", MsgLogUtil.getMessageType(favoriteMsg.getMsg()))
                                    .result("1").write();
                        }

                        @Override
                        public void onFailed(int errorCode, String description) {
                            businessLog.eventId(BusinessEvent.FAVORITE).subType("01").target(favoriteMsg.getMsg().getId())
                                    .params(favoriteMsg.getMsg().getTargetId() + "", MsgLogUtil.getMessageType(favoriteMsg.getMsg()))
                                    .result("0").err(description).write();
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns every locally stored favorite. Service code 207004, an empty list, still yields
     * success, but with a null result rather than an empty list, so callers must check for null.
     * Any other failure becomes 207001. Each outcome is logged as subtype "04".
     */
    private Result<List<IFavoriteMsg>> getFavoriteList$original() {
        BusinessLog businessLog = new BusinessLog();
        //遍历获取当前客户端所保存的所有收藏数据
        FavoriteService favoriteService = ImAppClient.findService(FavoriteService.class);
        Result<List<ZHFavoriteMsg>> result = favoriteService.getFavoriteMsgList();
        Result parseRes;
        if (result.isSuc()) {
            // The wildcard list is passed to a raw ZHResult so it can be returned as
            // Result<List<IFavoriteMsg>> without copying.
            List<? extends IFavoriteMsg> msgList = result.result();
            businessLog.eventId(BusinessEvent.FAVORITE).subType("04").result("1").write();
            parseRes = new ZHResult<>(msgList);
        } else {
            if (result.code() == 207004) {
                //收藏列表为空
                businessLog.eventId(BusinessEvent.FAVORITE).subType("04").result("0")
                        .err("获得收藏列表失败:FAV_LOCAL_GET_MSG_LIST_EMPTY").write();
                parseRes = new ZHResult<>(null);
            } else {
                //收藏列表获得失败
                businessLog.eventId(BusinessEvent.FAVORITE).subType("04").result("0").err("获得收藏列表失败").write();
                parseRes = new ZHResult<>(207001, "获得收藏列表失败");
            }
        }
        return parseRes;
    }

    /**
     * Returns the records waiting for a server sync. Unlike getFavoriteList, the empty case
     * (service code 207006) yields an empty ArrayList rather than null. Any other failure becomes
     * 207001, and no business event is written.
     */
    private Result<List<IFavoriteMsg>> getAllNotSyncFavoriteList$original() {
        Result<List<ZHFavoriteMsg>> result = ImAppClient.findService(FavoriteService.class).getAllNotSyncFavList();
        Result favoriteRes;
        if (result.isSuc()) {
            List<? extends IFavoriteMsg> msgList = result.result();
            favoriteRes = new ZHResult<>(msgList);
        } else {
            if (result.code() == 207006) {
                //没有未同步的收藏列表
                List<? extends IFavoriteMsg> notSyncFavList = new ArrayList<>();
                favoriteRes = new ZHResult<>(notSyncFavList);
            } else {
                //获得未同步收藏列表失败
                favoriteRes = new ZHResult<>(207001, "获得未同步收藏列表失败");
            }
        }
        return favoriteRes;
    }

    /**
     * Paged listing; start and pageSize go unchanged to FavoriteService.getListPaged and into the
     * log params. For example, (20, 10) logs "20" and "10". An empty page (207006) returns an
     * empty list, and any other error returns 207001.
     */
    private Result<List<IFavoriteMsg>> getFavoriteList$original(int start, int pageSize) {
        BusinessLog businessLog = new BusinessLog();
        Result<List<ZHFavoriteMsg>> result = ImAppClient.findService(FavoriteService.class).getListPaged(start, pageSize);
        Result handleRes;
        if (result.isSuc()) {
            List<? extends IFavoriteMsg> msgList = result.result();
            businessLog.eventId(BusinessEvent.FAVORITE).subType("04").params(start + "", pageSize + "").result("1").write();
            handleRes = new ZHResult<>(msgList);
        } else {
            if (result.code() == 207006) {
                //收藏列表为空
                List<? extends IFavoriteMsg> msgList = new ArrayList<>();
                businessLog.eventId(BusinessEvent.FAVORITE).subType("04").params(start + "", pageSize + "").result("0")
                        .err("获得收藏列表失败: FAV_LOCAL_GET_MSG_LIST_BY_PAGE_EMPTY").write();
                //没有数据时（不是出错时）不提醒用户
                handleRes = new ZHResult<>(msgList);
            } else {
                //收藏列表获得失败
                businessLog.eventId(BusinessEvent.FAVORITE).subType("04").params(start + "", pageSize + "").result("0").err("获得收藏列表失败").write();
                handleRes = new ZHResult<>(207001, "获得收藏列表失败");
            }
        }
        return handleRes;
    }

    /**
     * Removes a favorite and returns ZHResult(null) once the local change is done. When sync is
     * on, the record is soft-deleted (status 3, syncServer 2), its local attachments are deleted
     * and the change is pushed, with FavoriteRemoveCallback handling the reply. When sync is off,
     * the row is removed by id through fastRemoveMsg and success is logged at once. The argument
     * must be a ZHFavoriteMsg, or the cast throws.
     */
    private Result<Void> removeFavoriteMsg$original(final IFavoriteMsg favoriteMsg) {
        BusinessLog businessLog = new BusinessLog();
        //在数据库执行删除操作
        final ZHFavoriteMsg zhFavoriteMsg = (ZHFavoriteMsg) favoriteMsg;
        Result res;
        if (zhFavoriteMsg == null) {
            //收藏消息不能为null
            businessLog.eventId(BusinessEvent.FAVORITE).subType("02").result("0").err("参数IFavoriteMsg为空").write();
            // A null argument returns 207003. A missing login returns 207002, unlike addFavorite,
            // which uses 207003 for that case.
            res = new ZHResult<>(207003, "参数IFavoriteMsg为空");
        } else {
            Result userResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
            // The wrapped message may be null. The log calls replace its id, target id and type
            // with empty strings in that case.
            IMessage iMessage = favoriteMsg.getMsg();
            if (!userResult.isSuc()) {
                businessLog.eventId(BusinessEvent.FAVORITE).subType("02").
                        target(iMessage == null ? "" : iMessage.getId()).
                        params(iMessage == null ? "" : "" + iMessage.getTargetId(), iMessage == null ? "" : "" + MsgLogUtil.getMessageType(iMessage)).result("0").err("用户未登录").write();
                return new ZHResult<>(207002, "用户未登录");
            } else {
                if (ZHOpenSDK.config().functionProfile.isFavoriteSync) {
                    //将该对象的数据库里的标记为删除并设置为未同步
                    zhFavoriteMsg.setSyncServer(2);
                    zhFavoriteMsg.setStatus(3);
                    // The update result is not checked; the attachment cleanup and the push go
                    // ahead regardless.
                    ImAppClient.findService(FavoriteService.class).updateFavoriteMsg(zhFavoriteMsg);
                    //删除该消息内部的附件
                    deletePayloadAttachments(zhFavoriteMsg.getMsg().getPayload());
                    //尝试将该消息的删除操作同步到服务器端
                    FavoriteService favoriteService = ImAppClient.findService(FavoriteService.class);
                    favoriteService.pushFavoriteMsg(Collections.singletonList(zhFavoriteMsg),
                            new FavoriteRemoveCallback(businessLog, iMessage));
                } else {
                    List<String> msgList = new ArrayList<>();
                    msgList.add(favoriteMsg.getId());
                    ImAppClient.findService(FavoriteService.class).fastRemoveMsg(msgList);
                    businessLog.eventId(BusinessEvent.FAVORITE).subType("02").
                            target(iMessage == null ? "" : iMessage.getId()).
                            params(iMessage == null ? "" : "" + iMessage.getTargetId(), iMessage == null ? "" : "" + MsgLogUtil.getMessageType(iMessage)).result("1").write();
                }
                res = new ZHResult<>(null);
            }
        }
        return res;
    }

    /**
     * Deletes the local attachment records referenced by a payload. Each id is looked up through
     * AttachmentService and deleted only when the lookup succeeds. Empty ids are skipped, and so
     * is a null payload. Types not listed below fall to default and delete nothing.
     */
    private void deletePayloadAttachments(IMsgPayload msgPayload) {
        if (msgPayload == null) {
            return;
        }
        AttachmentService attachmentService;
        switch (msgPayload.getType()) {
            // Collects up to three ids (thumb, file, origin) for one batch query. Example: thumb
            // "a", file "" and origin "c" give the list ["a", "c"].
            case PayloadTypeDef.IMAGE: {
                //图片消息
                IImagePayload imagePayload = (IImagePayload) msgPayload;
                List<String> attachIds = new ArrayList<>();
                if (!TextUtils.isEmpty(imagePayload.getThumbId())) {
                    attachIds.add(imagePayload.getThumbId());
                }
                if (!TextUtils.isEmpty(imagePayload.getFileId())) {
                    attachIds.add(imagePayload.getFileId());
                }
                if (!TextUtils.isEmpty(imagePayload.getOriginId())) {
                    attachIds.add(imagePayload.getOriginId());
                }
                attachmentService = ImAppClient.findService(AttachmentService.class);
                Result<List<AttachmentInfo>> queryRes = attachmentService.queryAttachListById(attachIds);
                // A failed batch query deletes nothing; there is no fallback to single-id lookups.
                if (queryRes.isSuc()) {
                    attachmentService.deleteAttachments(queryRes.result());
                }
                break;
            }
            // Image-text items are looked up and deleted one at a time, so a failed lookup skips
            // only that one item.
            case PayloadTypeDef.IMAGE_TEXT: {
                //图文消息
                IImageTextPayload imageTextPayload = (IImageTextPayload) msgPayload;
                if (!ListUtils.isNullorEmpty(imageTextPayload.getList())) {
                    for (IImageTextEntity imageTextEntity : imageTextPayload.getList()) {
                        if (!TextUtils.isEmpty(imageTextEntity.getImageId())) {
                            attachmentService = ImAppClient.findService(AttachmentService.class);
                            Result<AttachmentInfo> queryRes = attachmentService.queryAttachmentById(imageTextEntity.getImageId());
                            if (queryRes.isSuc()) {
                                attachmentService.deleteAttachment(queryRes.result());
                            }
                        }
                    }
                }
                break;
            }
            case PayloadTypeDef.WEB_LINK: {
                //网页链接
                IWebLinkPayload linkPayload = (IWebLinkPayload) msgPayload;
                if (!TextUtils.isEmpty(linkPayload.getImageId())) {
                    attachmentService = ImAppClient.findService(AttachmentService.class);
                    Result<AttachmentInfo> queryRes = attachmentService.queryAttachmentById(linkPayload.getImageId());
                    if (queryRes.isSuc()) {
                        attachmentService.deleteAttachment(queryRes.result());
                    }
                }
                break;
            }
            case PayloadTypeDef.PUBLIC_FORWARD: {
                //公众号转发
                IPublicForwardPayload fwdPayload = (IPublicForwardPayload) msgPayload;
                if (!TextUtils.isEmpty(fwdPayload.getImageId())) {
                    attachmentService = ImAppClient.findService(AttachmentService.class);
                    Result<AttachmentInfo> queryRes = attachmentService.queryAttachmentById(fwdPayload.getImageId());
                    if (queryRes.isSuc()) {
                        attachmentService.deleteAttachment(queryRes.result());
                    }
                }
                break;
            }
            // A short video deletes its video and file attachments through one batch query, like
            // the image case.
            case PayloadTypeDef.SHORT_VIDEO: {
                //小视频
                IShortVideoPayload videoPayload = (IShortVideoPayload) msgPayload;
                List<String> videoIds = new ArrayList<>();
                if (!TextUtils.isEmpty(videoPayload.getVideoId())) {
                    videoIds.add(videoPayload.getVideoId());
                }
                if (!TextUtils.isEmpty(videoPayload.getFileId())) {
                    videoIds.add(videoPayload.getFileId());
                }
                attachmentService = ImAppClient.findService(AttachmentService.class);
                Result<List<AttachmentInfo>> queryRes = attachmentService.queryAttachListById(videoIds);
                if (queryRes.isSuc()) {
                    attachmentService.deleteAttachments(queryRes.result());
                }
                break;
            }
            case PayloadTypeDef.VOICE: {
                //语音
                IVoicePayload imageVoicePayload = (IVoicePayload) msgPayload;
                if (!TextUtils.isEmpty(imageVoicePayload.getVoiceId())) {
                    attachmentService = ImAppClient.findService(AttachmentService.class);
                    Result<AttachmentInfo> queryRes = attachmentService.queryAttachmentById(imageVoicePayload.getVoiceId());
                    if (queryRes.isSuc()) {
                        attachmentService.deleteAttachment(queryRes.result());
                    }
                }
                break;
            }
            // Merged-forward messages recurse into each inner message's payload, so nested merges
            // are cleaned to any depth. The cast requires the concrete MergePayload class.
            case PayloadTypeDef.MERGE: {
                //合并转发
                MergePayload mergePayload = (MergePayload) msgPayload;
                List<IMergePayload.MergedMessage> mergedMessageList = mergePayload.getMergedMsgList();
                for (IMergePayload.MergedMessage mergedMessage : mergedMessageList) {
                    //内部消息的附件也一并删除
                    deletePayloadAttachments(mergedMessage.message.getPayload());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Manually starts a favorites sync. FavoriteSyncCallback logs the outcome and converts the
     * service's codes before passing them to the caller.
     */
    private void syncFavoriteList$original(final ResultCallback<Void> resultCallback) {
        final BusinessLog businessLog = new BusinessLog();
        //手动触发消息收藏的同步操作
        FavoriteService favoriteService = ImAppClient.findService(FavoriteService.class);
        favoriteService.whetherSyncWithServer(new FavoriteSyncCallback(businessLog, resultCallback));
    }

    /**
     * Retries uploads of image attachments that have not reached TRANSFERRED. It goes through the
     * public getFavoriteList, so the LoginAuth advice runs again. Only the IMAGE file attachment
     * is checked. The caller's callback fires once per upload started, so it fires several times
     * for several pending images and never when nothing is pending.
     */
    private void pushNotSyncAttachment$original(ResultCallback<Void> callback) {
        Result<List<IFavoriteMsg>> allFavoriteListRs = getFavoriteList();
        if (allFavoriteListRs.isSuc()){
            List<IFavoriteMsg> allFavoriteList = allFavoriteListRs.result();
            if (allFavoriteList != null && !allFavoriteList.isEmpty()){
                for (IFavoriteMsg favoriteMsg : allFavoriteList){
                    IMsgPayload iMsgPayload = favoriteMsg.getMsg().getPayload();
                    if (iMsgPayload != null){
                        switch (iMsgPayload.getType()){
                            case PayloadTypeDef.IMAGE:
                                String fileId = ((ImagePayload)iMsgPayload).getFileId();
                                if (!TextUtils.isEmpty(fileId)){
                                    Result<IAttachment> resultAttachment = ZHOpenSDK.getManager(AttachmentManager.class).getAttachment(fileId);
                                    if (resultAttachment.isSuc()){
                                        IAttachment attachment = resultAttachment.result();
                                        if (attachment.getStatus() != AttachmentStatus.TRANSFERRED){
                                            // The cast assumes AttachmentManager returns
                                            // AttachmentInfo instances.
                                            uploadAttachment((AttachmentInfo) attachment, callback);
                                        }
                                    }
                                }
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards one upload's result to the caller's callback after a debug log line. The callback
     * must not be null, because both branches call it directly.
     */
    private void uploadAttachment(AttachmentInfo attachmentInfo,final ResultCallback<Void> callback) {
        final AttachmentService service = ImAppClient.findService(AttachmentService.class);
        service.uploadAttachment(attachmentInfo, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ZLog.D("upload favorite success！");
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int errorCode, String description) {
                ZLog.D("upload favorite failed！");
                callback.onFailed(errorCode,description);
            }
        });
    }


    /**
     * Looks up one favorite by its record key. For image-text messages that key includes the item
     * id appended in addFavorite. The login check comes first (207002), then an empty id (207003).
     * A service code of 207002, meaning the key is not stored, becomes success with a null result.
     * Any other failure becomes 207004.
     */
    private Result<IFavoriteMsg> queryFavoriteMsg$original(String msgId) {
        BusinessLog log = new BusinessLog();

        Result result;
        Result<IUser> loginUserRshResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        if (!loginUserRshResult.isSuc()) {
            log.eventId(BusinessEvent.FAVORITE).subType("03")
                    .result("0").err("用户未登录").write();
            result= new ZHResult<>(207002, "用户未登录");
        }else {
            //消息ID不能为空
            if (TextUtils.isEmpty(msgId)) {
                log.eventId(BusinessEvent.FAVORITE).subType("03").result("0").err("参数错误:消息ID为空").write();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_QUERY_FAVORITE)
                        .content("参数错误:消息ID为空"));
                result= new ZHResult<>(207003,
                        "参数错误:消息ID为空");
            } else {
                FavoriteService favoriteService = ImAppClient.findService(FavoriteService.class);

                Result<ZHFavoriteMsg> zhFavoriteMsgResult = favoriteService.queryFavoriteMsgById(msgId);
                if (zhFavoriteMsgResult.isSuc()) {
                    //查询成功
                    ZHFavoriteMsg zhFavoriteMsg = zhFavoriteMsgResult.result();
                    log.eventId(BusinessEvent.FAVORITE).subType("03").target(msgId).result("1").write();
                    result=  new ZHResult<>(zhFavoriteMsg);
                } else {
                    if (zhFavoriteMsgResult.code() == 207002) {
                        //查询失败:ID不含在数据库中
                        log.eventId(BusinessEvent.FAVORITE).subType("03").target(msgId).result("0")
                                .err("获取到收藏消息失败:FAV_LOCAL_GET_MSG_BY_ID_EMPTY").write();
                        result= new ZHResult<>(null);
                    } else {
                        //查询失败:查询程序存在异常
                        log.eventId(BusinessEvent.FAVORITE).subType("03").target(msgId)
                                .result("0").err("获取到收藏消息失败").write();
                        result=  new ZHResult<>(207004, "获取到收藏消息失败");
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Observation<List<FavoriteChangeResult>> observeFavoriteMsgListChange() {
        // Every call creates a new observation that watches all FavoriteChangeEventList events on
        // the global GodsEye instance.
        return new FavoriteMsgObservation(
                GodsEye.global().watch(
                        GodsEye.focusOn(
                                FavoriteChangeEventList.class
                        )
                ).assignTo(null)
        );
    }

    @Override
    public Observation<IFavoriteMsg> observeFavoriteMsgUpdate(IFavoriteMsg favoriteMsg) {
        return null;
    }

    /**
     * Forwards change events to subscribers. The "*" action token receives every
     * FavoriteChangeEventList, and notify is passed that event's list.
     */
    @Observer("FavoriteMsgUpdateObv")
    static class FavoriteMsgObservation extends BaseObservation<List<FavoriteChangeResult>> {

        FavoriteMsgObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onFavoriteChange(FavoriteChangeEventList favoriteChangeList) {
            ZLog.D("going to notify: " + favoriteChangeList.getList().size());
            notify(favoriteChangeList.getList());
        }
    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart addFavoritePart_0;
    /**
     * The LoginAuth annotation fields stay null until the matching public method first runs. That
     * method then reads its annotation by reflection and stores it, so later calls skip the
     * lookup.
     */
    private static Annotation addFavoriteLoginAuthAnn_0;
    private static JoinPoint.StaticPart getFavoriteListPart_1;
    private static Annotation getFavoriteListLoginAuthAnn_1;
    private static JoinPoint.StaticPart getAllNotSyncFavoriteListPart_2;
    private static Annotation getAllNotSyncFavoriteListLoginAuthAnn_2;
    private static JoinPoint.StaticPart getFavoriteListPart_3;
    private static Annotation getFavoriteListLoginAuthAnn_3;
    private static JoinPoint.StaticPart removeFavoriteMsgPart_4;
    private static Annotation removeFavoriteMsgLoginAuthAnn_4;
    private static JoinPoint.StaticPart syncFavoriteListPart_5;
    private static Annotation syncFavoriteListLoginAuthAnn_5;
    private static JoinPoint.StaticPart pushNotSyncAttachmentPart_6;
    private static Annotation pushNotSyncAttachmentLoginAuthAnn_6;
    private static JoinPoint.StaticPart queryFavoriteMsgPart_7;
    private static Annotation queryFavoriteMsgLoginAuthAnn_7;

    static {
        // Builds each public method's static join point descriptor once, from its modifiers, name,
        // declaring class, parameter types, parameter names and return type. The two
        // getFavoriteList overloads get separate descriptors.
        Factory factory = new Factory("FavoriteManagerImpl.java", FavoriteManagerImpl.class);
        addFavoritePart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addFavorite", "com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl", "IMessage", "message", "", "com.meltara.zh.sdk.baselib.api.Result"), 100);
        getFavoriteListPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFavoriteList", "com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl", "", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 101);
        getAllNotSyncFavoriteListPart_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAllNotSyncFavoriteList", "com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl", "", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 102);
        getFavoriteListPart_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFavoriteList", "com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl", "int:int", "start:pageSize", "", "com.meltara.zh.sdk.baselib.api.Result"), 103);
        removeFavoriteMsgPart_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "removeFavoriteMsg", "com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl", "IFavoriteMsg", "favoriteMsg", "", "com.meltara.zh.sdk.baselib.api.Result"), 104);
        syncFavoriteListPart_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "syncFavoriteList", "com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl", "ResultCallback", "resultCallback", "", "void"), 105);
        pushNotSyncAttachmentPart_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "pushNotSyncAttachment", "com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl", "ResultCallback", "callback", "", "void"), 106);
        queryFavoriteMsgPart_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "queryFavoriteMsg", "com.meltara.zh.sdk.im.logic.white.FavoriteManagerImpl", "String", "msgId", "", "com.meltara.zh.sdk.baselib.api.Result"), 107);
    }

    /**
     * Pattern shared by every public method below: build a JoinPoint from the arguments, pack
     * this, the arguments and the point into the closure's state array, then call
     * LoginAuthAspect.aroundInvoke with the closure and the cached LoginAuth annotation. The
     * advice's return value becomes the method's result. needUser = true asks the advice to
     * require a logged-in user.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Void> addFavorite(IMessage message) {
        try {
            JoinPoint point = Factory.makeJP(addFavoritePart_0, this, this, new Object[]{message});
            Object[] state = {this, message, point};
            ProceedingJoinPoint pjp = new FavoriteLogicByMessageClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = addFavoriteLoginAuthAnn_0;
            // Lazy cache: the reflective getDeclaredMethod lookup runs only while the static field
            // is still null.
            if (annotation == null) {
                annotation = FavoriteManagerImpl.class.getDeclaredMethod("addFavorite", IMessage.class).getAnnotation(LoginAuth.class);
                addFavoriteLoginAuthAnn_0 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FavoriteManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static entry point taking the instance and its arguments explicitly; it calls the private
     * logic method. The JoinPoint parameter is not used.
     */
    static final Result<Void> addFavoriteBody(FavoriteManagerImpl self, IMessage message, JoinPoint point) {
        return self.addFavorite$original(message);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<List<IFavoriteMsg>> getFavoriteList() {
        try {
            JoinPoint point = Factory.makeJP(getFavoriteListPart_1, this, this, new Object[]{});
            Object[] state = {this, point};
            ProceedingJoinPoint pjp = new FavoriteLogicCountClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getFavoriteListLoginAuthAnn_1;
            if (annotation == null) {
                annotation = FavoriteManagerImpl.class.getDeclaredMethod("getFavoriteList").getAnnotation(LoginAuth.class);
                getFavoriteListLoginAuthAnn_1 = annotation;
            }
            return (Result<List<IFavoriteMsg>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FavoriteManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final Result<List<IFavoriteMsg>> getFavoriteListBody(FavoriteManagerImpl self, JoinPoint point) {
        return self.getFavoriteList$original();
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<List<IFavoriteMsg>> getAllNotSyncFavoriteList() {
        try {
            JoinPoint point = Factory.makeJP(getAllNotSyncFavoriteListPart_2, this, this, new Object[]{});
            Object[] state = {this, point};
            ProceedingJoinPoint pjp = new FavoriteLogicResetClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getAllNotSyncFavoriteListLoginAuthAnn_2;
            if (annotation == null) {
                annotation = FavoriteManagerImpl.class.getDeclaredMethod("getAllNotSyncFavoriteList").getAnnotation(LoginAuth.class);
                getAllNotSyncFavoriteListLoginAuthAnn_2 = annotation;
            }
            return (Result<List<IFavoriteMsg>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FavoriteManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final Result<List<IFavoriteMsg>> getAllNotSyncFavoriteListBody(FavoriteManagerImpl self, JoinPoint point) {
        return self.getAllNotSyncFavoriteList$original();
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<List<IFavoriteMsg>> getFavoriteList(int start, int pageSize) {
        try {
            // The int arguments are boxed with Conversions.intObject, because both the join
            // point's argument array and the closure state are Object arrays.
            JoinPoint point = Factory.makeJP(getFavoriteListPart_3, this, this, new Object[]{Conversions.intObject(start), Conversions.intObject(pageSize)});
            Object[] state = {this, Conversions.intObject(start), Conversions.intObject(pageSize), point};
            ProceedingJoinPoint pjp = new FavoriteLogicRangeClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getFavoriteListLoginAuthAnn_3;
            if (annotation == null) {
                annotation = FavoriteManagerImpl.class.getDeclaredMethod("getFavoriteList", int.class, int.class).getAnnotation(LoginAuth.class);
                getFavoriteListLoginAuthAnn_3 = annotation;
            }
            return (Result<List<IFavoriteMsg>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FavoriteManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final Result<List<IFavoriteMsg>> getFavoriteListPagedBody(FavoriteManagerImpl self, int start, int pageSize, JoinPoint point) {
        return self.getFavoriteList$original(start, pageSize);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Void> removeFavoriteMsg(IFavoriteMsg favoriteMsg) {
        try {
            JoinPoint point = Factory.makeJP(removeFavoriteMsgPart_4, this, this, new Object[]{favoriteMsg});
            Object[] state = {this, favoriteMsg, point};
            ProceedingJoinPoint pjp = new FavoriteLogicSaveClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = removeFavoriteMsgLoginAuthAnn_4;
            if (annotation == null) {
                annotation = FavoriteManagerImpl.class.getDeclaredMethod("removeFavoriteMsg", IFavoriteMsg.class).getAnnotation(LoginAuth.class);
                removeFavoriteMsgLoginAuthAnn_4 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FavoriteManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final Result<Void> removeFavoriteMsgBody(FavoriteManagerImpl self, IFavoriteMsg favoriteMsg, JoinPoint point) {
        return self.removeFavoriteMsg$original(favoriteMsg);
    }

    /**
     * This method is guarded by statusEq CONNECT_SUCCESS rather than needUser, so the advice
     * checks the connection state. Because the method returns void, the value of aroundInvoke is
     * discarded.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void syncFavoriteList(ResultCallback<Void> resultCallback) {
        try {
            JoinPoint point = Factory.makeJP(syncFavoriteListPart_5, this, this, new Object[]{resultCallback});
            Object[] state = {this, resultCallback, point};
            ProceedingJoinPoint pjp = new FavoriteLogicCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = syncFavoriteListLoginAuthAnn_5;
            if (annotation == null) {
                annotation = FavoriteManagerImpl.class.getDeclaredMethod("syncFavoriteList", ResultCallback.class).getAnnotation(LoginAuth.class);
                syncFavoriteListLoginAuthAnn_5 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FavoriteManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void syncFavoriteListBody(FavoriteManagerImpl self, ResultCallback<Void> resultCallback, JoinPoint point) {
        self.syncFavoriteList$original(resultCallback);
    }

    /**
     * It uses the same CONNECT_SUCCESS guard as syncFavoriteList, and the advice's return value is
     * likewise ignored.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void pushNotSyncAttachment(ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(pushNotSyncAttachmentPart_6, this, this, new Object[]{callback});
            Object[] state = {this, callback, point};
            ProceedingJoinPoint pjp = new FavoriteLogicLoadClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = pushNotSyncAttachmentLoginAuthAnn_6;
            if (annotation == null) {
                annotation = FavoriteManagerImpl.class.getDeclaredMethod("pushNotSyncAttachment", ResultCallback.class).getAnnotation(LoginAuth.class);
                pushNotSyncAttachmentLoginAuthAnn_6 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FavoriteManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void pushNotSyncAttachmentBody(FavoriteManagerImpl self, ResultCallback<Void> callback, JoinPoint point) {
        self.pushNotSyncAttachment$original(callback);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<IFavoriteMsg> queryFavoriteMsg(String msgId) {
        try {
            JoinPoint point = Factory.makeJP(queryFavoriteMsgPart_7, this, this, new Object[]{msgId});
            Object[] state = {this, msgId, point};
            ProceedingJoinPoint pjp = new FavoriteLogicByIdClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = queryFavoriteMsgLoginAuthAnn_7;
            if (annotation == null) {
                annotation = FavoriteManagerImpl.class.getDeclaredMethod("queryFavoriteMsg", String.class).getAnnotation(LoginAuth.class);
                queryFavoriteMsgLoginAuthAnn_7 = annotation;
            }
            return (Result<IFavoriteMsg>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FavoriteManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final Result<IFavoriteMsg> queryFavoriteMsgBody(FavoriteManagerImpl self, String msgId, JoinPoint point) {
        return self.queryFavoriteMsg$original(msgId);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
