/*
 * Renders a custom notify chat message whose payload content is JSON parsed into a
 * CustomNotifyBean. The constructor picks an avatar or no-avatar layout from the payload's display
 * type, and getChildMsgView inflates that layout and caches its views. setMessage then calls
 * renderNotify, which rebuilds the title, the summary and an optional avatar taken from the URL
 * query. It also builds a styled text block of at most 10 rows and at most two tail actions, shown
 * either as vertical text links or as horizontal buttons. notifyBean is set on each render and
 * read by both tap handlers, so a tap always acts on the last rendered message.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.ChatLinkHandler;
import com.meltara.zh.yst.chat.TextViewFixTouchConsume;
import com.meltara.zh.yst.chat.UrlQueryParser;
import com.meltara.zh.yst.chat.activity.NotifyDetailActivity;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.viewsupport.ContactHeaderView;
import com.meltara.zh.yst.model.CustomNotifyBean;
import com.meltara.zh.yst.model.CustomNotifyBean.NotifyContent;

import java.util.List;
import java.util.Map;

public class NotifyMessageHolder2 extends AnalyticsTracker {

    /**
     * renderNotify and the add methods use all seven of these views without a null check, so both
     * layouts inflated in getChildMsgView must contain every one of these ids.
     */
    private TextView titleView;
    private TextView summaryView;
    private LinearLayout contentLayout;
    private LinearLayout buttonLayout;
    private View buttonLine;
    private LinearLayout avatarLayout;
    private ContactHeaderView avatarView;

    /**
     * Parsed on every renderNotify call; it stays null until the first render, and singleMsgTap
     * does nothing but consume the tap while it is null.
     */
    private CustomNotifyBean notifyBean;

    @SuppressWarnings("unused")
    private NotifyMessageHolder2() {
        this(null, null);
    }

    public NotifyMessageHolder2(Context context, IMessage message) {
        super(context, message);
        messageStatus(message);
    }

    private void messageStatus(IMessage message) {
        // A display type of 2 selects the layout without an avatar; every other value selects the
        // normal layout.
        if (((ICustomPayload) message.getPayload()).getDisplayType() == 2) {
            disPlayType = DISPLAY_NOAVATAR;
        } else {
            disPlayType = DISPLAY_NORMAL;
        }
    }

    @Override
    public void setMessage(IMessage message) {
        setMsgOnLongClickFunction(1);
        renderNotify(message);
    }

    @Override
    protected View getChildMsgView() {
    	View view = null;
    	// disPlayType was set by messageStatus in the constructor, so the layout follows the
    	// display type of the message the holder was created with.
    	if(disPlayType == DISPLAY_NOAVATAR) {
    		view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_msg_notify_no_avatar, null);
    	} else {
    		view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_msg_notify_avatar, null);
    	}
        this.titleView = (TextView) view.findViewById(R.id.tv_notify_title);
        this.summaryView = (TextView) view.findViewById(R.id.tv_notify_summary);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.notify_content_layout);
        this.buttonLayout = (LinearLayout) view.findViewById(R.id.notify_button_layout);
        this.buttonLine = view.findViewById(R.id.notify_button_line);
        this.avatarLayout = (LinearLayout)view.findViewById(R.id.avatar_layout);
        this.avatarView = (ContactHeaderView)view.findViewById(R.id.session_avatar);
        return view;
    }

    @Override
    protected boolean singleMsgTap(MotionEvent event) {
        // With a URL the link handler opens it; otherwise the whole message goes to
        // NotifyDetailActivity under "KEY". The click is logged in both cases, and true is
        // returned even when nothing was rendered.
        if (notifyBean != null) {
            if (!TextUtils.isEmpty(notifyBean.getUrl())) {
                ChatLinkHandler.handleLink(mContext, notifyBean.getUrl());
            } else {
                Intent intent = new Intent(mContext, NotifyDetailActivity.class);
                intent.putExtra("KEY", message);
                mContext.startActivity(intent);
            }
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getMessageParams(message)));
        }
        return true;
    }

    private void renderNotify(IMessage message) {
        ICustomPayload payload = (ICustomPayload) message.getPayload();
        notifyBean = (CustomNotifyBean) GSON.fromJson(payload.getContent(), CustomNotifyBean.class);
        // Clearing both containers first keeps rows and buttons from an earlier message from
        // piling up when the holder is bound again.
        contentLayout.removeAllViews();
        buttonLayout.removeAllViews();
        
        long targetID = 0L;
        int groupType = 1;
        //拿到头像的targetid
        if(!TextUtils.isEmpty(notifyBean.getUrl()) && notifyBean.getUrl().startsWith("cmbzh://targetjump")){
        		// Only URLs in the targetjump scheme carry an avatar target. Any other URL, or no
        		// URL at all, leaves targetID at 0 and hides the avatar.
        		Map params = UrlQueryParser.parseQueryParams(notifyBean.getUrl());
        		try{
        			// The two parses run in order, so a failure can leave targetID parsed. For
        			// example, with targetid=123 and no grouptype, parseInt(null) throws, targetID
        			// stays 123 and groupType falls back to 1.
        			targetID = Long.parseLong((String) params.get("targetid"));
        			groupType = Integer.parseInt((String) params.get("grouptype")); 
        		} catch(Exception e) {
        			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE).content("通知提醒消息解析异常，targetID转换为数字失败，targetId =" + (String) params.get("targetid")));
        			groupType = 1;
        		}
        }
        //根据targetID设置头像
        if(targetID >0){
        	int defaultRes = R.drawable.default_portrait; 
        	// Public ids take the public-platform portrait. Group ids take the group portrait only
        	// when groupType is 1, and every other case uses the plain portrait.
        	if(ZHUtils.isPublicId(targetID)) {
        		defaultRes = R.drawable.default_public_platform_portrait;
        	} else if(ZHUtils.isGroupId(targetID) && groupType == 1) {//群头像,群类型需要单独判定
        		defaultRes = R.drawable.group_default_portrait;
        	}
        	avatarView.setVisibility(View.VISIBLE);
        	AvatarBinder.create(avatarView)
        		.setDefaultRes(defaultRes)
        		.bind(targetID);
        } else {
        	avatarView.setVisibility(View.GONE);
        }
        // Both are hidden first, so a field that is empty in this message does not keep text left
        // over from the previous bind.
        titleView.setVisibility(View.GONE);
        summaryView.setVisibility(View.GONE);

        NotifyContent titleNContent = notifyBean.getTitle();
        if (!TextUtils.isEmpty(titleNContent.getText())) {
            titleView.setText(titleNContent.getText());
            titleView.setVisibility(View.VISIBLE);
        }

        // The color from the bean is read with the button-text color as its fallback, and a result
        // of 0 leaves the title's current color unchanged.
        int titleNotifyColor = titleNContent.getColor(mContext.getResources().getColor(R.color.message_notify_button_text));
        if (titleNotifyColor != 0) {
            titleView.setTextColor(titleNotifyColor);
        }

        if (!TextUtils.isEmpty(notifyBean.getSummary())) {
            summaryView.setText(notifyBean.getSummary());
            summaryView.setVisibility(View.VISIBLE);
        }

        //如果摘要和头像都已经被隐藏，则隐藏整个头像区域
        if (summaryView.getVisibility() != View.VISIBLE && avatarView.getVisibility() != View.VISIBLE) {
            avatarLayout.setVisibility(View.GONE);
        } else {
            avatarLayout.setVisibility(View.VISIBLE);
        }

        List<List<NotifyContent>> liteProtocols = notifyBean.getContents();
        // At most the first 10 rows are rendered, and rows beyond that are dropped without
        // logging.
        int len = liteProtocols.size();
        if (len > 10) {
            len = 10;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int idx_ril = 0; idx_ril < len; idx_ril++) {
            List<NotifyContent> rowItemList = liteProtocols.get(idx_ril);
            int rlen = rowItemList.size();
            for (int idx_ril_item = 0; idx_ril_item < rlen; idx_ril_item++) {
                NotifyContent ri = rowItemList.get(idx_ril_item);
                // Items with empty text add no characters and no span, so a row made only of such
                // items ends up as an empty line.
                if (TextUtils.isEmpty(ri.getText())) {
                    continue;
                }
                builder.append(ri.getText());
                if (!TextUtils.isEmpty(ri.getUrl())) {
                    int color = ri.getColor(mContext.getResources().getColor(R.color.message_notify_link_text));

                    // The span covers exactly the text just appended. For example, if builder held
                    // "ab" and "cde" is appended, the length is 5 and the span runs from 2 to 5. A
                    // linked item uses the link color as its default, and a plain item with a
                    // color string gets a ForegroundColorSpan.
                    builder.setSpan(
                            new ChatLinkHandler.LinkClickableSpan(ri.getUrl(), mContext, color),   // 文本的点击事件
                            (builder.length() - ri.getText().length()),   // 起始位置
                            builder.length(),   // 结束位置
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (!TextUtils.isEmpty(ri.getColor())) {
                    int color = ri.getColor(mContext.getResources().getColor(R.color.text_black3));

                    builder.setSpan(
                            new ForegroundColorSpan(color),   // 文本的颜色
                            (builder.length() - ri.getText().length()),   // 起始位置
                            builder.length(),   // 结束位置
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // The separator goes only between rows: 3 rows give 2 separators and no trailing line
            // break.
            if(idx_ril != len-1) {
                builder.append("\r\n");
            }
        }

        TextViewFixTouchConsume text = new TextViewFixTouchConsume(mContext);
        text.setText(builder);
        // The 10-line cap on the view matches the 10-row cap above, but a long row that wraps can
        // still be cut off.
        text.setMaxLines(10);
        text.setTextColor(mContext.getResources().getColor(R.color.text_black3));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        text.setLineSpacing(0, 1.2f);
        text.setMovementMethod(TextViewFixTouchConsume.FixTouchMovementMethod.getInstance());
        // Tapping the text block outside a link span does the same navigation as singleMsgTap, but
        // this path logs no click event.
        text.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View view) {
                if (!TextUtils.isEmpty(notifyBean.getUrl())) {
                    ChatLinkHandler.handleLink(mContext, notifyBean.getUrl());
                } else {
                    Intent intent = new Intent(mContext, NotifyDetailActivity.class);
                    intent.putExtra("KEY", message);
                    mContext.startActivity(intent);
                }
            }
        });
        contentLayout.addView(text);

        List<NotifyContent> button = notifyBean.getTails();
        if (button.size() > 0) {
            // Only the first tail's type decides the style for the whole list: "2" gives stacked
            // text links, and anything else gives a horizontal row of buttons.
            if("2".equals(button.get(0).getType())){
                addTextLinks(button);
            } else {
                addButtons(button, payload);
            }
        } else {
            // With no tails the divider line and the button area are both hidden, so the bubble
            // ends after the content text.
            buttonLine.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        }
    }

    private void addTextLinks(List<NotifyContent> button) {
        buttonLayout.setVisibility(View.VISIBLE);
        buttonLine.setVisibility(View.GONE);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);

        int buttonSize = button.size();
        // More than 2 tails is logged as a parse error, and only the first 2 are shown.
        if (buttonSize > 2) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE).content("通知提醒消息解析异常，按钮数目超过2个"));
            buttonSize = 2;
        }

        for (int i = 0; i < buttonSize; ++i) {
            final NotifyContent content = button.get(i);

            View notifyItem = LayoutInflater.from(mContext).inflate(R.layout.layout_session_left_notify_no_avatar_item_typetwo, null);
            buttonLayout.addView(notifyItem);

            final TextView notifyTextView = (TextView) notifyItem.findViewById(R.id.notify_typetwo_item);
            String text = content.getText();
            // Labels longer than 4 characters are cut to their first 4; null or empty text is set
            // as it is.
            if(!TextUtils.isEmpty(text) && text.length() > 4) {
                text = text.substring(0, 4);
            }
            notifyTextView.setText(text);
            notifyTextView.setTextColor(mContext.getResources().getColor(R.color.message_notify_link_text));
            notifyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // content is final, so each listener opens the URL of its own tail.
                    ChatLinkHandler.handleLink(mContext, content.getUrl());
                }
            });
        }
    }

    private void addButtons(List<NotifyContent> button, ICustomPayload payload) {
        // Unlike the text-link style, this style shows the divider line above the row of buttons.
        buttonLine.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        int buttonSize = button.size();
        if (buttonSize > 2) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE).content("通知提醒消息解析异常，按钮数目超过2个"));
            buttonSize = 2;
        }
        for (int i = 0; i < buttonSize; ++i) {
            final NotifyContent content = button.get(i);
            Button btn = new Button(mContext);
            String text = content.getText();
            if(!TextUtils.isEmpty(text) && text.length() > 4) {
                text = text.substring(0, 4);
            }
            btn.setText(text);
            btn.setTextColor(mContext.getResources().getColor(R.color.message_notify_link_text));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatLinkHandler.handleLink(mContext, content.getUrl());
                }
            });
            btn.setBackgroundColor(Color.TRANSPARENT);
            // Each button gets weight 1 in the horizontal row; the params object is taken from
            // buttonLayout itself and not built new.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            layoutParams.weight = 1;
            btn.setLayoutParams(layoutParams);
            // The text size follows the payload's display type, compared here with
            // DISPLAY_NOAVATAR: 16sp for that type and 13sp otherwise.
            if(payload.getDisplayType() == DISPLAY_NOAVATAR) {
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            } else {
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            }
            btn.setMaxLines(1);
            buttonLayout.addView(btn);
            // A vertical divider goes only between buttons: it is 1dp wide, 22dp tall and
            // centered, so two buttons get one divider and one button gets none.
            if (i != buttonSize - 1) {
                View line = new View(mContext);
                int leftMargin = DipPixUtil.dip2px(mContext, 22f);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(DipPixUtil.dip2px(mContext, 1f), leftMargin);
                layoutParam.gravity = Gravity.CENTER_VERTICAL;
                line.setLayoutParams(layoutParam);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.listDivider));
                buttonLayout.addView(line);
            }
        }
    }
}
