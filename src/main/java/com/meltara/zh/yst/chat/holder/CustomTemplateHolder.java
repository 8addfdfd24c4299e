/*
 * Renders a chat message through a template view built by MessageTemplateFactory, placed inside a
 * LinearLayout container inflated by getChildMsgView. The constructor picks the display type from
 * whether the message target is a public id. getChildMsgView reads that type to choose the
 * container's background and side margins. setMessage swaps the container's contents for a freshly
 * built template and registers the gesture detector on it.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.chat.template.MessageTemplateFactory;

public class CustomTemplateHolder extends AnalyticsTracker {

    @Override
    public void setMessage(IMessage msg) {
        // A new template view is built for every message, so any earlier child is removed below
        // and the container holds exactly one template.
        View child = MessageTemplateFactory.createTemplate(1, mContext, msg);
        if (templateContainer.getChildCount() > 0) {
            templateContainer.removeAllViews();
        }
        templateContainer.addView(child);
        // The gesture detector is attached to the new child rather than the container, so it must
        // be registered again each time the child is replaced.
        registMsgGestureDetector(child);
    }

    LinearLayout templateContainer;

    @Override
    protected View getChildMsgView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_custom_template, null);
        templateContainer = (LinearLayout) v.findViewById(R.id.layout_session_item_custom_emphasized);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Display type 2 gets the card background and 15dp horizontal margins, converted to pixels
        // for the screen density; any other type clears both the background and the margins.
        if (disPlayType == 2) {
            templateContainer.setBackgroundResource(R.drawable.messageitemholder_type_custom_template_bg);
            lp.setMargins(DipPixUtil.dip2px(mContext, 15), 0, DipPixUtil.dip2px(mContext, 15), 0);
        } else {
            templateContainer.setBackground(null);
            lp.setMargins(0, 0, 0, 0);
        }
        templateContainer.setLayoutParams(lp);
        return v;
    }

    /**
     * Private, so instances come only from the two-argument constructor.
     */
    private CustomTemplateHolder() {
        this(null, null);
    }

    public CustomTemplateHolder(Context context, IMessage msg) {
        super(context, msg);
        // The display type is assigned after the superclass constructor runs, then long-click
        // function code 513 is registered.
        setDisplayType(msg);
        setMsgOnLongClickFunction(513);
    }

    private void setDisplayType(IMessage msg) {
        // 公共号消息使用无头像样式
        if (ZHUtils.isPublicId(msg.getTargetId())) {
            disPlayType = DISPLAY_NOAVATAR;
        } else {
            disPlayType = DISPLAY_WIDESCREEN;
        }
    }


}
