// Stand-in for cn.wps.moffice.client.OfficeAuthorization (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeAuthorization extends IInterface {
    int getAuthorization(String[] outMessage) throws RemoteException;

    abstract class Stub extends Binder implements OfficeAuthorization {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeAuthorization";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeAuthorization asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OfficeAuthorization) return (OfficeAuthorization) local;
            return (OfficeAuthorization) java.lang.reflect.Proxy.newProxyInstance(OfficeAuthorization.class.getClassLoader(), new Class<?>[]{OfficeAuthorization.class},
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
