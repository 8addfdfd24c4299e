/*
 * Activity through which WeChat delivers the results of requests sent by ShareSender. onCreate and
 * onNewIntent both pass the incoming intent to handleIntent, which calls back onReq or onResp.
 * onResp turns the result code into a toast and then closes the activity.
 */
package com.meldenix.amoffice.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApi();
    }

    private void initApi() {
        // Registers the same APP_ID as ShareSender so that the responses are matched to this app.
        api = WXAPIFactory.createWXAPI(this, ShareSender.APP_ID, false);
        api.registerApp(ShareSender.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes any later getIntent() call return the newest WeChat
        // callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // do nothing
    }

    @Override
    public void onResp(BaseResp resp) {
        String ret;
        // Cancel, denied and success each get their own message; any other code falls to the
        // generic one.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ret = getString(R.string.share_wx_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ret = getString(R.string.share_wx_reject);
                break;
            case BaseResp.ErrCode.ERR_OK:
                ret = getString(R.string.share_wx_success);
                break;
            default:
                ret = getString(R.string.share_wx_back);
                break;
        }
        ToastUtil.showToast(this, ret);
        // Closing after every response keeps this activity from lingering once the toast is shown.
        finish();
    }
}
