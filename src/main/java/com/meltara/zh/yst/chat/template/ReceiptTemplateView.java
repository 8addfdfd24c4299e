/*
 * Renders a receipt message card and handles its single action. The constructor inflates and binds
 * straight away, so getView returns a finished view. receipt.isFeedback picks between two states:
 * a full-width text link that opens the detail page with an auth token, or a button that posts
 * feedback to the receipt service. On success the receipt is marked as fed back and written into
 * the message payload, the cache is updated, the card is rebound on the main thread, and a sync
 * message is sent.
 */
package com.meltara.zh.yst.chat.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.ReceiptContent;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.view.justifytextview.JustifyTextView;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import app.account.SystemInterface;
import app.net.AuthManager;
import app.net.TokenCallback;
import app.net.TokenResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ReceiptTemplateView {

    private IMessage message;
    private ReceiptContent receipt;
    private TemplateStyleJsonBean style;
    private Context context;
    private View rootView;
    private TextView titleView;
    private JustifyTextView contentView;
    private TextView actionView;
    /**
     * Set just before the request is queued and cleared on every response and failure path, so a
     * second tap cannot submit twice while a request is in flight.
     */
    private boolean submitting = false;

    /**
     * The view exists only after initViews and bindData have run; style must supply title and
     * content colors, and also the viewtext color for the fed-back state.
     */
    public ReceiptTemplateView(Context context, IMessage message, ReceiptContent content, TemplateStyleJsonBean style){
        this.context = context;
        this.message = message;
        this.style = style;
        this.receipt = content;
        initViews();
        bindData();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.receipttemplate,null);
        titleView = (TextView)rootView.findViewById(R.id.template_title);
        contentView = (JustifyTextView)rootView.findViewById(R.id.template_content);
        actionView = (TextView)rootView.findViewById(R.id.template_action);
        contentView.setIncludeFontPadding(false);
    }

    /**
     * Runs once from the constructor and again after a successful submit. The fed-back branch
     * overwrites the background, color, size and width of the button look, and the listeners set
     * here replace the earlier ones.
     */
    private void bindData() {
        contentView.setText(receipt.getContent());
        titleView.setText(receipt.getTitle());

        // In the fed-back state the action becomes a flat, full-width 14sp text link in the
        // style's viewtext color.
        if(receipt.isFeedback()){
            actionView.setText(receipt.getViewtext());
            actionView.setBackgroundColor(Color.TRANSPARENT);
            actionView.setTextColor( style.getViewtext().getColor());
            actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            actionView.setLayoutParams(params);
        }else{
            actionView.setText(receipt.getClicktext());
            actionView.setBackground(context.getResources().getDrawable(R.drawable.receipttemplate_feedback));
            actionView.setTextColor(Color.WHITE);
            actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }

        titleView.setTextColor(style.getTitle().getColor());
        contentView.setTextColor(style.getContent().getColor());

        //对于“去反馈”按钮，只有在消息状态不为“失败“时才做相应的处理
        actionView.setOnClickListener(new ZHClickListener() {
            // The fed-back state opens the detail page; any exception from the click is caught and
            // printed so the tap cannot crash the list.
            @Override
            public void singleTap(View v) {
                try {
                    if(receipt.isFeedback()){
                        openDetail();
                    } else {
                        if (message.getStatus() != MsgStatus.FAILED) {
                            submitFeedback();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A tap on the card body acts only in the fed-back state; before feedback, only the action
        // button submits.
        rootView.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                try {
                    if(receipt.isFeedback()) {
                        openDetail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 点击已反馈，进入已反馈详情页
     */
    private void openDetail(){
        // Logs the click, then asks for a token for the receipt system; the page opens only once
        // the token arrives, and a token failure only shows a toast.
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getMessageParams(message)));
        AuthManager.getInstance().fetchAuthToken(OutSysId.RECEIPT,  new TokenResultCallback() {
            @Override
            public void onFailed(String msg) {
                ToastUtils.showShortToast(context,msg);
            }
            @Override
            public void onSuccess(String msg) {
                try {
                    // The token is URL-encoded because it goes into the query string, so a token
                    // "a+b" gives a URL like base/detail/42?token=a%2Bb.
                    String authToken = URLEncoder.encode(msg,"UTF-8");
                    String url = receipt.getServiceurl()+"/detail/"+receipt.getOutid()+ "?token="+authToken;
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("URL", url);
                    // Opened with the transmit flag set to false, unlike template card links.
                    intent.putExtra("TRANSMIT_FLAG", false);
                    context.startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 反馈总结：提交反馈并更新本地消息
     */
    private void submitFeedback(){
        // Returns without doing anything while a request is in flight or when there is no receipt;
        // a missing open id or user also returns before the flag is set, so the flag cannot be
        // left on.
        if (receipt == null || submitting) return;
        String openId =  ZhServiceLocator.getService(SystemInterface.class).getOpenId();
        IUser user = ZhServiceLocator.getService(SystemInterface.class).getLoginUser();
        if(TextUtils.isEmpty(openId) || user == null ){
            return;
        }
        submitting = true;

        // The request body is a JSON object with id, openid and name, posted as application/json
        // to the service URL with "/update" added.
        Map<String,Object> data = new HashMap<>();
        data.put("id", receipt.getOutid());
        data.put("openid",openId);
        data.put("name",user.getName());
        String catContent = GSON.global().toJson(data);

        String url = receipt.getServiceurl()+"/update";
        AuthManager.getInstance().newAuthRequest(url)
                .body("application/json", catContent)
                .enqueue(OutSysId.RECEIPT, new TokenCallback() {
                    @Override
                    public void onFailed(String reason) {
                        submitting = false;
                        ToastUtils.showShortToast(context,"请求失败"+reason);
                    }
                    @Override
                    public void onResponse(ResponseBody responseBody, int code) {
                        try {
                            String res = responseBody.string();
                            ZLog.D(res);
                            JSONObject obj = new JSONObject(res);
                            // Only a status field that is present and equal to 0 counts as
                            // success; a missing status or any other value shows the failure
                            // toast.
                            if(!obj.isNull("status") && obj.getInt("status") == 0){
                                // The flag is set before serializing, so the payload written back
                                // below stores the fed-back state.
                                receipt.setIsfeedback("true");
                                // 将反馈状态写回消息，刷新界面并同步给服务端
                                ((ICustomPayload)message.getPayload()).setContent(GSON.toJson(receipt));
                                if(MsgCache.inst().updateMessage(message,message.getTargetId())){
                                    // the answer comes on the HTTP client's thread; the card is bound on the main thread
                                    rootView.post(ReceiptTemplateView.this::bindData);
                                }
                                // The sync message is sent whether or not the local cache update
                                // succeeded.
                                MsgCache.inst().sendCustomSyncReceiptMessage(message.getTargetId(),receipt.getOutid(),message.getId());
                            } else {
                                rootView.post(() -> ToastUtils.showShortToast(context,"请求失败"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            rootView.post(() -> ToastUtils.showShortToast(context,"请求失败"));
                        }
                        // Cleared after both the success and failure branches, so the button can
                        // be used again once the response is handled.
                        submitting = false;
                    }
                });
        // This click log is written as soon as the request is queued, before any response; the
        // early returns above skip it.
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getMessageParams(message)));
    }

    public View getView() {
        return rootView;
    }
}
