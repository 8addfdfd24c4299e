// Stand-in for cn.wps.moffice.agent.OfficeServiceAgent (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.agent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeServiceAgent extends IInterface {
    int getClients(String[] outMessage, int[] len) throws RemoteException;

    boolean isValidPackage(String originalPackage, String thirdPackage) throws RemoteException;

    abstract class Stub extends Binder implements OfficeServiceAgent {
        private static final String DESCRIPTOR = "cn.wps.moffice.agent.OfficeServiceAgent";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeServiceAgent asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OfficeServiceAgent) return (OfficeServiceAgent) local;
            return (OfficeServiceAgent) java.lang.reflect.Proxy.newProxyInstance(OfficeServiceAgent.class.getClassLoader(), new Class<?>[]{OfficeServiceAgent.class},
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
