/*
 * Runs offline ID card scanning on top of AttachmentObserverHost and adds a native card-source
 * check to each result. initialize stores the listener, calls initLibrary, then builds a native
 * source handle from the model file, and setup errors are passed to the listener's onError. When a
 * scan finishes, onResult classifies each captured side's image through that handle and hands an
 * IdCardInfo to onSuccess. Partial results, failures and timeouts go to the listener's other
 * callbacks. release frees the native handle, so initialize must come before any result and
 * release comes last.
 */
package com.sensetime.senseid.sdk.ocr.id;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.ocr.common.HandleResult;
import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

/**
 * @Desc 离线身份证识别SDK
 */
public final class OfflineIdCardLibrary extends AttachmentObserverHost {
    /**
     * Set only by initialize and cleared by release; every callback other than initialize checks
     * it for null before use.
     */
    @Nullable
    private OnIdCardScanListener listener;

    /**
     * Native handle from createSourceHandle; it stays null until the model loads and is reset to
     * null by release.
     */
    private Object sourceHandle = null;

    /**
     * Maps the native classifier's int to IdCardSource: 0 to 4 each pick a named value, and any
     * other number, such as -1 or 5, gives UNKNOWN.
     */
    private static IdCardSource toCardSource(int cardSource) {
        IdCardSource source;
        switch (cardSource) {
            case 0:
                source = IdCardSource.NORMAL;
                break;
            case 1:
                source = IdCardSource.OTHER;
                break;
            case 2:
                source = IdCardSource.PHOTOCOPY;
                break;
            case 3:
                source = IdCardSource.PS;
                break;
            case 4:
                source = IdCardSource.REVERSION;
                break;
            default:
                source = IdCardSource.UNKNOWN;
        }

        return source;
    }

    private static native HandleResult createSourceHandle(String modelPath, int expire, int letsDecrypt);

    private static native void destroySourceHandle(Object sourceHandle);

    private static native int getCardSource(Object sourceHandle, byte[] visibleLight, int width, int height);

    @Override
    protected final void release() {
        super.release();

        // Destroying the handle and then nulling it makes a repeated release skip the native call.
        if (sourceHandle != null) {
            destroySourceHandle(sourceHandle);
            sourceHandle = null;
        }

        if (listener != null) {
            listener = null;
        }
    }

    @Override
    protected final void onProgress(@IntRange(from = 0, to = 100) int progress) {
        super.onProgress(progress);
    }

    @Override
    final void onScanOptions(@ScanMode int mode, @ScanSide int side, @KeyRequires int requires) {
        super.onScanOptions(mode, side, requires);
    }

    @Override
    protected final void onElapsed(@IntRange(from = 0) long elapsed) {
        super.onElapsed(elapsed);
    }

    @Override
    protected final void onFailure(ResultCode resultCode) {
        if (listener != null) {
            listener.onError(resultCode);
        }

        super.onFailure(resultCode);
    }

    /**
     * Each side is classified only when its image is present, so a one-sided result leaves its
     * second source field as it was.
     */
    @Override
    protected final void onResult(BaseScanResult result) {
        if (result.firstImage != null) {
            result.firstSource = toCardSource(getCardSource(sourceHandle, result.firstImage, result.firstWidth, result.firstHeight));
        }

        if (result.secondImage != null) {
            result.secondSource = toCardSource(getCardSource(sourceHandle, result.secondImage, result.secondWidth, result.secondHeight));
        }

        if(listener != null){
            listener.onSuccess(new IdCardInfo(result));
        }
    }

    final void initialize(@NonNull final String appId, @NonNull final String key,
                          @NonNull final String modelFile,
                          @NonNull final OnIdCardScanListener idCardListener) {
        // An initLibrary failure is reported at once, yet setup still goes on to load the model.
        listener = idCardListener;
        ResultCode resultCode = initLibrary(appId, key);
        if (resultCode != ResultCode.OK) {
            listener.onError(resultCode);
        }

        // A null or empty path is reported as model-not-found without calling native code.
        if (TextUtils.isEmpty(modelFile)) {
            resultCode = ResultCode.STID_E_MODEL_FILE_NOT_FOUND;
        } else {
            //初始化算法库
            final HandleResult handleResult = createSourceHandle(modelFile, 0, 1);
            // Result code 0 stores the handle; two specific native codes map to
            // capability-not-supported and model-not-found, and every other code is reported as an
            // invalid model.
            if (handleResult.getResultCode() == 0) {
                sourceHandle = handleResult.getHandle();
                resultCode = ResultCode.OK;
            } else if (handleResult.getResultCode() == -2067857410) {
                resultCode = ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED;
            } else if (handleResult.getResultCode() == -7) {
                resultCode = ResultCode.STID_E_MODEL_FILE_NOT_FOUND;
            } else {
                resultCode = ResultCode.STID_E_MODEL_INVALID;
            }
        }

        if (resultCode != ResultCode.OK) {
            listener.onError(resultCode);
        }
    }

    @Override
    protected final void onTimeout() {
        if (listener != null) {
            listener.onError(ResultCode.STID_E_TIMEOUT);
        }
    }

    @Override
    protected final void onPartialResult(BaseScanResult result) {
        if (listener != null) {
            listener.onOneSideSuccess(new IdCardInfo(result));
        }
    }
}
