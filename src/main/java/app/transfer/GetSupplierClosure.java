/*
 * Builds the request messages of a file upload and routes their responses to the abstract
 * callbacks. Every request has type 21, an event code in header 13 and the file id in header 18.
 * ExistCheckRequest compares the local size with the size the server reports: a match goes to
 * onFileExist, while a mismatch goes to onUploadStart with the server's size. ChunkUploadRequest
 * then sends data at an offset and reports through onUploadProcess. Any failure calls
 * onUploadFailed. The request classes are inner classes, so each one calls the callbacks of the
 * enclosing instance that created it.
 */
package app.transfer;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;

import java.util.List;

/**
 * 文件上传（数据推送）
 */
public abstract class GetSupplierClosure {
    /**
     * These event codes go in header 13 and select which upload step the server performs.
     */
    public static final int EVENT_START = 17;
    public static final int EVENT_TRANSPORT = 18;
    public static final int EVENT_CONFIRM = 19;
    public static final int EVENT_PAUSE = 21;
    /**
     * A chunk at or above this many bytes is split across two bodies.
     */
    private static final int ARR_LEN = 65536;

    /**
     * 暂停上传请求
     */
    public static CinRequest pause(String fileId) {
        CinRequest request = new CinRequest((byte) 21);
        // Unlike the step requests, pause carries no size or offset, only the event and the file
        // id.
        request.addHeader(new CinHeader((byte) 13, (long) EVENT_PAUSE));
        request.addHeader(new CinHeader((byte) 18, fileId));
        return request;
    }

    /** Start操作回调 */
    public abstract void onUploadStart(String fileId, long serverSize);
    /** Transport操作回调 */
    public abstract void onUploadProcess(String fileId, String uploadUrl, String uploadToken);
    /** 文件存在 */
    public abstract void onFileExist(String fileId, String uploadUrl, String uploadToken);
    /** Start,Transport操作回调 */
    public abstract void onUploadFailed(String fileId);

    /** 上传校验请求 start */
    public class ExistCheckRequest extends BaseRequest {
        String fileId;
        long localSize;

        public ExistCheckRequest(String fileId, long localSize) {
            this.fileId = fileId;
            this.localSize = localSize;
        }

        @Override
        public CinRequest createRequest() {
            CinRequest request = new CinRequest((byte) 21);
            request.addHeader(new CinHeader((byte) 13, (long) EVENT_START));
            request.addHeader(new CinHeader((byte) 18, fileId));
            request.addHeader(new CinHeader((byte) 10, localSize));
            return request;
        }

        @Override
        public void onResponseOk(CinResponse response) {
            // Header 7 carries the server's size as a 64-bit value.
            long serverSize = response.getHeader((byte) 7).getInt64();
            // For example, if local is 1000 and server is 1000, the file is treated as existing;
            // if the server has 400, onUploadStart(fileId, 400) is called so the caller can go on
            // from there.
            if (localSize == serverSize) {
                // 服务器已有完整文件
                String uploadUrl = null;
                String uploadToken = null;

                // Bodies whose inner message is method 54 give the url and those with method 55
                // give the token. A later body overrides an earlier one, and a missing one leaves
                // null.
                List<CinBody> bodies = response.getBodys();
                for (CinBody b : bodies) {
                    CinMessage cinMessage = CinHelper.parseMsgFromBody(b);
                    if (cinMessage != null && cinMessage.getBody() != null) {
                        if (cinMessage.isMethod((byte) 54)) {
                            uploadUrl = cinMessage.getBody().getString();
                        } else if (cinMessage.isMethod((byte) 55)) {
                            uploadToken = cinMessage.getBody().getString();
                        }
                    }
                }
                onFileExist(fileId, uploadUrl, uploadToken);
            } else {
                onUploadStart(fileId, serverSize);
            }
        }

        @Override
        public void onRespNotOk(byte failedType, CinResponse response) {
            // The callback fires for every failure type, but only failure types 1 and 3 are also
            // logged, together with the current package size coefficient.
            onUploadFailed(fileId);

            if (failedType == 1 || failedType == 3) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                        .content("上传文件EVENT_START异常，coefficient:" + NetworkUtils.PACKAGE_SIZE_COEFFICIENT));
            }
        }
    }

    /** 数据分块传输 */
    public class ChunkUploadRequest extends BaseRequest {
        String fileId;
        byte[] chunk;
        long offset;

        public ChunkUploadRequest(String fileId, byte[] chunk, long offset) {
            this.fileId = fileId;
            this.chunk = chunk;
            this.offset = offset;
        }

        @Override
        public CinRequest createRequest() {
            CinRequest request = new CinRequest((byte) 21);
            request.addHeader(new CinHeader((byte) 13, (long) EVENT_TRANSPORT));
            request.addHeader(new CinHeader((byte) 18, fileId));
            // Header 22 tells the server where in the file this chunk starts.
            request.addHeader(new CinHeader((byte) 22, offset));
            // The first half gets the floor of length/2 and the second half gets the rest, so
            // 65536 splits into 32768 + 32768 and 65537 into 32768 + 32769.
            if (chunk.length >= ARR_LEN) {
                // 数据过大时拆成两个body发送
                int len_1_2 = chunk.length / 2;
                byte[] first = new byte[len_1_2];
                System.arraycopy(chunk, 0, first, 0, len_1_2);
                byte[] second = new byte[chunk.length - len_1_2];
                System.arraycopy(chunk, len_1_2, second, 0, second.length);
                request.addBody(first);
                request.addBody(second);
            } else {
                request.addBody(chunk);
            }
            return request;
        }

        @Override
        public void onResponseOk(CinResponse response) {
            List<CinBody> bodies = response.getBodys();
            String uploadUrl = null;
            String uploadToken = null;

            for (CinBody b : bodies) {
                CinMessage cinMessage = CinHelper.parseMsgFromBody(b);
                if (cinMessage != null && cinMessage.getBody() != null) {
                    if (cinMessage.isMethod((byte) 54)) {
                        uploadUrl = cinMessage.getBody().getString();
                    } else if (cinMessage.isMethod((byte) 55)) {
                        uploadToken = cinMessage.getBody().getString();
                    }
                }
            }
            // Called even when neither the url nor the token was present, in which case both are
            // passed as null.
            onUploadProcess(fileId, uploadUrl, uploadToken);
        }

        @Override
        public void onRespNotOk(byte failedType, CinResponse response) {
            onUploadFailed(fileId);
            // Only a transport failure resets the data transfer multiplier; a start failure leaves
            // it alone.
            NetworkUtils.resetDataTransMulti();

            if (failedType == 1 || failedType == 3) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                        .content("上传文件EVENT_TRANSPORT异常，coefficient:" + NetworkUtils.PACKAGE_SIZE_COEFFICIENT));
            }
        }
    }
}
