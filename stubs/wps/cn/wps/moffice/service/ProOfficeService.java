// Stand-in for the WPS Office app's office service, which a client binds under the action
// cn.wps.moffice.service.ProOfficeService (package com.kingsoft.moffice_pro) to open documents. No office
// engine: a document that exists opens, is listed among the documents shown until its client closes it,
// and a missing one is refused with RemoteException.
package cn.wps.moffice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.pdf.PDFReader;
import cn.wps.moffice.service.presentation.Presentation;
import cn.wps.moffice.service.spreadsheet.Workbook;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProOfficeService extends Service {

    /** The paths of the documents shown now. */
    public static final List<String> shown = new CopyOnWriteArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return new OfficeService.Stub() {
            @Override
            public Document openWordDocument(String path, String password, Intent intent) throws RemoteException {
                return new Opened(path);
            }

            @Override
            public Workbook openSpreadsheet(String path, String password, Intent intent) throws RemoteException {
                return new Opened(path);
            }

            @Override
            public Presentation openPresentation(String path, String password, Intent intent) throws RemoteException {
                return new Opened(path);
            }

            @Override
            public PDFReader openPDFReader(String path, String password, Intent intent) throws RemoteException {
                return new Opened(path);
            }
        };
    }

    /** A document shown until its client closes it. */
    private static final class Opened extends Binder implements Document, Workbook, Presentation, PDFReader {
        private final String path;

        Opened(String path) throws RemoteException {
            if (path == null || !new File(path).isFile()) {
                throw new RemoteException("no such document: " + path);
            }
            this.path = path;
            shown.add(path);
        }

        @Override
        public void close() {
            shown.remove(path);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
