/*
 * Renders an approval card message. The custom payload's content is parsed as JSON into an
 * ApprovalBean, which fills the title, the summary and a key/value detail block. The payload's
 * addition JSON supplies an optional state label and the card background colour. getChildMsgView
 * inflates the layout and caches its views in fields, so it must run before setMessage, whose
 * messageStatus call writes into them. The parsed bean is kept so a later single tap can open its
 * url, or show a toast when only a pcurl is present.
 */
package com.meltara.zh.yst.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.model.ApprovalBean;

import java.util.List;

/**
 * 审批卡片消息
 */
public class ApprovalCardHolder extends AnalyticsTracker {

    private TextView titleView;
    private TextView summaryView;
    private TextView stateView;
    private TextView contentView;
    private View particularLayout;
    private LayoutInflater inflater;

    private ApprovalBean approvalBean;

    /**
     * Private no-argument constructor; it delegates with a null context and message and cannot be
     * called from outside the class.
     */
    private ApprovalCardHolder() {
        this(null, null);
    }

    public ApprovalCardHolder(Context context, IMessage message) {
        super(context, message);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void setMessage(IMessage message) {

        // Runs ahead of messageStatus, so it has already been applied if parsing the payload
        // throws.
        setMsgOnLongClickFunction(1);

        messageStatus(message);
    }

    @Override
    protected View getChildMsgView() {
        // Inflated with a null parent, so the XML root's layout params are not applied here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_approval_card, null);
        summaryView = (TextView) view.findViewById(R.id.tv_card_summary);
        stateView = (TextView) view.findViewById(R.id.tv_card_state);
        titleView = (TextView) view.findViewById(R.id.tv_card_title);
        contentView = (TextView) view.findViewById(R.id.content);
        particularLayout = view.findViewById(R.id.particular_layout);
        return view;
    }

    /**
     * 填充卡片内容
     */
    protected void messageStatus(IMessage message) {
        // The cast assumes a custom payload; any other payload type throws ClassCastException
        // here.
        ICustomPayload iCustomPayload = (ICustomPayload) message.getPayload();

        // Each bind replaces approvalBean, and singleMsgTap reads the latest one.
        approvalBean = (ApprovalBean) GSON.fromJson(iCustomPayload.getContent(), ApprovalBean.class);

        // A null or empty bizFrom hides the title, but setText still runs with that value.
        titleView.setVisibility(TextUtils.isEmpty(approvalBean.getBizFrom()) ? View.GONE : View.VISIBLE);
        titleView.setText(approvalBean.getBizFrom());

        summaryView.setVisibility(TextUtils.isEmpty(approvalBean.getSummary()) ? View.GONE : View.VISIBLE);
        summaryView.setText(approvalBean.getSummary());

        // The detail link area is shown only when a url exists, matching the url jump in
        // singleMsgTap.
        particularLayout.setVisibility(TextUtils.isEmpty(approvalBean.getUrl()) ? View.GONE : View.VISIBLE);

        //填充Content区域
        List<ApprovalBean.DetailBean> content = approvalBean.getContent();
        if (content != null && !content.isEmpty()) {
            contentView.setVisibility(View.VISIBLE);

            int detailSize = content.size();

            // All detail rows go into one spannable text with one line per detail, so a single
            // TextView holds the whole block.
            SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
            for (int index = 0; index < detailSize; index++) {
                String key = content.get(index).getKey();
                String value = content.get(index).getValue();
                // A detail whose key and value are both empty is skipped entirely and adds no line
                // break.
                if (TextUtils.isEmpty(key) && TextUtils.isEmpty(value)) {
                    continue;
                }

                // A newline is added only between kept rows, so the text has no leading or
                // trailing break: rows A, skipped, B give "A\nB".
                if (contentBuilder.length() > 0) {
                    contentBuilder.append("\n");
                }

                // Marks where this row begins, after its newline, so the margin span below covers
                // only this row.
                int lastIndex = contentBuilder.length();
                int keyWidth = 0;

                if (key != null) {
                    // A key longer than ten characters is cut to ten and gets a full-width colon
                    // unless the cut part already ends with ':' or '：'. A 12-character key
                    // therefore becomes 11 characters. Keys of ten or fewer characters are kept
                    // unchanged.
                    if (key.length() > 10) {
                        key = key.substring(0, 10);
                        if (!key.endsWith(":") && !key.endsWith("：")) {
                            key += "：";
                        }
                    }

                    contentBuilder.append(key);
                    // Pixel width of the key in the content view's paint, rounded to the nearest
                    // integer by adding 0.5 before truncating: 73.6 px becomes 74.
                    keyWidth = (int) (contentView.getPaint().measureText(key) + 0.5f);
                }

                // A row with a key but no value gets no spans, so it keeps the default colour and
                // indent.
                if (value != null && !value.isEmpty()) {
                    int pos = contentBuilder.length();
                    contentBuilder.append(value);

                    // The colour covers only the value characters, from pos to pos plus the
                    // value's length.
                    contentBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_black4)), pos, pos + value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // First-line indent 0 and rest-line indent keyWidth: when a long value wraps,
                    // its continuation lines start under the value instead of under the key.
                    contentBuilder.setSpan(new LeadingMarginSpan.Standard(0, keyWidth), lastIndex, contentBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            contentView.setText(contentBuilder);

        } else {
            contentView.setVisibility(View.GONE);
        }

        // Stays true unless the addition carries a state, so a missing addition or state falls
        // through to the default background.
        boolean useDefaultStyle = true;

        //填充Addition区域
        ApprovalBean.AdditionBean additionBean = (ApprovalBean.AdditionBean) GSON.fromJson(iCustomPayload.getAddition(), ApprovalBean.AdditionBean.class);
        if (additionBean != null) {
            ApprovalBean.StateBean stateBean = additionBean.getState();
            if (stateBean != null) {
                stateView.setVisibility(TextUtils.isEmpty(stateBean.getText()) ? View.GONE : View.VISIBLE);
                stateView.setText(stateBean.getText());

                // parseColor throws on a null or unparseable colour string, and the fallback
                // colour is used instead.
                try {
                    stateView.setTextColor(Color.parseColor(stateBean.getColor()));
                } catch (Exception ignore) {
                    stateView.setTextColor(mContext.getResources().getColor(R.color.public_message_datetime));
                }

                // The background colour is applied only inside the state branch, so a bgcolor
                // without a state is ignored.
                setCardBackground(additionBean.getBgcolor());
                useDefaultStyle = false;
            }
        }

        if (useDefaultStyle) {
            // An empty string, not null, is passed, so it reaches parseColor; the failure is
            // caught and logged, and white is kept.
            setCardBackground("");
        }

    }

    /**
     * Builds a new drawable on every call: a 1-pixel stroke, a 5dp corner radius and a fill
     * colour. It is set on mContentLayout.
     */
    private void setCardBackground(@Nullable String bgColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, mContext.getResources().getColor(R.color.list_driver_color));

        /***
         * 1.addtion为空，或者bgcolor为空，显示白色背景
         * 2.bgcolor不为空，显示bgColor背景
         */
        int color = mContext.getResources().getColor(R.color.white);

        // A null colour keeps white. Otherwise the trimmed string is parsed, and a parse failure
        // is logged while white is kept.
        if (bgColor != null) {
            try {
                color = Color.parseColor(bgColor.trim());
            } catch (Exception e) {
                ZLog.W("zlog", "", e);
            }
        }
        gd.setColor(color);
        gd.setCornerRadius(mContext.getResources().getDimension(R.dimen.dimens_5dp));
        mContentLayout.setBackground(gd);
    }

    @Override
    protected boolean singleMsgTap(MotionEvent event) {
        // approvalBean stays null until messageStatus has run at least once.
        if (approvalBean != null) {
            // url takes precedence: if both url and pcurl are set, the url is opened and no toast
            // is shown.
            if (!TextUtils.isEmpty(approvalBean.getUrl())) {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
                        .subType("01")
                        .target(message.getId())
                        .param(UILogUtil.getMessageParams(message)));
                // The context is cast to Activity, so a non-Activity context throws
                // ClassCastException here.
                BaseActivityBridge.urlJump((Activity) mContext, approvalBean.getUrl());
            } else if (!TextUtils.isEmpty(approvalBean.getPcurl())) {
                ZHToast.create(mContext).setText("手机暂不支持，请在电脑上查看").show();
            }

        }
        // The base handler runs after either branch, and its result is returned.
        return super.singleMsgTap(event);
    }
}
