/*
 * Drives the large-image browser: it copies the view's URL list, finds the clicked image's index,
 * and maps each URL to its downloaded file so toolbar and menu actions can forward, favorite, save
 * or scan the current image. bindView must run before init, because init reads from the view and
 * creates the file map that putFile, the click handlers and openImage use. Saving copies the file
 * into the album and reports a message; forwarding and favoriting first copy it under a timestamp
 * name through toImageUri. Scan results return through onScanResult, which adds the pop-up item.
 */
package com.meltara.zh.yst.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import app.qrcode.QrScanHandler;
import app.qrcode.ScanResultListener;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.common.forward.ForwardImage;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.SDKVersionUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.commutil.FileUtils2;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片浏览Activity展示逻辑处理类
 *
 */
public class ImageBrowserPresenterImpl implements ScanResultListener, ImageBrowserContract.ImageBrowserPresenter {
    // 大图浏览视图
    private ImageBrowserContract.ImageBrowserView view;
    // 消息列表的Url集合
    private List<String> urls = new ArrayList<>();
    // 当前浏览的图片的位置
    private int position = 0;

    // 下载完毕的图片映射表
    private HashMap<String, File> downloadedFiles;
    /**
     * Created in bindView with this presenter as its listener; it scans opened images and opens
     * the scanned content for menu id 6.
     */
    private QrScanHandler scanHandler;

    @Override
    public void setActor(ImageBrowserContract.ImageBrowserView actor) {
        bindView(actor);
    }

    /**
     * Stores the view and builds the scan handler from the view's context, so it must run before
     * init or any call that touches the view or scanHandler.
     */
    public void bindView(ImageBrowserContract.ImageBrowserView imageBrowserView) {
        this.view = imageBrowserView;
        scanHandler = new QrScanHandler(view.getContext(), this);
    }

    @Override
    public void init() {
        position = 0;
        String clickedUrl = view.getCurrentUrl();
        urls.clear();
        if (view.getUrls() != null) {
            urls.addAll(view.getUrls());
        }
        for (int i = 0; i < urls.size(); i++) {
            if (clickedUrl.replaceAll(":443", "").equals(urls.get(i).replaceAll(":443", ""))) {
                position = i;
                break;
            }
        }
        // The file map is created only here, so putFile and the lookups in the click handlers need
        // init to have run first; each init starts with an empty map.
        downloadedFiles = new HashMap<>();
    }

    @Override
    public void putFile(String url, File file) {
        downloadedFiles.put(url, file);
    }

    @Override
    public void clearCache() {
        // Guarded because the map stays null until init runs.
        if (downloadedFiles != null) {
            downloadedFiles.clear();
        }
    }

    /**
     * 保存到相册
     *
     * @param tempFile 所要保存的大图
     * @return 结果反馈
     */
    private String saveToAlbum(Context context, File tempFile) {
        String resultMessage = null;
        // The saved name is the source name plus the extension, so a temp file "abc" detected as
        // gif becomes "abc.gif"; saving the same file again finds it existing and reports
        // file_exist instead of copying.
        String extend = "gif".equals(FileUtils.getFileType(tempFile.getAbsolutePath())) ? ".gif" : ".jpg";
        String fileName = tempFile.getName() + extend;
        //系统版本支持时放到相册DCIM/Camera，否则放到图片目录
        String dst = ContextUtil.DirectoryBuilder.DIR_IMAGE;
        // When SDKVersionUtil.hasFroyo() is true the destination is the public DCIM/Camera
        // directory; otherwise it stays in ContextUtil.DirectoryBuilder.DIR_IMAGE.
        if (SDKVersionUtil.hasFroyo()) {
            dst = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
        }
        dst += fileName;
        try {
            File dstFile = new File(dst);
            if (!dstFile.exists()) {
                //复制
                if (!FileUtils.copyFile(tempFile.getAbsolutePath(), dst)) {
                    // Turning a failed copy into an exception routes it to the catch below, so the
                    // caller gets the save_failed text instead of a success message.
                    throw new IOException("copy failed: " + dst);
                }
                // The album is refreshed only after a successful copy, and the success message
                // appends the full destination path.
                FileUtils.refreshAlbum(context, dstFile);
                resultMessage = context.getString(R.string.save_ok) + dst;
            } else {
                resultMessage = context.getString(R.string.file_exist);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultMessage = context.getString(R.string.save_failed);
        }
        return resultMessage;
    }

    /**
     * 转发图片
     */
    private void forwardImage() {
        // When toImageUri returns null nothing is started; otherwise the album copy's Uri string
        // is wrapped in a ForwardImage and the forward intent is started from the view's context.
        Uri tempUri = toImageUri(urls.get(position));
        if (tempUri != null) {
            ForwardImage forward = new ForwardImage(tempUri.toString());
            Intent intent = ContactIntents.buildForwardIntent(null, view.getContext(), forward);
            view.getContext().startActivity(intent);
        }
    }

    /**
     * 转uri
     */
    private Uri toImageUri(String url) {
        // Returns null if the file is not downloaded, if it is an oversize gif (a toast is shown),
        // or if the copy fails (a toast is shown). Each call copies the file under a timestamp name
        // such as "1700000000000.jpg", so every forward or favorite adds a new album file.
        File tempFile = downloadedFiles.get(url);
        if (isMissing(tempFile)) {
            return null;
        }
        Uri tempUri = null;
        //gif
        if ("gif".equals(FileUtils.getFileType(tempFile.getAbsolutePath()))
                && FileUtils2.isGifOversize(tempFile.getAbsolutePath(), tempFile.length())) {
            ToastUtils.showShortToast(view.getContext(), view.getContext().getString(R.string.over_image_max_size));
            return null;
        }

        //gif或者jpg
        String extend = "gif".equals(FileUtils.getFileType(tempFile.getAbsolutePath())) ? ".gif" : ".jpg";
        String fileName = System.currentTimeMillis() + extend;
        //系统版本支持时放到相册DCIM/Camera，否则放到图片目录
        String dst = ContextUtil.DirectoryBuilder.DIR_IMAGE;
        if (SDKVersionUtil.hasFroyo()) {
            dst = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
        }
        dst += fileName;
        try {
            File dstFile = new File(dst);
            // If the timestamp name already exists, that file's Uri is returned without copying or
            // refreshing the album.
            if (!dstFile.exists()) {
                if (!FileUtils.copyFile(tempFile.getAbsolutePath(), dst)) {
                    throw new IOException("copy failed: " + dst);
                }
                FileUtils.refreshAlbum(view.getContext(), dstFile);
                tempUri = Uri.fromFile(dstFile);
            } else {
                tempUri = Uri.fromFile(dstFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(view.getContext(), R.string.save_failed);
        }
        return tempUri;
    }

    /**
     * 收藏图片
     */
    private void favoriteImage() {
        Uri tempUri = toImageUri(urls.get(position));
        if (tempUri != null) {
            //favorite
            UISession session = SessionCache.inst().getCurrentSession();
            IMessage msg = MsgCache.inst().createImageMsg(session, tempUri);
            if (msg != null) {
                // A null result shows no toast; success shows general_collected, code 207009 shows
                // general_favoritefailed and any other failure shows fav_is_empty.
                Result<Void> result = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(msg);
                if (result != null) {
                    if (result.isSuc()) {
                        com.meltara.zh.yst.common.util.ToastUtils.showShortToast(view.getContext(), R.string.general_collected);
                    } else {
                        if (result.code() == 207009) {
                            com.meltara.zh.yst.common.util.ToastUtils.showShortToast(view.getContext(), R.string.general_favoritefailed);
                        } else {
                            com.meltara.zh.yst.common.util.ToastUtils.showShortToast(view.getContext(), R.string.fav_is_empty);
                        }
                    }
                }

            }
        }
    }

    /**
     * toolbar按钮点击事件
     */
    @Override
    public void onToolbarClick(int id) {
        // The file is looked up by the exact URL string at the current position, so it must match
        // the key given to putFile; a missing or deleted file shows the downloading toast instead
        // of acting.
        String curUrl = urls.get(position);
        String path = curUrl;
        File tempFile = downloadedFiles.get(path);
        if (id == R.id.forward_btn) {
            //转发
            if (isMissing(tempFile)) {
                view.showToast(view.getContext().getResources().getString(R.string.downloading));
            } else {
                forwardImage();
            }
        } else if (id == R.id.save) {
            //保存
            if (isMissing(tempFile)) {
                view.showToast(view.getContext().getResources().getString(R.string.downloading));
            } else {
                String saveBack = saveToAlbum(view.getContext(), tempFile);
                view.showToast(saveBack);
            }
        }
    }

    @Override
    public List<String> getUrls() {
        return urls;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onMenuItemClick(int id) {
        // Only menu ids 1, 7, 2 and 6 are handled and any other id does nothing; the file-based
        // actions check the download first, while id 6 goes straight to the scan handler.
        String path = urls.get(position);
        File tempFile = downloadedFiles.get(path);
        if (id == 1) { //转发
            if (isMissing(tempFile)) {
                view.showToast(view.getContext().getResources().getString(R.string.downloading));
            } else {
                forwardImage();
            }
        } else if (id == 7) { //收藏
            if (isMissing(tempFile)) {
                view.showToast(view.getContext().getResources().getString(R.string.downloading));
            } else {
                favoriteImage();
            }
        } else if (id == 2) { //保存
            if (isMissing(tempFile)) {
                view.showToast(view.getContext().getResources().getString(R.string.downloading));
            } else {
                String saveBack = saveToAlbum(view.getContext(), tempFile);
                view.showToast(saveBack);
            }
        } else if (id == 6) { //识别
            scanHandler.openScannedContent();
        }
    }

    /**
     * 不存在
     *
     * @return true 代表不存在
     */
    private boolean isMissing(File tempFile) {
        // A file that was registered but has since been deleted also counts as missing.
        return tempFile == null || !tempFile.exists();
    }

    @Override
    public void openImage(String path) {
        // Only a downloaded file that still exists is scanned; this presenter was passed to the
        // handler as its listener in bindView, which is how results reach onScanResult.
        File tempFile = downloadedFiles.get(path);
        if (!isMissing(tempFile)) {
            scanHandler.scanFile(view.getContext(), tempFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200 with RESULT_OK is handled: the handler processes the returned
        // intent and then the activity finishes; all other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 直接识别图片
                case 200:
                    scanHandler.handleIntentResult(data);
                    view.getContext().finish();
                    break;
            }
        }
    }

    @Override
    public void onScanResult(boolean isQrCode) {
        // 如果不是二维码，不做额外处理
        if (!isQrCode) {
            return;
        }

        // The pop-up item is added only when the scan reports a QR code.
        view.addPopItem();
    }
}
