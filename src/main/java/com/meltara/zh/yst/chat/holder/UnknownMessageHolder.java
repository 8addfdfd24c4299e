/*
 * Shows a fixed notice for any message routed here, telling the user this version cannot recognise
 * the message and asking them to download a newer one, in the shared text-message layout. The
 * constructor sets long-click mode 1 and reads the window width after the superclass has set
 * mContext. getChildMsgView binds the TextViews, which initStaticPoints then hides, sizes and
 * fills on every setMessage.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;

/**
 * 消息项的ViewHolder
 */
public class UnknownMessageHolder extends AnalyticsTracker {

    TextView contentText;
    TextView checkText;
    private int screenWidth;

    private UnknownMessageHolder() {
        this(null, null);
    }

    public UnknownMessageHolder(Context context, IMessage msg) {
        super(context, msg);
        setMsgOnLongClickFunction(1);
        screenWidth = DipPixUtil.getWindowDisplay(mContext).getWidth();
    }

    protected void initStaticPoints() {
        checkText.setVisibility(View.GONE);

        contentText.setTextSize(16f);
        // Same breakpoints as the restricted-file notice: (720, 800] px gives 550 dp, exactly 480
        // px gives 200 dp, and other widths keep the layout limit.
        if (screenWidth > 720 && screenWidth <= 800) {
            contentText.setMaxWidth(DipPixUtil.dip2px(mContext, 550));
        } else if (screenWidth == 480) {
            contentText.setMaxWidth(DipPixUtil.dip2px(mContext, 200));
        }

        contentText.setText("当前版本无法识别该消息，请下载新版本。");
    }

    @Override
    public void setMessage(IMessage message) {

        initStaticPoints();
    }

    @Override
    protected View getChildMsgView() {
        View mExpandView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_text, null);
        contentText = (TextView) mExpandView.findViewById(R.id.session_item_text_left_context);
        checkText = (TextView) mExpandView.findViewById(R.id.session_item_text_left_check);
        return mExpandView;
    }
}
