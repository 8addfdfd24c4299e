/*
 * Lets an OpticNerve receive transActions calls from another process over Binder. The owner wraps
 * its OpticNerve in RemoteOpticNerve and passes the binder out. asInterface turns a binder back
 * into the local OpticNerve when in-process, or into a Proxy otherwise. Proxy writes the class,
 * the value and the ActionNode into transaction 2 in that order, and onTrans reads them back in
 * the same order before calling the local object, so both sides must change together.
 */
package com.meltara.zh.sdk.im.framework;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import org.meltara.zhaohu.godseye.ActionNode;
import org.meltara.zhaohu.godseye.OpticNerve;

class RemoteOpticNerve extends BeyondBinder implements IInterface {

    private static final String DESCRIPTOR = "com.meltara.zh.sdk.im.framework.RemoteOpticNerve";

    public static OpticNerve asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface in = binder.queryLocalInterface(DESCRIPTOR);
        return (in != null && in instanceof RemoteOpticNerve) ? ((RemoteOpticNerve) in).localOpticNerve : new Proxy(binder);
    }

    private final OpticNerve localOpticNerve;

    RemoteOpticNerve(@NonNull OpticNerve localOpticNerve) {
        this.localOpticNerve = localOpticNerve;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTrans(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                // The value and ActionNode are read with the SDK class loader so classes outside
                // the framework can be rebuilt, while the type arrives as a Serializable Class
                // object.
                ClassLoader loader = ZHBaseClient.loader();
                localOpticNerve.transActions((Class) data.readSerializable(),
                        data.readValue(loader), (ActionNode) data.readParcelable(loader));
                return true;
            default:
                return false;
        }
    }

    static class Proxy extends BeyondProxy implements IInterface, OpticNerve {

        protected Proxy(IBinder remote) {
            super(remote);
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public void transActions(Class<?> type, Object value, ActionNode actionNode) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeSerializable(type);
                data.writeValue(value);
                data.writeParcelable(actionNode, 0);
                // Every Exception from parcelling or the call, including a dead remote process, is
                // logged as a warning and swallowed, so callers get no sign of a failed send. The
                // finally block recycles both parcels either way.
                transact(2, data, reply, 0);
            } catch (DeadObjectException ignored) {
                Log.w("RemoteOpticNerve", "transActions: remote process is dead", ignored);
            } catch (RemoteException ignored) {
                Log.w("RemoteOpticNerve", "transActions: remote call failed", ignored);
            } catch (Exception ee) {
                Log.w("RemoteOpticNerve", "transActions: could not send action", ee);
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }
}
