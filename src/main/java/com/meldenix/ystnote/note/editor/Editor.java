/*
 * Backs a rich-text note editor that runs inside a WebView, defining the commands a concrete
 * editor must support, the EditorCallback through which the host hears about format, click, link
 * and page-load events, and the WebView clients that go with it. ImageWebViewClient intercepts
 * every "notefile" request, asks the host for a local path for the request's fileId, and serves
 * the image from that file. If the file is missing, it downloads the image and streams it to the
 * WebView while saving it. The shared callback field is the only link between these clients and
 * the host, and it is set once in the constructor.
 */
package com.meldenix.ystnote.note.editor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.log4j.Logger;

import network2.NoteApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class Editor {
    /**
     * Shared with the nested clients and subclasses; it is never null-checked, so the host must
     * pass a non-null callback.
     */
    protected EditorCallback callback;
    public Editor(EditorCallback callback) {
        this.callback=callback;
    }

    /**
     * Implemented by the host. getImagePath returns the local file path for an image id; a null or
     * empty result makes the image request fall through to default WebView loading.
     */
    public interface EditorCallback {
        void onFormatChanged(Map<Format, Object> formats);
        void onContentClick();
        void onClickedImage(List<String> list,int position);
        void linkTo(String url);
        void onCursorChanged(Map<Format, Object> formats);
        void onPageLoaded();
        String getImagePath(String fileId);
    }

    /**
     * Keys of the format maps passed to onFormatChanged and onCursorChanged; the values stay as
     * the page sent them.
     */
    public enum Format {
        BOLD, ITALIC, BULLET_LIST, ORDERED_LIST, LINK, UNDERLINE, STRIKE_THROUGH, FONT_SIZE, TEXT_ALIGN, COLOR, BACKGROUND_COLOR
    }

    public abstract void setEnabled(boolean enabled);
    public abstract void setContent2(String content, ValueCallback<String> valueCallback);
    public abstract void getContent2(ValueCallback<String> valueCallback);
    public abstract void focusContent2();
    public abstract void getNoteCount2(ValueCallback<String> valueCallback);
    public abstract void insertImage2(String path, String alt);
    public abstract void formatLink2(String text, String url);
    /**
     * No-op by default, so only editors that override it support removing links.
     */
    public void removeLink2(){};
    public abstract void redo2();
    public abstract void undo2();
    public abstract void toggleBold2();
    public abstract void toggleItalic2();
    public abstract void toggleUnderline();
    public abstract void toggleStrikeThrough2();
    public abstract void setFontSize(int dp);
    public abstract void setFontColor(String color);
    public abstract void insertOrderedList2();
    public abstract void insertUnorderedList2();
    public abstract void indent2();
    public abstract void outdent2();
    public abstract void justifyLeft2();
    public abstract void justifyCenter2();
    public abstract void justifyRight2();
    public abstract void setHighlight(boolean toggle);
    public abstract void attachWebView(WebView webView);

    /**
     * Installed on the WebView so page console output goes to logcat.
     */
    protected class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.i("ChromeClient:", String.format("source=%s, line=%d, msg=%s", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message()));
            // Returning true reports the message as handled, so the WebView does not log it again
            // on its own.
            return true;
        }
    
    
    }

    /**
     * Serves note images for "notefile:" URLs either from disk or from a live download. All other
     * requests, page finish events and navigation follow the rules in the methods below.
     */
    protected class ImageWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (isNoteFileUri(uri)) {
                Log.i("WebViewClient:", "get image");
                // A URL without a fileId query parameter gives null here, and that null is passed
                // straight to the host.
                String fileId = uri.getQueryParameter("fileId");
                String pathname = callback.getImagePath(fileId);
                if (!TextUtils.isEmpty(pathname)) {
                    File file = new File(pathname);
                    // A cached file is returned as-is and always labeled image/png, whatever its
                    // real format.
                    if (file.exists()) {
                        try {
                            InputStream inputStream = new FileInputStream(file);
                            return new WebResourceResponse("image/png", "utf-8", inputStream);
                        } catch (FileNotFoundException e) {
                            return super.shouldInterceptRequest(view, url);
                        }
                    } else {
                        try {
                            // The download is saved to the local path and streamed to the WebView at the same time
                            PipedOutputStream pipedOutputStream = new PipedOutputStream();
                            PipedInputStream pipedInputStream = new PipedInputStream(pipedOutputStream);

                            // The response built from the pipe is returned before this download
                            // finishes. One of the two callbacks below must close the pipe, or the
                            // WebView would wait for the image forever.
                            NoteApi.getInstance().downloadFile(fileId, new Callback<ResponseBody>() {

                                @Override
                                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                                    // Copying runs on its own thread because pipe writes can block
                                    // for as long as the WebView takes to read.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            InputStream is = null;
                                            FileOutputStream fos = null;
                                            boolean completed = false;
                                            try {
                                                int code = response.code();
                                                // Any other status is turned into an exception, so
                                                // it shares the logging and cleanup below; no file
                                                // is created in that case.
                                                if (code == 200) {
                                                    is = response.body().byteStream();
                                                    if (is != null) {
                                                        File file = new File(pathname);
                                                        fos = new FileOutputStream(file);
                                                        // Each chunk goes to the file first and then to the
                                                        // pipe, so disk and WebView receive the same bytes
                                                        // in the same order.
                                                        byte[] buf = new byte[1024];
                                                        int ch = -1;
                                                        while ((ch = is.read(buf)) != -1) {
                                                            fos.write(buf, 0, ch);
                                                            pipedOutputStream.write(buf, 0, ch);
                                                        }
                                                    }
                                                    fos.flush();
                                                    // Set only after the whole body has been copied and
                                                    // flushed, so any failure before this point leaves
                                                    // it false.
                                                    completed = true;

                                                } else {
                                                    throw new Exception("服务器返回异常responseCode=" + code);
                                                }
                                            } catch (Exception e) {
                                                logger.error("笔记图片下载失败[" + e.getMessage() + "]", e);
                                            } finally {
                                                try {
                                                    if (is != null) {
                                                        is.close();
                                                    }
                                                } catch (IOException e) {
                                                }
                                                try {
                                                    if (fos != null) {
                                                        fos.close();
                                                    }
                                                } catch (IOException e) {

                                                }
                                                if (fos != null && !completed) {
                                                    new File(pathname).delete();
                                                }
                                                // Closing the write end gives the WebView
                                                // end-of-stream on every path, whether the copy
                                                // succeeded or failed.
                                                try {
                                                    if (pipedOutputStream != null) {
                                                        pipedOutputStream.close();
                                                    }
                                                } catch (IOException e) {

                                                }
                                            }
                                        }
                                    }).start();

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    logger.error("笔记图片下载失败[" + t.getMessage() + "]", t);
                                    // Ends the stream so the WebView does not wait for the image forever
                                    try {
                                        pipedOutputStream.close();
                                    } catch (IOException e) {
                                    }
                                }
                            });

                            // The input end goes back to the WebView now, and its data arrives as
                            // the download thread writes it.
                            return new WebResourceResponse("image/png", "UTF-8", pipedInputStream);
                        } catch (IOException e) {
                            // If the pipe cannot be connected, returning null lets the WebView
                            // load the URL itself.
                            return null;
                        }
                    }


                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.i("WebViewClient:", "onLoadResource(), rul=" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("WebViewClient:", "shouldOverrideUrlLoading(), url=" + url);
            // Returning true blocks every navigation, so tapping a link never replaces the editor
            // page.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("WebViewClient:", "onPageFinished()");
            // Tells the host the editor page has finished loading.
            callback.onPageLoaded();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.i("WebViewClient:", "onReceivedError(), code=" + errorCode + ", desc=" + description + ", url=" + failingUrl);
        }

        /**
         * Uses a case-sensitive match; a URI with no scheme gives null, and equals then returns
         * false.
         */
        public boolean isNoteFileUri(Uri uri) {
            return "notefile".equals(uri.getScheme());
        }

        private Logger logger = Logger.getLogger(ImageWebViewClient.class);
    }

}
