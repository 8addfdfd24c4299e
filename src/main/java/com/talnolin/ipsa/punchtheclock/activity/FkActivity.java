/*
 * Hosts a WebView that loads the URL from the "url" intent extra and lets the page upload photos.
 * FileChooserChromeClient stores the page's file callback in FileChooserState. onActivityResult
 * then routes the result by request code to takePhotoResult or pickPhotoResult, which shrink the
 * image, insert it into MediaStore and return its Uri, or to cancelFilePathCallback, which answers
 * with null. The two result handlers check the Uri[] callback before the legacy single-Uri one.
 * When ApiUrls.routerInfo is null, onCreate also opens MapActivity with a new RouterInfo.
 */
package com.talnolin.ipsa.punchtheclock.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolin.ipsa.punchtheclock.R;
import com.talnolin.ipsa.punchtheclock.bean.RouterInfo;
import com.talnolin.ipsa.punchtheclock.http.ApiUrls;

import util.FileChooserState;
import log2.Logger2;
import util.SecurityChecker;
import com.meldenix.amofficebase.utils.UriPathUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class FkActivity extends BaseActivity{

    private WebView mWebView;

    private TextView title_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fk);
        SecurityChecker.setFitsWindow(this, true);
        SecurityChecker.setTranslucent(this);
        // The fallback color is applied only when setDarkMode reports failure.
        if (!SecurityChecker.setDarkMode(this, true)) {
            SecurityChecker.setColor(this, 1426063360);
        }
        initView();
        initWebView();






        // 已有打卡页的登录信息时(本页从打卡页打开),不再用空的登录信息另开一个打卡页盖住本页
        if (ApiUrls.routerInfo != null) {
            return;
        }
        Intent intent = new Intent(this, MapActivity.class);
        RouterInfo routerInfo = new RouterInfo();
        routerInfo.applicationId = "";
        routerInfo.uuid = "";
        routerInfo.token = "";
        intent.putExtra("info", routerInfo);
        startActivity(intent);
    }
    /**
     * 加载第三方网页的WebView
     */
    private void initWebView() {
        initWebView(mWebView);

        String url = getIntent().getStringExtra("url");
        Logger2.debug(""+url);
        title_tv.setText("");
        mWebView.loadUrl(url);

    }
    private void initView() {
        LinearLayout line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug("");
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.fk_wv);
        title_tv = (TextView) findViewById(R.id.title_tv);
    }
    /**
     * 初始化webView的配置项
     */
    private void initWebView(WebView webView) {
        WebSettings mSettings = webView.getSettings();
        // 启用JavaScript
        mSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        mSettings.setSupportZoom(true);
        //启动内置的缩放的功能的支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            mSettings.setBuiltInZoomControls(true);
        }
        //设置是否使用宽视图窗口（例如，一个网页的viewport metatag 中有布局显示属性）
        mSettings.setUseWideViewPort(true);
        //设置页面布局算法
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            //设置时候使用概览模式加载页面
            mSettings.setLoadWithOverviewMode(true);
        }
        //支持上传
        FileChooserChromeClient fileChooserChromeClient = new FileChooserChromeClient(new FileChooserState(this), this);
        mWebView.setWebChromeClient(fileChooserChromeClient);
        // 设置页面跳转都在Web中进行
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            mSettings.setDomStorageEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            mSettings.setDatabaseEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            mSettings.setAllowFileAccess(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back walks the page history first, and from then on the WebView skips the cache; only
        // with no history left does the key reach the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("@JavascriptInterface onActivityResult:" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 273 and 274 share one handler, and 275 cancels the pending upload; any other code
        // is ignored and leaves a stored callback as it is.
        switch (requestCode) {
            case 272:
                //拍照
                takePhotoResult(resultCode);
                break;

            case 273:
                //选取照片
                pickPhotoResult(resultCode, data);
                break;

            case 274:
                pickPhotoResult(resultCode, data);
                break;
            case 275:

                cancelFilePathCallback();
                break;
            default:

                break;
        }
    }


    /**
     * 获取比例压缩后的bitmap
     *
     * @param fromFile 文件路径
     * @return Bitmap
     */
    private Bitmap getimage(String fromFile) {
        // Two-pass decode: the first pass reads only the size, the second decodes with
        // inSampleSize taken from the longer side. Example: 1920x1080 gives 1920/480 = 4;
        // 1080x1920 gives 1920/800 = 2.4, cast to 2; a square image, or one within 480 by 800,
        // stays at 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置inJustDecodeBounds为true,那么就将不加载图片
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fromFile, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = 800f;
        float ww = 480f;
        //计算并设置options.inSampleSize
        int inSampleSize = 1;
        if (w > h && w > ww) {
            inSampleSize = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            inSampleSize = (int) (options.outHeight / hh);
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        //重新读入图片，注意此时已经把options.inJustDecodeBounds设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(fromFile, options);
        // A file that can't be decoded yields null and never reaches compressImage.
        return bitmap == null ? null : compressImage(bitmap);
    }

    /**
     * 质量压缩
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality starts at 100 and drops by 10 per loop while the output exceeds 100 KB. The
        // first loop re-encodes at 100 before the first drop, so the tries run 100, 100, 90, 80
        // and so on.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos); //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // The bytes are decoded back into a new Bitmap, so the caller gets the lowered-quality
        // pixels rather than the input image.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 拍照返回处理
     */
    private void takePhotoResult(int resultCode) {
        //5.0以上
        if (FileChooserState.filePathCallback != null) {
            Uri result = null;
            if (resultCode == RESULT_OK) {
                //拍照返回路径
                String filePath = FileChooserState.filePath;
                // The photo at the path stored in FileChooserState is shrunk and then inserted
                // into MediaStore.
                Bitmap bitmap = getimage(filePath);
                Logger2.debug("" + filePath);
                String insertImage = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                result = Uri.parse(insertImage);//直接传path无效，需要转换为uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                    // On success the callback field stays set; only the failure branch clears it.
                    FileChooserState.filePathCallback.onReceiveValue(new Uri[]{result});
                }
                Logger2.debug("onActivityResult: " + filePath);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                    FileChooserState.filePathCallback.onReceiveValue(null);
                }
                FileChooserState.filePathCallback = null;
            }
            //5.0以下
        } else if (FileChooserState.legacyFilePathCallback != null) {
            if (resultCode == RESULT_OK) {

                String filePath = FileChooserState.filePath;
                // The legacy callback gets a file Uri for the photo as taken, with no shrinking or
                // MediaStore insertion.
                Uri uri = Uri.fromFile(new File(filePath));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                    FileChooserState.legacyFilePathCallback.onReceiveValue(uri);
                }
                Logger2.debug("针对API 19之前的版本拍照 onActivityResult: " + filePath);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                    FileChooserState.legacyFilePathCallback.onReceiveValue(null);
                }
                FileChooserState.legacyFilePathCallback = null;
            }
        }
    }

    /**
     * 取消文件上传
     */
    private void cancelFilePathCallback() {
        // Only one callback is answered per call, and here the legacy one is checked first, the
        // reverse of the order in the two result handlers.
        if (FileChooserState.legacyFilePathCallback != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                FileChooserState.legacyFilePathCallback.onReceiveValue(null);
            }

            FileChooserState.legacyFilePathCallback = null;
        } else if (FileChooserState.filePathCallback != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                FileChooserState.filePathCallback.onReceiveValue(null);
            }
            FileChooserState.filePathCallback = null;
        }
    }

    /**
     * 选取照片或录制视频返回处理
     */
    private void pickPhotoResult(int resultCode, Intent data) {
        // A null intent, a result other than RESULT_OK, or a missing data Uri all end in the null
        // answer below.
        if (FileChooserState.filePathCallback != null) {
            Uri imageUri = null;

            if (data != null && resultCode == RESULT_OK) {
                imageUri = data.getData();
            }
            if (imageUri != null) {
                // The picked content Uri is resolved to a file path so it can be shrunk; if no
                // bitmap comes back, the picker's own Uri string is returned to the page instead.
                String path = UriPathUtils.getPath(this, imageUri);
                Bitmap bitmap = getimage(path);
                Logger2.debug("" + path);
                String insertImage = bitmap == null ? imageUri.toString() : MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                Uri uri = Uri.parse(insertImage);//直接传path无效，需要转换为uri

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                    FileChooserState.filePathCallback.onReceiveValue(new Uri[]{uri});
                }

                // The resolved path is stored as the current file path in FileChooserState.
                FileChooserState.filePath = path;
                Logger2.debug("onActivityResult: " + path);

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                    FileChooserState.filePathCallback.onReceiveValue(null);
                }
                FileChooserState.filePathCallback = null;
            }
        } else if (FileChooserState.legacyFilePathCallback != null) {

            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }

            if (result != null) {
                String path = UriPathUtils.getPath(this, result);
                // The legacy callback gets a file Uri built from the resolved path, not the
                // picker's own Uri.
                Uri uri = Uri.fromFile(new File(path));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                    FileChooserState.legacyFilePathCallback.onReceiveValue(uri);
                }

                Logger2.debug("针对API 19之前的版本 onActivityResult: " + path);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                    FileChooserState.legacyFilePathCallback.onReceiveValue(null);
                }
                FileChooserState.legacyFilePathCallback = null;
            }
        }
    }
}
