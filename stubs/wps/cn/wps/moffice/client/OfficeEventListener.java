// Stand-in for cn.wps.moffice.client.OfficeEventListener (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeEventListener extends IInterface {
    int onOpenFile(String path, OfficeOutputStream output) throws RemoteException;

    int onSaveFile(OfficeInputStream input, String path) throws RemoteException;

    int onCloseFile() throws RemoteException;

    boolean isActionAllowed(String path, ActionType type) throws RemoteException;

    boolean isViewForbidden(String path, ViewType type) throws RemoteException;

    boolean isViewInVisible(String path, ViewType type) throws RemoteException;

    int invoke(String actionID, String args) throws RemoteException;

    void onMenuAtion(String path, String menuID) throws RemoteException;

    boolean isValidPackage(String originalPackage, String thirdPackage) throws RemoteException;

    void setAllowChangeCallBack(AllowChangeCallBack callBack) throws RemoteException;

    String getMenuText(String path, String menuID) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, no onTransact: calls from another process reach Binder's
     * default, which runs none of these methods.
     */
    abstract class Stub extends Binder implements OfficeEventListener {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeEventListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OfficeEventListener) return (OfficeEventListener) local;
            return (OfficeEventListener) java.lang.reflect.Proxy.newProxyInstance(OfficeEventListener.class.getClassLoader(), new Class<?>[]{OfficeEventListener.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("asBinder")) return obj;
                        // toString, equals and hashCode land here too and surface as
                        // UndeclaredThrowableException.
                        throw new RemoteException("WPS Office service is not reachable");
                    });
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
