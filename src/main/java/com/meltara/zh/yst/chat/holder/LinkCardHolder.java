/*
 * Renders a chat card for a message whose payload is either a file link or a web link, and handles
 * taps on it. messageStatus picks the card variant from the payload type. For web links it hands
 * the image id to loadCardImage, which registers a change listener in AttachmentCache and also
 * requests the attachment once, so the thumbnail appears whether the file is already local or
 * finishes downloading later. currentImageId and attachmentListener are the shared state: the
 * first lets asynchronous callbacks drop results meant for an earlier binding, and the second is
 * removed before replacement and on detach so stale updates stop. singleMsgTap reads the URL from
 * the same payload and routes it by type.
 */
package com.meltara.zh.yst.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.ImageLoader;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.commutil.FileUtils2;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.webview.MessageWebViewActivity;
import app.rtc.meeting2.VideoChatService;
import app.rtc.config.CallState2;

/**
 * 类说明： 出站/入站 链接卡片  （含文件链接和网页链接）
 */
public class LinkCardHolder extends AnalyticsTracker {
    private ImageView iconView;
    private ImageView sourceIcon;
    private TextView titleView;
    private TextView fileSizeView;
    private TextView contextView;
    private TextView sourceName;
    private View sourcePanel;
    /**
     * Listener currently registered with AttachmentCache for this card's thumbnail, or null; only
     * one is kept, so the old one is removed before a new one is added.
     */
    private AttachmentCache.AttachmentChangeListener attachmentListener = null;
    /**
     * Image id of the most recent thumbnail request; loadAttachment callbacks compare their own id
     * against it and return early when it has changed, and a file-link binding sets it to null so
     * no pending web-link result is applied.
     */
    private String currentImageId;

    private LinkCardHolder() {
        this(null, null);
    }

    public LinkCardHolder(Context context, IMessage message) {
        super(context, message);
        setMsgOnLongClickFunction(521);
    }

    @Override
    public void setMessage(IMessage message) {
        messageStatus(message);
    }

    @Override
    protected View getChildMsgView() {
        // Inflated without a parent view; the found views are cached in fields that messageStatus
        // writes on every bind.
        View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_link_card, null);
        titleView = (TextView) view.findViewById(R.id.session_item_card_left_title);
        iconView = (ImageView) view.findViewById(R.id.session_item_card_left_icon);
        contextView = (TextView) view.findViewById(R.id.session_item_card_left_context);
        sourceIcon = (ImageView) view.findViewById(R.id.message_source_left_icon);
        sourceName = (TextView) view.findViewById(R.id.message_source_left_name);
        fileSizeView = (TextView) view.findViewById(R.id.session_item_card_left_file_size);
        sourcePanel = view.findViewById(R.id.source_panel_left);
        return view;
    }

    protected void messageStatus(IMessage message) {
        // Each branch sets the visibility, text colour and text size of the shared views
        // explicitly, so binding a file link after a web link (or the reverse) leaves no leftover
        // state; any other payload type changes nothing but the outgoing background.
        switch (message.getPayload().getType()) {
            case PayloadTypeDef.FILE_LINK: {
                IFileLinkPayload payload = (IFileLinkPayload) message.getPayload();
                titleView.setVisibility(View.GONE);
                fileSizeView.setVisibility(View.VISIBLE);
                sourcePanel.setVisibility(View.GONE);
                contextView.setText(payload.getTitle());
                contextView.setTextColor(mContext.getResources().getColor(R.color.black));
                contextView.setTextSize(16.0F);
                fileSizeView.setText(FileUtils2.formatFileSize(payload.getFileSize()));
                // A file link shows a type icon rather than a downloaded thumbnail, so any
                // listener left from a web-link binding is removed and currentImageId cleared; a
                // pending loadAttachment callback for the old image then sees the mismatch and
                // does nothing.
                if (this.attachmentListener != null) {
                    AttachmentCache.getInstance().removeListener(attachmentListener);
                    this.attachmentListener = null;
                }
                currentImageId = null;
                setFileTypeIcon(iconView, payload.getFileType());
                break;
            }
            case PayloadTypeDef.WEB_LINK: {
                IWebLinkPayload payload = (IWebLinkPayload) message.getPayload();
                titleView.setVisibility(View.VISIBLE);
                fileSizeView.setVisibility(View.GONE);
                // Title and body fall back to each other: a title "" with content "abc" shows
                // "abc" in both views, while when both are present each view keeps its own value.
                titleView.setText(TextUtils.isEmpty(payload.getTitle()) ? payload.getContent() : payload.getTitle());
                contextView.setText(TextUtils.isEmpty(payload.getContent()) ? payload.getTitle() : payload.getContent());
                sourceName.setText(payload.getFrom());
                contextView.setTextColor(mContext.getResources().getColor(R.color.common_sub_title_color));
                contextView.setTextSize(14.0F);
                sourcePanel.setVisibility(View.VISIBLE);

                // This single source string hides the source row entirely; every other source,
                // including null, keeps the row visible and goes through setBrowserIcon.
                if ("招乎内部".equals(payload.getFrom())) {
                    sourcePanel.setVisibility(View.GONE);
                } else {
                    setBrowserIcon(sourceIcon, payload.getFrom());
                }

                loadCardImage(payload.getImageId(), payload, iconView);
                break;
            }
            default:
                break;
        }
        // Only outgoing cards get the link background here; incoming cards are left untouched.
        if (!isLeft()) {
            mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);
        }
    }

    /**
     * Two paths feed the thumbnail: the listener reacts to later status changes, while the one-off
     * loadAttachment call handles the attachment's current state.
     */
    private void loadCardImage(String imageId, final IWebLinkPayload payload, final ImageView imageView) {
        // Recorded before the asynchronous request so its callbacks can tell whether this request
        // is still the latest one for the card.
        currentImageId = imageId;
        if (this.attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
        }
        // Fires for changes to the attachment registered under imageId, and only the TRANSFERRED
        // status loads the image, so a download started by handleAttachment shows up here when it
        // completes.
        this.attachmentListener = new AttachmentCache.AttachmentChangeListener() {
            @Override
            public void onAttachmentChange(IAttachment attachment) {
                if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                    ImageLoader.loadImage(imageView, attachment.getPath());
                }
            }
        };
        AttachmentCache.getInstance().addListener(imageId, this.attachmentListener);

        AttachmentCache.getInstance().loadAttachment(imageId, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                // Discards a result for an image that is no longer this card's current one, for
                // example after the holder was rebound to another message before the load
                // returned.
                if (!TextUtils.equals(imageId, currentImageId)) {
                    return;
                }
                IAttachment attachment = (IAttachment) data;
                handleAttachment(attachment);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (!TextUtils.equals(imageId, currentImageId)) {
                    return;
                }
                // On failure the placeholder depends on the payload: a video-chat link gets the
                // video-chat icon, and anything else gets the default image icon.
                if (payload != null && payload.isVideoChat()) {
                    imageView.setImageResource(R.drawable.video_chat_icon);
                } else {
                    imageView.setImageResource(R.drawable.image_icon_default);
                }
            }

            // An already transferred file is shown at once. Otherwise the placeholder is set and a
            // download is started, unless one is already running or there is no current session;
            // the listener then completes the picture.
            public void handleAttachment(IAttachment attachment) {
                if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                    ImageLoader.loadImage(imageView, attachment.getPath());
                } else {
                    if (payload != null && payload.isVideoChat()) {
                        imageView.setImageResource(R.drawable.video_chat_icon);
                    } else {
                        imageView.setImageResource(R.drawable.image_icon_default);
                    }
                    if (attachment.getStatus() == AttachmentStatus.TRANSFERRING) {
                        //已经在下载
                    } else if (SessionCache.inst().getCurrentSession() != null) {
                        ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
                    }
                }
            }
        });
    }

    @Override
    protected boolean singleMsgTap(final MotionEvent evt) {
        // Only file-link and web-link payloads supply a URL, so any other type leaves it null and
        // ends in the empty-URL log; the tap is reported as consumed (true) in every case.
        String url = null;
        if (message.getPayload().getType() == PayloadTypeDef.FILE_LINK) {
            url = ((IFileLinkPayload) message.getPayload()).getUrl();
        } else if (message.getPayload().getType() == PayloadTypeDef.WEB_LINK) {
            url = ((IWebLinkPayload) message.getPayload()).getUrl();
        }
        if (TextUtils.isEmpty(url)) {
            ZLog.I("IMCard", "right url empty ");
        } else {
            if (message.getPayload().getType() == PayloadTypeDef.FILE_LINK) {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId())
                        .param(UILogUtil.getOutLinkMessageParams(message, url)));
                // The URL jump needs an Activity; with any other Context the click is logged but
                // nothing opens.
                if (mContext instanceof Activity) {
                    BaseActivityBridge.urlJump((Activity) mContext, url);
                }
            } else {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId())
                        .param(UILogUtil.getOutLinkMessageParams(message, url)));
                // Only the two link types produce a non-empty URL and file links take the branch
                // above, so this branch always holds a web link, which is why the cast is made
                // without a check.
                if (((IWebLinkPayload) message.getPayload()).isVideoChat()) {
                    // Video-chat links set the call state and pass the URL and title to
                    // VideoChatService instead of opening a page.
                    CallState2.setStatus(1);
                    VideoChatService.getInstance().attachCredentials(mContext, url, ((IWebLinkPayload) message.getPayload()).getTitle());
                    RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_join_meeting_by_card);
                } else {
                    // Other web links open in MessageWebViewActivity with the URL, title, message
                    // id and peer id as extras.
                    Intent intent = new Intent(mContext, MessageWebViewActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("TRANSMIT_FLAG", true);
                    intent.putExtra("message_id", message.getId());
                    intent.putExtra("peerid", message.getTargetId());
                    intent.putExtra("TITLE", ((IWebLinkPayload) message.getPayload()).getTitle());
                    // With FLAG_ACTIVITY_CLEAR_TOP, if that activity already runs in the task, the
                    // activities above it are closed and it is brought forward instead of being
                    // stacked again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            }
        }
        return true;
    }

    /**
     * 设置浏览器图标
     */
    private void setBrowserIcon(ImageView rightView, String source) {
        // A null source leaves the icon unchanged, each listed name gets its own drawable, and any
        // other string falls back to the generic link icon.
        if (source != null) {
            switch (source) {
                case "微信":
                    rightView.setImageResource(R.drawable.message_icon_wechat);
                    break;
                case "百度浏览器":
                    rightView.setImageResource(R.drawable.message_icon_baidu);
                    break;
                case "QQ浏览器":
                    rightView.setImageResource(R.drawable.message_icon_qqbrowser);
                    break;
                case "支付宝":
                    rightView.setImageResource(R.drawable.message_icon_zhifubao);
                    break;
                case "UC浏览器":
                    rightView.setImageResource(R.drawable.message_icon_uc);
                    break;
                case "360浏览器":
                    rightView.setImageResource(R.drawable.message_icon_360);
                    break;
                case "猎豹浏览器":
                    rightView.setImageResource(R.drawable.message_icon_king);
                    break;
                case "Chrome浏览器":
                    rightView.setImageResource(R.drawable.message_icon_chrome);
                    break;
                case "火狐浏览器":
                    rightView.setImageResource(R.drawable.message_icon_firefox);
                    break;
                case "Opera浏览器":
                    rightView.setImageResource(R.drawable.message_icon_opera);
                    break;
                case "搜狗浏览器":
                    rightView.setImageResource(R.drawable.message_icon_sougou);
                    break;
                case "海豚浏览器":
                    rightView.setImageResource(R.drawable.message_icon_dolphin);
                    break;
                case "遨游浏览器":
                    rightView.setImageResource(R.drawable.message_icon_aoyou);
                    break;
                case "小米浏览器":
                    rightView.setImageResource(R.drawable.message_icon_xiaomi);
                    break;
                default:
                    rightView.setImageResource(R.drawable.messageitemholder_type_link_card_linkicon);
                    break;
            }
        }
    }

    private void setFileTypeIcon(ImageView rightView, int type) {
        // Maps file type codes 0 to 3 to the doc, pdf, xls and ppt icons; every other code,
        // negatives included, shows the generic file icon.
        switch (type) {
            case 0:
                rightView.setImageResource(R.drawable.common_icon_doc);
                break;
            case 1:
                rightView.setImageResource(R.drawable.common_icon_pdf);
                break;
            case 2:
                rightView.setImageResource(R.drawable.common_icon_xls);
                break;
            case 3:
                rightView.setImageResource(R.drawable.common_icon_ppt);
                break;
            default:
                rightView.setImageResource(R.drawable.common_icon_other);
                break;
        }
    }


    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // Unregisters the thumbnail listener so a detached card stops receiving attachment
        // updates; currentImageId is kept, so a loadAttachment callback still in flight may still
        // set the image.
        if (this.attachmentListener != null) {
            AttachmentCache.getInstance().removeListener(attachmentListener);
            this.attachmentListener = null;
        }
    }
}
