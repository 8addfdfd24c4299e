/*
 * Defines a Binder protocol for calling registered services by interface name and method name.
 * Stub decodes incoming transactions 2 to 5; transaction 4 looks up the service and method,
 * rebuilds the arguments from the parcel and invokes the method by reflection. Proxy writes the
 * same layout on the calling side and turns the reply back into a value or a ZHException.
 * asInterface returns the Stub itself in the same process, where invokeService calls the method
 * directly, and a Proxy otherwise. ResultCallback arguments travel as callback binders, and
 * interface arguments that cannot be parceled travel as an index plus one shared bridge binder.
 */
package com.meltara.zh.sdk.im.framework;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.meltara.zhaohu.godseye.OpticNerve;

interface ZHIMServer extends IInterface {
    /**
     * findService results: 0 means found, -1 still absent after the wait, -2 the wait was
     * interrupted.
     */
    byte MANAGER_NOT_EXIST = -1;
    byte MANAGER_NOT_INIT = -2;

    void getInitResult(ResultCallback<Void> back) throws RemoteException;

    int findService(String name) throws RemoteException;

    /**
     * parameterTypes must mark ResultCallback at the same positions as the service method does,
     * because those arguments are written and read as binders rather than as values.
     */
    Object invokeService(String serviceManager, String methodName, Class<?>[] parameterTypes, Object[] args) throws ZHException;

    void regOpticNerve(OpticNerve opticNerve) throws RemoteException;

    abstract class Stub extends BeyondBinder implements ZHIMServer {
        /**
         * Proxy writes this same string as a literal before each call, and enforceInterface checks
         * it on arrival.
         */
        private static final String DESCRIPTOR = "com.meltara.zh.sdk.im.framework.ZHIMServer";
        /**
         * First int of every transaction-4 reply: -1 is followed by a code and a message, 0 by the
         * return value.
         */
        private static final byte INVOKE_EXCEPTION = -1;
        private static final byte INVOKE_SUCCESS = 0;
        /**
         * onTrans and Proxy use these numbers as literals, so they must stay equal to them.
         */
        private static final int TRANSACTION_findService = 3;
        private static final int TRANSACTION_getInitResult = 2;
        private static final int TRANSACTION_invokeService = 4;
        private static final int TRANSACTION_regOpticNerve = 5;
        /**
         * Equals Integer.MAX_VALUE, the marker for a bridged argument in transaction 4.
         */
        private static final int VAL_INTERFACE = 2147483647;

        Stub() {
            // Registers this object for queryLocalInterface, which lets asInterface return it
            // without a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ZHIMServer asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                // A local object is used directly only if it implements ZHIMServer; anything else
                // gets a Proxy over the binder.
                ZHIMServer result = iInterface == null ? null : iInterface instanceof ZHIMServer ? (ZHIMServer) iInterface : null;
                return result == null ? new ZHIMServer.Stub.Proxy(iBinder) : result;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public Object invokeService(String serviceManager, String methodName, Class<?>[] parameterTypes, Object[] args) throws ZHException {
            // In-process path: the same lookups as transaction 4, with no parceling (a caller with a
            // looper has its callbacks wrapped to answer on it, below); errors are thrown as ZHException.
            ZHIMServer.ServiceInfo info = this.getServiceInfo(serviceManager);
            if (info == null) {
                throw new ZHException(101002, TipsStr.no_service(serviceManager));
            } else {
                ZHIMServer.MethodInfo method = info.method(methodName);
                if (method == null) {
                    throw new ZHException(101003, TipsStr.no_method_in_service(methodName, serviceManager));
                } else {
                    // as across the process (Proxy.invokeService): a callback from a thread that
                    // has a Looper answers on that looper
                    Looper looper = Looper.myLooper();
                    // The loop does nothing without a looper or without parameter types. Otherwise
                    // it runs to args' own length and changes the caller's array in place, so that
                    // array ends up holding the wrappers.
                    for (int i = 0; looper != null && parameterTypes != null && i < args.length; ++i) {
                        if (parameterTypes[i] == ResultCallback.class && args[i] != null) {
                            args[i] = new OnLooperCallback(looper, (ResultCallback) args[i]);
                        }
                    }
                    try {
                        // Errors map to 101002 for access, 101003 for bad arguments, and 101005,
                        // with the cause's text, for an exception thrown by the service.
                        return method.method.invoke(info.serviceInstance, args);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        throw new ZHException(101002, e.getMessage());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        throw new ZHException(101003, e.getMessage());
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        throw new ZHException(101005, e.getCause().toString());
                    }
                }
            }
        }

        /**
         * Layout that Proxy.invokeService reads back: status, code, then message.
         */
        private static void replyException(Parcel reply, int code, String message) {
            reply.writeInt(INVOKE_EXCEPTION);
            reply.writeInt(code);
            reply.writeString(message);
        }

        /**
         * On success the reply is INVOKE_SUCCESS followed by the writeValue form of the result,
         * including a null result.
         */
        private static void invoke(Object target, Method method, Object[] args, Parcel reply) {
            Object invokeResult;
            try {
                invokeResult = method.invoke(target, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                replyException(reply, 101002, e.toString());
                return;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                replyException(reply, 101003, e.toString());
                return;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                replyException(reply, 101005, e.getCause().toString());
                return;
            }

            reply.writeInt(INVOKE_SUCCESS);

            try {
                reply.writeValue(invokeResult);
            } catch (Throwable e) {
                e.printStackTrace();
                // Rewinds to the start so the error overwrites the INVOKE_SUCCESS just written;
                // Proxy reads only status, code and message, so bytes left past them are not read.
                reply.setDataPosition(0);
                replyException(reply, 101004, TipsStr.not_supported_value(invokeResult));
            }

        }

        protected boolean onTrans(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // IBinder.INTERFACE_TRANSACTION: answers with the descriptor.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written; the result comes later through the callback binder.
                    this.getInitResult(RemoteCallback.asInterface(data.readStrongBinder()));
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // May block for up to five seconds in findService while a registration is
                    // awaited.
                    int findResult = this.findService(data.readString());
                    reply.writeInt(findResult);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // Read order must match Proxy.invokeService: service name, method name, then,
                    // only if the method has parameters, the bridge binder slot and one entry per
                    // parameter.
                    String serviceName = data.readString();
                    ZHIMServer.ServiceInfo serviceInfo = this.getServiceInfo(serviceName);
                    if (serviceInfo == null) {
                        replyException(reply, 101002, TipsStr.no_service(serviceName));
                        return true;
                    } else {
                        String methodName = data.readString();
                        ZHIMServer.MethodInfo methodInfo = serviceInfo.method(methodName);
                        if (methodInfo == null) {
                            replyException(reply, 101003, TipsStr.no_method_in_service(methodName, serviceName));
                            return true;
                        } else {
                            Class[] parameterTypes = methodInfo.parameterTypes;
                            // The server decides by its own method's parameter count; a method
                            // with none reads no bridge slot.
                            if (parameterTypes != null && parameterTypes.length != 0) {
                                // Holds the bridge binder and arguments while the method runs, the
                                // fields getParallelAs reads through Invocation.get(); they are
                                // cleared in the finally block.
                                Invocation invocation = Invocation.obtain();

                                try {
                                    invocation.bridgeBinder = data.readStrongBinder();
                                    invocation.args = new Object[parameterTypes.length];
                                    ClassLoader loader = ZHBaseClient.loader();

                                    for (int i = 0; i < parameterTypes.length; ++i) {
                                        if (parameterTypes[i] == ResultCallback.class) {
                                            // A missing callback becomes
                                            // ResultCallback.EMPTY_CALLBACK, so the service never
                                            // receives null in a callback position.
                                            invocation.args[i] = RemoteCallback.asInterface(data.readStrongBinder());
                                            if (invocation.args[i] == null) {
                                                invocation.args[i] = ResultCallback.EMPTY_CALLBACK;
                                            }
                                        } else {
                                            int marker = data.readInt();
                                            // Integer.MAX_VALUE means the caller could not parcel
                                            // this interface argument; the next int is its index
                                            // in the caller's args, which is reached back through
                                            // the bridge binder.
                                            if (marker == Integer.MAX_VALUE) {
                                                invocation.args[i] = java.lang.reflect.Proxy.newProxyInstance(ZHBaseClient.loader(), new Class[]{parameterTypes[i]}, new MagpieBridge.ProxyHandler(data.readInt(), invocation.bridgeBinder));
                                            } else {
                                                // Any other int was the type tag that writeValue
                                                // wrote first, so the 4 bytes are put back for
                                                // readValue. Example: a String argument starts with
                                                // writeValue's string tag; readInt reads that tag,
                                                // the rewind restores it, and readValue then reads
                                                // the tag and the text.
                                                data.setDataPosition(data.dataPosition() - 4);

                                                try {
                                                    invocation.args[i] = data.readValue(loader);
                                                } catch (Throwable e) {
                                                    // Stops at the first unreadable argument and answers
                                                    // 101003 naming its index; the finally block still
                                                    // clears the invocation.
                                                    replyException(reply, 101003, TipsStr.read_arg_failed(serviceName, methodName, parameterTypes, i));
                                                    return true;
                                                }
                                            }
                                        }
                                    }

                                    invoke(serviceInfo.serviceInstance, methodInfo.method, invocation.args, reply);
                                } finally {
                                    invocation.clear();
                                }

                                return true;
                            } else {
                                invoke(serviceInfo.serviceInstance, methodInfo.method, (Object[]) null, reply);
                                return true;
                            }
                        }
                    }
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is wrapped in RemoteOpticNerve before it reaches regOpticNerve.
                    this.regOpticNerve(RemoteOpticNerve.asInterface(data.readStrongBinder()));
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Looks up a registered service by interface name; returns null when there is none.
         */
        abstract ZHIMServer.ServiceInfo getServiceInfo(String name);

        private static class Proxy extends BeyondBinder.BeyondProxy implements ZHIMServer {
            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void getInitResult(ResultCallback<Void> back) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.meltara.zh.sdk.im.framework.ZHIMServer");
                    // The callback goes as a RemoteCallback binder; a null callback sends a null
                    // binder.
                    data.writeStrongBinder(back != null ? new RemoteCallback(back) : null);
                    // Flags 0, so transact waits for the server to return, although the init
                    // result itself arrives later through the callback.
                    this.mRemote.transact(2, data, reply, 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int findService(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.meltara.zh.sdk.im.framework.ZHIMServer");
                    data.writeString(name);
                    this.mRemote.transact(3, data, reply, 0);
                    // The int that case 3 wrote.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public Object invokeService(String serviceManager, String methodName, Class<?>[] parameterTypes, Object[] args) throws ZHException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    MagpieBridge bridge = null;
                    data.writeInterfaceToken("com.meltara.zh.sdk.im.framework.ZHIMServer");
                    data.writeString(serviceManager);
                    data.writeString(methodName);
                    if (parameterTypes != null && parameterTypes.length > 0) {
                        // Remembers where the bridge binder slot is; it is reserved with null and
                        // filled only if an argument needs bridging.
                        int originPosition = data.dataPosition();
                        data.writeStrongBinder((IBinder) null);

                        // Iterates over args while reading parameterTypes at the same index, so
                        // parameterTypes needs at least as many entries as args.
                        for (int i = 0; i < args.length; ++i) {
                            if (parameterTypes[i] == ResultCallback.class) {
                                ResultCallback callback = (ResultCallback) args[i];
                                if (callback == null) {
                                    data.writeStrongBinder((IBinder) null);
                                } else {
                                    Looper looper = Looper.myLooper();
                                    if (looper != null) {
                                        // Results then arrive on the calling thread's looper
                                        // instead of on a binder thread.
                                        callback = new OnLooperCallback(looper, callback);
                                    }

                                    data.writeStrongBinder(new RemoteCallback(callback));
                                }
                            } else {
                                int argPosition = data.dataPosition();

                                try {
                                    data.writeValue(args[i]);
                                } catch (Throwable e) {
                                    // Discards whatever part writeValue wrote before it failed.
                                    data.setDataPosition(argPosition);
                                    // Only interface-typed arguments can be bridged; any other
                                    // unparcelable argument fails the call with 101003.
                                    if (!parameterTypes[i].isInterface()) {
                                        throw new ZHException(101003, TipsStr.cant_parcel_method_arg(methodName, i, args[i]));
                                    }

                                    if (bridge == null) {
                                        // One bridge over the whole args array serves every
                                        // bridged argument, and the server reaches each one by
                                        // index. Example: args {listener} with an unparcelable
                                        // listener writes MAX_VALUE, then 0, and the server builds
                                        // ProxyHandler(0, bridge).
                                        bridge = new MagpieBridge(args);
                                    }

                                    data.writeInt(Integer.MAX_VALUE);
                                    data.writeInt(i);
                                }
                            }
                        }

                        if (bridge != null) {
                            int endPosition = data.dataPosition();
                            // Overwrites the reserved null slot with the bridge, then returns to
                            // the end so the argument entries after the slot stay as written.
                            data.setDataPosition(originPosition);
                            data.writeStrongBinder(bridge);
                            data.setDataPosition(endPosition);
                        }
                    }

                    try {
                        // The parcel returned by BeyondProxy.transact replaces reply; a
                        // RemoteException becomes 101004.
                        reply = this.transact(4, data, reply, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        throw new ZHException(101004, e);
                    }

                    // Reads the status int written by replyException or invoke on the other side.
                    switch (reply.readInt()) {
                        case INVOKE_EXCEPTION:
                            int result = reply.readInt();
                            throw new ZHException(result, reply.readString());
                        case INVOKE_SUCCESS:
                            // Uses the same class loader that the server side uses to read
                            // arguments.
                            return reply.readValue(ZHBaseClient.loader());
                        default:
                            throw new ZHException(101005, "UNKNOWN ERROR !!");
                    }
                } finally {
                    // Recycles whichever parcel transact returned, as well as data.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void regOpticNerve(OpticNerve opticNerve) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.meltara.zh.sdk.im.framework.ZHIMServer");
                    // Wrapped in a RemoteOpticNerve binder so the other process can call back into
                    // it.
                    data.writeStrongBinder(opticNerve != null ? new RemoteOpticNerve(opticNerve) : null);
                    this.mRemote.transact(5, data, reply, 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Cached reflection data for one service method, filled in by ServiceInfo.
     */
    class MethodInfo {
        Method method;
        Class<?>[] parameterTypes;
    }

    /**
     * A service instance with its interface methods indexed by name.
     */
    class ServiceInfo {
        private final HashMap<String, MethodInfo> methods;
        private final Object serviceInstance;

        ServiceInfo(Class<?> type, Object service) {
            this.serviceInstance = service;
            this.methods = new HashMap();
            // getDeclaredMethods returns only methods declared on the interface itself, not those
            // of interfaces it extends.
            Method[] declaredMethods = type.getDeclaredMethods();

            for (Method method : declaredMethods) {
                String methodName = method.getName();
                ZHIMServer.MethodInfo info = new ZHIMServer.MethodInfo();
                // Lookup is by name alone, so overloads are refused: an interface with
                // send(String) and send(int) throws when the second one is reached.
                if (this.methods.put(methodName, info) != null) {
                    throw new RuntimeException(TipsStr.polymorphicMethod(type.getName(), method.getName()));
                }

                info.method = method;
                info.parameterTypes = method.getParameterTypes();
            }

        }

        MethodInfo method(String name) {
            // null for an unknown name, which callers answer with 101003.
            return this.methods.get(name);
        }
    }
}
