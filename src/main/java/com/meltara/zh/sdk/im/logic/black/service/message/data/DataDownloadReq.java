/*
 * Downloads one attachment into a local file and keeps its AttachmentInfo record in step.
 * startDownload opens the target in append mode, resumes from the bytes already on disk and either
 * finishes at once or sends a StartRequest from that offset. Each receiveData call appends a
 * chunk, persists the running size and confirms progress to the server every fifth chunk. Success
 * copies a temporary file to its final path, marks the record transferred and calls
 * onDownloadSuccess. A failed start, failed confirm or write error marks it failed and calls
 * onDownloadFailed, and a missing server file calls onDownloadNotExist.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.data;

import android.text.TextUtils;

import app.context.ImClient;
import app.transfer.TransferListener;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.utils.AttachNames;

import java.io.File;
import java.io.FileOutputStream;

class DataDownloadReq extends TransferListener {
    private FileOutputStream fileOutputStream;
    private String fileId;
    private long fileSize;
    private String filePath;
    private long receiveSize = 0;
    private long receiveCount = 0;
    private IDownloadListener listener;
    private AttachmentInfo mInfo;

    DataDownloadReq(AttachmentInfo info, IDownloadListener listener) {
        mInfo = info;
        fileId = info.getFileId();
        fileSize = info.getSize();
        // Attachments whose id passes AttachNames.isAttachName download to a temporary path and
        // are copied to info.getPath() only when complete; others write straight to the final
        // path.
        if (AttachNames.isAttachName(info.getId())) {
            filePath = AttachNames.getTempFilePath(info.getId());
        } else {
            filePath = info.getPath();
        }
        // This stored value is only a first guess; startDownload replaces it with the actual file
        // length.
        receiveSize = info.getTransferredSize();
        this.listener = listener;
    }

    long getReceiveSize() {
        return receiveSize;
    }

    protected AttachmentInfo getInfo() {
        return mInfo;
    }

    /**
     * 开始下载
     */
    void startDownload() {
        // The chunk size scales with the network coefficient; a coefficient of 1 gives 8 * 1024 =
        // 8192 bytes.
        long packageSize = NetworkUtils.PACKAGE_SIZE_COEFFICIENT * 8 * 1024;
        if (TextUtils.isEmpty(filePath)) {
            // An empty path is reported through the same failure path as a rejected confirm.
            onConfirmResult(false, fileId);
            return;
        }

        File file = new File(filePath);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Append mode keeps bytes from an earlier attempt, and the file length becomes the
            // resume offset. For example, 30000 bytes on disk means the request starts at 30000.
            fileOutputStream = new FileOutputStream(file, true);
            receiveSize = file.length();
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content("开始下载文件失败，filePath=" + filePath).stack(e));
            onConfirmResult(false, fileId);
            return;
        }

        // A mismatch is only logged, and the download still resumes from the length on disk.
        if (mInfo.getTransferredSize() != receiveSize) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content("开始下载文件，传输大小和文件大小不匹配，filePath=" + filePath));
        }

        // A file already at or above the expected size finishes without any network request.
        if (receiveSize >= fileSize) {
            onFileDownloadOk();
        } else {
            StartRequest startRequest = new StartRequest(fileId, receiveSize, fileSize, packageSize);
            startRequest.send();
        }
    }

    private void closeStream() {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).
                        content("开始下载文件，传输大小和文件大小不匹配，filePath=" + filePath).stack(e).level(ErrLevel.ERROR));
            }
            fileOutputStream = null;
        }
    }

    /**
     * 接收数据
     */
    void receiveData(byte[] buff) {
        try {
            // receiveData assumes startDownload has opened the stream.
            fileOutputStream.write(buff);
        } catch (Exception e) {
            ZLog.D("download receive data fail:" + fileId);
            // A write failure resets the network transfer setting through NetworkUtils, then marks
            // the download failed through onConfirmResult.
            NetworkUtils.resetDataTransMulti();
            onConfirmResult(false, fileId);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content("接收文件异常,fileId=" + fileId).stack(e).level(ErrLevel.ERROR));
            return;
        }
        receiveSize += buff.length;
        ZLog.D("download receiveSize:" + receiveSize + " fileSize:" + fileSize + " fileId:" + fileId);
        mInfo.setTransferredSize(receiveSize);

        // Every fifth chunk sends a ConfirmRequest with the total so far, at chunks 5, 10, 15 and
        // so on, and then the counter starts again from zero.
        receiveCount += 1;
        if (receiveCount == 5) {
            ZLog.D("download send confirm");
            ConfirmRequest confirmRequest = new ConfirmRequest(fileId, receiveSize);
            confirmRequest.send();
            receiveCount = 0;
        }

        // Reaching the expected size ends the download on this chunk; otherwise the new
        // transferred size is saved so a later attempt can resume from it.
        if (receiveSize >= fileSize) {
            ZLog.D("download receiveSize:" + receiveSize + " fileSize:" + fileSize + " fileId:" + fileId);
            onFileDownloadOk();
            return;
        } else {
            ImClient.lookupService(AttachmentService.class).updateAttachment(mInfo);
        }

    }

    /**
     * 下载文件成功
     */
    private void onFileDownloadOk() {
        closeStream();
        // The temporary file is deleted only when the copy exists at its final path and is at
        // least the expected size; otherwise it stays on disk.
        if (AttachNames.isAttachName(mInfo.getId())) {
            FileUtils.copyFile(filePath, mInfo.getPath());
            File file = new File(mInfo.getPath());
            if (file.exists() && file.length() >= mInfo.getSize()) {
                FileUtils.delete(filePath);
            }
        }
        mInfo.setStatus(AttachmentStatus.TRANSFERRED);
        // The recorded transferred size is set to the full size, even if more bytes than expected
        // arrived.
        mInfo.setTransferredSize(mInfo.getSize());
        ImClient.lookupService(AttachmentService.class).updateAttachment(mInfo);
        listener.onDownloadSuccess(mInfo);

    }

    /**
     * Only a false result acts. This callback also serves as the shared failure path for
     * startDownload and receiveData, which close the stream and report failure through it.
     */
    @Override
    public void onConfirmResult(boolean result, String fileId) {
        if (!result) {
            closeStream();
            mInfo.setStatus(AttachmentStatus.FAILED);
            ImClient.lookupService(AttachmentService.class).updateAttachmentStatus(mInfo);
            listener.onDownloadFailed(mInfo);
        }
    }

    @Override
    public void onStartResult(boolean result, String fileId) {
        if (!result) {
            closeStream();
            mInfo.setStatus(AttachmentStatus.FAILED);
            ImClient.lookupService(AttachmentService.class).updateAttachmentStatus(mInfo);
            listener.onDownloadFailed(mInfo);
        } else {
            // After a successful start, the record is marked TRANSFERRING with the resume offset,
            // unless it is already transferred or the offset already equals the full size.
            if (mInfo.getStatus() != AttachmentStatus.TRANSFERRED && mInfo.getSize() != receiveSize) {
                mInfo.setStatus(AttachmentStatus.TRANSFERRING);
                mInfo.setTransferredSize(receiveSize);
                ImClient.lookupService(AttachmentService.class).updateAttachment(mInfo);
            }
        }
    }

    /**
     * A missing server file is stored as FAILED, but the listener hears onDownloadNotExist rather
     * than onDownloadFailed.
     */
    @Override
    public void onStartNotExist(String fileId) {
        closeStream();
        mInfo.setStatus(AttachmentStatus.FAILED);
        ImClient.lookupService(AttachmentService.class).updateAttachmentStatus(mInfo);
        listener.onDownloadNotExist(mInfo);
    }
}
