/*
 * Static helpers that chat message holders call on taps: resending a message, opening its text in
 * a preview screen, forwarding span touches, sizing image bubbles, truncating strings at a '#',
 * and opening the image browser. The listeners read their message from view tags, so the holder
 * must set those tags before a tap; resend goes through two levels (button tag is a View, whose
 * tag is the message). Text preview and image clicks also log a MSG_CLICK business event with sub
 * type 01.
 */
package com.meltara.zh.yst.chat.holder.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.activity.TextviewPreview;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.SpanClickUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.picture.preview.IImageDataStrategy;
import com.meltara.zh.yst.picture.preview.ImageDataMessageListStrategy;
import com.meltara.zh.yst.session.cache.SessionCache;

public class MessageClickUtil {

    /**
     * 重发按钮监听
     */
    public static View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked button's tag must be another View whose own tag is the message; a button
            // without a View tag does nothing.
            View view = (View) v.getTag();
            if (view != null) {
                IMessage message = (IMessage) view.getTag();
                // A missing message gives a failure toast; with no network the unlogin_tip toast
                // is shown and nothing is sent.
                if (message == null) {
                    ZHToast.create(v.getContext()).setText(R.string.resend_failed).show();
                } else if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                    ZLog.D("no network cancel resend");
                    ZHToast.create(v.getContext()).setText(R.string.unlogin_tip).show();
                } else {
                    // Sends with no callback, then hides the clicked button and shows the tagged
                    // view, so the swap happens before the send outcome is known.
                    ZHOpenSDK.getManager(MsgManager.class).sendMsg(message, null);
                    v.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * 消息文本预览
     */
    public static void previewText(View view, IMessage message) {
        // Logs the click before the payload is checked, so it is recorded even when no preview
        // opens.
        ZhLog.business(
                ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01")
                        .target(message.getId()).param(UILogUtil.getMessageParams(message)));
        // Only TEXT and AT_TEXT payloads yield content; any other type keeps the empty string and
        // no screen starts.
        String content = "";
        if (message.getPayload().getType() == PayloadTypeDef.TEXT) {
            content = ((ITextPayload) message.getPayload()).getContent();
        } else if (message.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            content = ((IAtTextPayload) message.getPayload()).getContent();
        }

        if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent(view.getContext(), TextviewPreview.class);
            Bundle bundle = new Bundle();
            // TextviewPreview receives the text under "something" and the message id under
            // "message_id"; renaming a key changes what it receives.
            bundle.putString("something", content);
            bundle.putString("message_id", message.getId());
            intent.putExtras(bundle);
            view.getContext().startActivity(intent);
        }
    }

    public static void onSpanTouch(View view, MotionEvent event, IMessage message) {
        // Hit-testing of spans is left to SpanClickUtil with the view's context, the view and the
        // raw event.
        SpanClickUtil.onClickImpl(view.getContext(), view, event);
    }

    /**
     * Fits the image bubble to the drawable's aspect ratio: the longer side becomes 130dp, the
     * other is scaled in integer math, and both are raised to at least 50dp. At 1px per dp a
     * 400x100 drawable gives height 100*130/400 = 32, raised to 50, so 130x50; 100x400 gives
     * 50x130; a square gives 130x130.
     */
    public static void resizeImageView(Context context, Drawable drawable, View view) {
        if (view != null) {
            android.view.ViewGroup.LayoutParams layout = view.getLayoutParams();
            int displayHightPixel = DipPixUtil.dip2px(context, 130);
            int width = 0;
            int height = 0;
            int displayWidthPixel = DipPixUtil.dip2px(context, 130);
            int mWidth = DipPixUtil.dip2px(context, 50);
            int mHeight = DipPixUtil.dip2px(context, 50);
            if (drawable != null) {
                if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                    // Multiplies before dividing so integer division does not throw away the
                    // ratio.
                    height = drawable.getIntrinsicHeight() * displayWidthPixel / drawable.getIntrinsicWidth();
                    width = displayWidthPixel;
                } else if (drawable.getIntrinsicWidth() < drawable.getIntrinsicHeight()) {
                    width = drawable.getIntrinsicWidth() * displayHightPixel / drawable.getIntrinsicHeight();
                    height = displayHightPixel;
                } else if (drawable.getIntrinsicWidth() == drawable.getIntrinsicHeight()) {
                    width = displayWidthPixel;
                    height = displayWidthPixel;
                }
                width = width < mWidth ? mWidth : width;
                height = height < mHeight ? mHeight : height;
                layout.width = width;
                layout.height = height;
            } else {
                // With no drawable yet, a fixed 100x80dp size is used.
                layout.width = DipPixUtil.dip2px(context, 100);
                layout.height = DipPixUtil.dip2px(context, 80);
            }
            // Setting the params again is what makes the view lay out with the new size.
            view.setLayoutParams(layout);
        }
    }

    /**
     * 在 index 及其前 9 个字符内查找 '#'，在该处截断（找不到则在 index 处截断）并追加 "..."
     */
    public static String cutAtHash(String str, int index) {
        // Scans index, index-1, … index-9 and stops at the first '#', the one nearest index; the
        // '#' itself is dropped. For "abc#defghijkl" with index 6 it checks 'f', 'e', 'd', then
        // finds '#' at 3, giving "abc...". index must be below str.length(), and at least 9 unless
        // a '#' turns up earlier, since charAt walks down to index - 9.
        int pos = -1;
        for (int i = 0; i < 10; i++) {
            if (str.charAt(index - i) == '#') {
                pos = index - i;
                break;
            }
        }
        // No '#' in the window: cut at index, so exactly index characters are kept before "...".
        pos = pos < 0 ? index : pos;
        return str.substring(0, pos) + "...";
    }

    /**
     * 同 cutAtHash，但 str 为 null 时返回空串，长度未超过 index 时原样返回
     */
    public static String cutAtHashSafe(String str, int index) {
        String result = "";
        if (str != null) {
            // The length check guards only the upper end of the scan; index still has to be at
            // least 9 unless a '#' is found first. A cut result is at most index + 3 characters
            // long.
            if (str.length() > index) {
                int pos = -1;
                for (int i = 0; i < 10; i++) {
                    if (str.charAt(index - i) == '#') {
                        pos = index - i;
                        break;
                    }
                }
                pos = pos < 0 ? index : pos;
                result = str.substring(0, pos) + "...";
            } else {
                // 未超过长度则不截断
                result = str;
            }
        }
        return result;
    }

    /**
     * Opens the zoomable image browser for the image message in the view's tag, first starting a
     * download if the cached attachment is not yet transferred; the browser opens without waiting
     * for that download. Low storage only shows a toast; a failed sd card check leads to nothing
     * further here.
     */
    public static void onImageClick(final Context context, View view) {
        if (SystemUtils2.isStorageLow(50)) {
            ToastUtils.showShortToast(context, R.string.out_of_memory);
        } else {
            if (SystemUtils2.checkSdcard(context)) {
                IMessage messageItem = (IMessage) view.getTag();
                // Assumes the session cache already holds the message's target session; its target
                // type later picks the group or single image source.
                ISession session = SessionCache.inst().findSession(messageItem.getTargetId()).getSession();
                // The selected message is stored in MsgCache before the browser is launched.
                MsgCache.inst().setSelectedMessage(messageItem);
                IImagePayload payload = (IImagePayload) messageItem.getPayload();
                IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
                // An attachment absent from the cache skips the download; download failures stay
                // silent except code 208010, whose description is shown.
                if (attachment != null && attachment.getStatus() != AttachmentStatus.TRANSFERRED) {
                    ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment,
                            new SimpleCallback<Void>() {
                                @Override
                                public void onFailed(int code, String description) {
                                    if (code == 208010) {
                                        ToastUtils.showShortToast(context, description);
                                    }
                                }
                            });
                }

                // The view's screen position and size give the browser its starting frame.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // 图片在屏幕上的位置
                IUser user = null;
                // When the login user can't be read, user stays null and the message is handled as
                // the user's own.
                Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                if (result.isSuc()) {
                    user = result.result();
                }
                // 判断消息是自己发出的还是别人发出
                boolean othersSend = (user != null) && (messageItem.getSenderId() != user.getId());
                if (othersSend) {
                    // The start y is the screen y minus the view's top in its parent plus an
                    // offset: 50dp for messages from others, 25dp for own ones; at 1px per dp,
                    // screen y 600 and top 40 give 610 here.
                    ActivityJumper.intoBrowseImageActivityCanZoom(context, location[0], location[1] - view.getTop()
                                    + DipPixUtil.dip2px(context, 50), view.getWidth(), view.getHeight(),
                            messageItem.getTargetId(), new ImageDataMessageListStrategy(messageItem.getTargetId(),
                                    messageItem.getId(), session.getTargetType() == MsgActorType.GROUP ? IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_GROUP
                                    : IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_SINGLE));
                } else {
                    ActivityJumper.intoBrowseImageActivityCanZoom(context, location[0], location[1] - view.getTop()
                                    + DipPixUtil.dip2px(context, 25), view.getWidth(), view.getHeight(),
                            messageItem.getTargetId(), new ImageDataMessageListStrategy(messageItem.getTargetId(),
                                    messageItem.getId(), session.getTargetType() == MsgActorType.GROUP ? IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_GROUP
                                    : IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_SINGLE));
                }
                // overridePendingTransition(0, 0) turns off the window transition animation for
                // this launch, which needs an Activity context.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }

                // 埋点
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
                        .subType("01").target(messageItem.getId())
                        .param(UILogUtil.getImageMessageParams(messageItem)));
            }
        }
    }

}
