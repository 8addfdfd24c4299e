/*
 * Lets pages in a WebView open a file chooser and reports load progress to an optional bar. Each
 * chooser entry point asks the FileChooserState bridge to show the chooser and parks the WebView's
 * callback in a static field of FileChooserState. The activity's result handling later answers
 * that callback. onShowFileChooser serves the Uri[] callback, and the two openFileChooser
 * overloads serve the single-Uri one.
 */
package com.talnolin.ipsa.punchtheclock.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import util.FileChooserState;
import log2.Logger2;

public class FileChooserChromeClient extends WebChromeClient {

    private ProgressBar progressBar;

    private Activity activity;
    private FileChooserState bridge;

    public FileChooserChromeClient(FileChooserState bridge, Activity activity) {
        // Without a progress bar, onProgressChanged only calls the base class.
        this(bridge, activity, null);
    }

    public FileChooserChromeClient(FileChooserState bridge, Activity activity, ProgressBar progressBar) {
        this.bridge = bridge;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    /**
     * 5.0+文件回调
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        boolean res = false;
        // On Marshmallow and above without camera permission, it only requests it and returns
        // false, telling the WebView this callback will not be answered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 300);
        } else {

            // Returning true commits to answering filePathCallback later, which FkActivity's
            // result handlers do through the static field.
            bridge.showChooser();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                FileChooserState.filePathCallback = filePathCallback;
            }
            Logger2.debug("onShowFileChooser: 5.0以上");
            res = true;
        }
        return res;
    }


    /**
     * These overloads are not part of the public WebChromeClient API; older WebView releases
     * looked up and called methods with these signatures.
     */
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        bridge.showChooser();
        FileChooserState.legacyFilePathCallback = valueCallback;

    }


    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        Logger2.debug("");
        bridge.showChooser();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            FileChooserState.legacyFilePathCallback = valueCallback;
        }

    }
}
