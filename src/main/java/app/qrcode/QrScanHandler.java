/*
 * Recognises a QR code from an image file or bitmap, keeps the decoded text, and opens the screen
 * that matches its content. scanFile decodes the file and passes the bitmap to scanBitmap. That
 * callback stores the text in scannedContent and tells the listener whether recognition worked, so
 * openScannedContent must follow a successful scan. Known QR type codes go through
 * QRLoadingActivity for a result, and handleIntentResult turns the result code it reports into a
 * toast or a follow-up screen.
 */
package app.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.activity.TextviewPreview;
import com.meltara.zh.yst.chat.group.GroupCardForQRActivity;
import com.meltara.zh.yst.common.qrcode.QRCodeHelper;
import com.meltara.zh.yst.common.qrcode.QRLoadingActivity;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import java.io.File;

public class QrScanHandler {
    private Activity activity;
    private ScanResultListener listener;

    /**
     * Null until a scan succeeds; a failed scan leaves any earlier value in place.
     */
    private String scannedContent = null;

    public QrScanHandler(Activity activity, ScanResultListener listener) {
        // If either argument is null, both fields stay null; the listener calls below check for
        // that.
        if (activity != null && listener != null) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    public void openScannedContent() {
        if(scannedContent == null) {
            ToastUtils.showLongToast(activity, R.string.warnning_qr_code_known);
            return;
        }

        // Content with the type codes listed below is resolved by QRLoadingActivity; other content
        // is treated as a web address or as plain text.
        byte type = QRCodeHelper.getQRType(scannedContent);
        boolean isOthers = type == 16 || type == 17
                || type == 1 || type == 18
                || type == 33 || type == 32 || type == 34;

        if (isOthers) {
            Intent it = activity.getIntent();
            if (it == null) {
                activity.finish();
                return;
            }

            // Copies only the action of the launching Intent, not its extras.
            Intent itnew = new Intent(it.getAction());
            itnew.setClass(activity, QRLoadingActivity.class);
            itnew.addFlags(524288);
            itnew.putExtra("content", scannedContent);
            activity.overridePendingTransition(R.anim.av_menu_fade_in, R.anim.av_menu_fade_out);
            // Started for result with request code 200, so the outcome comes back through this
            // activity's onActivityResult.
            activity.startActivityForResult(itnew, 200);
        } else if (Patterns.WEB_URL.matcher(scannedContent).matches() || Boolean.valueOf(URLUtil.isValidUrl(scannedContent))) {
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("URL", scannedContent);
            activity.startActivity(intent);
        } else {
            // Anything else is shown as text under the "something" extra.
            Intent previewIntent = new Intent(activity, TextviewPreview.class);
            Bundle b = new Bundle();
            b.putString("something", scannedContent);
            previewIntent.putExtras(b);
            activity.startActivity(previewIntent);
        }
    }

    public void scanFile(final Context context, String filePath) {
        scanFile(context, filePath, true);
    }

    public void scanBitmap(final Context context, Bitmap bitmap) {
        scanBitmap(context, bitmap, true);
    }

    /**
     * Returns without telling the listener when the path is null or the file does not exist.
     */
    public void scanFile(final Context context, String filePath, boolean recycle) {
        if (filePath == null) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // Decodes with BitmapUtils2's size-limited decoder; recycle then decides whether
        // scanBitmap frees this bitmap.
        Bitmap bitmap = BitmapUtils2.decodeLimitedFile(filePath);
        scanBitmap(context, bitmap, recycle);
    }

    /**
     * With recycle true, the bitmap is freed after recognition on both success and failure, so a
     * caller still showing it should pass false.
     */
    public void scanBitmap(final Context context, final Bitmap bitmap, final boolean recycle) {
        BaseActivityBridge.qrCodeRecognition(context, bitmap, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                setResult(result);
            }

            @Override
            public void onFailed(int i, String s) {
                if (listener != null) {
                    listener.onScanResult(false);
                }
                if (recycle && bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            }

            // Stores the text before notifying, so a listener may call openScannedContent directly
            // from onScanResult.
            public void setResult(String result) {
                scannedContent = result;

                if (listener != null) {
                    listener.onScanResult(true);
                }

                if (recycle && bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            }
        });
    }

    public void handleIntentResult(Intent data) {
        if (data != null) {
            // -9 is the fallback when the result extra is missing; it falls to default, which does
            // nothing.
            int resultCode = data.getIntExtra("result", -9);
            switch (resultCode) {
                case -1:
                    ToastUtils.showLongToast(activity, R.string.warnning_qr_code_known);
                    break;
                case -2://数据加载错误
                    ToastUtils.showLongToast(activity, R.string.scan_loadfail);
                    break;
                case 0:
                    ToastUtils.showShortToast(activity, R.string.network_hint_no);
                    break;
                case 3:
                    // New group: opens the group card with the user id and name parsed from the
                    // scanned contents.
                    Intent intent = new Intent(activity, GroupCardForQRActivity.class);
                    long groupId = data.getLongExtra("groupId", 0);
                    String code = data.getStringExtra("contents");
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("user_id", QRCodeHelper.getSourceIdFromCode(code));
                    intent.putExtra("name", QRCodeHelper.getUserNameFromCode(code));
                    intent.putExtra("is_new_group", true);
                    activity.startActivity(intent);
                    break;
                case 2:
                    // Existing group: only the group id is passed.
                    long id = data.getLongExtra("groupId", 0);
                    Intent groupCard = new Intent(activity, GroupCardForQRActivity.class);
                    groupCard.putExtra("group_id", id);
                    groupCard.putExtra("is_new_group", false);
                    activity.startActivity(groupCard);
                    break;
                case 5://二维码过期
                    ToastUtils.showLongToast(activity, R.string.scan_expired);
                    break;
                case 6://进入公众号界面
                    long publicId = data.getLongExtra("publicId", 0);
                    SDKApi.inst().intoPublicCardActivity(activity,publicId,2);

                    break;
                case 8:
                    // Runs only when a logged-in user is available, and opens the group card by
                    // the QR code id taken from the contents, along with that user's id.
                    Result<IUser> userResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                    if (userResult.isSuc()) {
                        long userId = userResult.result().getId();
                        String groupCodeId = QRCodeHelper.getQRIdFromCode(data.getStringExtra("contents"));

                        Intent groupCardIntent = new Intent(activity, GroupCardForQRActivity.class);
                        groupCardIntent.putExtra("GROUP_QR_CODE_ID", groupCodeId);
                        groupCardIntent.putExtra("user_id", userId);
                        activity.startActivity(groupCardIntent);

                    }
                    break;
                default:
                    break;
            }
        }
    }
}
