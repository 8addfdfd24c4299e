/*
 * Shows and exports a group's QR code. bindView reads the group name, id and flags from the
 * intent. fetchQRCode either shows the group-apply notice or fetches the group's QR code from
 * YSTManager, wraps it in a CinMessage, Base64-encodes it behind the server-configured
 * QRCodePrefix and renders it to a bitmap. shareQRCode and saveQRCode write that bitmap to the
 * image directory under the last path segment of the encoded content, and releaseBitmaps recycles
 * the bitmaps when the screen is done.
 */
package com.meltara.zh.yst.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.cinmessage.CinBase64;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ToastUtils;

import java.io.File;
import java.io.IOException;

public class GroupQrCodePresenter implements QRCodeEncodeContract.Presenter {
    private Activity activity;
    private QRCodeEncodeContract.View2 view;
    /**
     * Full text encoded in the QR image; it is null until generateQrBitmap gets a prefix, and
     * share and save use it to name the image file.
     */
    CharSequence qrContent;
    private String groupName;
    private long groupId;
    /**
     * Chooses the share text: true uses the group-chat share title, false the profile QR code
     * text.
     */
    private boolean status;
    private boolean groupApply;
    private final byte messageType = 17;
    private final byte headerType = 0x20; // 标识群二维码的ID；

    @Override
    public void setActor(QRCodeEncodeContract.View2 actor) {
        bindView(actor);
    }

    /**
     * Must run before fetchQRCode, because the fetch uses groupId and the callbacks use view and
     * activity. With no intent the activity finishes and the fields keep their defaults.
     */
    public void bindView(QRCodeEncodeContract.View2 view) {
        this.view = view;
        activity = view.getContext();
        Intent intent = activity.getIntent();

        if (intent == null) {
            activity.finish();
            return;
        }

        status = intent.getBooleanExtra("status", false);
        // 获得群名称
        groupName = intent.getStringExtra("group_name");
        // 获得群ID
        groupId = intent.getLongExtra("group_id", 0);
        groupApply = intent.getBooleanExtra("GROUP_APPLY", false);
    }

    @Override
    public void fetchQRCode() {
        // When the GROUP_APPLY extra is true, no QR code is requested at all.
        if (groupApply) {
            view.showGroupApply();
        } else {
            ZHOpenSDK.getManager(YSTManager.class).fetchGroupQR(groupId, new ResultCallback<String>() {
                @Override
                public void onSuccess(String qrCode) {
                    generateQr(qrCode);
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    view.fetchQRFailedAct(errorCode);
                }

                public void generateQr(String qrCode) {
                    generateQrBitmap(qrCode, new ResultCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap result) {
                            showQrBitmap(result);
                        }

                        @Override
                        public void onFailed(int errorCode, String error) {
                            view.fetchQRFailedAct(errorCode);
                            // Render failures, including a missing QRCodePrefix, report through
                            // the view and also show a short toast.
                            ToastUtils.showShortToast(activity, R.string.qrcode_failed);
                        }

                        public void showQrBitmap(Bitmap qrBitmap) {
                            // Stored so share, save and releaseBitmaps can use it; save reports
                            // failure until this is set.
                            GroupQrCodePresenter.this.qrBitmap = qrBitmap;
                            view.getQRBitMapSuccessAct(qrBitmap, groupName);
                        }
                    });
                }
            });
        }
    }

    Bitmap qrBitmap = null;

    Bitmap cachedBitmap;

    @Nullable
    private void generateQrBitmap(String qrCode, ResultCallback<Bitmap> callback) {

        ZLog.D("fetch QR code,start to generate QR bitmap");

        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080x1920 display gives MIN_SIZE 1080, so the QR image is 1080*7/8 = 945
        // pixels square, which fits in either orientation.
        int MIN_SIZE = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        int widthPix = MIN_SIZE * 7 / 8;
        int heightPix = MIN_SIZE * 7 / 8;

        final CinMessage cinMessage = new CinMessage(messageType);
        cinMessage.addHeader(new CinHeader(headerType, qrCode));

        Result<String> qrCodePrefix =
                ZHOpenSDK.getManager(SystemManager.class).getServerConfig("QRCodePrefix");
        // Without a non-empty prefix no content can be built, so the error is logged and the
        // callback fails with -1; qrContent keeps its earlier value.
        if (!qrCodePrefix.isSuc() || TextUtils.isEmpty(qrCodePrefix.result())) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_CONTEXT).content("生成二维码时获取配置url失败"));
            if (callback != null) {
                callback.onFailed(-1, "生成二维码时获取配置url失败");
            }
            return;
        }
        // The message is serialized to bytes and Base64-encoded so it can follow the prefix as
        // text.
        final String content = qrCodePrefix.result() + CinBase64.encode(cinMessage.toBytes());
        qrContent = content;
        BaseActivityBridge.qrCodeGenerate(content, "qr", widthPix, heightPix, cachedBitmap, callback);
    }

    @Override
    public void releaseBitmaps() {
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void shareQRCode() {
        // The file name is the text after the last '/', so content a/b/XYZ gives XYZ.
        String[] split = qrContent.toString().split("/");
        //得到文件目录
        File file = new File(ContextUtil.DirectoryBuilder.DIR_IMAGE + split[split.length - 1]);
        try {
            // An existing file with that name is reused as it is, so the same QR content is
            // written only once.
            if (!file.exists()) {
                BitmapUtils2.saveBitmap(file, qrBitmap);
            }
            // 文件转换为Uri
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            if (status) {
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.groupchat_share_title));
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.general_profile_qrcode));
            }
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //每次都显示分享列表
            activity.startActivity(Intent.createChooser(intent, null));

        } catch (Exception e) {
            // Any exception from writing the file or launching the chooser ends here and shows the
            // failure toast.
            e.printStackTrace();
            view.toastFailed(activity);
        }
    }

    @Override
    public void saveQRCode() {
        // Saving needs a rendered bitmap; before a successful fetch it only shows the failure
        // toast.
        if (qrBitmap != null) {
            String[] split = qrContent.toString().split("/");
            //得到文件目录
            File file = new File(ContextUtil.DirectoryBuilder.DIR_IMAGE + split[split.length - 1]);
            try {
                if (!file.exists()) {
                    BitmapUtils2.saveBitmap(file, qrBitmap);
                }
                // The returned text is shown to the user as the save result.
                String str = FileUtils.saveToAlbum(activity, ContextUtil.DirectoryBuilder.DIR_IMAGE,
                        split[split.length - 1], file);
                view.toastWarn(str);
            } catch (IOException e) {
                view.toastFailed(activity);
            }
        } else {
            view.toastFailed(activity.getApplicationContext());
        }
    }

}
