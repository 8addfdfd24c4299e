/*
 * Carries a ResultCallback across a Binder boundary. The side that owns the callback wraps it in
 * RemoteCallback and hands out the binder, and the other side gets it back through asInterface.
 * That returns the original callback when both sides share a process, and a Proxy otherwise. Proxy
 * packs each result into transaction 2 as an interface token, an int result code (0 meaning
 * success), then either the value or a reason string. onTrans unpacks that same order into the
 * local callback.
 */
package com.meltara.zh.sdk.im.framework;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;

class RemoteCallback<T> extends BeyondBinder implements IInterface {

    private static final String DESCRIPTOR = "com.meltara.zh.sdk.im.framework.RemoteCallback";

    /**
     * Returns null for a null binder. queryLocalInterface finds this descriptor only when the
     * binder object lives in the calling process. In that case the wrapped callback is returned
     * directly and nothing is parcelled; a binder from elsewhere gets a Proxy.
     */
    public static ResultCallback asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface in = binder.queryLocalInterface(DESCRIPTOR);
        return (in != null && in instanceof RemoteCallback) ? ((RemoteCallback) in).localCallback : new Proxy(binder);
    }

    private final ResultCallback<T> localCallback;

    RemoteCallback(@NonNull ResultCallback<T> localCallback) {
        this.localCallback = localCallback;
        // Registering the descriptor is what lets asInterface recognise a same-process binder as
        // this instance.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    protected boolean onTrans(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            // Transaction 2 is the one Proxy.onResult sends, so this read order must stay in step
            // with what that method writes.
            case 2:
                if (localCallback == null) return true;//如果本地回调对象不存在，这个消息就不处理了。
                data.enforceInterface(DESCRIPTOR);
                int resultCode = data.readInt();
                // A code of 0 means a value follows, read with the SDK class loader so app types
                // can be rebuilt; any other code is followed by the reason string.
                if (resultCode == 0)
                    localCallback.onSuccess((T) data.readValue(ZHBaseClient.loader()));
                else
                    localCallback.onFailed(resultCode, data.readString());
                return true;
            default:
                return false;
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    static class Proxy extends BeyondProxy implements IInterface, ResultCallback<Object> {

        Proxy(IBinder remote) {
            super(remote);
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        /**
         * Code 0 sends arg as a success value; any other code treats arg as the reason, so it must
         * then be a String or null.
         */
        private void onResult(int code, Object arg) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            Parcel result;
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (code == 0) {
                    int position = data.dataPosition();
                    data.writeInt(0);
                    try {
                        data.writeValue(arg);
                    } catch (Throwable th) {
                        // If writeValue rejects the object, rewinding to the saved position
                        // overwrites the 0 and any partly written bytes. The receiver then sees a
                        // failure instead of a broken value; for example, an unparcelable object
                        // becomes onFailed(101004, "Transaction of Value(...) is not supported").
                        data.setDataPosition(position);
                        data.writeInt(101004);
                        data.writeString(TipsStr.not_supported_value(arg));
                    }
                } else {
                    data.writeInt(code);
                    data.writeString((String) arg);
                }
                result = transact(2, data, reply, 0);
            } catch (Throwable th) {
                data.recycle();
                reply.recycle();
                throw th;
            }
            data.recycle();
            result.recycle();
        }

        @Override
        public void onSuccess(Object result) {
            // A RemoteException from a dead or failing remote is dropped without logging. Any
            // other exception, such as one from parcelling, is logged as an AIDL error rather than
            // thrown to the caller.
            try {
                onResult(0, result);
            } catch (RemoteException ignored) {
            } catch (Exception ee) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL).content("向主线程回调成功结果时异常").stack(ee));
            }
        }

        @Override
        public void onFailed(int code, String reason) {
            // Code 0 is reserved for success on the wire, so a zero failure code is rejected
            // before anything is sent.
            if (code == 0)
                throw new IllegalArgumentException("Set success code on ResultCallback.onFailed");
            try {
                onResult(code, reason);
            } catch (RemoteException ignored) {
            } catch (Exception ee) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL).content("向主线程回调失败结果时异常").stack(ee));
            }
        }
    }
}
