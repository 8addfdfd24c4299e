// Stand-in for cn.wps.moffice.client.OfficeServiceClient (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeServiceClient extends IInterface {
    OfficeAuthorization getAuthorization() throws RemoteException;

    OfficeEventListener getOfficeEventListener() throws RemoteException;

    abstract class Stub extends Binder implements OfficeServiceClient {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeServiceClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeServiceClient asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OfficeServiceClient) return (OfficeServiceClient) local;
            return (OfficeServiceClient) java.lang.reflect.Proxy.newProxyInstance(OfficeServiceClient.class.getClassLoader(), new Class<?>[]{OfficeServiceClient.class},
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
