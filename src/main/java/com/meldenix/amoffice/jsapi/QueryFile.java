/*
 * Answers the page's file query by building a file description through FilePreviewBridge and
 * passing it to a JavaScript callback. Document files are handed to a FileOpenHandler together
 * with the async task and the bridge. Other files run GetFileAsyncTask straight away. The task
 * builds the callback script off the UI thread with getFileCallbackStr and evaluates it in the
 * page's WebView when it completes.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.meldenix.amoffice.manager.FilePreviewBridge;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.google.gson.Gson;

import app.util2.WebApiUtils;
import app.util2.FileOpenHandler;
import app.util2.SessionHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class QueryFile extends BaseJsapi {

    public QueryFile(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public boolean checkParams(WebViewActivity mWebviewActivity) {
        // The request is rejected unless "id" is present and non-empty.
        return WebApiUtils.checkNotEmpty(mWebviewActivity, mWebviewActivity.getWebview(), paramsMap, "id");
    }

    @Override
    public void handleJsapi(final WebViewActivity mWebviewActivity, Object... params) {

        // Callers must pass the user data bean first and the user name second; other types fail
        // these casts.
        CacheDataBean.UserDataBean mUserDataBean = (CacheDataBean.UserDataBean) params[0];
        String userName = (String) params[1];

        final FilePreviewBridge mFilePreviewBridge = new FilePreviewBridge(paramsMap, mWebviewActivity, mUserDataBean, userName);
        GetFileAsyncTask getFileAsyncTask = new GetFileAsyncTask(mWebviewActivity);
        if (mFilePreviewBridge.isDocumentFile()) {
            // The handler is created once per instance and reused on later calls. Fresh file info,
            // open type 3, the task and the bridge are set on it each time.
            if (whiteListFileMgr == null) {
                whiteListFileMgr = new FileOpenHandler(mWebviewActivity);
            }
            whiteListFileMgr.setFileInfo(mFilePreviewBridge.getFileInfo());
            whiteListFileMgr.setOpenType(3);
            whiteListFileMgr.setAsyncTask(getFileAsyncTask);
            whiteListFileMgr.setTransferTask(mFilePreviewBridge);
            whiteListFileMgr.open();
        } else {
            getFileAsyncTask.execute(mFilePreviewBridge);
        }
    }

    @Override
    public void handleActivityResult(WebViewActivity webviewActivity,
                                     int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }

    public class GetFileAsyncTask extends AsyncTask<FilePreviewBridge, Integer, String> {
        private WeakReference<WebViewActivity> context;

        public GetFileAsyncTask(WebViewActivity context) {
            this.context = new WeakReference<WebViewActivity>(context);
        }

        @Override
        protected String doInBackground(FilePreviewBridge... filePreviewBridges) {
            return getFileCallbackStr(filePreviewBridges[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and does nothing if the page was closed while the task ran;
            // the loading progress is then not dismissed either.
            if (context.get() != null) {
                context.get().getWebview().evaluateJavascript(result, null);
                context.get().dismissLoadProgress();
            }
        }
    }


    public FileOpenHandler whiteListFileMgr;

    @NonNull
    public String getFileCallbackStr(FilePreviewBridge mFilePreviewBridge) {
        HashMap<String, String> tmpParamsMap = mFilePreviewBridge.getParams();
        HashMap<String, Object> fileDetailMap = mFilePreviewBridge.getFileDetail();
        // Echoes the caller's asyncData inside the same object as the file details.
        fileDetailMap.put("asyncData", SessionHelper.getMapValue(tmpParamsMap,"asyncData"));
        Gson gson = new Gson();
        String jsonStr = gson.toJson(fileDetailMap);
        // The callback name is serialized with Gson, so it enters the script as a quoted, escaped
        // JavaScript string rather than as raw code.
        String callbackName = gson.toJson(SessionHelper.getMapValue(tmpParamsMap,"callback"));
        // The inline function walks the dotted name down from window and calls the last part with
        // its parent as this. Example: "app.onFile" ends with o=window.app and
        // f=window.app.onFile, then runs f.call(window.app, d) with the file JSON as d.
        return "javascript:(function(n,d){var o=window,f=window;String(n).split('.').forEach(function(p){o=f;f=f[p];});f.call(o,d);})("
                + callbackName + "," + jsonStr + ")";
    }
}
