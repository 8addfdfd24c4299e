/*
 * Shows a merged-forward message as a card with a title and a smiley-rendered summary, and on tap
 * logs the click and opens MergeForwardDetailActivity with the whole message.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.activity.MergeForwardDetailActivity;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.manager.SmileyManager;

public class MergeForwardHolder extends AnalyticsTracker {

    private TextView contentView;
    private TextView titleView;

    private MergeForwardHolder() {
        this(null, null);
    }

    public MergeForwardHolder(Context context, IMessage message) {
        super(context, message);
        setMsgOnLongClickFunction(525);
    }

    @Override
    protected View getChildMsgView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_merge_forward, null);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        titleView = (TextView) view.findViewById(R.id.session_forward_title);
        return view;
    }


    @Override
    public void setMessage(IMessage message) {
        // Outgoing cards get the link background; incoming ones are left unchanged.
        if (!isLeft()) {
            mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);
        }
        IMergePayload payload = (IMergePayload) message.getPayload();
        // The summary passes through SmileyManager at the view's current text size so inline
        // smileys match the text height; the two boolean flags are passed as they stand.
        contentView.setText(SmileyManager.getInstance().applySmileys(payload.getSummary(),
                (int) contentView.getTextSize(), true, true));
        // An empty or null title falls back to the chat_record1 string resource.
        if (TextUtils.isEmpty(payload.getTitle())) {
            titleView.setText(R.string.chat_record1);
        } else {
            titleView.setText(new StringBuilder(payload.getTitle()));
        }
    }

    @Override
    protected boolean singleMsgTap(final MotionEvent evt) {
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId())
                .param(UILogUtil.getMessageParams(message)));

        Intent intent = new Intent(mContext, MergeForwardDetailActivity.class);
        // The detail screen receives the whole message object, not only its id, together with the
        // peer id.
        intent.putExtra("message_object", message);
        intent.putExtra("peerid", message.getTargetId());
        mContext.startActivity(intent);
        // After the launch, the return value comes from the base class, so whether the tap counts
        // as consumed is decided there.
        return super.singleMsgTap(evt);
    }

}
