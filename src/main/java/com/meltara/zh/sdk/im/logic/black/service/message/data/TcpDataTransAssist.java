/*
 * Tracks attachment transfers that are in progress, keyed by file id, and passes each transfer's
 * result to the caller's ResultCallback. appendDownload and appendUpload check the AttachmentInfo,
 * store the request and the callback under the file id, and then start the transfer. The request
 * objects report back through the listener methods, which clear the map entries and run the
 * callback. The upload listeners also write the status and transferred size into the stored
 * AttachmentInfo and save it through AttachmentService. A file id stays in a map from the append
 * call until its success, failure or not-exist callback, and isTransferring reports exactly that.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.data;

import app.context.ImClient;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IDataHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;

import java.util.concurrent.ConcurrentHashMap;

public class TcpDataTransAssist implements IDataHandler, IDownloadListener, IUploadListener {

    private static final String TAG = TcpDataTransAssist.class.getSimpleName();

    private static final String TAG_UPLOAD = TAG + "_UPLOAD";
    private static final String TAG_DOWNLOAD = TAG + "_DOWNLOAD";

    public final static int BATCH_COUNT = 5;

    /**
     * Holds the caller's AttachmentInfo itself rather than the upload request, so that the upload
     * listeners can change its fields and save it.
     */
    private ConcurrentHashMap<String, AttachmentInfo> mUploadHash;
    private ConcurrentHashMap<String, ResultCallback<Void>> mUploadCallback;

    /**
     * The download side keeps each DataDownloadReq so that onReceive can pass arriving chunks to
     * the matching request.
     */
    private ConcurrentHashMap<String, DataDownloadReq> mDownloadHash;
    private ConcurrentHashMap<String, ResultCallback<Void>> mDownloadCallback;

    public TcpDataTransAssist() {
        // Registers this instance with ServiceRouter under IDataHandler before the maps below are
        // created.
        ServiceRouter.registerHandler(IDataHandler.class, this);
        mUploadHash = new ConcurrentHashMap<String, AttachmentInfo>();
        mUploadCallback = new ConcurrentHashMap<String, ResultCallback<Void>>();

        mDownloadHash = new ConcurrentHashMap<>();
        mDownloadCallback = new ConcurrentHashMap<>();
    }

    /**
     * An empty or null id gives false; otherwise the id counts as transferring while it is in
     * either the download map or the upload map.
     */
    public boolean isTransferring(String fileId) {
        return !TextUtils.isEmpty(fileId) && (mDownloadHash.containsKey(fileId) || mUploadHash.containsKey(fileId));
    }

    //####################################downloading####################################//
    public void appendDownload(AttachmentInfo attachmentInfo,
                               ResultCallback<Void> callback) {
        // A download needs a file id, a positive size and a target path; if any of these is
        // missing, the callback fails at once and nothing is stored.
        if (null == attachmentInfo
                || TextUtils.isEmpty(attachmentInfo.getFileId())
                || attachmentInfo.getSize() <= 0L
                || TextUtils.isEmpty(attachmentInfo.getPath())) {
            // The callback is used without a null check, so callers must always pass one.
            callback.onFailed(201054, "附件下载参数错误");
            return;
        }
        String fileId = attachmentInfo.getFileId();
        // A second append for a file id that is already downloading starts nothing and does not
        // store its callback, so only the first caller hears the result. It still logs the current
        // count.
        if (!mDownloadHash.containsKey(fileId)) {
            DataDownloadReq req = new DataDownloadReq(attachmentInfo, this);
            mDownloadHash.put(fileId, req);
            mDownloadCallback.put(fileId, callback);
            // The download starts only after both entries are stored, so a listener call made
            // during startDownload finds them.
            req.startDownload();
        }
        ZLog.I(TAG_DOWNLOAD, "append fileId: " + fileId + ",total: " + attachmentInfo.getSize() + ",count: " + mDownloadHash.size());
    }

    @Override
    public void onReceive(String fileId, int index, byte data[]) {
        ZLog.I(TAG_DOWNLOAD, "receive fileId: " + fileId + ",offset: " + index);
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        DataDownloadReq req = mDownloadHash.get(fileId);
        // A chunk is accepted only when its index equals the request's current receive size. For
        // example, with 1024 bytes received, index 1024 is applied, while a repeated index 0 or an
        // early index 2048 is dropped. A file id with no entry is ignored.
        if (null != req && req.getReceiveSize() == index) {
            req.receiveData(data);
        }
    }

    @Override
    public void onDownloadFailed(AttachmentInfo attachmentInfo) {
        // The entry is removed before the callback runs. isTransferring therefore already reports
        // false inside the callback, and the callback can append the same file again; only this
        // callback is removed afterwards, so the new request's callback stays.
        mDownloadHash.remove(attachmentInfo.getFileId());
        ResultCallback<Void> callback = mDownloadCallback.get(attachmentInfo.getFileId());
        if (null != callback) {
            callback.onFailed(208004, "下载文件失败！");
        }
        mDownloadCallback.remove(attachmentInfo.getFileId(), callback);
        ZLog.I(TAG_DOWNLOAD, "failed fileId: " + attachmentInfo.getFileId() + ",total: " + attachmentInfo.getSize() +
                ",count: " + mDownloadHash.size());
    }

    @Override
    public void onDownloadNotExist(AttachmentInfo attachmentInfo) {
        mDownloadHash.remove(attachmentInfo.getFileId());
        ResultCallback<Void> callback = mDownloadCallback.get(attachmentInfo.getFileId());
        if (null != callback) {
            callback.onFailed(201051, "下载文件不存在！");
        }
        mDownloadCallback.remove(attachmentInfo.getFileId(), callback);
        ZLog.I(TAG_DOWNLOAD, "not exist fileId: " + attachmentInfo.getFileId() + ",total: " + attachmentInfo.getSize() +
                ",count: " + mDownloadHash.size());
    }

    @Override
    public void onDownloadSuccess(AttachmentInfo attachmentInfo) {
        // The entry is removed before the callback runs, so isTransferring reports false inside
        // onSuccess.
        mDownloadHash.remove(attachmentInfo.getFileId());
        ResultCallback<Void> callback = mDownloadCallback.get(attachmentInfo.getFileId());
        if (null != callback) {
            callback.onSuccess(null);
        }
        mDownloadCallback.remove(attachmentInfo.getFileId());
        ZLog.I(TAG_DOWNLOAD, "success fileId: " + attachmentInfo.getFileId() + ",total: " + attachmentInfo.getSize() +
                ",count: " + mDownloadHash.size());
    }

    //####################################uploading####################################//

    public void appendUpload(AttachmentInfo attachmentInfo,
                             ResultCallback<Void> callback) {
        // Uploads check only for a file id; size and path are passed on to DataUploadReq
        // unchecked.
        if (null == attachmentInfo || TextUtils.isEmpty(attachmentInfo.getFileId())) {
            callback.onFailed(208002, "文件上传失败，参数非法");
            return;
        }
        String fileId = attachmentInfo.getFileId();
        // As with downloads, a duplicate file id keeps the first callback and the running upload.
        if (!mUploadHash.containsKey(fileId)) {
            DataUploadReq req = new DataUploadReq(attachmentInfo.getFileId(),
                    attachmentInfo.getSize(), attachmentInfo.getPath(), this);
            mUploadHash.put(fileId, attachmentInfo);
            mUploadCallback.put(fileId, callback);
            req.startUpload();
        }
        ZLog.I(TAG_UPLOAD, "append fileId: " + attachmentInfo.getFileId() + ",total: " + attachmentInfo.getSize() +
                ",count: " + mUploadHash.size());
    }

    @Override
    public void onUploadProgress(String fileId, long transferredSize) {
        // Each progress report saves the new transferred size for the stored attachment.
        AttachmentInfo attachmentDO = mUploadHash.get(fileId);
        attachmentDO.setTransferredSize(transferredSize);
        ImClient.lookupService(AttachmentService.class).updateAttachment(attachmentDO);
    }

    @Override
    public void onUploadStart(String fileId, long transferredSize) {
        AttachmentInfo attachmentInfo = mUploadHash.get(fileId);
        // Marks the attachment TRANSFERRING and saves it when the upload begins, possibly at a
        // non-zero transferred size.
        attachmentInfo.setStatus(AttachmentStatus.TRANSFERRING);
        attachmentInfo.setTransferredSize(transferredSize);
        ImClient.lookupService(AttachmentService.class).updateAttachment(attachmentInfo);
    }

    @Override
    public void onUploadFailed(String fileId, long transferredSize) {
        AttachmentInfo model = mUploadHash.get(fileId);
        // A failure for an id that has already finished or been removed returns without a
        // callback.
        if (null == model) {
            return;
        }
        model.setTransferredSize(transferredSize);
        model.setStatus(AttachmentStatus.FAILED);
        ImClient.lookupService(AttachmentService.class).updateAttachment(model);
        // The FAILED status is saved before the entry is dropped and before the callback runs, so
        // the callback sees the saved state.
        mUploadHash.remove(fileId);
        ResultCallback<Void> callback = mUploadCallback.get(fileId);
        if (null != callback) {
            // The callback is removed only when it is still the stored one.
            callback.onFailed(208002, "文件上传失败！");
            mUploadCallback.remove(fileId, callback);
        }
        ZLog.I(TAG_UPLOAD, "failed fileId: " + fileId + ",total: " + mUploadHash.size());
    }

    @Override
    public void onUploadSuccess(String fileId, long transferredSize, String preSignUrl, String gatewayUrl) {
        AttachmentInfo model = mUploadHash.get(fileId);
        model.setTransferredSize(transferredSize);
        model.setStatus(AttachmentStatus.TRANSFERRED);
        // The returned URLs are stored on the attachment and saved together with the TRANSFERRED
        // status, before the caller is told.
        model.setPreSignUrl(preSignUrl);
        model.setGatewayUrl(gatewayUrl);
        ImClient.lookupService(AttachmentService.class).updateAttachment(model);
        mUploadHash.remove(fileId);
        ResultCallback<Void> callback = mUploadCallback.get(fileId);
        if (null != callback) {
            callback.onSuccess(null);
        }
        mUploadCallback.remove(fileId);

        ZLog.I(TAG_UPLOAD, "success fileId: " + fileId + ",total: " + mUploadHash.size());
    }
}
