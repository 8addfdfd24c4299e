/*
 * Decides what a scanned QR string leads to and reports it through the bound View2, usually as a
 * numeric result code. handleIntent checks for a missing intent, network availability and a
 * "content" extra, then branches on QRCodeHelper.getQRType. setView or setActor must be called
 * before handleIntent, since every path uses the view.
 */
package com.meltara.zh.yst.common.qrcode;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

public class QRLoadingPresenter implements QRLoadingContract.Presenter {
    private QRLoadingContract.View2 view;

    @Override
    public void setActor(QRLoadingContract.View2 actor) {
        // Delegates to setView, so either entry point binds the same view.
        setView(actor);

    }

    public void setView(QRLoadingContract.View2 view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            // With no intent the screen closes without setResult, so the caller gets Android's
            // default cancelled result rather than a code.
            view.getContext().finish();
        } else {
            Intent data = new Intent();
            if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                // Code 0 marks no network, and the content is not parsed in that case.
                view.finishSelfWithResult(0, data);
            } else {
                String contents = intent.getStringExtra("content");
                if (null == contents) {
                    view.finishSelfWithResult(-1, data);
                } else {
                    final byte type = QRCodeHelper.getQRType(contents);
                    ZLog.E("CaptureActivityHandler", "contents:" + contents + "  type:" + type);
                    switch (type) {
                        case 17:
                            // Type 17 succeeds only when a QR id can be extracted. The full text,
                            // not the id, goes back under "contents" with code 8.
                            String qrCodeId = QRCodeHelper.getQRIdFromCode(contents);
                            if (TextUtils.isEmpty(qrCodeId)) {
                                view.finishSelfWithResult(-1, data);
                            } else {
                                data.putExtra("contents", contents);
                                view.finishSelfWithResult(8, data);
                            }
                            break;
                        case 18:
                            long publicId = QRCodeHelper.getIdFromCode(contents);
                            // Type 18 returns the parsed public id with code 6 when the channel
                            // matches and the id is positive. A zero or negative id gives -1.
                            if (QRCodeHelper.isChannelAvailable(contents)) {
                                if (publicId > 0) {
                                    data.putExtra("publicId", publicId);
                                    view.finishSelfWithResult(6, data);
                                } else {
                                    view.finishSelfWithResult(-1, data);
                                }
                            } else {
                                ToastUtils.showLongToast(view.getContext(), R.string.your_account_not_available);
                                // On a channel mismatch the toast always shows, and "needClose"
                                // decides between returning -1 and closing without a result.
                                if (intent.getBooleanExtra("needClose", false)) {
                                    view.finishSelfWithResult(-1, data);
                                } else {
                                    view.getContext().finish();
                                }
                            }
                            break;

                        case 32:
                        case 33:
                            // Types 32 and 33 show a progress dialog, then wait for the
                            // asynchronous scanQRAuth call. The screen stays open until the
                            // callback reports 4 on success or 5 on failure, both reusing the same
                            // data intent.
                            view.showActorDialog();
                            {
                                ZHOpenSDK.getManager(SystemManagerExt.class).scanQRAuth(contents, new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        onScanAuthorized((Void) object);
                                    }

                                    @Override
                                    public void onFailed(int errCode, String errMsg) {
                                        view.finishSelfWithResult(5, data);
                                    }

                                    public void onScanAuthorized(Void data1) {
                                        view.finishSelfWithResult(4, data);
                                    }
                                });
                            }
                            break;
                        case 34: {
                            // Type 34 treats the whole content as a URL, opens it in
                            // CommonWebViewActivity and closes without setting a result.
                            Intent intentWeb = new Intent(view.getContext(), CommonWebViewActivity.class);
                            intentWeb.putExtra("URL", contents);
                            view.getContext().startActivity(intentWeb);
                            view.getContext().finish();
                            break;
                        }
                        default:
                            // Any other type is reported as -1.
                            view.finishSelfWithResult(-1, data);
                    }
                }
            }
        }
    }
}
