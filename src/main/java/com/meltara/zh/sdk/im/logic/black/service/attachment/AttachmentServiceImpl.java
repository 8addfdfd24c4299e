/*
 * Stores attachment records as rows of a content-provider table and moves their files over HTTP
 * and TCP. The single and by-id queries turn each cursor row into an AttachmentInfo and pass it
 * through correctAttachStatus, which checks the stored status against live transfers and the file
 * on disk and writes back any change. A download first tries to satisfy itself from the local file
 * or from a copy of an already transferred row with the same file id or gateway URL. Failing that,
 * it reloads the row and sends it to the HTTP helper, which falls back to TCP, or straight to TCP.
 * Full-row updates publish the record and, once TRANSFERRED, copy the file into matching rows that
 * are not yet transferred. The only state shared across calls is the two transfer helpers made in
 * the constructor.
 */
package com.meltara.zh.sdk.im.logic.black.service.attachment;

import app.db.ProviderDbOps;

import app.db.schema.AttachmentTable;
import app.db.schema.ProviderQuery;

import app.context.ImClient;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.aop.SpyTime;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.db.base.DbUtil;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.data.HttpDataTransAssist;
import com.meltara.zh.sdk.im.logic.black.service.message.data.SimpleUploadListener;
import com.meltara.zh.sdk.im.logic.black.service.message.data.TcpDataTransAssist;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImagePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImageTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ShortVideoPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.VoicePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.WebLinkPayload;
import com.meltara.zh.sdk.im.utils.AttachNames;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

/**
 * 附件服务：附件记录的增删改查及上传下载
 */
@ZHService
public class AttachmentServiceImpl implements AttachmentService {
    /**
     * HTTP helper. It downloads rows of type 5 or 6 and rows with a gateway URL, fetches avatars,
     * and answers whether such a row is still transferring.
     */
    private HttpDataTransAssist httpDataTransAssist;
    /**
     * TCP helper. It carries every uploadAttachment upload and every TCP download, and it is asked
     * for in-flight state by file id.
     */
    private TcpDataTransAssist tcpDataTransAssist;

    /**
     * Both helpers are built once per service instance and never reassigned, so every transfer
     * started through this instance goes through the same two helper objects.
     */
    public AttachmentServiceImpl() {
        tcpDataTransAssist = new TcpDataTransAssist();
        httpDataTransAssist = new HttpDataTransAssist();
    }

    @Override
    public ZHResult<List<AttachmentInfo>> queryMessageAttachments(ZHMessage message) {
        if (null == message) {
            return new ZHResult<>(208023, "根据消息查找附件失败");
        }

        // Each case casts the payload to the class that matches its type constant, so a payload
        // whose type and class disagree throws ClassCastException here.
        int payloadType = message.getPayload().getType();
        List<AttachmentInfo> attachList = new ArrayList<>();
        switch (payloadType) {
            case PayloadTypeDef.IMAGE: {   //图片消息
                ImagePayload payload = (ImagePayload) message.getPayload();

                //小图ID
                if (!TextUtils.isEmpty(payload.getThumbId())) {
                    // Lookups run thumb, then big, then origin, and the returned list keeps that
                    // order.
                    ZHResult<AttachmentInfo> result = queryAttachmentById(payload.getThumbId());
                    if (result.isSuc()) {
                        attachList.add(result.result());
                    }
                }

                //大图ID
                if (!TextUtils.isEmpty(payload.getFileId())) {
                    ZHResult<AttachmentInfo> result = queryAttachmentById(payload.getFileId());
                    if (result.isSuc()) {
                        attachList.add(result.result());
                    }
                }

                //原图ID
                if (!TextUtils.isEmpty(payload.getOriginId())) {
                    ZHResult<AttachmentInfo> result = queryAttachmentById(payload.getOriginId());
                    if (result.isSuc()) {
                        attachList.add(result.result());
                    }
                }
            }
            break;
            case PayloadTypeDef.VOICE: { //语音
                VoicePayload payload = (VoicePayload) message.getPayload();
                if (!TextUtils.isEmpty(payload.getVoiceId())) {
                    ZHResult<AttachmentInfo> result = queryAttachmentById(payload.getVoiceId());
                    if (result.isSuc()) {
                        attachList.add(result.result());
                    }
                }
            }
            break;
            case PayloadTypeDef.MERGE: {   //合并消息
                IMergePayload mergePayload = (IMergePayload) message.getPayload();
                // Merged messages recurse. One whose own lookup fails, including a type with no
                // attachments (208036), adds nothing and does not fail the outer call. Nested
                // merges recurse again.
                for (IMergePayload.MergedMessage mergedMessage : mergePayload.getMergedMsgList()) {
                    ZHResult<List<AttachmentInfo>> queryResult = queryMessageAttachments((ZHMessage) mergedMessage.message);
                    if (queryResult.isSuc()) {
                        attachList.addAll(queryResult.result());
                    }
                }
            }
            break;
            case PayloadTypeDef.IMAGE_TEXT: {   //图文消息
                ImageTextPayload payload = (ImageTextPayload) message.getPayload();
                List<IImageTextEntity> imageTextEntityList = payload.getList();
                for (IImageTextEntity entity : imageTextEntityList) {
                    // Image ids are not checked for emptiness here. An empty id gets 208005 from
                    // queryAttachmentById, which also logs an error, and that entity is then
                    // skipped.
                    ZHResult<AttachmentInfo> result = queryAttachmentById(entity.getImageId());
                    if (result.isSuc()) {
                        attachList.add(result.result());
                    }
                }
            }
            break;
            case PayloadTypeDef.WEB_LINK:{  //超链消息
                WebLinkPayload payload = (WebLinkPayload) message.getPayload();
                if (!TextUtils.isEmpty(payload.getImageId())) {
                    ZHResult<AttachmentInfo> result = queryAttachmentById(payload.getImageId());
                    if (result.isSuc()) {
                        attachList.add(result.result());
                    }
                }

            }
            break;
            //短视频消息
            case PayloadTypeDef.SHORT_VIDEO:{
                ShortVideoPayload payload = (ShortVideoPayload) message.getPayload();
                //文件ID
                if (!TextUtils.isEmpty(payload.getFileId())) {
                    // The file id is looked up before the video id, so the list holds them in that
                    // order.
                    ZHResult<AttachmentInfo> result = queryAttachmentById(payload.getFileId());
                    if(result.isSuc()) {
                        attachList.add(result.result());
                    }
                }

                //视频ID
                if (!TextUtils.isEmpty(payload.getVideoId())) {
                    ZHResult<AttachmentInfo> result = queryAttachmentById(payload.getVideoId());
                    if(result.isSuc()) {
                        attachList.add(result.result());
                    }
                }
            }
            break;
            case PayloadTypeDef.PUBLIC_FORWARD:{
                IPublicForwardPayload payload = (IPublicForwardPayload) message.getPayload();
                if (!TextUtils.isEmpty(payload.getImageId())) {
                    ZHResult<AttachmentInfo> result = queryAttachmentById(payload.getImageId());
                    if (result.isSuc()) {
                        attachList.add(result.result());
                    }
                }
            }
            break;
            default:
                // The return happens inside the switch, so the empty-list check below is reached
                // only for the listed types.
                return new ZHResult<>(208036, "查询附件失败，此消息是无附件类型");
        }

        // An attachment-bearing type can still end here with 208039 when none of its ids resolve
        // to a row.
        return attachList.isEmpty() ?
                new ZHResult<>(208039, "查询附件失败，此消息是无附件类型")
                : new ZHResult<>(attachList);
    }

    @Override
    public ZHResult<List<AttachmentInfo>> queryAllAttachList() {
        List<AttachmentInfo> attachmentInfoList = new ArrayList<>();
        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri());
        try (Cursor cursor = providerQuery.query()) {
            convertToList(cursor, attachmentInfoList);
            return new ZHResult<>(attachmentInfoList);
        } catch (Exception e) {
            e.printStackTrace();
            return attachmentInfoList.size() > 0 ? new ZHResult<>(attachmentInfoList) : new ZHResult<>(-1, "查询异常" + e.getMessage());
        }
    }

    @Override
    public ZHResult<List<AttachmentInfo>> queryAttachListById(List<String> idList) {
        // A null or empty list fails with 208019 before any query runs.
        if (idList == null || idList.isEmpty()) {
            return new ZHResult<>(208019, "批量查询附件信息参数错误");
        }
        // One equality condition covers all ids. Result order is not arranged to match idList, and
        // ids with no row are simply missing from the result.
        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri()).addEquals("id", idList.toArray());
        List<AttachmentInfo> resList = new ArrayList<>();
        try (Cursor cursor = providerQuery.query()) {
            while (cursor.moveToNext()) {
                AttachmentInfo info = createAttachment(cursor);
                // Each row is reconciled on the way out, so a batch read can also update rows and
                // publish changes.
                correctAttachStatus(info);
                resList.add(info);
            }

            return resList.isEmpty() ?
                    new ZHResult<>(208020, "批量查询附件无结果")
                    : new ZHResult<>(resList);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.ATTACHMENT_SUBTYPE_GET_ATTACHMENT).content("批量获取附件数据库异常:").stack(e));
        }

        // Reached only after an exception has been logged. An empty result returns 208020 inside
        // the try.
        return new ZHResult<>(208021, "批量查询附件数据库异常");
    }

    @Override
    public ZHResult<Void> insertOrReplaceAttachment(AttachmentInfo attachment) {
        if (attachment == null || TextUtils.isEmpty(attachment.getId())) {
            // The two branches differ only in the log text, and both return 208011.
            if (attachment != null) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_INSERT_OR_REPLACE)
                        .content("插入附件参数错误 attachment:" + attachment.getId() + " fileId:" + attachment.getFileId()));
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_INSERT_OR_REPLACE)
                        .content("插入附件参数错误,attachment为空"));
            }

            return new ZHResult<>(208011, "错误的撤回消息参数");
        }

        try {
            //直接插入
            long code = ProviderDbOps.insertRow(AttachmentTable.getUri(), createAttachmentValues(attachment));
            if (code > 0) {
                return new ZHResult<>(null);
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_INSERT_OR_REPLACE)
                        .content("插入附件失败,返回resCode=" + code + ",attachmentID:" + attachment.getId()));

                return new ZHResult<>(208012, "插入附件失败");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_INSERT_OR_REPLACE)
                    .content("插入附件异常,attachmentID:" + attachment.getId()).stack(e));

            return new ZHResult<>(208013, "插入附件数据库异常");
        }
    }

    /**
     * Maps each AttachmentInfo field to its column. The column names must match those read back in
     * convertToList and createAttachment. Status is stored as value(), so a null status throws
     * here: callers must set a status before inserting or updating.
     */
    private ContentValues createAttachmentValues(AttachmentInfo attachment) {
        ContentValues values = new ContentValues();
        values.put("id", attachment.getId());
        values.put("file_id", attachment.getFileId());
        values.put("name", attachment.getName());
        values.put("type", attachment.getType());
        values.put("size", attachment.getSize());
        values.put("path", attachment.getPath());
        values.put("trans_size", attachment.getTransferredSize());
        values.put("status", attachment.getStatus().value());
        values.put("pre_sign_url", attachment.getPreSignUrl());
        values.put("gateway_url", attachment.getGatewayUrl());
        return values;
    }

    @ReqMerge
    @Override
    public void downloadAttachment(AttachmentInfo attach, ResultCallback<Void> callback) {
        if (attach == null || TextUtils.isEmpty(attach.getId()) || TextUtils.isEmpty(attach.getPath())) {
            callback.onFailed(208001, "下载附件参数错误");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(ImClient.getContext())) {
            // The status is written only when it actually changes. updateAttachmentStatus filters
            // out rows already at the target status, so it would return 208015 anyway.
            if (attach.getStatus() != AttachmentStatus.FAILED) {
                attach.setStatus(AttachmentStatus.FAILED);
                updateAttachmentStatus(attach);
            }

            callback.onFailed(208040, "下载附件网络未连接");
            return;
        }

        // On success checkAttachInfo has already set the size, transferred size and TRANSFERRED on
        // attach. updateAttachment then stores those values, publishes them and copies the file to
        // matching untransferred rows.
        ZHResult<Void> result = checkAttachInfo(attach);
        if (result.isSuc()) {
            updateAttachment(attach);
            callback.onSuccess(null);
            return;
        }

        //查询数据库
        ZHResult<AttachmentInfo> queryResult = queryAttachmentById(attach.getId());
        if (queryResult.isSuc()) {
            AttachmentInfo attachInfo = queryResult.result();
            // Same routing test as in correctAttachStatus. Change the two together or the
            // in-flight check will consult the wrong helper.
            if (attachInfo.getType() == 5 || attachInfo.getType() == 6 ||
                    !TextUtils.isEmpty(attachInfo.getGatewayUrl())) {
                httpDataTransAssist.appendDownload(attachInfo, new ResultCallback<Void>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // The HTTP failure code and message are dropped. The outcome becomes
                        // TCP's, so a type-5 row whose HTTP download fails ends with 208001,
                        // because tcpDownload refuses type 5.
                        tcpDownload(attachInfo, callback);
                    }

                    @Override
                    public void onSuccess(Void result) {
                        callback.onSuccess(result);
                    }
                });
            } else {
                tcpDownload(attachInfo, callback);
            }
        } else {
            // Reuses code 208001, the same as the argument error, so callers cannot tell these two
            // failures apart by code.
            callback.onFailed(208001, "本地无此附件记录");
        }
    }

    /**
     * 检查本地是否存在相同的附件
     */
    private ZHResult<Void> checkAttachInfo(AttachmentInfo attachInfo) {
        //判断下载成功，若成功，则直接返回
        File file = new File(attachInfo.getPath());
        // The file at the record's own path counts as done only when its length equals the
        // recorded size. Example: size 0 and an existing empty file match, so the record is marked
        // TRANSFERRED.
        boolean isExists = file.exists();
        boolean isSize = attachInfo.getSize() == file.length();
        if (isExists && isSize) {
            attachInfo.setSize(file.length());
            attachInfo.setTransferredSize(file.length());
            attachInfo.setStatus(AttachmentStatus.TRANSFERRED);
            return new ZHResult<>(null);
        }

        //数据库查询其他已下载的附件
        String path = queryCorrectAttachPath(attachInfo);
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            // 若存在则拷贝
            if (f.exists() && f.length() > 0 && FileUtils.copyFile(path, attachInfo.getPath())) {
                attachInfo.setSize(f.length());
                attachInfo.setTransferredSize(f.length());
                attachInfo.setStatus(AttachmentStatus.TRANSFERRED);
                return new ZHResult<>(null);
            }
        }
        // Nothing is changed on this path, so attach keeps its incoming size and status.
        return new ZHResult<>(208011, "本地未找到相同附件");
    }

    @Override
    public ZHResult<Void> checkLocalAttach(Attachment attach) {
        String path = AttachNames.getFilePath(attach.getId());
        File file = new File(path);
        boolean isExists = file.exists();
        boolean isVoice = attach.getType() == 5;
        boolean isSize = attach.getSize() == file.length();

        if ((isVoice && isExists) || (isExists && isSize)) {
            attach.setSize(file.length());
            return new ZHResult<>(null);
        }

        String otherPath = queryCorrectAttachPath(attach);
        if (FileUtils.checkFilePath(otherPath) && FileUtils.copyFile(otherPath, path)) {
            // The length is read after the copy, so the size reflects the copied file.
            attach.setSize(file.length());
            return new ZHResult<>(null);
        }

        return new ZHResult<>(208011, "本地未找到相同附件");
    }

    /**
     * TCP needs a non-empty file id, a positive size and a type other than 5. Anything else fails
     * at once with 208001 and nothing is queued.
     */
    final void tcpDownload(AttachmentInfo info, ResultCallback<Void> callback) {
        if (!TextUtils.isEmpty(info.getFileId()) && info.getSize() > 0 && info.getType() != 5) {
            tcpDataTransAssist.appendDownload(info, callback);
        } else {
            callback.onFailed(208001, "无法通过TCP下载附件");
        }
    }

    @ReqMerge
    @Override
    public void downloadAvatar(String avatarId, String url, ResultCallback<byte[]> callback) {
        if (TextUtils.isEmpty(avatarId) || TextUtils.isEmpty(url)) {
            callback.onFailed(208001, "下载附件参数错误");
            return;
        }

        httpDataTransAssist.downloadAvatar(avatarId, url, callback);
    }

    @Override
    public void uploadFile(String filePath, ResultCallback<String> callback) {
        String attachName = AttachNames.generateName(AttachExt.IMG_BIG);
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            FileWorker.uploadFile(attachName, file.length(), filePath, new SimpleUploadListener() {
                @Override
                public void onUploadSuccess(String fileId, long size, String localPath, String downloadTag) {
                    if (callback != null) {
                        callback.onSuccess(fileId);
                    }
                }

                @Override
                public void onUploadFailed(String fileId, long size) {
                    if (callback != null) {
                        callback.onFailed(208042, "上传失败");
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailed(208043, "上传失败,文件不存在");
            }
        }
    }

    @ReqMerge
    @Override
    public void uploadAttachment(AttachmentInfo attach, ResultCallback<Void> callback) {
        if (attach == null || TextUtils.isEmpty(attach.getId()) || TextUtils.isEmpty(attach.getFileId())
                || TextUtils.isEmpty(attach.getPath()) || attach.getSize() <= 0) {
            callback.onFailed(208001, "上传附件参数错误");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(ImClient.getContext())) {
            attach.setStatus(AttachmentStatus.FAILED);
            updateAttachmentStatus(attach);
            callback.onFailed(208041, "上传附件网络未连接");
            return;
        }

        // The callback is passed straight through, so its outcome comes from the TCP helper.
        tcpDataTransAssist.appendUpload(attach, callback);
    }

    @SpyTime
    @Override
    public ZHResult<AttachmentInfo> queryAttachmentById(String id) {
        if (TextUtils.isEmpty(id)) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_GET_ATTACHMENT)
                    .content("查询附件参数异常：attachmentId=" + id));
            return new ZHResult<>(208005, "查询附件id参数错误");
        }

        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri()).
                addEquals("id", new String[]{id});
        try (Cursor cursor = providerQuery.query()) {
            // Only the first matching row is used. Any further rows with the same id are ignored.
            if (cursor.moveToNext()) {
                AttachmentInfo info = createAttachment(cursor);
                // A plain read can therefore update the row and publish a change event when the
                // stored status no longer matches reality.
                correctAttachStatus(info);
                return new ZHResult<>(info);
            } else {
                return new ZHResult<>(208006, "获取附件无结果");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_GET_ATTACHMENT)
                    .content("获取附件数据库异常").stack(e));
        }
        return new ZHResult<>(208007, "查询附件异常");
    }

    /**
     * Reconciles the stored status. A TRANSFERRING row with no live transfer becomes FAILED. A
     * TRANSFERRED row becomes FAILED if its file is missing, or NEW if it has no path. Any other
     * non-FAILED row whose file exists at exactly the recorded size becomes TRANSFERRED. FAILED
     * rows are never changed here. Example: a NEW row with size 1024 and a 1024-byte file becomes
     * TRANSFERRED with transferred size 1024.
     */
    private void correctAttachStatus(AttachmentInfo info) {
        boolean ok = false;
        boolean update = false;

        if (info.getStatus().equals(AttachmentStatus.TRANSFERRING)) {
            boolean b = tcpDataTransAssist.isTransferring(info.getFileId());
            // Routing rule: type 5, type 6 or a gateway URL means the HTTP helper owns the
            // transfer, which may fall back to TCP, and anything else is checked against TCP.
            // The TCP lookup runs either way and counts in both cases.
            if (info.getType() == 5 || info.getType() == 6 || !TextUtils.isEmpty(info.getGatewayUrl())) {
                ok = httpDataTransAssist.isTransferring(info) || b;
            } else {
                ok = b;
            }
            // Transferred progress is reset to 0 together with FAILED, so the stored row shows no
            // partial progress.
            if (!ok) {
                info.setStatus(AttachmentStatus.FAILED);
                info.setTransferredSize(0);
                update = true;
            }
        } else if (info.getStatus().equals(AttachmentStatus.TRANSFERRED)) {
            String path = info.getPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (!file.exists()) {
                    info.setStatus(AttachmentStatus.FAILED);
                    info.setTransferredSize(0);
                    update = true;
                }
            } else {
                // With no path recorded there is no file to check, so the row goes back to NEW,
                // not FAILED.
                info.setStatus(AttachmentStatus.NEW);
                info.setTransferredSize(0);
                update = true;
            }
        } else if (!info.getStatus().equals(AttachmentStatus.FAILED) && !TextUtils.isEmpty(info.getPath())) {
            //文件存在且大小正确则设置为已传输
            File file = new File(info.getPath());
            // Equality must be exact, so a partially written file leaves the status alone. A
            // recorded size of 0 matches an existing empty file.
            if (file.exists() && file.length() == info.getSize()) {
                info.setStatus(AttachmentStatus.TRANSFERRED);
                info.setTransferredSize(file.length());
                update = true;
            }
        }

        //需要更新
        if (update) {
            // Writes the whole row through updateSingleAttach, which does not copy to matching
            // rows, so correcting one row never cascades to others.
            updateSingleAttach(info);
        }
    }

    /**
     * Resolves column indexes once, then walks the cursor from its current position. A freshly
     * queried cursor starts before the first row, so every row is read. Used only by
     * queryAllAttachList, so no status correction happens here.
     */
    private void convertToList(Cursor cursor, List<AttachmentInfo> attachmentList) {
        int idIndex = cursor.getColumnIndex("id");
        int fileIdIndex = cursor.getColumnIndex("file_id");
        int transSizeIndex = cursor.getColumnIndex("trans_size");
        int sizeIndex = cursor.getColumnIndex("size");
        int nameIndex = cursor.getColumnIndex("name");
        int pathIndex = cursor.getColumnIndex("path");
        int typeIndex = cursor.getColumnIndex("type");
        int statusIndex = cursor.getColumnIndex("status");
        int preUrlIndex = cursor.getColumnIndex("pre_sign_url");
        int gatewayUrlIndex = cursor.getColumnIndex("gateway_url");
        while (cursor.moveToNext()) {
            AttachmentInfo info = new AttachmentInfo();
            info.setId(cursor.getString(idIndex));
            info.setFileId(cursor.getString(fileIdIndex));
            info.setTransferredSize(cursor.getLong(transSizeIndex));
            info.setSize(cursor.getLong(sizeIndex));
            info.setName(cursor.getString(nameIndex));
            info.setPath(cursor.getString(pathIndex));
            info.setType(cursor.getInt(typeIndex));
            info.setStatus(AttachmentStatus.typeOfValue(cursor.getInt(statusIndex)));
            info.setPreSignUrl(cursor.getString(preUrlIndex));
            info.setGatewayUrl(cursor.getString(gatewayUrlIndex));
            attachmentList.add(info);
        }
    }

    /**
     * Reads only the row the caller has already moved to, and looks up each column index on every
     * call. Columns and status conversion match convertToList.
     */
    private AttachmentInfo createAttachment(Cursor cursor) {
        AttachmentInfo info = new AttachmentInfo();
        info.setId(cursor.getString(cursor.getColumnIndex("id")));
        info.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
        info.setTransferredSize(cursor.getLong(cursor.getColumnIndex("trans_size")));
        info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        info.setName(cursor.getString(cursor.getColumnIndex("name")));
        info.setPath(cursor.getString(cursor.getColumnIndex("path")));
        info.setType(cursor.getInt(cursor.getColumnIndex("type")));
        info.setStatus(AttachmentStatus.typeOfValue(cursor.getInt(cursor.getColumnIndex("status"))));
        info.setPreSignUrl(cursor.getString(cursor.getColumnIndex("pre_sign_url")));
        info.setGatewayUrl(cursor.getString(cursor.getColumnIndex("gateway_url")));
        return info;
    }

    @Override
    public ZHResult<List<String>> queryAttachPath(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_GET_ATTACHMENT)
                    .content("查询附件路径异常：fileId=" + fileId));
            return new ZHResult<>(208008, "查询附件路径参数错误");
        }

        String selection = "file_id=?";
        String[] selectionArgs = new String[]{fileId};

        List<String> resList = new ArrayList<>();
        try (Cursor cursor = ProviderDbOps.queryRows(AttachmentTable.getUri(), null, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("path"));
                resList.add(path);
            }

            return resList.size() > 0 ? new ZHResult<>(resList) : new ZHResult<>(208009, "获取附件路径无结果");
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_GET_ATTACHMENT)
                    .content("获取附件数据库异常:" + fileId).stack(e));
        }

        return new ZHResult<>(208010, "查询附件路径异常");
    }

    /**
     * 通过数据库查找已下载完成的相同附件的路径，未找到则返回空串
     */
    private String queryCorrectAttachPath(Attachment attachment) {
        // The file id takes priority over the gateway URL. With neither, it returns an empty
        // string without querying. limit(1) means any single TRANSFERRED match is enough, and an
        // exception is logged and treated as no match.
        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri());
        if (!TextUtils.isEmpty(attachment.getFileId())) {
            providerQuery.addEquals("file_id", new String[]{attachment.getFileId()})
                    .and().addEquals("status", new Byte[]{AttachmentStatus.TRANSFERRED.value()}).limit(1);
        } else if (!TextUtils.isEmpty(attachment.getGatewayUrl())) {
            providerQuery.addEquals("gateway_url", new String[]{attachment.getGatewayUrl()})
                    .and()
                    .addEquals("status", new Byte[]{AttachmentStatus.TRANSFERRED.value()}).limit(1);
        } else {
            return "";
        }

        // Only the path column is projected, so it is read at index 0.
        try (Cursor cur = providerQuery.query(new String[]{"path"})) {
            if (cur.moveToNext()) {
                return cur.getString(0);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_GET_ATTACHMENT)
                    .content("查询已下载完成的相同附件异常").stack(e));
        }
        return "";
    }

    /**
     * The counterpart of queryCorrectAttachPath: every row with the same file id, or else the same
     * gateway URL, whose status is not TRANSFERRED. Rows are returned uncorrected. After an
     * exception the rows collected so far are returned, and with neither key the list is empty.
     */
    private List<AttachmentInfo> queryUnCorrectAttach(AttachmentInfo att) {
        List<AttachmentInfo> infos = new ArrayList<>();
        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri());
        if (!TextUtils.isEmpty(att.getFileId())) {
            providerQuery.addEquals("file_id", new String[]{att.getFileId()})
                    .and().addNotEquals("status", new Byte[]{AttachmentStatus.TRANSFERRED.value()});
        } else if (!TextUtils.isEmpty(att.getGatewayUrl())) {
            providerQuery.addEquals("gateway_url", new String[]{att.getGatewayUrl()})
                    .and().addNotEquals("status", new Byte[]{AttachmentStatus.TRANSFERRED.value()});
        } else {
            return infos;
        }

        try (Cursor cur = providerQuery.query()) {
            while (cur.moveToNext()) {
                AttachmentInfo info = createAttachment(cur);
                infos.add(info);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_GET_ATTACHMENT)
                    .content("查询未下载的相同附件异常").stack(e));
        }

        return infos;
    }

    @Override
    public ZHResult<List<String>> queryPathByFileIdAndStatus(String fileId, AttachmentStatus status) {
        if (TextUtils.isEmpty(fileId)) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_GET_ATTACHMENT)
                    .content("查询附件路径异常：fileId=" + fileId));
            return new ZHResult<>(208008, "查询附件路径参数错误");
        }

        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri())
                .addEquals("file_id", new String[]{fileId})
                .and()
                .addEquals("status", new Byte[]{status.value()})
                .limit(1);
        List<String> resList = new ArrayList<>();
        try (Cursor cursor = providerQuery.query(new String[]{"path"})) {
            if (cursor.moveToNext()) {
                String path = cursor.getString(0);
                resList.add(path);
            }

            return resList.isEmpty() ?
                    new ZHResult<>(208009,
                            "获取附件路径无结果")
                    : new ZHResult<>(resList);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_GET_ATTACHMENT)
                    .content("获取附件数据库异常:" + fileId).stack(e));
        }

        return new ZHResult<>(208010, "查询附件路径异常");
    }

    @Override
    public ZHResult<Void> updateAttachmentStatus(AttachmentInfo att) {
        if (att == null || TextUtils.isEmpty(att.getId()) || att.getStatus() == null) {
            if (att == null) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_UPDATE)
                        .content("更附件状态参数错误，附件为空"));
                return new ZHResult<>(208014,
                        "更新附件状态 附件为空");
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_UPDATE)
                        .content("更附件状态参数错误，附件id为空,id=" + att.getId() + ",fileId=" + att.getFileId()));

                return new ZHResult<>(208014,
                        "更新附件状态 附件id为空");
            }
        }

        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri())
                .addEquals("id", new String[]{att.getId()})
                .and()
                .addNotEquals("status", new Byte[]{att.getStatus().value()});

        ContentValues values = new ContentValues();
        values.put("status", att.getStatus().value());
        try {
            int result = providerQuery.update(values);
            if (result > 0) {
                // Publishes the caller's object as it is, so every field other than status
                // reflects what the caller holds, not what is stored.
                publishAttachChange(att);
                return new ZHResult<>(null);
            } else {
                return new ZHResult<>(208015, "更新附件状态失败");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_UPDATE)
                    .content("更新附件状态数据库异常:id =" + att.getId() + ",fileId=" + att.getFileId())
                    .stack(e));
        }
        return new ZHResult<>(208016, "更新附件状态数据库异常");
    }

    /**
     * For ids AttachNames recognises: if TRANSFERRING and the final file is missing, it publishes
     * a copy pointing at the temporary path. In any other status it rewrites att's own path to the
     * canonical path before publishing; the stored row keeps its old path. Other ids are published
     * unchanged.
     */
    private void publishAttachChange(AttachmentInfo att) {
        AttachmentInfo uiAtt = null;
        if (AttachNames.isAttachName(att.getId())) {
            if (att.getStatus() == AttachmentStatus.TRANSFERRING) {
                File file = new File(att.getPath());
                if (!file.exists()) {
                    // The copy constructor keeps the caller's path untouched while subscribers see
                    // the temporary path.
                    uiAtt = new AttachmentInfo(att);
                    uiAtt.setPath(AttachNames.getTempFilePath(att.getId()));
                }
            } else {
                // This mutates the caller's object. In updateAttachment the copy loop that follows
                // therefore reads the canonical path, not the path that was just stored.
                att.setPath(AttachNames.getFilePath(att.getId()));
            }
        }

        if (uiAtt != null) {
            GodsEye.global().publish(GodsEye.possessOn(uiAtt));
        } else {
            GodsEye.global().publish(GodsEye.possessOn(att));
        }
    }

    @SpyTime
    @Override
    public ZHResult<Void> insertBatchAttachment(List<AttachmentInfo> attachmentList) {
        if (null == attachmentList) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_INSERT_OR_REPLACE)
                    .content("批量插入附件参数为空"));
            return new ZHResult<>(208017, "批量插入消息参数错误！");
        } else if (attachmentList.isEmpty()) {
            return new ZHResult<>(null);
        }

        ContentValues[] valuesArray = new ContentValues[attachmentList.size()];
        for (int i = 0; i < attachmentList.size(); i++) {
            AttachmentInfo attachment = attachmentList.get(i);
            ContentValues values = createAttachmentValues(attachment);
            valuesArray[i] = values;
        }

        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri());
        try {
            int result = providerQuery.bulkInsert(valuesArray);
            if (result <= 0) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_INSERT_OR_REPLACE)
                        .content("批量插入附件发生失败"));
                return new ZHResult<>(208018, "批量插入消息发生失败");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_INSERT_OR_REPLACE)
                    .content("批量插入附件发生异常").stack(e));
            return new ZHResult<>(208018, "批量插入消息发生异常");
        }

        return new ZHResult<>(null);
    }

    /**
     * Overwrites the whole row by id and publishes it, ignoring the updated-row count, so an event
     * goes out even if no row matched. Used for status correction and for copies to matching rows;
     * it never cascades further.
     */
    private void updateSingleAttach(AttachmentInfo info) {
        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri()).
                addEquals("id", new String[]{info.getId()});

        try {
            providerQuery.update(createAttachmentValues(info));
            publishAttachChange(info);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_UPDATE)
                    .content("更新附件异常，id=" + info.getId() + ",fileId=" + info.getDownloadTag()));
        }
    }

    @Override
    public ZHResult<Void> updateAttachment(AttachmentInfo info) {
        if (info == null || TextUtils.isEmpty(info.getId())) {
            if (info == null) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_UPDATE)
                        .content("更新附件状态，附件为空："));
                return new ZHResult<>(208027, "更新附件状态 附件为空");
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_UPDATE)
                        .content("更新附件状态，附件id为空："));
                return new ZHResult<>(208027, "更新附件状态 附件id为空");
            }
        }

        ProviderQuery providerQuery = new ProviderQuery(AttachmentTable.getUri())
                .addEquals("id", new String[]{info.getId()});
        ContentValues values = createAttachmentValues(info);
        try {
            int result = providerQuery.update(values);
            if (result > 0) {
                publishAttachChange(info);

                //如果状态为：TRANSFERRED，则查找其他相同的附件，然后全都拷贝过去
                if (info.getStatus() == AttachmentStatus.TRANSFERRED) {
                    // Runs after this row was written as TRANSFERRED, so the status filter leaves
                    // the row itself out of the list.
                    List<AttachmentInfo> infos = queryUnCorrectAttach(info);
                    for (AttachmentInfo item : infos) {
                        // Rows that already share this path are skipped, since copying a file onto
                        // itself is pointless. A row whose copy fails keeps its old status.
                        if (!info.getPath().equals(item.getPath())) {
                            //相同的附件下载完成后，直接拷贝
                            boolean copySuc = FileUtils.copyFile(info.getPath(), item.getPath());
                            if (copySuc) {
                                item.setStatus(AttachmentStatus.TRANSFERRED);
                                // Size and transferred size come from info's recorded size, not
                                // from the copied file's length.
                                item.setSize(info.getSize());
                                item.setTransferredSize(info.getSize());
                                updateSingleAttach(item);
                            }
                        }
                    }
                }

                return new ZHResult<>(null);
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_UPDATE)
                        .content("更新附件状态，attachmentId=" + info.getId()));
                return new ZHResult<>(208028, "更新附件失败");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_UPDATE)
                    .content("更新附件数据库错误失败:attachmentId=" + info.getId()).stack(e));
        }
        return new ZHResult<>(208029, "更新附件失败");
    }

    @Override
    public ZHResult<Void> deleteAttachment(AttachmentInfo attachInfo) {
        if (null == attachInfo || TextUtils.isEmpty(attachInfo.getId())) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_DELETE)
                    .content("删除附件参数错误"));
            return new ZHResult<>(208030, "删除附件，参数错误");
        }

        String selection = "id=?";
        String[] selectionArgs = new String[]{attachInfo.getId()};
        try {
            int result = ProviderDbOps.deleteRows(AttachmentTable.getUri(), selection, selectionArgs);
            if (result > 0) {
                FileUtils.delete(attachInfo.getPath()); //删除附件
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.ATTACHMENT_SUBTYPE_DELETE)
                        .content("删除附件失败：附件id：" + attachInfo.getId()));
                return new ZHResult<>(208031, "删除附件失败");
            }
        } catch (Exception ee) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_DELETE)
                    .content("删除附件异常：附件Id = " + attachInfo.getId()).stack(ee));
            return new ZHResult<>(208032, "删除附件异常");
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> deleteAttachments(final List<AttachmentInfo> attachList) {

        if (null == attachList || attachList.isEmpty()) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_DELETE)
                    .content("批量删除附件参数错误"));
            return new ZHResult<>(208033, "批量删除附件，参数错误");
        }

        String[] attIds = new String[attachList.size()];
        for (int i = 0; i < attIds.length; i++) {
            AttachmentInfo attachInfo = attachList.get(i);
            attIds[i] = attachInfo.getId();
        }

        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        final Uri uri = AttachmentTable.getUri();
        // Each chunk's selection is built from that same chunk through ProviderQuery.sel(), so its
        // placeholders and arguments line up one to one.
        DbUtil.splitArgs(attIds, new DbUtil.ArgsCallback<String>() {
            @Override
            public void onSplit(String[] splitArgs) {
                ProviderQuery providerQuery = new ProviderQuery(uri).addEquals("id", splitArgs);
                operations.add(ContentProviderOperation.newDelete(uri).withSelection(providerQuery.sel(), splitArgs).build());
            }
        });

        try {
            // A fresh query object on the same URI serves only to apply the collected operations.
            ProviderQuery providerQuery = new ProviderQuery(uri);
            providerQuery.applyBatch(operations);
        } catch (Exception ee) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.ATTACHMENT_SUBTYPE_DELETE)
                    .content("批量删除附件异常").stack(ee));
            return new ZHResult<>(208035, "批量删除附件发生异常");
        }

        return new ZHResult<>(null);
    }
}
