// Stand-in for cn.wps.moffice.service.spreadsheet.Workbook (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.service.spreadsheet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface Workbook extends IInterface {
    void close() throws RemoteException;

    abstract class Stub extends Binder implements Workbook {
        private static final String DESCRIPTOR = "cn.wps.moffice.service.spreadsheet.Workbook";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Workbook asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Workbook) return (Workbook) local;
            return (Workbook) java.lang.reflect.Proxy.newProxyInstance(Workbook.class.getClassLoader(), new Class<?>[]{Workbook.class},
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
