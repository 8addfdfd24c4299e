/*
 * Builds and shows a full-screen popup context menu for a chat message bubble and runs the action
 * for the tapped item. showMessageMenu wraps fillMenuItems and onMenuItemSelected in a
 * NavBarMenuListener and passes it to buildMessageMenu. buildMessageMenu inflates the layout,
 * creates the adapter through bindMenuList and shows the popup at the centre of the screen. Which
 * items appear depends on the AnalyticsTracker stored as the anchor view's tag. Some items arrive
 * later and go into the static menuAdapter, which exists from bindMenuList until the popup is
 * dismissed. The numeric item ids link each addItem call to a case in onMenuItemSelected, so an id
 * has to change in both places together.
 */
package com.meltara.zh.yst.chat.holder.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.account.SystemInterface;
import app.velvidor.VelviDorHelper;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUnknownPayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.edit.ZHImageEdit;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.navigation.NavBarMenuListener;
import com.meltara.zh.yst.base.navigation.NavMenu;
import com.meltara.zh.yst.base.navigation.NavMenuItem;
import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.common.forward.ForwardPersonCard;
import com.meltara.zh.yst.common.forward.MessageForwardFactory;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.ClipboardUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.picture.activity.ImageEditActivity;
import com.meltara.zh.yst.picture.activity.PlayVideoActivity;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.share.model.PersonCardResult;
import com.meltara.zh.yst.view.DialogFactory;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息气泡上下文菜单的显示和响应事件处理
 */
public class MessageContextMenu {

    /**
     * OPEN_QUOTE, COLON, CLOSE_QUOTE and SEPARATOR are joined by quoteMessage into the quote block
     * handed to the holder.
     */
    public static String OPEN_QUOTE = "「";//打开引用符号
    public static String CLOSE_QUOTE = "」";//关闭引用符号
    public static String COLON = "：";//冒号符号
    public static String SEPARATOR = "--------------------------";//分隔线
    /**
     * The one adapter of the menu now on screen, shared by every static method. It is set in
     * bindMenuList and reset to null on dismiss, so the dynamic add and insert helpers do nothing
     * while no menu is showing.
     */
    private static ContextMenuAdapter menuAdapter = null;
    /**
     * 120000 ms is 2 × 60 × 1000, two minutes.
     */
    public static long TWO_MINUTES_MILLIS = 120000L;
    /**
     * 86400000 ms is 24 × 60 × 60 × 1000, one day.
     */
    public static long ONE_DAY_MILLIS = 86400000L;

    /**
     * 显示消息气泡菜单
     *
     * @param context              触发此操作的上下文
     * @param view                 菜单锚点
     * @param message              消息对象
     */
    public static PopupWindow showMessageMenu(final Context context, final View view, final boolean removeAllSelection,
                                              final IMessage message) {

        // Each getMenu call builds a fresh NavMenu from the current message and view, and setMenu
        // ignores what it is given. Selection always reports the event as handled.
        final NavBarMenuListener listener = new NavBarMenuListener() {

            @Override
            public NavMenu getMenu() {
                NavMenu result = new NavMenu();
                fillMenuItems(result, message, view);
                return result;
            }

            @Override
            public boolean onMenuItemSelected(NavMenuItem navMenuItem) {
                MessageContextMenu.onMenuItemSelected(navMenuItem, message, view);
                return true;
            }

            @Override
            public void setMenu(NavMenu navMenu) {
            }
        };

        // Returns null when context or view is null, so callers must handle a missing popup.
        return buildMessageMenu(context, view, removeAllSelection, message, listener);
    }

    /**
     * Items are added in a fixed order that becomes their display order: silent play, forward and
     * favorite, copy, quote, edit, delete, revoke, alert, task, more. For public-account messages,
     * forward and favorite come later from a callback, and the QR-code item is added through the
     * holder.
     */
    private static void fillMenuItems(final NavMenu navMenu, final IMessage message, View view) {

        // Without a AnalyticsTracker tag the menu stays empty, since every item depends on the
        // holder's can* checks.
        if (view.getTag() == null || !(view.getTag() instanceof AnalyticsTracker)) {
            return;
        }

        final AnalyticsTracker holder = (AnalyticsTracker) view.getTag();

        // 公众号消息的转发、收藏项异步插入到此位置之后
        int index[] = new int[1];
        // The slot index lives in a one-element array so the anonymous callback below can read it.
        // It is 1 when silent play takes position 0. Forward is then inserted at 1 and favorite at
        // 2; without silent play they go to 0 and 1.
        if (holder.canSilentPlay()) {
            navMenu.addItem(109, 0, R.string.general_silent_play, false);
            index[0] = 1;
        }
        // For public accounts, forward and favorite are offered only if the fetched info reports
        // forward control and the message is neither sending nor failed.
        if (ZHUtils.isPublicId(message.getTargetId())) {
            ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(message.getTargetId(), new SimpleCallback<IPublic>() {

                @Override
                public void onSuccess(final IPublic iPublic) {
                    if (iPublic.isForwardControl()) {
                        if (message.getStatus() != MsgStatus.SENDING && message.getStatus() != MsgStatus.FAILED) {
                            if (holder.canForward()) {
                                // If the popup was dismissed before this callback runs,
                                // menuAdapter is null and the item is dropped.
                                addForwardItem(index[0]);
                            }

                            if (holder.canCollect()) {
                                addCollectItem(index[0] + 1);
                            }
                        }
                    }
                }
            });
        } else {
            // Messages that are not from public accounts get forward and favorite at once, but
            // never while the message is sending or has failed.
            if (message.getStatus() != MsgStatus.SENDING && message.getStatus() != MsgStatus.FAILED) {
                if (holder.canForward()) {
                    navMenu.addItem(111, 0, R.string.general_forward, false);
                }

                if (holder.canCollect()) {
                    navMenu.addItem(104, 0, R.string.general_favorite, false);
                }
            }
        }
        if (holder.canCopy()) {
            navMenu.addItem(101, 0, R.string.general_copy, false);
        }
        // Quoting is never offered for public-account messages.
        if (!ZHUtils.isPublicId(message.getTargetId())) {
            if (holder.canQuote()) {
                navMenu.addItem(108, 0, R.string.general_quote, false);
            }
        }
        if (holder.canEdit()) {
            navMenu.addItem(113, 0, R.string.general_edit, false);
        }

        if (holder.canDelete()) {
            navMenu.addItem(105, 0, R.string.general_delete, false);
        }
        if (holder.canRevoke()) {
            navMenu.addItem(106, 0, R.string.message_undo, false);
        }
        if (holder.canAlert()) {
            navMenu.addItem(110, 0, R.string.general_alert, false);
        }
        if (holder.canEditBiYin()) {
            navMenu.addItem(114, 0, R.string.general_task, false);
        }
        if (holder.hasMore()) {
            navMenu.addItem(107, 0, R.string.general_more, false);
        }
        // A QR-code item added through addQrCodeItem is appended, so it ends up after all the
        // items added here. If the adapter already exists but setItems has not run yet, setItems
        // moves those earlier items to the end.
        if (holder.canQRCode()) {
            // 通知消息项处理二维码，二维码菜单项通过 addQrCodeItem 动态添加
            MsgCache.inst().notifyHolderCallback(message.getTargetId(), 10, message);
        }
    }

    /**
     * 动态添加二维码菜单项
     */
    public static void addQrCodeItem() {
        // Does nothing when no menu is showing.
        if (menuAdapter != null) {
            // Id 112 matches the case that sends holder callback code 11.
            NavMenuItem item = new NavMenuItem(112,
                    0, R.string.decode_qrcode, true, true, 0, null);
            menuAdapter.addItem(item);
        }
    }

    /**
     * 动态添加转发菜单项
     */
    private static void addForwardItem(int index) {
        // insertItem appends when the index is past the end, so a stale index still places the
        // item.
        if (menuAdapter != null) {
            NavMenuItem item = new NavMenuItem(111,
                    0, R.string.forward, true, true, 0, null);
            menuAdapter.insertItem(item, index);
        }
    }

    /**
     * 动态添加收藏菜单项
     */
    private static void addCollectItem(int index) {
        // Id 104 is the favorite id used by the synchronous path, so both paths reach
        // collectMessage.
        if (menuAdapter != null) {
            NavMenuItem item = new NavMenuItem(104,
                    0, R.string.collect, true, true, 0, null);
            menuAdapter.insertItem(item, index);
        }
    }

    /**
     * Runs after the popup has already been dismissed, so menuAdapter is null during every action.
     */
    private static void onMenuItemSelected(NavMenuItem item, IMessage message, View view) {
        switch (item.getItemId()) {

            case 105:
                // An image-text message whose list is null gets no delete dialog; the selection
                // does nothing.
                if   (message.getPayload().getType() == PayloadTypeDef.IMAGE_TEXT) {
                    if (((IImageTextPayload) message.getPayload()).getList() == null) {
                        break;
                    }
                }

                confirmDelete(view.getContext(), message);
                break;

            case 106:
                undoMessage(message, view.getContext());
                break;

            case 109:
                playVideo(view.getContext(), message);
                break;

            // The reminder is attached to the session currently held in SessionCache, not looked
            // up from the message.
            case 110:

                VelviDorHelper.showRemindPopup(view.getContext(), view, message, SessionCache.inst().getCurrentSession());
                break;

            // Only text, at-text and unknown payloads yield copyable text, the last through its
            // tip. Every other payload leaves content null and nothing is copied.
            case 101:
                String content = null;
                int type = message.getPayload().getType();
                if (type == PayloadTypeDef.TEXT) {
                    content = ((ITextPayload) message.getPayload()).getContent();
                }else if(type == PayloadTypeDef.AT_TEXT){
                    content = ((IAtTextPayload) message.getPayload()).getContent();
                }else if(type == PayloadTypeDef.UNKNOWN){
                    content = ((IUnknownPayload) message.getPayload()).getTip();
                }

                if (content != null) {
                    ClipboardUtils.copyText(view.getContext(), content, content, true);
                }
                break;
            // The sender's name is fetched first, and on failure an empty name is used. With the
            // text "hi", the quote then starts as "「：hi」".
            case 108://引用
                final IMessage m = message;
                ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(message.getSenderId(), new SimpleCallback<IUser>(){
                    @Override
                    public void onSuccess(IUser user) {
                        quoteMessage(m, user.getName());
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        quoteMessage(m, "");
                    }
                });
                break;
            case 113:
                editImage(view.getContext(), message);
                break;

            // shareToBiYing casts any payload that is not at-text to ITextPayload, so it relies on
            // canEditBiYin allowing only text-like messages.
            case 114:
                shareToBiYing(view.getContext(), message);
                break;

            case 104:
                collectMessage(message, view);
                break;

            case 111:
                forwardMessage(view.getContext(), message, view);
                break;

            // Code 3 hands the message to the holder for the "more" handling; code 11 below sends
            // no message.
            case 107:
                MsgCache.inst().notifyHolderCallback(message.getTargetId(), 3, message);
                break;
            case 112:
                MsgCache.inst().notifyHolderCallback(message.getTargetId(), 11, null);
                break;
            default:
                break;
        }
    }

    /**
     * The payload is cast to IImagePayload without a check, so this relies on canEdit allowing
     * only image messages. Editing needs a locally cached attachment with a non-empty path;
     * otherwise the user gets a "cannot edit" toast.
     */
    private static void editImage(Context context, IMessage message) {
        IImagePayload imagePayload = (IImagePayload) message.getPayload();
        IAttachment attachment = AttachmentCache.getInstance().getAttachment2(imagePayload.getFileId());
        if (attachment == null) {
            ToastUtils.showShortToast(context, R.string.general_can_not_edit);
            return;
        }
        String imagePath = attachment.getPath();

        if (imagePath == null || TextUtils.isEmpty(imagePath)) {
            ToastUtils.showShortToast(context, R.string.general_can_not_edit);
            return;
        }
        // Mode 1 and the message id are passed to the editor, and both done callbacks set
        // afterwards are empty.
        ImageEditActivity.start(context, imagePath, 1, message.getId());
        ImageEditActivity.setOnDoneListener(new ZHImageEdit.OnDoneListener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s) {

            }
        });
        return;
    }

    /**
     * For image-text messages, the entity tagged on the pressed view picks which article is
     * forwarded; for other payloads entity stays null.
     */
    private static void forwardMessage(Context context, IMessage message, View view) {
        Intent intent = null;
        boolean empty = false;
        IImageTextEntity entity = null;

        if (message.getPayload() instanceof IImageTextPayload) {
            entity = (IImageTextEntity) view.getTag(R.id.tag_pannel_item_entity);
        }


        // Sending and failed messages are refused with a toast, matching the items hidden in
        // fillMenuItems.
        if (message.getStatus() == MsgStatus.SENDING || message.getStatus() == MsgStatus.FAILED) {
            ToastUtils.showShortToast(context, R.string.general_can_not_forward);
        } else {

            // Text and at-text messages whose content is null or "" show the empty toast and are
            // not forwarded.
            if (message.getPayload().getType() == PayloadTypeDef.TEXT) {
                ITextPayload textPayload = (ITextPayload) message.getPayload();
                if (textPayload.getContent() == null || textPayload.getContent().equals("")) {
                    Toast.makeText(context, R.string.trans_is_empty, Toast.LENGTH_SHORT).show();
                    empty = true;
                }
            } else if (message.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
                IAtTextPayload atTextPayload = (IAtTextPayload) message.getPayload();
                if (atTextPayload.getContent() == null || atTextPayload.getContent().equals("")) {
                    Toast.makeText(context, R.string.trans_is_empty, Toast.LENGTH_SHORT).show();
                    empty = true;
                }
            }

            if (!empty) {

                // A message without an id shows the loading toast instead of opening the picker.
                if (message != null && message.getId() != null) {
                    ForwardBase f = MessageForwardFactory.createForward(message, entity);
                    // The message is stored as selected in MsgCache before the forward intent is
                    // built and started.
                    MsgCache.inst().setSelectedMessage(message);
                    intent = ContactIntents.buildForwardIntent(null, context, f);
                } else {
                    ToastUtils.showShortToast(context, R.string.add_addloading);
                }
                if (intent != null) {
                    context.startActivity(intent);
                }
            }

        }
    }

    private static void playVideo(Context context, IMessage message) {
        PlayVideoActivity.intoActivity(context, message, true);
    }

    /**
     * Builds OPEN_QUOTE + name + COLON + text + CLOSE_QUOTE, a newline, the separator and a
     * newline. With name "A" and text "hi" the result is "「A：hi」\n" plus 26 dashes and "\n". It is
     * sent to the holder with code 4, and only for text, at-text or unknown payloads.
     */
    private static void quoteMessage(final IMessage message, String name) {
        String quote = null;

        int type = message.getPayload().getType();
        if (type == PayloadTypeDef.TEXT) {
            quote = ((ITextPayload) message.getPayload()).getContent();
        }else if(type == PayloadTypeDef.AT_TEXT){
            quote = ((IAtTextPayload) message.getPayload()).getContent();
        }else if(type == PayloadTypeDef.UNKNOWN){
            quote = ((IUnknownPayload) message.getPayload()).getTip();
        }
        if (quote != null) {
            String temp = OPEN_QUOTE + name + COLON + quote + CLOSE_QUOTE + "\n"
                    + SEPARATOR + "\n";
            MsgCache.inst().notifyHolderCallback(message.getTargetId(), 4, temp);
        }
    }

    /**
     * Success needs no feedback here. On failure the toast says the network is unavailable when
     * the user is logged out, and gives the plain failure text otherwise.
     */
    private static void undoMessage(IMessage message, final Context context) {
        ZHOpenSDK.getManager(MsgManager.class).undoMsg(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int errCode, String msg) {
                if (!ZhServiceLocator.getService(SystemInterface.class).isLoggedIn()) {
                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.undo_message_failed_networkunavailable));
                } else {
                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.undo_message_failed));
                }
            }

        });
    }

    /**
     * TextUtils.isEmpty is true for both null and "". Payloads other than text and at-text never
     * count as empty.
     */
    private static boolean isEmptyText(IMessage message) {
        if (message.getPayload().getType() == PayloadTypeDef.TEXT) {
            ITextPayload textPayload = (ITextPayload) message.getPayload();
            if (TextUtils.isEmpty(textPayload.getContent())) {
                return true;
            }
        } else if (message.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            IAtTextPayload atTextPayload = (IAtTextPayload) message.getPayload();
            if (TextUtils.isEmpty(atTextPayload.getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order: empty text, revoked, failed, sending, and the first match shows its
     * toast and stops.
     */
    private static void collectMessage(IMessage message, View view) {
        if (message == null) {
            return;
        }
        Result rs = null;
        if (isEmptyText(message)) {
            Toast.makeText(view.getContext(), R.string.fav_is_empty, Toast.LENGTH_SHORT).show();
        } else if (message.getStatus() == MsgStatus.REVOKED) {
            Toast.makeText(view.getContext(), R.string.fav_is_revoke, Toast.LENGTH_SHORT).show();
        } else if (message.getStatus() == MsgStatus.FAILED) {
            Toast.makeText(view.getContext(), R.string.fav_is_failed, Toast.LENGTH_SHORT).show();
        } else if (message.getStatus() == MsgStatus.SENDING) {
            Toast.makeText(view.getContext(), R.string.fav_is_sending, Toast.LENGTH_SHORT).show();
        } else {
            if (message.getPayload().getType() == PayloadTypeDef.IMAGE_TEXT) {

                // Without a tagged entity nothing is saved, rs stays null, and no toast is shown.
                IImageTextEntity clickedTag = (IImageTextEntity) view.getTag(R.id.tag_pannel_item_entity);
                if (clickedTag != null) {
                    //需要深拷贝 IMessage,并剔除列表中未点击的图文
                    IMessage deepClone = message.deepClone();

                    List<IImageTextEntity> list = ((IImageTextPayload) deepClone.getPayload()).getList();
                    Iterator<IImageTextEntity> it = list.iterator();
                    while (it.hasNext()) {
                        IImageTextEntity next = it.next();
                        // Keeps only the entries whose image-text id equals the tapped one. With
                        // articles a, b, c and b tapped, only b is saved.
                        if (!TextUtils.equals(clickedTag.getImgTextId(), next.getImgTextId())) {
                            it.remove();
                        }
                    }

                    rs = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(deepClone);
                }

            } else {
                rs = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(message);
            }

            // A null result means nothing was attempted, so the user gets no feedback.
            if (rs != null) {
                if (rs.isSuc()) {
                    ToastUtils.showShortToast(view.getContext(), R.string.general_collected);
                } else {
                    ToastUtils.showShortToast(view.getContext(), rs.description());
                }
            }
        }
    }

    /**
     * OK deletes the message from MsgCache and then stops voice playback of it if it is playing;
     * cancel does nothing.
     */
    @SuppressWarnings("deprecation")
    private static void confirmDelete(final Context context, IMessage message) {
        DialogFactory.createWarningDialog(context, "", context.getString(R.string.delete_sure),
                context.getString(R.string.general_ok), context.getString(R.string.general_cancel), null, 0, new DialogFactory.WarningDialogListener() {

                    @Override
                    public void onWarningDialogOK() {
                        MsgCache.inst().deleteMessage(message);
                        VoiceManager.getInstance().stopPlayerIfPlaying(message);
                    }

                    @Override
                    public void onWarningDialogMiddle() {
                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }
                });

    }

    /**
     * For single chats, both users' person cards are fetched and joined into the text passed on,
     * for example "N1/U1;N2/U2". A card that is missing or fails to parse is left out. Group chats
     * pass an empty builder.
     */
    private static void shareToBiYing(final Context context, IMessage message) {
        String content;
        if (message.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            content = ((IAtTextPayload) message.getPayload()).getContent();
        } else {
            content = ((ITextPayload) message.getPayload()).getContent();
        }

        final MsgActorType messageType = message.getTargetType();
        final StringBuilder builder = new StringBuilder();
        if (messageType.equals(MsgActorType.SINGLE)) {
            final String quote = content;

            String loginOpenId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
            IUser user = SessionCache.inst().getCurrentSession().getUser();
            // With no session user, an empty open id is requested for the second card.
            String sessionOpenId = user == null ? "" : user.getOpenId();

            // 两个名片请求都返回后回调
            BaseActivityBridge.OnlyOnce onlyOnce = new BaseActivityBridge.OnlyOnce(2) {

                @Override
                public void onOver(List<String> result) {
                    // An empty result list stands for a failed fetch and gives a network toast. A
                    // non-empty list is read at indexes 0 and 1, so it must hold both entries.
                    if (!result.isEmpty()) {
                        // 第1个result，当前用户名片
                        if (!TextUtils.isEmpty(result.get(0))) {
                            PersonCardResult<ForwardPersonCard> forwardPersonCard =
                                    GSON.fromJson(result.get(0), new TypeToken<PersonCardResult<ForwardPersonCard>>() {
                                    }.getType());
                            if (forwardPersonCard != null && forwardPersonCard.getData() != null) {
                                ForwardPersonCard data = forwardPersonCard.getData();
                                builder.append(data.getCardName()).append("/").append(data.getCardUserId()).append(";");
                            }
                        }

                        // 第2个result，会话用户名片
                        if (!TextUtils.isEmpty(result.get(1))) {
                            PersonCardResult<ForwardPersonCard> forwardPersonCard =
                                    GSON.fromJson(result.get(1), new TypeToken<PersonCardResult<ForwardPersonCard>>() {
                                    }.getType());
                            if (forwardPersonCard != null && forwardPersonCard.getData() != null) {
                                ForwardPersonCard data = forwardPersonCard.getData();
                                builder.append(data.getCardName()).append("/").append(data.getCardUserId());
                            }
                        }
                        // The context is cast to Activity, so this menu must be opened from an
                        // Activity.
                        ActivityJumper.jumpBiYing((Activity) context, message.getTargetId(), quote, builder);
                    } else {
                        ToastUtils.showShortToast((Activity) context, R.string.add_to_biyin_failed_networkunavailable);
                    }
                }
            };
            BaseActivityBridge.getPersonMsg(loginOpenId, onlyOnce);
            BaseActivityBridge.getPersonMsg(sessionOpenId, onlyOnce);
        } else {
            ActivityJumper.jumpBiYing((Activity) context, message.getTargetId(), content, builder);
        }
    }

    /**
     * Creates a focusable popup that fills the screen over a dimmed background. The popup is shown
     * before it is returned.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static PopupWindow buildMessageMenu(final Context context, final View view, boolean removeAllSelection, IMessage message,
                                               final NavBarMenuListener listener) {

        if (context == null || view == null)
            return null;

        final View menuView = LayoutInflater.from(context).inflate(R.layout.session_menu, null, false);

        menuView.setFitsSystemWindows(true);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Both dimensions are MATCH_PARENT, and the final true makes the popup focusable from the
        // start.
        final PopupWindow popup = new PopupWindow(menuView, width, height, true);

        // The popup never asks for the soft keyboard.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // With clipping off, the popup window may extend past the screen bounds.
        popup.setClippingEnabled(false);

        // The menu content is built before showing, so any dynamic items from synchronous
        // callbacks are already in the adapter.
        bindMenuList(context, menuView, popup, listener);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the adapter on dismiss makes late forward, favorite or QR inserts
                // no-ops instead of touching a closed menu.
                menuAdapter = null;
            }
        });

        // 半透明黑色背景
        popup.setBackgroundDrawable(new ColorDrawable(0x80000000));

        // 返回键关闭菜单
        bindKeyDismiss(menuView, popup);

        // 点击后隐藏PopupWindow
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the root view dismisses the popup on release or cancel.
                // Returning true consumes every such event.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && popup.isShowing()) {
                    popup.dismiss();
                }
                return true;
            }
        });

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        popup.setAnimationStyle(R.style.Animations_PopDownMenu);
        // The popup is centred on screen whatever the anchor's position.
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        return popup;
    }

    /**
     * The adapter is assigned before getMenu runs fillMenuItems, so synchronous dynamic inserts
     * already find it. setItems then places those inserts after the menu's own items.
     */
    private static void bindMenuList(Context context, View menuView, final PopupWindow popup, final NavBarMenuListener listener) {
        menuAdapter = new ContextMenuAdapter(context);
        final NavMenu menu = listener.getMenu();
        menuAdapter.setItems(menu);

        ListView listView = (ListView) menuView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, so menuAdapter is already null
                // when the action starts.
                if (popup.isShowing()) {
                    popup.dismiss();
                }

                if (listener != null) {
                    // The item comes from the adapter by position, so it is the entry shown in
                    // that row, dynamic ones included.
                    listener.onMenuItemSelected((NavMenuItem) parent.getAdapter().getItem(position));
                }
            }
        });

        listView.setAdapter(menuAdapter);
    }

    /**
     * Both the popup and its root view are made focusable so key events reach the listener.
     */
    private static void bindKeyDismiss(View menuView, final PopupWindow popup) {
        popup.setFocusable(true);
        menuView.setFocusable(true);
        menuView.setFocusableInTouchMode(true);
        menuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 返回键关闭菜单
                if (keyCode == KeyEvent.KEYCODE_BACK && popup.isShowing()) {
                    popup.dismiss();
                }

                // Returns false so key events stay unconsumed after the back key dismisses.
                return false;
            }
        });
    }

    /**
     * Holds the visible menu items in display order and draws each as a plain text row.
     */
    private static class ContextMenuAdapter extends BaseAdapter {

        private List<NavMenuItem> items = new ArrayList<>();

        private Context context;

        public ContextMenuAdapter(Context context) {
            this.context = context;
        }

        /**
         * 先加入菜单中可见的菜单项，再加入之前动态添加的菜单项
         */
        public void setItems(NavMenu menu) {
            if (menu != null) {
                // Items inserted before this call are kept and moved after the menu's items. With
                // [forward] already present and a menu of [copy, delete], the list becomes [copy,
                // delete, forward]. A null menu leaves the list unchanged.
                List<NavMenuItem> dynamicItems = new ArrayList<>(items);
                items.clear();
                for (NavMenuItem item : menu.getItems()) {
                    if (item.isVisible()) {
                        items.add(item);
                    }
                }
                items.addAll(dynamicItems);
                this.notifyDataSetChanged();
            }
        }

        public void addItem(NavMenuItem item) {
            // Items that are not visible are silently skipped, both here and in insertItem.
            if (item.isVisible()) {
                items.add(item);
                notifyDataSetChanged();
            }
        }

        public void insertItem(NavMenuItem item, int index) {
            if (item.isVisible()) {
                // Out-of-range indexes append instead of throwing. Inserting at 2 into a one-item
                // list adds the item at position 1.
                if (index >= items.size()) {
                    items.add(item);
                } else {
                    items.add(index, item);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; click handling reads items through getItem.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is never reused.
            View layout = LayoutInflater.from(context).inflate(R.layout.list_item_context_menu, null /* no parent */);

            NavMenuItem item = (NavMenuItem) getItem(position);

            TextView textView = (TextView) layout.findViewById(R.id.textview);

            textView.setText(item.getOrder());

            return layout;
        }
    }

}
