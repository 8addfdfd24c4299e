/*
 * Uploads a local file in chunks and reports its events to an IUploadListener. startUpload sends
 * only an existence check, and the rest runs in the overridden callbacks. onFileExist finishes at
 * once. onUploadStart opens the file, skips to the server's offset and sends a first batch, and
 * each onUploadProcess answer lowers the count of unanswered chunks. When that count reaches zero,
 * the next batch of up to five chunks goes out, or the upload completes once every byte is sent
 * and every chunk is answered. The stream, the batch counter and the answer count are changed
 * under this object's monitor.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.data;

import app.transfer.GetSupplierClosure;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据上传
 */
public class DataUploadReq extends GetSupplierClosure {
    private FileInputStream fileInputStream;

    private String fileId;
    private long fileSize;
    private String filePath;
    private long sendSize = 0;
    /**
     * This start value is replaced in initStream, so a coefficient change between construction and
     * start takes effect.
     */
    private int packageSize = NetworkUtils.PACKAGE_SIZE_COEFFICIENT * 8 * 1024;
    private IUploadListener listener;
    /**
     * mCount holds the chunks sent but not yet answered; send adds a batch and each answer
     * subtracts one.
     */
    private AtomicInteger mCount = new AtomicInteger(0);
    /**
     * sendCount and responseCount only grow, and completion needs them equal.
     */
    private int sendCount = 0;
    private int responseCount = 0;

    public DataUploadReq(String fileId, long fileSize, String filePath, IUploadListener listener) {
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.listener = listener;
    }

    /**
     * 开始上传
     */
    public void startUpload() {
        ExistCheckRequest request = new ExistCheckRequest(fileId, fileSize);
        request.send();
    }

    private void initStream(long serverPos) {
        ZLog.D("upload package size coefficient:" + NetworkUtils.PACKAGE_SIZE_COEFFICIENT);
        long size = NetworkUtils.PACKAGE_SIZE_COEFFICIENT * 8 * 1024;
        packageSize = (int) size;

        if (fileInputStream == null) {
            File file = new File(filePath);
            // The file must exist and match the announced size exactly; otherwise the upload fails
            // before any chunk is sent.
            if (!file.exists() || file.length() != fileSize) {
                onUploadFailed(fileId);
                return;
            }
            try {
                fileInputStream = new FileInputStream(file);
            } catch (Exception e1) {
                e1.printStackTrace();
                onUploadFailed(fileId);
                return;
            }
        }

        // An offset of 0 or one past the file size leaves the stream at the start; an offset equal
        // to the size skips the whole file.
        if (serverPos > 0 && serverPos <= fileSize) {
            try {
                fileInputStream.skip(serverPos);
            } catch (Exception e) {
                e.printStackTrace();
                onUploadFailed(fileId);
                return;
            }
            sendSize = serverPos;
        }

        // Progress is reported before sending only when resuming partway through the file, not for
        // a fresh start.
        if (sendSize > 0 && serverPos < fileSize) {
            listener.onUploadProgress(fileId, sendSize);
        }
        ZLog.D("upload fileSize:" + fileSize + ",fileId:" + fileId);
    }

    private synchronized void closeStream() {
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileInputStream = null;
        }
    }

    private byte[] getData() throws IOException {
        byte[] buffer = null;
        // Once all bytes are read, the stream is closed and null is returned, which ends the batch
        // loop in send.
        if (sendSize == fileSize) {
            closeStream();
        } else {
            int size;
            // Full chunks until the last one, which is whatever remains of the file.
            // E.g. 20000 bytes at 8192 gives 8192, 8192, 3616.
            if (sendSize < fileSize - packageSize) {
                size = packageSize;
            } else {
                size = (int) (fileSize - sendSize);
            }
            buffer = new byte[size];
            // The read shares the monitor with closeStream, so a close from another callback
            // cannot happen during a read.
            synchronized (this) {
                if (fileInputStream != null) {
                    fileInputStream.read(buffer);
                }
            }
        }
        return buffer;
    }

    //发送上传文件的协议
    private void send() {
        while (true) {
            try {
                int count = 0;
                int waiting;
                // The batch is counted before any of its answers: onUploadProcess waits for this
                // lock, so an answer that comes while the batch is still being sent finds it counted.
                synchronized (this) {
                    for (int i = 0; i < 5; i++) {
                        byte[] buffer = getData();
                        if (buffer != null) {
                            // Each chunk carries its own start offset, which is sendSize before
                            // the chunk length is added.
                            ChunkUploadRequest req = new ChunkUploadRequest(fileId, buffer, sendSize);
                            req.send();
                            sendSize += buffer.length;
                            sendCount += 1;
                            count++;
                        } else {
                            break;
                        }
                    }
                    waiting = mCount.addAndGet(count);
                }

                // With nothing left to read, no answer is pending for a new batch, so the loop
                // stops.
                if (count == 0) {
                    break;
                }

                // 所有已发送的分片都已得到响应时继续发送下一批
                if (waiting != 0) {
                    // A non-zero count means answers are still pending, and the last of them calls
                    // send again. A count of zero means every answer arrived while this batch was
                    // being sent, so the loop sends the next batch itself.
                    break;
                }

            } catch (Exception e) {
                // Any exception while reading or sending resets the network transfer setting and
                // reports failure through onUploadFailed.
                NetworkUtils.resetDataTransMulti();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).
                        content("上传文件异常，fileID=" + fileId).stack(e));
                onUploadFailed(fileId);
                break;
            }
        }
    }


    @Override
    public void onUploadProcess(String fid, String fileUrl, String fileKey) {
        int waiting;
        synchronized (this) {
            responseCount += 1;
            waiting = mCount.decrementAndGet();
        }

        ZLog.D("upload fileId:" + fid + ",responseCount:" + responseCount + ",sendCount:" + sendCount);
        // Only the answer that brings the pending count to zero moves the upload on; earlier
        // answers in a batch only count themselves.
        if (waiting == 0) {
            // Completion needs both the whole file sent and every chunk answered. Then the URL and
            // key from this last answer go to the listener.
            if (sendSize == fileSize && responseCount == sendCount) {
                ZLog.D("upload fileId:" + fid + ",responseCount:" + responseCount + ",sendCount:" + sendCount);
                onFileUploadOk(fileUrl, fileKey);
            } else {
                listener.onUploadProgress(fid, sendSize);
                send();
            }
        }
    }


    @Override
    public void onUploadStart(String fid, long serverPos) {
        try {
            // sendSize is set before initStream, so a failure inside it is reported with the
            // server's offset.
            sendSize = serverPos;
            initStream(serverPos);
            // A null stream means initStream has already reported failure, so nothing more is
            // sent.
            if (fileInputStream == null) {
                return;
            }

        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).
                    content("开始上传文件异常，fileID=" + fid + "serverPos=" + serverPos).stack(e));
            ZLog.D("upload exception:" + e.toString());
            onUploadFailed(fid);
            return;
        }
        listener.onUploadStart(fid, sendSize);
        send();
    }

    /**
     * An existing file completes the upload without opening the file, and sendSize stays 0 in the
     * success report.
     */
    @Override
    public void onFileExist(String fileId, String fileUrl, String fileKey) {
        onFileUploadOk(fileUrl, fileKey);
    }

    private void onFileUploadOk(String fileUrl, String fileKey) {
        closeStream();
        listener.onUploadSuccess(fileId, sendSize, fileUrl, fileKey);

    }

    @Override
    public void onUploadFailed(String fileId) {
        closeStream();
        listener.onUploadFailed(fileId, sendSize);
    }

}
