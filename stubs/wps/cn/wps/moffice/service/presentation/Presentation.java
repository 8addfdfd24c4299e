// Stand-in for cn.wps.moffice.service.presentation.Presentation (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.service.presentation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface Presentation extends IInterface {
    void close() throws RemoteException;

    abstract class Stub extends Binder implements Presentation {
        private static final String DESCRIPTOR = "cn.wps.moffice.service.presentation.Presentation";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Presentation asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Presentation) return (Presentation) local;
            return (Presentation) java.lang.reflect.Proxy.newProxyInstance(Presentation.class.getClassLoader(), new Class<?>[]{Presentation.class},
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
