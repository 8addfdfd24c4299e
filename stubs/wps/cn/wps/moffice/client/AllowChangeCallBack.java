// Stand-in for cn.wps.moffice.client.AllowChangeCallBack (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AllowChangeCallBack extends IInterface {
    boolean isAllowChange() throws RemoteException;

    abstract class Stub extends Binder implements AllowChangeCallBack {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.AllowChangeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AllowChangeCallBack asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AllowChangeCallBack) return (AllowChangeCallBack) local;
            return (AllowChangeCallBack) java.lang.reflect.Proxy.newProxyInstance(AllowChangeCallBack.class.getClassLoader(), new Class<?>[]{AllowChangeCallBack.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("asBinder")) return obj;
                        throw new RemoteException("WPS Office service is not reachable");
                    });
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
