/*
 * Downloads message attachments and avatars over HTTP and tracks which attachments are in flight.
 * appendDownload validates an AttachmentInfo, records its download tag, and picks one of three
 * paths: a video path, a CDN image path, or a gateway path. The video and gateway paths can resume
 * from a partial temp file. Each attachment path ends in onDownloadSuccess, onDownloadFailed or
 * onDownloadOverdue, which persist the record through AttachmentService, drop the tag from the
 * shared set, and then fire the caller's callback. Progress is persisted from inside the
 * asynchronous HTTP callbacks while bytes are written.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.data;

import app.context.ImClient;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpReq;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.utils.AttachNames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HttpDataTransAssist {

    private static final String TAG = HttpDataTransAssist.class.getSimpleName();
    private static final String TAG_DOWNLOAD = TAG + "_DOWNLOAD";

    /**
     * 20 * 2048 = 40960 bytes, which is the base number of bytes between progress updates on the
     * gateway path.
     */
    private static final int ECS_PACK_SIZE = 20 * 2048; // 每段40k的数据

    /**
     * Makes NetworkUtils.setDataTransMulti run at most once per instance; it is reset only when a
     * new instance is created.
     */
    private boolean hasInit = false;
    /**
     * Holds the download tags of attachments between appendDownload and their terminal handler;
     * isTransferring reads it. Vector allows duplicates and remove() drops only the first match,
     * so a tag appended twice stays present until both downloads finish.
     */
    private Vector<String> mDownloadSet = new Vector<>();

    private void initDataMulti() {
        if (!hasInit) {
            NetworkUtils.setDataTransMulti(ImClient.getContext());
            hasInit = true;
        }
    }

    /**
     * Expects a non-null callback, because even a null info is reported through it. Completion is
     * asynchronous except when an early check succeeds or fails on the calling thread.
     */
    public void appendDownload(final AttachmentInfo info, final ResultCallback<Void> callback) {
        initDataMulti();

        if (info == null) {
            callback.onFailed(201054, "下载附件参数为空");
            return;
        }
        if (TextUtils.isEmpty(info.getDownloadTag()) || TextUtils.isEmpty(info.getPath())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.ATTACHMENT_SUBTYPE_DOWNLOAD_ATTACHMENT).content(
                            "下载附件参数错误，downloadTag=" + info.getDownloadTag() + ",path=" + info.getPath()));
            callback.onFailed(201054, "下载附件参数错误");
            return;
        }
        // The tag is added before any branch, so every branch below must reach one of the terminal
        // handlers to remove it again.
        mDownloadSet.add(info.getDownloadTag());

        // 如果文件已存在，且文件大小与附件大小一致，则直接返回成功
        File localFile = new File(info.getPath());
        // A size of zero or less never short-circuits here, so attachments of unknown size always
        // go to the network, or to the per-path checks further on.
        if (localFile.exists() && info.getSize() > 0 && localFile.length() == info.getSize()) {
            info.setStatus(AttachmentStatus.TRANSFERRED);
            onDownloadSuccess(info, callback);
        } else {
            // Dispatch order matters: type 6 needs a gateway URL to take the video path, type 5
            // takes the CDN path whatever its URLs, and any other type with a gateway URL takes
            // the ECS path. Anything left over fails immediately, without a request.
            if (info.getType() == 6 && !TextUtils.isEmpty(info.getGatewayUrl())) {
                // 视频下载
                startDownloadVideo(info, callback);
            } else if (info.getType() == 5) {
                startDownloadCDN(info, callback);
            } else if (!TextUtils.isEmpty(info.getGatewayUrl())) {
                startDownloadECS(info, callback);
            } else {
                onDownloadFailed(info, callback);
            }
            ZLog.I(TAG_DOWNLOAD, "append fileId: " + info.getDownloadTag() + ",total: " + info.getSize() + ",count: " + mDownloadSet.size());
        }

    }

    /**
     * Returns the avatar bytes in memory instead of writing a file; avatarId is sent in the
     * CMB_UINFO header.
     */
    public void downloadAvatar(final String avatarId, final String avatarUrl, final ResultCallback<byte[]> callback) {
        initDataMulti();

        IHttpReq req = HttpHandler.inst().get(avatarUrl);
        req.addHeader("CMB_UINFO", avatarId);
        req.enqueue(new IHttpResult() {
            @Override
            public void onFailed(String msg) {
                callback.onFailed(208004, "头像下载失败");
            }

            @Override
            public void onSuccess(ResponseBody body, int statusCode) {
                if (statusCode == 200) {
                    InputStream is = null;
                    try {
                        is = body.byteStream();
                        ZLog.I(TAG_DOWNLOAD, "content-length: " + body.contentLength());
                        byte[] buff = new byte[512];
                        int len;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Reads the whole body into memory in 512-byte steps before deciding
                        // whether it is an image or an error reply.
                        while ((len = is.read(buff)) != -1) {
                            baos.write(buff, 0, len);
                        }
                        byte[] data = baos.toByteArray();
                        // If the body parses as a JSON object, it is treated as a server error
                        // reply: Code 1005 maps to 208005, and other codes map to 208004. A body
                        // that does not parse, or a JSON body without an integer Code, lands in
                        // the inner catch and is delivered as success data.
                        try {
                            String resp = new String(data);
                            JSONObject json = new JSONObject(resp);
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content(
                                    "ECS下载失败,AvatarId:" + avatarId + ",Url:" + avatarUrl + ",Resp:" + resp));
                            int retCode = json.getInt("Code");
                            if (retCode == 1005) {
                                callback.onFailed(208005, "文件已过期，无法下载！");
                            } else {
                                callback.onFailed(208004, "头像下载错误");
                            }
                        } catch (Exception e) {
                            callback.onSuccess(data);
                        }

                    } catch (Exception e) {
                        callback.onFailed(208004, "头像下载异常");
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    callback.onFailed(208004, "头像下载失败");
                }
            }
        });

    }

    /**
     * Only reports membership of the download tag in the shared set, whatever the attachment's
     * stored status is.
     */
    public boolean isTransferring(AttachmentInfo info) {
        if (mDownloadSet.contains(info.getDownloadTag())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从CDN下载图片至本地
     *
     * @param info     附件信息
     * @param callback 下载回调
     */
    private void startDownloadCDN(final AttachmentInfo info, final ResultCallback<Void> callback) {
        // The file id itself is used as the request URL on this path.
        IHttpReq req = HttpHandler.inst().get(info.getFileId());
        req.enqueue(new IHttpResult() {
            @Override
            public void onFailed(String msg) {
                //下载反馈
                info.setStatus(AttachmentStatus.FAILED);
                info.setTransferredSize(0);
                ZLog.D("fileId: " + info.getDownloadTag() + "/path:" + info.getPath());
                onDownloadFailed(info, callback);
            }

            @Override
            public void onSuccess(ResponseBody body, int statusCode) {
                //获取本地路径
                File file = new File(info.getPath());
                // Creates missing parent directories and the file first. If this fails, opening
                // the FileOutputStream throws and the catch below reports failure.
                if (!file.exists()) {
                    try {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //保存成图片
                try (FileOutputStream fos = new FileOutputStream(file); InputStream in = body.byteStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // JPEG 质量 100 为最高质量
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    info.setTransferredSize(file.length());
                    info.setSize(file.length());
                    info.setStatus(AttachmentStatus.TRANSFERRED);
                    onDownloadSuccess(info, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    info.setStatus(AttachmentStatus.FAILED);
                    info.setTransferredSize(0);
                    onDownloadFailed(info, callback);
                }
            }
        });

    }

    /**
     * Each of the three terminal handlers follows the same order: persist info, remove the tag,
     * invoke the callback, then log. A callback that calls isTransferring therefore already sees
     * false.
     */
    private void onDownloadFailed(AttachmentInfo info, ResultCallback<Void> callback) {
        // 回调失败
        ImClient.lookupService(AttachmentService.class).updateAttachment(info);
        mDownloadSet.remove(info.getDownloadTag());
        callback.onFailed(208004, "下载文件失败！");
        ZLog.I(TAG_DOWNLOAD, "failed fileId: " + info.getDownloadTag() + ",total: " + info.getSize() + ",count: " + mDownloadSet.size());
    }

    /**
     * Reached only from the gateway path when the server's JSON reply carries Code 1005; it
     * reports error 208005 instead of 208004.
     */
    private void onDownloadOverdue(AttachmentInfo info, ResultCallback<Void> callback) {
        // 文件过期
        ImClient.lookupService(AttachmentService.class).updateAttachment(info);
        mDownloadSet.remove(info.getDownloadTag());
        callback.onFailed(208005, "文件已过期，无法下载！");
        ZLog.I(TAG_DOWNLOAD, "overdue fileId: " + info.getDownloadTag() + ",total: " + info.getSize() + ",count: " + mDownloadSet.size());
    }

    private void onDownloadSuccess(AttachmentInfo info, ResultCallback<Void> callback) {
        ImClient.lookupService(AttachmentService.class).updateAttachment(info);
        mDownloadSet.remove(info.getDownloadTag());
        callback.onSuccess(null);
        ZLog.I(TAG_DOWNLOAD, "success fileId: " + info.getDownloadTag() + ",total: " + info.getSize() + ",count: " + mDownloadSet.size());
    }

    /**
     * Resumes into a temp file when the id is a recognised attachment name; otherwise it writes
     * straight into the final path. The bytes already on disk decide the resume offset.
     */
    private void startDownloadECS(final AttachmentInfo info, final ResultCallback<Void> callback) {
        final String tempFilePath;
        if (AttachNames.isAttachName(info.getId())) {
            tempFilePath = AttachNames.getTempFilePath(info.getId());
        } else {
            tempFilePath = info.getPath();
        }
        final File tempFile = new File(tempFilePath);
        long readyTransfer = 0;
        if (tempFile.exists()) {
            readyTransfer = tempFile.length();
        }
        // A temp file whose length equals the known size is taken as complete, and no request is
        // made.
        if (info.getSize() > 0 && readyTransfer == info.getSize()) {
            //本地存在此文件
            info.setStatus(AttachmentStatus.TRANSFERRED);
            onDownloadSuccess(info, callback);
        } else {
            //从网关自动重下
            if (readyTransfer > info.getSize()) {
                tempFile.delete();
                readyTransfer = 0;
            }

            final long start = readyTransfer;
            IHttpReq req = HttpHandler.inst().get(info.getGatewayUrl());
            // 断点续传
            if (!TextUtils.isEmpty(info.getFileId())) {
                req.addHeader("CMB_UINFO", info.getFileId());
                if (start > 0) {
                    req.addHeader("RANGE", "bytes=" + start + "-");
                }
            }
            // TRANSFERRING is persisted up front only when the size is known; otherwise the first
            // progress update below sets it.
            if (info.getSize() > 0) {
                info.setStatus(AttachmentStatus.TRANSFERRING);
                ImClient.lookupService(AttachmentService.class).updateAttachment(info);
            }
            req.enqueue(new IHttpResult() {
                @Override
                public void onFailed(String msg) {
                    info.setStatus(AttachmentStatus.FAILED);
                    onDownloadFailed(info, callback);
                }

                @Override
                public void onSuccess(ResponseBody body, int statusCode) {
                    // 响应码异常
                    if (statusCode != 200 && statusCode != 206) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content(
                                "ECS下载响应失败,Code:" + statusCode + ",FileId:" + info.getFileId() + ",Url:" + info.getGatewayUrl()));
                        info.setStatus(AttachmentStatus.FAILED);
                        onDownloadFailed(info, callback);
                        return;
                    }
                    RandomAccessFile raf = null;
                    InputStream is = null;
                    long readyTransfer = start;
                    try {
                        if (!tempFile.getParentFile().exists()) {
                            tempFile.getParentFile().mkdirs();
                        }
                        if (!tempFile.exists()) {
                            try {
                                tempFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // "rwd" mode writes file content synchronously to the device. Seeking to
                        // start appends after the bytes already present.
                        raf = new RandomAccessFile(tempFile, "rwd");
                        raf.seek(readyTransfer);
                        is = body.byteStream();

                        // Handles a server that returned the whole file despite the Range request.
                        // Example: size 5000, start 1000, contentLength 5000: the first 1000 bytes
                        // of the stream are skipped, and writing continues at offset 1000.
                        if (start > 0 && start < info.getSize() && body.contentLength() == info.getSize()) {
                            // 存量不全,断点续传时重头读取流,跳过当前续传位置继续
                            skipFully(is, start);
                        }

                        ZLog.I(TAG_DOWNLOAD, "content-length: " + body.contentLength());

                        byte[] buff = new byte[1024];
                        int len;
                        int temp = 0;
                        // Progress is persisted only after at least 40960 ×
                        // PACKAGE_SIZE_COEFFICIENT bytes have arrived since the last update, which
                        // keeps database writes out of every 1024-byte read.
                        int needCallback = ECS_PACK_SIZE * NetworkUtils.PACKAGE_SIZE_COEFFICIENT;
                        while ((len = is.read(buff)) != -1) {
                            // Each chunk read is first tried as JSON. A chunk that parses is
                            // treated as an error reply from the gateway and ends the download;
                            // ordinary file data fails to parse and falls through to the write.
                            String push = new String(buff);
                            try {
                                JSONObject json = new JSONObject(push);
                                int retCode = json.getInt("Code");
                                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content(
                                        "ECS下载失败,FileId:" + info.getFileId() + ",Url:" + info.getGatewayUrl() + ",Resp:" + push));
                                if (retCode == 1005) {
                                    info.setStatus(AttachmentStatus.FAILED);
                                    onDownloadOverdue(info, callback);
                                } else {
                                    info.setStatus(AttachmentStatus.FAILED);
                                    onDownloadFailed(info, callback);
                                }
                                return;
                            } catch (Exception e) {
                                // 正常的数据流无法转换成json，写入文件
                            }
                            raf.write(buff, 0, len);
                            temp += len;
                            readyTransfer += len;
                            if (temp >= needCallback) {
                                //回调传送进度
                                info.setStatus(AttachmentStatus.TRANSFERRING);
                                info.setTransferredSize(readyTransfer);
                                // An unknown size is filled from the response length at the first
                                // progress update. For a 206 reply that length covers only the
                                // remaining bytes.
                                if (info.getSize() <= 0) {
                                    info.setSize(body.contentLength());
                                }
                                ImClient.lookupService(AttachmentService.class).updateAttachment(info);
                                ZLog.I(TAG_DOWNLOAD, "ECS process fileId: " + info.getFileId() + ",transfer: " + readyTransfer);
                                temp = 0;
                            }
                        }

                        // When the id maps to a cache path, the finished temp file is copied
                        // there; the temp file itself stays in place.
                        String cachePath = AttachNames.getFilePath(info.getId());
                        if (!TextUtils.isEmpty(cachePath)) {
                            FileUtils.copyFile(tempFile, new File(cachePath));
                        }

                        // 文件下载完成
                        info.setStatus(AttachmentStatus.TRANSFERRED);
                        info.setTransferredSize(readyTransfer);
                        // The final size is the end offset reached (resume start plus bytes
                        // written), not the response length.
                        info.setSize(readyTransfer);
                        onDownloadSuccess(info, callback);

                    } catch (Exception e) {
                        info.setStatus(AttachmentStatus.FAILED);
                        // Keeps the offset reached, so the stored transferred size reflects the
                        // partial file left on disk.
                        info.setTransferredSize(readyTransfer);
                        onDownloadFailed(info, callback);
                        e.printStackTrace();
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (raf != null) {
                                raf.close();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Loops because InputStream.skip may skip fewer bytes than requested. It stops quietly when
     * skip returns zero or less, so the stream may end up short of len.
     */
    private void skipFully(InputStream is, long len) throws Exception {
        while (len > 0) {
            long readLen = is.skip(len);
            if (readLen <= 0) {
                break;
            }
            len -= readLen;
        }
    }

    /**
     * Always downloads into a separate temp file, then copies it to the final path; progress is
     * persisted on every read.
     */
    private void startDownloadVideo(final AttachmentInfo info, final ResultCallback<Void> callback) {
        final String tempFilePath;
        if (AttachNames.isAttachName(info.getId())) {
            tempFilePath = AttachNames.getTempFilePath(info.getId());
        } else {
            tempFilePath = info.getPath() + ".temp";
        }

        // The resume offset is taken from the final file if it exists, and otherwise from the temp
        // file.
        File localFile = new File(info.getPath());
        if (!localFile.exists()) {
            localFile = new File(tempFilePath);
        }
        long readyTransfer = localFile.length();
        long size = info.getSize();
        // With an unknown size nothing is deleted or short-circuited, and any length found is used
        // as the resume offset.
        if (size > 0) {
            if (readyTransfer == size) {
                info.setStatus(AttachmentStatus.TRANSFERRED);
                onDownloadSuccess(info, callback);
                return;
            } else if (readyTransfer > size) {
                localFile.delete();
                readyTransfer = 0;
            }
        }

        final long start = readyTransfer;
        IHttpReq req = HttpHandler.inst().get(info.getGatewayUrl());
        // 断点续传
        req.addHeader("CMB_UINFO", info.getFileId());
        // The Range header is sent only when both the offset and the size are known. Example:
        // start 3000, size 8000 sends "bytes=3000-8000".
        if (start > 0 && size > 0) {
            req.addHeader("RANGE", "bytes=" + start + "-" + size);
        }
        // Unlike the gateway path, this path persists TRANSFERRING even when the size is unknown.
        info.setStatus(AttachmentStatus.TRANSFERRING);
        ImClient.lookupService(AttachmentService.class).updateAttachment(info);

        req.enqueue(new IHttpResult() {
            @Override
            public void onFailed(String msg) {
                info.setStatus(AttachmentStatus.FAILED);
                onDownloadFailed(info, callback);
            }

            @Override
            public void onSuccess(ResponseBody body, int statusCode) {
                // Any 2xx code is accepted here, a wider set than the gateway path's 200 or 206.
                if (statusCode < 200 || statusCode >= 300) {
                    info.setStatus(AttachmentStatus.FAILED);
                    onDownloadFailed(info, callback);
                    return;
                }
                RandomAccessFile raf = null;
                InputStream is = null;
                File tempFile = new File(tempFilePath);
                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }

                ZLog.D("Test>>onDownload>>" + tempFile.getPath());
                // For a 206 reply the write offset comes from the temp file's current length, not
                // from start. Any other reply carries the whole file, so writing restarts at 0.
                long readyTransfer = statusCode == 206 ? tempFile.length() : 0;
                try {
                    // The stored size is replaced by the response length when it is unknown or the
                    // reply is a 2xx below 206. A 206 keeps the known total, because its length
                    // covers only the remaining part.
                    if (info.getSize() <= 0 || statusCode < 206) {
                        info.setSize(body.contentLength());
                    }
                    ZLog.I(TAG_DOWNLOAD, "content-length2: " + body.contentLength() + ":" + statusCode);

                    raf = new RandomAccessFile(tempFile, "rwd");
                    // Truncating to the write offset drops stale bytes: on a full reply the temp
                    // file is emptied, and on a 206 nothing changes.
                    raf.setLength(readyTransfer);
                    raf.seek(readyTransfer);

                    is = body.byteStream();
                    byte[] buff = new byte[10240];
                    int len;
                    // The record is persisted after every read of up to 10240 bytes, so progress
                    // listeners see frequent updates on this path.
                    while ((len = is.read(buff)) != -1) {
                        raf.write(buff, 0, len);
                        readyTransfer += len;
                        //回调传送进度
                        info.setStatus(AttachmentStatus.TRANSFERRING);
                        info.setTransferredSize(readyTransfer);
                        ImClient.lookupService(AttachmentService.class).updateAttachment(info);
                    }
                    File destFile = new File(info.getPath());
                    // The temp file is copied, not moved, to the final path; success is reported
                    // only after the copy returns.
                    FileUtils.copyFile(tempFile, destFile);
                    info.setStatus(AttachmentStatus.TRANSFERRED);
                    ZLog.D("Test>>onDownloadSuccess>>" + tempFile.getPath());
                    onDownloadSuccess(info, callback);
                } catch (Exception e) {
                    info.setStatus(AttachmentStatus.FAILED);
                    onDownloadFailed(info, callback);
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (raf != null) {
                            raf.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        });
    }

}
