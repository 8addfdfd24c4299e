/*
 * Shows a vote card built from JSON in a custom payload and opens the vote's plugin page when it
 * is tapped. The constructor parses the JSON once to pick the long-press flags by whether
 * forwarding is allowed. messageStatus parses it again on each bind, keeps the plugin id and url,
 * and fills the title, text, button label and icon. singleMsgTap looks up the plugin
 * asynchronously by that id and opens the url in it. It logs the click with result "1" on success
 * and "0" on failure or when there is no context.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.model.VoteContent;
import com.meltara.zh.yst.session.FunctionMenuPlugin;
import com.meltara.zh.yst.session.HomeTabUtil;

public class VoteMessageHolder extends AnalyticsTracker {

    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;
    private ImageView imageView;

    /**
     * Taken from the last bound vote message and read by singleMsgTap; both stay null until a vote
     * message has been bound.
     */
    private String url;
    private String pluginId;


    @Override
    public void setMessage(IMessage message) {
        // All binding happens in messageStatus.
        messageStatus(message);
    }

    @Override
    protected View getChildMsgView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View childView = inflater.inflate(R.layout.messageitemholder_type_vote, null);

        titleView = (TextView) childView.findViewById(R.id.vote_title);
        contentView = (TextView) childView.findViewById(R.id.vote_content);
        buttonView = (TextView) childView.findViewById(R.id.vote_button);

        imageView = (ImageView) childView.findViewById(R.id.vote_image);
        return childView;
    }

    private VoteMessageHolder() {
        this(null, null);
    }

    public VoteMessageHolder(Context context, IMessage message) {
        super(context, message);
        // The payload is cast and parsed with no type check, so the constructor expects a custom
        // payload holding vote JSON.
        VoteContent voteContent = GSON.fromJson(((ICustomPayload) message.getPayload()).getContent(), VoteContent.class);
        if (voteContent.getCanforward()) {
            setMsgOnLongClickFunction(0x200 | 0x8 | 0x1);
        } else {
            setMsgOnLongClickFunction(0x200 | 0x1);
        }
    }

    protected void messageStatus(IMessage msg) {
        // 272: 自定义消息，17: 投票子类型
        if (msg != null && msg.getPayload() != null && msg.getPayload().getType() == PayloadTypeDef.CUSTOM
                && ((ICustomPayload) msg.getPayload()).getSubType() == ICustomPayload.SUBTYPE_VOTE) {
            // Only a custom payload with the vote subtype gets here; any other message leaves the
            // views, url and pluginId unchanged. The holder's message is replaced so logClick
            // reports this one.
            this.message = msg;
            ICustomPayload payload = (ICustomPayload) msg.getPayload();
            VoteContent voteContent = GSON.fromJson(payload.getContent(), VoteContent.class);

            pluginId = voteContent.getPluginid();
            url = voteContent.getUrl();

            titleView.setText(voteContent.getTitle());
            contentView.setText(voteContent.getContent());
            buttonView.setText(voteContent.getClicktext());
            // The vote placeholder icon shows until the icon URL loads.
            ImgLoad.inst().load(voteContent.getIconurl())
                    .placeholder(R.drawable.messageitemholder_type_vote_icon)
                    .into(imageView);

            if (!isLeft()) {
                mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);
            }
        }
    }

    @Override
    protected boolean singleMsgTap(MotionEvent e) {
        // With no context no page can open, so the click is only logged with result "0".
        if (mContext == null) {
            logClick(pluginId, "0");
        } else {
            HomeTabUtil.queryPlugin(pluginId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    FunctionMenuPlugin item = (FunctionMenuPlugin) result;
                    HomeTabUtil.openPluginPage(url, item, mContext);
                    logClick(pluginId, "1");
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.group_qr_load_failed));
                    logClick(pluginId, "0");
                }
            });
        }
        // Returns true at once; the page opens later, from the plugin query callback.
        return true;
    }


    /**
     * The log target is the plugin id passed in, not the message id used by the other holders, and
     * result is "1" or "0".
     */
    private void logClick(String target, String result) {
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
                .subType("01")
                .target(target)
                .param(UILogUtil.getVoteMessageParams(message))
                .result(result));
    }
}
