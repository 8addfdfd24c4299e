/*
 * Reflective remote method calls over BeyondBinder. ProxyHandler, used as a dynamic-proxy handler,
 * writes the object index, method name, parameter types and arguments. MagpieBridge looks up the
 * object by index, finds the public method by name and types, and invokes it. The reply is a
 * status int, 0 for success or 1 for failure, followed by the return value or an error message.
 */
package com.meltara.zh.sdk.im.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MagpieBridge extends BeyondBinder {

    private static final String DESCRIPTOR = "com.meltara.zh.sdk.im.framework.MagpieBridge";

    /**
     * Objects exposed to callers, addressed by their array index.
     */
    private final Object[] lovers;

    MagpieBridge(@NonNull Object[] lovers) {
        this.lovers = lovers;
    }


    @Override
    protected boolean onTrans(int code, @NonNull Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case FIRST_CALL_TRANSACTION: {

                try {

                    // Rejects parcels that lack this class's descriptor token; the failure is
                    // caught below and sent back as an error.
                    data.enforceInterface(DESCRIPTOR);

                    int id = data.readInt();

                    // An index outside the array throws, which the final catch turns into a
                    // status-1 reply.
                    Object lover = lovers[id];
                    Object value;
                    Class<?> loverClazz = lover.getClass();


                    String methodName = data.readString();
                    Class<?>[] paramTypes = ParcelTool.readTypeArray(data);

                    // getMethod finds only public methods, and the types must match exactly, as
                    // rebuilt by ParcelTool.
                    Method method = loverClazz.getMethod(methodName, paramTypes);

                    value = method.invoke(lover, data.readArray(ZHBaseClient.loader()));

                    // Saved so that a value that cannot be written can be replaced by a failure
                    // status at the same place.
                    int position = reply.dataPosition();

                    // 0 marks success, 1 marks failure followed by a message
                    reply.writeInt(0);

                    try {
                        reply.writeValue(value);
                    } catch (Throwable tr) {

                        reply.setDataPosition(position);

                        reply.writeInt(1);
                        reply.writeString(TipsStr.not_supported_value(value));
                    }
                    return true;
                } catch (InvocationTargetException te) {
                    te.printStackTrace();
                    reply.writeInt(1);
                    // Sends the exception thrown by the invoked method itself rather than the
                    // reflection wrapper.
                    reply.writeString(te.getCause().toString());
                    return true;
                } catch (NoSuchMethodException nme) {
                    nme.printStackTrace();

                    reply.writeInt(1);
                    reply.writeString(nme.toString());

                    return true;
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    reply.writeInt(1);
                    reply.writeString(tr.toString());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards each call on a proxy to the remote object with index id. A failure status becomes a
     * RuntimeException carrying the remote message.
     */
    static class ProxyHandler extends BeyondProxy
            implements InvocationHandler {

        private final int id;

        ProxyHandler(int id, IBinder remote) {
            super(remote);

            this.id = id;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {

                data.writeInterfaceToken(DESCRIPTOR);

                data.writeInt(id);

                data.writeString(method.getName());
                ParcelTool.writeTypeArray(data, method.getParameterTypes());
                data.writeArray(args);


                // transact may swap the reply parcel, so the returned one is kept for reading and
                // recycling.
                reply = transact(FIRST_CALL_TRANSACTION, data, reply, 0);

                int result = reply.readInt();
                if (result != RMICodeDef.SUCCESS) {

                    throw new RuntimeException(reply.readString());
                }

                return reply.readValue(ZHBaseClient.loader());
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }

}
