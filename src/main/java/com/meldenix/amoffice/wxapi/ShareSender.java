/*
 * Builds a WeChat SendMessageToWX request from a ShareBean and passes it to the WeChat API. The
 * constructor creates and registers an IWXAPI. share() first checks that WeChat is installed, then
 * getShareType picks the kind of content: an http URL first, then an image path or bitmap, and
 * plain text otherwise. The matching send method fills a WXMediaMessage. Each send method maps
 * shareBean.getType() to a scene: 0 sends to a chat session, 1 to the timeline, and any other
 * value leaves the scene unset. WXEntryActivity reports the outcome and registers the same APP_ID.
 */
package com.meldenix.amoffice.wxapi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ShareBean;
import com.meldenix.amofficebase.utils.TextHelper;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.util2.OpenFixedItemClosure;
import app.util2.BitmapUtils2;
import app.util2.FileHelper;
import app.util2.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 微信分享Sender
 */
public class ShareSender {
    /**
     * Also read by WXEntryActivity, so the sending API and the response handler register under one
     * id.
     */
    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private IWXAPI wxApi;
    private ShareBean shareBean;

    public ShareSender(ShareBean shareBean) {
        this.shareBean = shareBean;

        wxApi = WXAPIFactory.createWXAPI(MainApplication.getInstance(), APP_ID, true);
        wxApi.registerApp(APP_ID); // 将应用注册到微信
    }

    /**
     * 分享
     */
    public void share() {
        // 判断微信是否安装
        if (!wxApi.isWXAppInstalled()) {
            // Nothing is built or sent when WeChat is missing; the user only sees the toast.
            ToastUtil.showToast(MainApplication.getInstance(), R.string.uninstall_wechat);
            return;
        }

        // getShareType only ever returns 0, 1 or 2, so exactly one send method runs.
        int type = getShareType();
        if (type == 0) { // 文字
            sendTextMessage();
        } else if (type == 1) { // 图片
            sendImageMessage();
        } else if (type == 2) { // 网页
            sendWebpageMessage();
        }
    }

    /**
     * 发送文字信息
     */
    private void sendTextMessage() {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // The title, not the description, becomes the text body.
        textObj.text = shareBean.getTitle();

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareBean.getDescription();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // In the chat scene an empty description falls back to the title. In the timeline scene
        // the description is kept as given.
        if (shareBean.getType() == 0) {
            if (TextUtils.isEmpty(shareBean.getDescription())) {
                msg.description = shareBean.getTitle();
            }
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareBean.getType() == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * 发送图片信息
     */
    private void sendImageMessage() {
        WXMediaMessage msg = new WXMediaMessage();

        Bitmap thumb;
        // A non-empty file path takes priority over the in-memory bitmap. The bitmap is used only
        // when no path is set.
        String path = shareBean.getImgFilePath();
        if (TextUtils.isEmpty(path)) {
            String rootDir = OpenFixedItemClosure.rootDir;
            // No separator is added, so rootDir must end with one; for example, "/x/app/" gives
            // "/x/app/temp.jpg".
            String tempPath = rootDir + "temp.jpg";
            Bitmap bitmap = shareBean.getBitmap();
            // With an empty path, getShareType returns 1 only when a bitmap is set, so this branch
            // is reached whenever sharing goes through share().
            if (bitmap != null) {
                File file = new File(tempPath);
                // 删除旧的临时文件
                if (file.exists()) {
                    // Every bitmap share writes to this single temp path, so a later share
                    // replaces the image an earlier one pointed at.
                    file.delete();
                }

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (Exception e) {
                    // ignore
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }

                // The thumbnail is forced to 100x100 whatever the aspect ratio. createScaledBitmap
                // can return the same object, so the source is recycled only when a new bitmap
                // came back. After this the bean's bitmap may be unusable.
                thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                if (thumb != bitmap) {
                    bitmap.recycle();
                }
                msg.thumbData = BitmapUtils2.toPngBytes(thumb, true);

                WXImageObject img = new WXImageObject();
                img.setImagePath(tempPath);
                msg.mediaObject = img;
            }
        } else {
            // 发送表情图片
            if ("gif".equalsIgnoreCase(FileUtils2.getFileExtension(path))) {
                WXEmojiObject img = new WXEmojiObject();
                img.setEmojiPath(path);
                msg.mediaObject = img;
            } else {
                WXImageObject img = new WXImageObject();
                img.setImagePath(path);
                msg.mediaObject = img;
            }

            // The thumbnail is decoded from the file itself; the shared image path is left as is.
            thumb = FileHelper.decodeThumbnail(path);
            msg.thumbData = BitmapUtils2.toPngBytes(thumb, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Uses the same scene mapping as the text and webpage senders.
        if (shareBean.getType() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareBean.getType() == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }

    /**
     * 发送网页信息
     */
    private void sendWebpageMessage() {
        // 初始化一个WXWebpageObject对象，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        // getShareType has already checked that this URL is non-empty and passes
        // TextHelper.isHttpUrl.
        webpage.webpageUrl = shareBean.getWebpageUrl();

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.getTitle(); // 网页标题
        msg.description = shareBean.getDescription();
        // Without a bitmap the message carries no thumbData. With one, the bean's bitmap may be
        // recycled below, as in the image branch.
        if (shareBean.getBitmap() != null) {
            Bitmap bitmap = shareBean.getBitmap();
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            if (thumbBmp != bitmap) {
                bitmap.recycle();
            }
            msg.thumbData = BitmapUtils2.toPngBytes(thumbBmp, true);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (shareBean.getType() == 0) {
            // Only in the chat scene, and only when both title and description are empty, the URL
            // is shown as the title.
            if (TextUtils.isEmpty(shareBean.getTitle()) && TextUtils.isEmpty(shareBean.getDescription())) {
                msg.title = shareBean.getWebpageUrl();
            }
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareBean.getType() == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * 生成请求的唯一标识
     *
     * @param prefix 前缀
     * @return String
     */
    private String buildTransaction(final String prefix) {
        // For example, buildTransaction("img") gives "img" followed by the current millisecond
        // count. Two calls with the same prefix in the same millisecond yield equal ids.
        return (prefix == null) ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    /**
     * 获取分享时的类型
     *
     * @return int
     */
    private int getShareType() {
        // The checks run in priority order: web page, then image (path or bitmap), then text.
        String url = shareBean.getWebpageUrl();
        if (!TextUtils.isEmpty(url) && TextHelper.isHttpUrl(url)) { // url
            return 2;
        } else {
            // 判断是否为文本
            if (TextUtils.isEmpty(shareBean.getImgFilePath()) && shareBean.getBitmap() == null) {
                return 0;
            } else { // 图片
                return 1;
            }
        }
    }
}
