// Stand-in for cn.wps.moffice.client.OfficeInputStream (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeInputStream extends IInterface {
    int read(byte[] buffer) throws RemoteException;

    int available() throws RemoteException;

    int reset() throws RemoteException;

    int close() throws RemoteException;

    abstract class Stub extends Binder implements OfficeInputStream {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeInputStream";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeInputStream asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OfficeInputStream) return (OfficeInputStream) local;
            return (OfficeInputStream) java.lang.reflect.Proxy.newProxyInstance(OfficeInputStream.class.getClassLoader(), new Class<?>[]{OfficeInputStream.class},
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
