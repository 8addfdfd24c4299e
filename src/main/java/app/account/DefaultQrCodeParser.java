/*
 * Routes a scanned code string to the screen or SDK call that handles it. parse asks QRCodeHelper
 * for a type byte and dispatches on it. One type is only logged. Others open the group card,
 * public card or web view activity, or hand the string to the SDK's scan authorization. Each
 * handler re-checks its own preconditions (a non-empty id, being logged in, a matching channel)
 * and bails out with a log or toast, so parse's result only says whether the type was recognized.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.group.GroupCardForQRActivity;
import com.meltara.zh.yst.chatdetail.publicaccount.PublicAccountCardActivity;
import com.meltara.zh.yst.common.qrcode.QRCodeHelper;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

public class DefaultQrCodeParser implements QrCodeParser {
    @Override
    public boolean parse(Context context, String qrCodeString) {
        boolean result = false;
        if (!TextUtils.isEmpty(qrCodeString)) {
            ZLog.D("parseReceived qrcode " + qrCodeString);
            byte qrType = QRCodeHelper.getQRType(qrCodeString);
            switch (qrType) {
                // Type 16 is only logged, yet parse still reports it as handled.
                case 16:
                    ZLog.D("parseReceived qrcode user unimple");
                    result = true;
                    break;
                case 17:
                    openGroupCard(context, QRCodeHelper.getQRIdFromCode(qrCodeString));
                    result = true;
                    break;
                case 18:
                    openPublicCard(context, QRCodeHelper.getIdFromCode(qrCodeString), QRCodeHelper.getChannelIdFromCode(qrCodeString));
                    result = true;
                    break;
                // The whole scanned string, not an extracted id, is passed on as the URL.
                case 34:
                    openWebUrl(context, qrCodeString);
                    result = true;
                    break;
                // Types 32 and 33 take the same path, and the type byte is passed along unchanged.
                case 32:
                    authorizeScan(context, qrCodeString, qrType);
                    result = true;
                    break;
                case 33:
                    authorizeScan(context, qrCodeString, qrType);
                    result = true;
                    break;
                case 0:
                    ZLog.D("parseReceived qrcode unknown");
                    break;
            }
        }

        return result;
    }

    /**
     * Opens the group card only for a non-empty id and a positive user id.
     * SystemInterfaceImpl.getUserId returns 0 when the SDK has no login user, and the userId <= 0
     * check treats that as logged out.
     */
    private void openGroupCard(Context context, String qrId) {
        if (TextUtils.isEmpty(qrId)) {
            ZLog.D("error QRCodeId is null");
            return;
        }
        long userId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
        if (userId <= 0) {
            ZLog.D("error not login");
            return;
        }
        Intent intent = new Intent(context, GroupCardForQRActivity.class);
        intent.putExtra("GROUP_QR_CODE_ID", qrId);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    /**
     * Accepts a public card only if its id is positive and its channel id is non-empty and equal
     * to this build's GlobalConf.CHANNEL_ID. For example, id 0 or a code carrying another channel
     * id logs both channel ids and shows the qrcode_error toast instead. The "type" extra of 2 is
     * handed to PublicAccountCardActivity as is.
     */
    private void openPublicCard(Context context, long qrId, String channelId) {
        String selfChannelId = GlobalConf.CHANNEL_ID;
        if (qrId > 0 && !TextUtils.isEmpty(channelId) && selfChannelId.equals(channelId)) {
            Bundle bundle = new Bundle();
            bundle.putLong("publicId", qrId);
            bundle.putInt("type", 2);
            context.startActivity(new Intent(context, PublicAccountCardActivity.class).putExtras(bundle));
        } else {
            ZLog.D("error qrcode public id " + qrId + " channelID: " + channelId + " self channelID: " + selfChannelId);
            Toast.makeText(context, R.string.qrcode_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a logged-in state, which SystemInterfaceImpl.isLoggedIn grants only for a
     * CONNECT_SUCCESS status; otherwise it shows the unlogin toast and never reaches the SDK. The
     * raw code goes to SystemManagerExt.scanQRAuth. Its callback reports success or failure only
     * by toast, so the caller of parse learns nothing of the outcome.
     */
    private void authorizeScan(final Context context, String qrCode, int qrType) {
        boolean isLoggedIn = ZhServiceLocator.getService(SystemInterface.class).isLoggedIn();
        if (!isLoggedIn) {
            ToastUtils.showShortToast(context, context.getResources().getString(R.string.unlogin_tip));
            return;
        }
        SystemManagerExt service = ZHOpenSDK.getManager(SystemManagerExt.class);
        ResultCallback<Void> callback = new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.scan_app_accredit_success));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.scan_app_accredit_failed));
            }
        };
        service.scanQRAuth(qrCode, callback);

    }

    /**
     * Empty input is guarded here too, although parse has already rejected empty strings before
     * reaching this call.
     */
    private void openWebUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            ZLog.D("error QRCodeId is null");
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }
}
