// Stand-in for cn.wps.moffice.client.OfficeOutputStream (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeOutputStream extends IInterface {
    int write(byte[] buffer, int offset, int length) throws RemoteException;

    int flush() throws RemoteException;

    int close() throws RemoteException;

    abstract class Stub extends Binder implements OfficeOutputStream {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeOutputStream";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeOutputStream asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OfficeOutputStream) return (OfficeOutputStream) local;
            return (OfficeOutputStream) java.lang.reflect.Proxy.newProxyInstance(OfficeOutputStream.class.getClassLoader(), new Class<?>[]{OfficeOutputStream.class},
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
