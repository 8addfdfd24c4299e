/*
 * Builds the request messages of a file download, using the same layout as the upload side: type
 * 21, an event code in header 13 and the file id in header 18. StartRequest also sends the file
 * size, the resume offset, the block size and a fixed value of 5. Its reply goes to onStartResult,
 * or to onStartNotExist when the server answers with code -124 or -123. ConfirmRequest sends the
 * id and size and reports through onConfirmResult. Both inner classes call the abstract callbacks
 * of their enclosing instance.
 */
package app.transfer;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;

/**
 * 文件下载（数据接收）
 */
public abstract class TransferListener {
    /**
     * These download event codes (33 to 37) differ from the upload codes (17 to 21), so header 13
     * alone tells the server the direction and the step.
     */
    public static final int EVENT_START = 33;
    public static final int EVENT_TRANSPORT = 34;
    public static final int EVENT_CONFIRM = 35;
    public static final int EVENT_PAUSE = 37;

    /**
     * 暂停下载请求
     */
    public static CinRequest pause(String fileId) {
        CinRequest request = new CinRequest((byte) 21);
        request.addHeader(new CinHeader((byte) 13, (long) EVENT_PAUSE));
        request.addHeader(new CinHeader((byte) 18, fileId));
        return request;
    }

    /** 开始下载响应 */
    public abstract void onStartResult(boolean ok, String fileId);
    /** 开始下载确认响应 */
    public abstract void onConfirmResult(boolean ok, String fileId);
    /** 开始下载时服务器返回文件不存在 */
    public abstract void onStartNotExist(String fileId);

    /** 开始下载请求 */
    public class StartRequest extends BaseRequest {
        String fileId;
        long fileSize;
        long offset;
        long blockSize;

        public StartRequest(String fileId, long fileSize, long offset, long blockSize) {
            this.fileId = fileId;
            this.fileSize = fileSize;
            this.offset = offset;
            this.blockSize = blockSize;
        }

        @Override
        public CinRequest createRequest() {
            CinRequest request = new CinRequest((byte) 21);
            request.addHeader(new CinHeader((byte) 13, (long) EVENT_START));
            request.addHeader(new CinHeader((byte) 18, fileId));
            // Header 7 holds the total file size, header 10 the offset to start from and header 19
            // the block size; the constant 5 is sent in header 12 with every start request.
            request.addHeader(new CinHeader((byte) 7, fileSize));
            request.addHeader(new CinHeader((byte) 10, offset));
            request.addHeader(new CinHeader((byte) 19, blockSize));
            request.addHeader(new CinHeader((byte) 12, 5L));
            return request;
        }

        @Override
        public void onResponseOk(CinResponse response) {
            onStartResult(true, fileId);
        }

        @Override
        public void onRespNotOk(byte failedType, CinResponse response) {
            // The not-exist case needs an actual response with one of the two codes. A null
            // response, or any other code, reports a plain failure through onStartResult(false).
            if (response != null && (response.isResponseCode((byte) -124)
                    || response.isResponseCode((byte) -123))) {
                onStartNotExist(fileId);
            } else {
                onStartResult(false, fileId);
            }

            // Logging happens after the callback and only for failure types 1 and 3, with the type
            // and file id in the message.
            if (failedType == 1 || failedType == 3) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                        .content("文件下载，start响应失败:failedType =" + failedType + ",fileId =" + fileId));
            }
        }
    }

    /** confirm请求 */
    public class ConfirmRequest extends BaseRequest {
        String fileId;
        long fileSize;

        public ConfirmRequest(String fileId, long fileSize) {
            this.fileId = fileId;
            this.fileSize = fileSize;
        }

        @Override
        public CinRequest createRequest() {
            CinRequest request = new CinRequest((byte) 21);
            request.addHeader(new CinHeader((byte) 13, (long) EVENT_CONFIRM));
            request.addHeader(new CinHeader((byte) 18, fileId));
            request.addHeader(new CinHeader((byte) 7, fileSize));
            return request;
        }

        @Override
        public void onResponseOk(CinResponse response) {
            onConfirmResult(true, fileId);
        }

        @Override
        public void onRespNotOk(byte failedType, CinResponse response) {
            // Every failure reports false through the callback; only failure types 1 and 3 are
            // also logged.
            onConfirmResult(false, fileId);

            if (failedType == 1 || failedType == 3) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                        .content("文件下载，confirm响应失败,failedType:" + failedType));
            }
        }
    }
}
