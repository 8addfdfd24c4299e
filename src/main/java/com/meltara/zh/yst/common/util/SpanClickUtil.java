/*
 * Handles taps on clickable text in message views. onClickImpl finds the span under the touch
 * point and logs the click against the message kept as the view's tag. It then routes by the
 * span's URL: web-style links open CommonWebViewActivity, tel links open a popup to dial, copy or
 * save the number, and anything else falls back to the span's own onClick. showSubPopupMenu is
 * reached from the save item of the phone popup. showMeetingPopupMenu is a separate entry point
 * offering copy and join for a meeting number. Both top-level popups first close the keyboard and
 * fragments when the context is a BaseChatActivity.
 */
package com.meltara.zh.yst.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.rtc.RecordApi;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.activity.BaseChatActivity;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

/**
 * 功能描述:ClickableSpan点击事件的统一处理
 */
public class SpanClickUtil {
    /**
     * 处理ClickableSpan点击事件
     */
    public static void onClickImpl(Context context, View view, MotionEvent event) {
        // The view must be a TextView; the cast throws otherwise.
        CharSequence text = ((TextView) view).getText();
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        TextView widget = (TextView) view;
        Layout layout = widget.getLayout();

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Moves the touch point from view coordinates into layout coordinates by removing padding
        // and then adding scroll. Example: x=50 with left padding 10 and scrollX 0 gives 40; y=30
        // with top padding 6 and scrollY 20 gives 44.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        // The vertical position picks the text line, and the horizontal one picks the character
        // offset within that line.
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-width range returns every clickable span covering that offset. When spans
        // overlap, the last one in the array is used.
        ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
        ClickableSpan span = null;
        //获取可点击的span的集合
        if (link.length > 0) {
            //取最后一个可点击的span
            span = link[link.length - 1];
        }

        // A null tag skips the log below. A tag of any other type throws on this cast.
        IMessage message = (IMessage) view.getTag();
        //点击消息的上报日志
        String url = null;
        // Only a URLSpan carries a URL. Other clickable spans leave url null and end in
        // span.onClick below.
        if (span instanceof URLSpan) {
            url = ((URLSpan) span).getURL();
        }
        if (message != null) {
            // Logged before the span check, so a tap that hits no span is still reported, with a
            // null url.
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
                    .subType("01")
                    .target(message.getId())
                    .param(UILogUtil.getMessageParams(message, url)));
        }

        if (span != null) {
            //取可点击的span的url：链接打开网页，电话号码弹出菜单
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http") || url.startsWith("www") || url.startsWith("ftp")) {
                    Intent intent = new Intent();
                    intent.setClass(context, CommonWebViewActivity.class);
                    intent.putExtra("URL", url);
                    context.startActivity(intent);
                } else if (url.startsWith("tel")) {
                    showPopupMenu(context, view, span);
                } else {
                    span.onClick(view);
                }
            } else {
                span.onClick(view);
            }
        }
    }

    //点击号码，弹出拨打，复制和保存到通讯录
    private static void showPopupMenu(final Context context, final View anchorView, final ClickableSpan span) {
        if (context instanceof BaseChatActivity) {
            ((BaseChatActivity) context).closeSoftKeyboard();
            ((BaseChatActivity) context).dismissFragments();
        }
        // Example: "tel:123" becomes "123". The cast holds because only a URLSpan with a tel URL
        // reaches this point.
        final String phone = ((URLSpan) span).getURL().replace("tel:", "");
        // The popup is built only when SystemUtils reports the activity as running; otherwise the
        // tap does nothing further.
        if (SystemUtils.isActivityRunning(context)) {
            final PopupMenuWindow popupMenuWindow = new PopupMenuWindow(context, true);
            popupMenuWindow.setTitle(context.getString(R.string.public_session_press_phone_prompt,phone));
            popupMenuWindow.setAnchorView(anchorView);
            // Items are added in the order call, copy, save. The listener matches on the ids 1, 4
            // and 2 given here, not on position.
            popupMenuWindow.addMenuItem(context.getString(R.string.public_session_press_call),context.getResources().getColor(R.color.black), 1);
            popupMenuWindow.addMenuItem(context.getString(R.string.public_session_press_copy),context.getResources().getColor(R.color.black), 4);
            popupMenuWindow.addMenuItem(context.getString(R.string.save_number),context.getResources().getColor(R.color.black), 2);
            popupMenuWindow.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
                @Override
                public void onPopMenuItemClick(int itemId) {
                    switch (itemId) {
                        case 1:
                            // call
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException ignore) {
                            }
                            break;
                        case 2:
                            // save
                            showSubPopupMenu(context, anchorView, phone);
                            break;
                        case 4:
                            // copy
                            if (phone != null) {
                                ClipboardUtils.copyText(context, phone, phone, true);
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
            popupMenuWindow.show();
        }
    }

    private static void showSubPopupMenu(final Context context, final View anchorView, final String number) {
        // Built without the running-activity check, because its only caller is a menu item in a
        // popup that already passed it.
        final PopupMenuWindow popupMenuWindow = new PopupMenuWindow(context, true);
        popupMenuWindow.setTitle(context.getString(R.string.public_session_press_phone_prompt,number));
        popupMenuWindow.setAnchorView(anchorView);
        popupMenuWindow.addMenuItem(context.getString(R.string.new_contact),context.getResources().getColor(R.color.black), 1);
        popupMenuWindow.addMenuItem(context.getString(R.string.the_present_contact),context.getResources().getColor(R.color.black), 2);
        popupMenuWindow.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
            @Override
            public void onPopMenuItemClick(int itemId) {
                switch (itemId) {
                    case 1:
                    {
                        // new contact
                        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType("vnd.android.cursor.dir/contact");
                        intent.setType("vnd.android.cursor.dir/person");
                        intent.setType("vnd.android.cursor.dir/raw_contact");
                        // Prefills the number on the contact insert screen.
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                        context.startActivity(intent);
                        break;
                    }
                    case 2:
                    {
                        // exists contact
                        Intent contactsIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                        // INSERT_OR_EDIT on a single contact item lets the user pick an existing
                        // contact and adds the number to it as a mobile phone.
                        contactsIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                        contactsIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                        contactsIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                        context.startActivity(contactsIntent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        popupMenuWindow.show();
    }

    /**
     * 点击会议号码，弹出加入会议和复制
     * @param content 会议号码
     */
    public static void showMeetingPopupMenu(final Context context, final View anchorView, final String content) {
        if (context instanceof BaseChatActivity) {
            ((BaseChatActivity) context).closeSoftKeyboard();
            ((BaseChatActivity) context).dismissFragments();
        }
        if (SystemUtils.isActivityRunning(context)) {
            final PopupMenuWindow popupMenuWindow = new PopupMenuWindow(context, true);
            popupMenuWindow.setTitle(context.getString(R.string.public_session_press_meeting_id_prompt,content));
            popupMenuWindow.setAnchorView(anchorView);
            popupMenuWindow.addMenuItem(context.getString(R.string.public_session_press_copy),context.getResources().getColor(R.color.black), 4);
            // Copy is listed first and join second. Their ids, 4 and 1, match the switch below.
            popupMenuWindow.addMenuItem("加入会议",context.getResources().getColor(R.color.black), 1);
            popupMenuWindow.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
                @Override
                public void onPopMenuItemClick(int itemId) {
                    switch (itemId) {
                        case 1:
                            // Joining goes through the RecordApi service looked up at runtime, and
                            // the meeting number is passed as given.
                            ZhServiceLocator.getService(RecordApi.class).joinRoom(context,content);
                            break;
                        case 4:
                            // copy
                            if (content != null) {
                                ClipboardUtils.copyText(context, content, content, true);
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
            popupMenuWindow.show();
        }
    }

}
