/*
 * Shows the detail screen for a custom notification message. `initData` does all the work: it
 * reads an `IMessage` from the intent extras under "KEY", parses its custom payload content as
 * JSON into a `CustomNotifyBean`, and fills four areas from the bean: title, summary, content
 * lines and bottom buttons. Title, summary and the divider line start hidden and appear only when
 * they have text. Each content line becomes a `TextView` with per-segment colour or link spans.
 * Each tail becomes a button whose url is passed to `ChatLinkHandler.handleLink`.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.ChatLinkHandler;
import com.meltara.zh.yst.model.CustomNotifyBean;

import java.util.List;

/**
 * 通知详情
 */

public class NotifyDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_detail;
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initTitle(final NavBarLayout navBar) {
        navBar.setTitle("通知提醒详情");
        navBar.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extras must hold a parcelable `IMessage` under "KEY"; `getExtras()` and the message
        // are used without null checks.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        IMessage msg = bundle.getParcelable("KEY");
        // The cast assumes the message carries a custom payload; any other payload type throws
        // `ClassCastException`.
        ICustomPayload customPayload = (ICustomPayload) msg.getPayload();
        String content = customPayload.getContent();

        TextView titleTextView = (TextView) findViewById(R.id.tv_notify_title);
        TextView summaryTextView = (TextView) findViewById(R.id.tv_notify_summary);
        View titleLine = findViewById(R.id.title_line);
        // `findViewById` is empty in this class, so every view is looked up here instead.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.notify_content_layout);
        // Both containers are emptied first, so only the views built below are shown.
        linearLayout.removeAllViews();
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.notify_button_layout);
        buttonLayout.removeAllViews();
        titleTextView.setVisibility(View.GONE);
        summaryTextView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);

        // `bean`, its title, contents and tails are dereferenced below without null checks, so
        // content missing any of them throws.
        final CustomNotifyBean bean = (CustomNotifyBean) GSON.fromJson(content, CustomNotifyBean.class);
        List<List<CustomNotifyBean.NotifyContent>> contents = bean.getContents();
        List<CustomNotifyBean.NotifyContent> tails = bean.getTails();

        //显示通知标题
        if (!TextUtils.isEmpty(bean.getTitle().getText())) {
            titleTextView.setText(bean.getTitle().getText());
            titleTextView.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }
        // `getColor` is given the button-text colour as its argument. The title colour is applied
        // only when the result is non-zero.
        int textColor = bean.getTitle().getColor(getResources().getColor(R.color.message_notify_button_text));
        if (textColor != 0) {
            titleTextView.setTextColor(textColor);
        }

        //显示通知摘要
        if (!TextUtils.isEmpty(bean.getSummary())) {
            summaryTextView.setText(bean.getSummary());
            summaryTextView.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }

        //显示通知内容
        int size = contents.size();
        // Each inner list is one displayed line: it becomes one `TextView` built from one
        // `SpannableStringBuilder`.
        for (int i = 0; i < size; i++) {
            List<CustomNotifyBean.NotifyContent> lineList = contents.get(i);
            //给每行的文本设置不同颜色和链接
            SpannableStringBuilder style = new SpannableStringBuilder();
            for (int j = 0; j < lineList.size(); j++) {
                CustomNotifyBean.NotifyContent notifyContent = lineList.get(j);
                // Empty segments are skipped, so no zero-length span is computed from them.
                if (TextUtils.isEmpty(notifyContent.getText())) {
                    continue;
                }
                style.append(notifyContent.getText());
                //设置了url,就可以跳转
                if (!TextUtils.isEmpty(notifyContent.getUrl())) {
                    int linkTextColor = notifyContent.getColor(getResources().getColor(R.color.message_notify_link_text));
                    // The span covers just the segment appended above. For example, builder length
                    // 5 plus "abc" gives length 8, so the span runs from 5 to 8.
                    style.setSpan(new ChatLinkHandler.LinkClickableSpan(notifyContent.getUrl(), this, linkTextColor),
                            style.length() - notifyContent.getText().length(), style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (!TextUtils.isEmpty(notifyContent.getColor())) {
                    int contentTextColor = notifyContent.getColor(getResources().getColor(R.color.message_notify_content_text));
                    style.setSpan(new ForegroundColorSpan(contentTextColor), style.length() - notifyContent.getText().length(), style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            TextView tv = new TextView(this);
            tv.setText(style);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setLineSpacing(0, 1.2f);
            tv.setTextColor(getResources().getColor(R.color.message_notify_content_text));
            // Without `LinkMovementMethod` the clickable spans would draw but not respond to taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            linearLayout.addView(tv);
        }

        //显示通知底部按钮
        if (tails.size() > 0) {
            buttonLayout.setVisibility(View.VISIBLE);
            int realTailSize = tails.size();
            //允许只能是两个按钮
            if (tails.size() > 2) {
                realTailSize = 2;
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("通知提醒消息解析异常，按钮数目超过2个"));
            }
            for (int i = 0; i < realTailSize; i++) {
                final CustomNotifyBean.NotifyContent tail = tails.get(i);
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER);
                String text = tail.getText();
                // Labels longer than four characters are cut to their first four. For example, a
                // six-character label shows only characters 0–3.
                if (!TextUtils.isEmpty(text) && text.length() > 4) {
                    text = text.substring(0, 4);
                }
                tv.setText(text);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatLinkHandler.handleLink(NotifyDetailActivity.this, tail.getUrl());
                    }
                });

                // With two buttons, the first gets the outlined background and button-text colour.
                // A lone button, or the second of two, gets the accept background with white text.
                if (realTailSize == 2 && i == 0) {
                    tv.setBackgroundResource(R.drawable.bg_message_notify_detail);
                    tv.setTextColor(getResources().getColor(R.color.message_notify_button_text));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_message_notify_detail_accept);
                    tv.setTextColor(Color.WHITE);
                }

                // Weight 1 on every button makes them share the row's width equally.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                tv.setLayoutParams(layoutParams);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setLines(1);
                buttonLayout.addView(tv);

                // 创建左右分割的效果
                if (i != (realTailSize - 1)) {
                    View view = new View(this);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DipPixUtil.dip2px(this, 8), LinearLayout.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(layoutParams2);
                    view.setBackgroundColor(Color.TRANSPARENT);
                    buttonLayout.addView(view);
                }
            }
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }
}
