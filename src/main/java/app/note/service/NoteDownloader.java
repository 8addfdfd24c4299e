/*
 * Starts a file download once a session exists, logging in first through LoginHelper.checkLogin
 * when isLoggedIn is false. The response goes to FileDownloadCallback, which writes it to
 * filePath.
 */
package app.note.service;

import app.network.callback.ApiCallback;
import app.network.callback.FileDownloadCallback;

public class NoteDownloader {

    public static void downloadFile(String fileId, String filePath, DownloadListener2 listener){
        if(NoteApi.isLoggedIn()){
            network2.NoteApi.getInstance().downloadFile(fileId, new FileDownloadCallback(listener, filePath));
        }else{
            LoginHelper.checkLogin(new ApiCallback() {
                @Override
                public void onSuccess() {
                    network2.NoteApi.getInstance().downloadFile(fileId, new FileDownloadCallback(listener, filePath));
                }

                @Override
                public void onError(String code, String msg) {
                    // Login errors carry a code and message, but DownloadListener2 has only
                    // onFailure, so both are dropped.
                    listener.onFailure();
                }
            });
        }
    }

    public interface DownloadListener2{
        void onSuccess();

        void onFailure();
    }

}
