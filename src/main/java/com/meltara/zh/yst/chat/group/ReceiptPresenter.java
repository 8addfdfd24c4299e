/*
 * Composes and sends a receipt-style custom message for the user id in the launching intent. init
 * reads that id, onTextChanged tracks the text and toggles the send button, and send builds a
 * ReceiptContent and creates a local custom message. uploadReceipt then posts the text to a
 * configured HTTP service, and only when it answers with status 0 plus an outid and url is the
 * message patched with them and sent through sendCustomReceiptMessage. Every failure path
 * dismisses the progress dialog and shows a toast, and either outcome of the final send finishes
 * the activity.
 */
package com.meltara.zh.yst.chat.group;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.ReceiptContent;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

import app.account.SystemInterface;
import app.net.AuthManager;
import app.net.TokenCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ReceiptPresenter implements GroupChatInputContract.GroupChatInputPresenter {

    private GroupChatInputContract.GroupChatInputView view;
    /**
     * Latest text from onTextChanged; null until the first change, and send does nothing while it
     * is empty.
     */
    private String receiptText;
    /**
     * -1 when the "user_id" extra is missing; used both as the message target and as the "orgid"
     * request field.
     */
    private long userId;
    /**
     * The message and its content are kept as fields because the HTTP callback patches and sends
     * them later.
     */
    private IMessage receiptMessage;
    private ReceiptContent receiptContent;
    private final String outIdKey = "outid";

    @Override
    public void setActor(GroupChatInputContract.GroupChatInputView actor) {
        setView(actor);
    }

    public void setView(GroupChatInputContract.GroupChatInputView view) {
        this.view = view;
    }

    @Override
    public void init() {
        userId = view.getContext().getIntent().getLongExtra("user_id", -1);
    }

    @Override
    public void send() {
        if(!TextUtils.isEmpty(receiptText)) {
            view.hideSoftKeyBoard();
            view.showProgressDialog();
            // The message is created before the upload so its id can go to the server as "msgid";
            // the content is serialized again once outid is known.
            receiptContent = buildReceiptContent();
            String content = GSON.toJson(receiptContent);
            receiptMessage = MsgCache.inst().createCustomReceiptMessage(userId, content);

            if(receiptMessage==null){//创建message失败
                showSendFailed();
            }else{
                uploadReceipt();
            }
        }
    }

    @Override
    public void onTextChanged(String text) {
        // The button is toggled only on empty/non-empty transitions: "" to "a" enables it, "a" to
        // "ab" makes no call, "ab" to "" disables it.
        if(TextUtils.isEmpty(text) && !TextUtils.isEmpty(receiptText)) {
            view.setSendEnable(false);
        }else if(!TextUtils.isEmpty(text) && TextUtils.isEmpty(receiptText)) {
            view.setSendEnable(true);
        }
        receiptText = text;
    }


    /**
     * 上传回执内容，成功后发送回执消息
     */
    private void uploadReceipt() {
        String url = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.RECEIPT_MSG_URL);
        if(TextUtils.isEmpty(url)) {  //未配置回执的http接口url,提示失败
            showSendFailed();
            return;
        }
        // The configured base URL gets "/create" appended, so a base B is posted to as B/create.
        String newUrl = url + "/create";

        // Every value is sent as a string, and the fixed type and channel values are passed
        // through unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("orgid", String.valueOf(userId));
        map.put("msgid", receiptMessage.getId());
        map.put("msgtype", "1");
        map.put("clienttype", "1");
        map.put("channel", "1000");
        map.put("msgcontent", receiptText);
        map.put("openid", ZhServiceLocator.getService(SystemInterface.class).getOpenId());
        String json = GSON.global().toJson(map);
        ZLog.D(json);
        AuthManager.getInstance().newAuthRequest(newUrl).post("application/json", json).execute(OutSysId.RECEIPT, new TokenCallback() {
            @Override
            public void onFailed(String code) {
                showSendFailed();
            }

            @Override
            public void onResponse(ResponseBody response, int connectTime) {
                try {
                    String msg = response.string();
                    ZLog.D(msg);
                    JSONObject jsonObject = new JSONObject(msg);
                    // The status must be present and equal to 0; any other value shows the failure
                    // text with that status appended as the error code.
                    if (jsonObject.isNull("status") || (jsonObject.getInt("status") != 0)) {
                        view.dismissProcessDialog();
                        String tips = view.getContext().getString(R.string.receipt_edit_failed) + ",ErrorCode:" + jsonObject.getInt("status");
                        view.toastTips(tips);
                        return;
                    }

                    // getString throws when either key is missing, which lands in the catch below
                    // as a generic failure.
                    String outid = jsonObject.getString(outIdKey);
                    String url = jsonObject.getString("url");
                    if (TextUtils.isEmpty(outid) || TextUtils.isEmpty(url)) {
                        view.dismissProcessDialog();
                        String tips = view.getContext().getString(R.string.receipt_edit_failed) + ",ErrorCode:" + jsonObject.getInt("status");
                        view.toastTips(tips);
                        return;
                    }

                    // The cast expects the created message to carry a custom payload; a mismatch
                    // is also handled by the catch.
                    ICustomPayload payload = (ICustomPayload) receiptMessage.getPayload();
                    receiptContent.setOutid(outid);
                    receiptContent.setServiceurl(url);
                    // Replacing the payload content with the re-serialized object makes the sent
                    // message carry outid and serviceurl.
                    payload.setContent(GSON.toJson(receiptContent));
                    sendCustomReceiptMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    showSendFailed();
                }
            }
        });
    }

    private void sendCustomReceiptMessage(){
        MsgCache.inst().sendCustomReceiptMessage(receiptMessage, new ResultCallback<Void>(){

            @Override
            public void onSuccess(Void aVoid) {
                view.dismissProcessDialog();
                // Success finishes silently, while failure toasts first; both close the screen.
                view.getContext().finish();
            }

            @Override
            public void onFailed(int i, String s) {
                showSendFailed();
                view.getContext().finish();
            }
        });
    }

    /**
     * Only the content field depends on the typed text; the sync flag, template, title and button
     * labels are fixed.
     */
    private ReceiptContent buildReceiptContent() {
        ReceiptContent content = new ReceiptContent();
        content.setIssync("false");
        content.setTempletid("1");
        content.setTitle("回执消息");
        content.setContent(receiptText);
        content.setClicktext("点击反馈");
        content.setViewtext("查看详情");
        return content;
    }

    private void showSendFailed(){
        view.dismissProcessDialog();
        view.toastTips(R.string.receipt_edit_failed);
    }
}
