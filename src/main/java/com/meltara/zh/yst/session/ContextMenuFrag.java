/*
 * Shows a right-aligned list dialog of actions for one chat message. getInstance stores the
 * listener, the message and the anchor view. onCreateView wires item clicks and builds the menu,
 * either at once or after fetching the public account's info, since forwarding for public-platform
 * messages follows that account's forward-control flag. buildContextMenu picks the entries from
 * the message type, payload subtype, status, session and config. A tap dismisses the dialog and
 * then passes the chosen title, message and view to the listener.
 */
package com.meltara.zh.yst.session;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.model.CustomVoteBean;
import com.meltara.zh.yst.model.VoteContent;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuFrag extends DialogFragment {
    private List<String> mContextMenus;
    private ContextMenuItemClickListener mItemClickListener;
    private ListView mListView;
    private ContextMenuAdapter mContextMenuAdapter;
    private IMessage mMessageBase;
    private View mView;
    private Observation<IMessage> mObserveMsgRevoked;
    /**
     * Recall windows in milliseconds: 120000 is two minutes, and 86400000 is 24 hours, used for
     * custom file messages.
     */
    private static long UNDO_TIME_LIMIT = 120000L;
    private static long UNDO_TIME_LIMIT_FILE = 86400000L;

    /**
     * The arguments are kept only in fields; a null message stops the menu from being built.
     */
    public static ContextMenuFrag getInstance(ContextMenuItemClickListener itemClickListener,
                                              IMessage messageBase,
                                              View view)
    {
        ContextMenuFrag frag = new ContextMenuFrag();
        frag.mItemClickListener = itemClickListener;
        frag.mMessageBase = messageBase;
        frag.mView = view;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
    }

    private void initMenuData(boolean forwardControl)
    {
        // This check matters because the public-platform fetch calls back later, when the fragment
        // may no longer be attached.
        if ( !isAdded() || mMessageBase == null ) return;
        mContextMenus = buildContextMenu(mMessageBase, forwardControl);
        mContextMenuAdapter = new ContextMenuAdapter(getActivity(), mContextMenus);
        mListView.setAdapter(mContextMenuAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contextmenu_listview, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // The menu closes first, so the listener acts after it is gone; the listener
                // receives the localized title rather than an index.
                dismiss();
                if(mItemClickListener != null){
                    mItemClickListener.onMenuItemClick(item, mMessageBase, mView);
                }
            }
        });

        // Only onSuccess is handled, so a public-platform menu is filled only once the fetch
        // succeeds; every other target allows forwarding.
        if(mMessageBase != null && mMessageBase.getTargetType() == MsgActorType.PUBLIC_PLATFORM){
            ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(mMessageBase.getTargetId(), new SimpleCallback() {
                @Override
                public void onSuccess(Object data) {
                    initMenuData(((IPublic) data).isForwardControl());
                }
            });
        } else {
            initMenuData(true);
        }

        // The no-title feature is requested here, before the dialog's content is set, as
        // Window.requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 去掉白色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        //Gravity属性,决定对话框在屏幕的位置
        getDialog().getWindow().setGravity(Gravity.RIGHT);

        // Portrait uses the full screen width. Landscape uses two thirds, dividing first, e.g.
        // 1920 / 3 * 2 = 1280 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = outMetrics.widthPixels;
            getDialog().getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = outMetrics.widthPixels/3*2;
            getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the revoke observer when the fragment is destroyed keeps it from calling back
        // into a dead fragment.
        unregisterMsgRevoked();
    }

    /**
     * Detects a GIF by the cached attachment's path ending in .gif, ignoring case, and returns
     * false when there is no cached path. The payload cast expects an image payload;
     * buildContextMenu calls this only for type 257.
     */
    private boolean isGif() {
        IImagePayload payload = (IImagePayload) mMessageBase.getPayload();
        if (payload != null && payload.getFileId() != null) {
            //是否是gif图片
            IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
            if ( attachment != null && !TextUtils.isEmpty(attachment.getPath()) ) {
                return attachment.getPath().toLowerCase().endsWith(".gif");
            }
        }
        return false;
    }


    /**
     * Entries are appended in a fixed order: silent play, forward, copy, quote, favorite, edit,
     * delete, recall, alert and more, each under its own condition.
     */
    private List<String> buildContextMenu(IMessage messageBase, boolean forwardControl) {
        List<String> menus = new ArrayList<>();

        // Messages in a message-notify session get only Delete, skipping every other rule.
        if(SessionCache.inst().isMessageNotify(messageBase.getTargetId())) {
            menus.add(getActivity().getResources().getString(R.string.general_delete));
            return menus;
        }

        int type = messageBase.getPayload().getType();
        MsgActorType targetType = messageBase.getTargetType();
        if(type == 277)
            menus.add(getActivity().getResources().getString(R.string.general_silent_play));
        // Forward needs forward control, a type outside the excluded codes, a non-system target
        // and a message that is not still sending.
        if(forwardControl && type != 269 &&
                type != 260 &&
                type != 267 &&
                type != 511 &&
                type != 274 &&
                targetType != MsgActorType.SYSTEM && messageBase.getStatus() != MsgStatus.SENDING) {
            // For custom payloads, the file and card subtypes always get Forward. A vote gets it
            // only when its parsed content allows forwarding, and other subtypes get nothing from
            // this branch.
            if(type == 272) {
                ICustomPayload customPayload = (ICustomPayload)messageBase.getPayload();
                if (customPayload.getSubType() != ICustomPayload.SUBTYPE_FILE &&
                        customPayload.getSubType() != ICustomPayload.SUBTYPE_CUSTOM_CARD) {
                    if (customPayload.getSubType() == ICustomPayload.SUBTYPE_VOTE) {
                        VoteContent vote = GSON.fromJson(customPayload.getContent(), VoteContent.class);
                        assert vote != null;
                        if (vote.getCanforward()) {
                            menus.add(getActivity().getResources().getString(R.string.general_forward));
                        }
                    }
                } else {
                    menus.add(getActivity().getResources().getString(R.string.general_forward));
                }
                // Flutter votes are checked separately and get Forward when their parsed content
                // allows it.
                if (customPayload.getSubType() == ICustomPayload.SUBTYPE_FLUTTER_VOTE) {
                    CustomVoteBean vote = GSON.fromJson(customPayload.getContent(), CustomVoteBean.class);
                    if (vote != null && vote.isCanforward()) {
                        menus.add(getActivity().getResources().getString(R.string.general_forward));
                    }
                }
            } else {
                menus.add(getActivity().getResources().getString(R.string.general_forward));
            }
        }


        if (forwardControl&&(type == 256
                || type == 263)) {

            EmotionMatch emotion = MessageListAdapter.findEmotion(mMessageBase, getActivity());

            // Copy and Quote are withheld when the text matches an emoji, while Favorite is still
            // offered; Quote is also left out for public platforms.
            if((emotion == null || !emotion.isMatched()) && targetType != MsgActorType.SYSTEM){
                menus.add(getActivity().getResources().getString(R.string.general_copy));
                if(messageBase.getTargetType() != MsgActorType.PUBLIC_PLATFORM)
                    menus.add(getActivity().getResources().getString(R.string.general_quote));
            }
            menus.add(getActivity().getResources().getString(R.string.general_favorite));
        }

        // Type 257 is in this list and also gets Edit below unless it is a GIF.
        if (forwardControl&&(type == 260 ||
                type == 257 ||
                type == 258 ||
                type == 261 ||
                type == 259  ||
                type == 262 ||
                type == 268 ||
                type == 271
        )) {
            menus.add(getActivity().getResources().getString(R.string.general_favorite));
        }

        if (forwardControl&&type == 265)
        {
            // Web links get Favorite only when they are not video chat links.
            if (!((IWebLinkPayload)messageBase.getPayload()).isVideoChat())
            {
                menus.add(getActivity().getResources().getString(R.string.general_favorite));
            }
        }

        if (forwardControl&&type == 257)
        {
            if (!isGif())
            {
                menus.add(getActivity().getResources().getString(R.string.general_edit));
            }
        }

        // Delete is added for every message that reaches this point.
        menus.add(getActivity().getResources().getString(R.string.general_delete));

        if(messageBase.getTargetType() != MsgActorType.PUBLIC_PLATFORM &&
                messageBase.getStatus() == MsgStatus.SUCCESS) {
            // 添加消息撤回逻辑
            UISession session = SessionCache.inst().getCurrentSession();
            long limit = UNDO_TIME_LIMIT;

            if(type == 272){
                ICustomPayload customPayload = (ICustomPayload)messageBase.getPayload();
                if(customPayload.getSubType() == ICustomPayload.SUBTYPE_FILE){
                    limit = UNDO_TIME_LIMIT_FILE;
                }
            }

            // Recall shows only while send time plus the limit is still in the future; e.g. a
            // message sent at time t can be recalled until t + 120000 ms. In groups it also needs
            // a normal group or group type 2.
            if ( session != null && messageBase.getTime() + limit > System.currentTimeMillis() ) {
                if (session.getSession().getTargetType() == MsgActorType.GROUP) {
                    if ((session.isNormalGroup() || session.getGroupType() == 2)){
                        menus.add(getActivity().getResources().getString(R.string.message_undo));
                    }
                } else {
                    menus.add(getActivity().getResources().getString(R.string.message_undo));
                }
            }
        }
        // Alert appears only when the message-notify URL config is set.
        String urlNoSupport = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.MESSAGE_NOTIFY_URL);
        if(!TextUtils.isEmpty(urlNoSupport)) {
            menus.add(getActivity().getResources().getString(R.string.general_alert));
        }

        // More is left out only for custom message-notify payloads.
        if(type == 272){
            ICustomPayload customPayload = (ICustomPayload)messageBase.getPayload();
            if (customPayload.getSubType() != ICustomPayload.SUBTYPE_MESSAGE_NOTIFY){
                menus.add(getActivity().getResources().getString(R.string.general_more));
            }
        }else{
            menus.add(getActivity().getResources().getString(R.string.general_more));
        }
        return menus;
    }


    private class ContextMenuAdapter extends BaseAdapter {
        private Context context;
        private List<String> menus;

        public ContextMenuAdapter(Context context, List<String> menus) {
            this.context = context;
            this.menus = menus;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int i) {
            return menus.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and sets its text from the list entry at that index.
            View vi = LayoutInflater.from(context).inflate(R.layout.list_item_context_menu, null);
            TextView textView = (TextView) vi.findViewById(R.id.textview);
            textView.setText(menus.get(i));
            return vi;
        }
    }

    public void addQRCodeMenu() {
        // Appends a QR code entry to a menu that is already built; before initMenuData has run,
        // both the list and its adapter are unset, so nothing happens.
        if (getActivity() == null || mContextMenus == null) {
            return;
        }

        mContextMenus.add(getActivity().getResources().getString(R.string.decode_qrcode));
        mContextMenuAdapter.notifyDataSetChanged();
    }

    public interface ContextMenuItemClickListener {
        void onMenuItemClick(String menuTitle, IMessage messageBase, View view);
    }

    public void unregisterMsgRevoked() {
        // Clearing the observer and nulling the field means repeat calls, including the one from
        // onDestroy, have no effect.
        if (mObserveMsgRevoked != null) {
            mObserveMsgRevoked.setObserver(null);
            mObserveMsgRevoked = null;
        }
    }

    // 关闭菜单选项
    public void hideContextMenu() {
        // Only a visible menu is dismissed, and state loss is allowed so the call works after the
        // activity has saved its state.
        if (isVisible()) {
            ZLog.I("ctxmenu", "event hideContextMenu");
            dismissAllowingStateLoss();
        }
    }
}
