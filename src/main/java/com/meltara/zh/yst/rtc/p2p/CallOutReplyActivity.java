/*
 * Screen for an outgoing one-to-one call that the peer did not accept. It shows a not-accepted
 * tip, a reply action and a cancel button. On creation it reads the call signal entity from the
 * intent, resolves the peer and refreshes the peer's user info. If that user has an external
 * system id, a missed-call notification is posted to a configured HTTP endpoint from a Runnable
 * handed to TaskMaker. Picking a reply in the popup sends it as a call signal message and closes
 * the screen.
 */
package com.meltara.zh.yst.rtc.p2p;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.yst.common.util.TimeUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindowForCorner;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.videochat.base.CMBBaseCallAcitivity;

import app.account.SystemInterface;
import app.meeting.CallBridge;
import app.net.AuthManager;
import app.net.TokenCallback;

import java.io.IOException;

import okhttp3.ResponseBody;

public class CallOutReplyActivity extends CMBBaseCallAcitivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put a serializable ICallSignalEntity;
     * getSystemId reads it during onCreate.
     */
    public static final String RTC_DATA = "RTC_DATA";

    public static final String TIP_TYPE = "TIP_TYPE";
    private LinearLayout mReplyLayout;
    private Button mCancelButton;
    private TextView mTextCallTip;
    /**
     * Call being answered; its getToId gives the peer, and it is passed again as the subject of
     * any reply signal message.
     */
    private ICallSignalEntity p2pCallData;
    private PopupMenuWindowForCorner mPopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callout_reply);
        initViews();
        getSystemId();
    }

    private void initViews() {
        mReplyLayout = (LinearLayout) findViewById(R.id.id_call_out_reply_layout);
        mCancelButton = (Button) findViewById(R.id.id_invite_cancel);
        mReplyLayout.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mTextCallTip = (TextView) findViewById(R.id.id_text_call_tip);
        // The tip always shows the peer-not-accepted text and is made visible here.
        mTextCallTip.setText(getString(R.string.p2p_call_history_peer_not_accept));
        mTextCallTip.setVisibility(View.VISIBLE);
    }

    private void onClickReply() {
        // The popup is kept in a field so onDestroy can dismiss it; the selected item's text (obj)
        // is the reply that gets sent.
        mPopupWindow = PopupMenuWindowForCorner.showCallTimeoutPopupMenu(CallOutReplyActivity.this, new PopupMenuWindowForCorner.OnPopMenuItemClickListener() {
            @Override
            public void onPopMenuItemClick(long id, String obj) {
                RtcLogUtil.logInfo("user select obj = " + obj);
                // Sends the chosen text as a call signal message tied to the original call, then
                // finishes, so at most one reply goes out per popup.
                CallBridge.getInstance().sendCallSignalMessage(CallOutReplyActivity.this, p2pCallData,obj);
                // 退出
                CallOutReplyActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_call_out_reply_layout) {
            onClickReply();
        } else if (v.getId() == R.id.id_invite_cancel) {
             // Cancel only closes the screen; nothing is sent.
             this.finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the popup from outliving the activity's window; the field is
        // cleared so it is not dismissed twice.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void getSystemId(){
        // The RTC_DATA extra must be present; the peer is the call's recipient, taken from
        // getToId.
        p2pCallData =(ICallSignalEntity)getIntent().getSerializableExtra(RTC_DATA);
        long peerId = p2pCallData.getToId() ;
        initPeerInfo(peerId);

        // Refreshes the peer's profile asynchronously; onFailed does nothing, so a failed lookup
        // means no notification is sent.
        ZHOpenSDK.getManager(YSTManager.class).refreshYSTUserInfo(peerId, new ResultCallback<IUser>() {
            @Override
            public void onSuccess(IUser iUser) {
                onUserInfoLoaded(iUser);
            }

            @Override
            public void onFailed(int code, String errMsg) {
            }

            // 对方有扩展系统号时，发送未接来电通知
            public void onUserInfoLoaded(IUser iUser) {
                // Only a peer with a non-empty external system id is notified; the content gives
                // the current time and the logged-in user's name on two lines.
                if (!TextUtils.isEmpty(iUser.getExtSysId())) {
                    String content = "来电时间："+ TimeUtils.yyyy_MM_DD_HH_mm_format(System.currentTimeMillis())+"\n来电用户：" + ZhServiceLocator.getService(SystemInterface.class).getLoginUserName();
                    // The type is passed as "1", and the external id is used as the recipient in
                    // the uno param.
                    sendUnreachedNotify("1", iUser.getExtSysId(), "您有一条未接来电", content);
                }
            }
        });
    }

    private void sendUnreachedNotify(String type,String userId,String title,String content) {
        // Uses the configured notify URL and falls back to a built-in default when the config is
        // null or empty.
        String url = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.VIDEO_CHAT_NOTIFY_MSG);
        if(TextUtils.isEmpty(url)){
            url = "http://203.0.113.10:5556/api-a/msg-n/sendNotify" ;
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final String msgUrl = url;
        // The request is built inside a Runnable handed to TaskMaker, and null is passed to
        // listen, so no listener is attached.
        TaskMaker.create(new Runnable() {
            @Override
            public void run() {
                // The request sends a JSON content type with an empty body; all data goes as
                // params, together with a fixed SMS text.
                AuthManager.getInstance().newTokenRequest(msgUrl).setBody("application/json; charset=utf-8", "")
                        .addParam("type", type)
                        .addParam("uno", userId)
                        .addParam("title", title)
                        .addParam("content", content)
                        .addParam("sms", "【移事通】您在移事通上有一条未接来电，请登录移事通或点击此链接查看，exampleoa://jump/phonelog。")
                        .execute(OutSysId.AGORA_TOKEN, new TokenCallback() {
                            @Override
                            public void onFailed(String errMsg) {
                                RtcLogUtil.logError("sendUnreachedNotify onFailed, errMsg = " + errMsg);
                            }

                            @Override
                            public void onResponse(ResponseBody response, int code) {
                                try {
                                    // response.string() reads the whole body and can throw
                                    // IOException, which is printed here rather than passed on.
                                    RtcLogUtil.logInfo("sendUnreachedNotify onSuccess, code = " + code + ",msg =" + response.string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }).listen(null);
    }
}
