// Stand-in for cn.wps.moffice.service.OfficeService (WPS Office enterprise SDK, an AIDL interface): the interface and its Stub. The
// other end is the WPS Office app, which is not here: asInterface on a binder of another process gives
// a proxy whose calls fail with RemoteException.
package cn.wps.moffice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.pdf.PDFReader;
import cn.wps.moffice.service.presentation.Presentation;
import cn.wps.moffice.service.spreadsheet.Workbook;

public interface OfficeService extends IInterface {
    Document openWordDocument(String path, String password, android.content.Intent intent) throws RemoteException;

    Workbook openSpreadsheet(String path, String password, android.content.Intent intent) throws RemoteException;

    Presentation openPresentation(String path, String password, android.content.Intent intent) throws RemoteException;

    PDFReader openPDFReader(String path, String password, android.content.Intent intent) throws RemoteException;

    abstract class Stub extends Binder implements OfficeService {
        private static final String DESCRIPTOR = "cn.wps.moffice.service.OfficeService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OfficeService) return (OfficeService) local;
            return (OfficeService) java.lang.reflect.Proxy.newProxyInstance(OfficeService.class.getClassLoader(), new Class<?>[]{OfficeService.class},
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
