/*
 * Writes a downloaded response body to filePath and reports the result to a DownloadListener2. The
 * copy runs on a new thread started from onResponse, so the listener is called from that thread
 * and not from the thread that delivered the response. A non-200 code or any exception during
 * copying deletes the partial file and reports failure. A transport failure reports failure
 * without touching the file.
 */
package app.network.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.apache.log4j.Logger;

import app.note.service.NoteDownloader;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileDownloadCallback implements Callback<ResponseBody> {

    private static final Logger logger = Logger.getLogger(FileDownloadCallback.class);
    private NoteDownloader.DownloadListener2 listener;
    private String filePath;

    public FileDownloadCallback(NoteDownloader.DownloadListener2 listener, String filePath) {
        this.listener = listener;
        this.filePath = filePath;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        // Streaming the body is blocking I/O, so it is moved off the thread that delivered the
        // response.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    int responseCode = response.code();
                    // Throwing here sends a non-200 reply through the same cleanup and onFailure
                    // path as a write error.
                    if(responseCode != 200) throw new Exception("服务器返回异常responseCode=" + responseCode);
                    is = response.body().byteStream();
                    if(is != null){
                        File file = new File(filePath);
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    }
                    fos.flush();
                    listener.onSuccess();
                } catch (Exception e) {
                    logger.error("笔记文件下载失败[" + e.getMessage() + "]", e);
                    File file = new File(filePath);
                    // Removing the partial file keeps a truncated download from being read later
                    // as if it were complete.
                    if(file.exists()) file.delete();
                    listener.onFailure();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }).start();

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        listener.onFailure();
        logger.error("文件下载失败[" + t.getMessage() + "]", t);
    }

}
