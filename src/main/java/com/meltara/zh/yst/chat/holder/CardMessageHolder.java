/*
 * Shows a contact card or a public-account card as a chat bubble and opens the matching page when
 * it is tapped. setMessage decides the kind from the payload type and sets the isPublic flag with
 * exactly one payload field. It then fills the type label, name, optional department line and
 * avatar; singleMsgTap reads the same fields to choose where to go. Avatars load in two steps: the
 * account or user info is fetched first, then the avatar is requested for the returned id, with a
 * default portrait on failure. getChildMsgView must have run before setMessage so the views exist.
 */
package com.meltara.zh.yst.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.session.cache.SessionCache;
import app.chat.ChatNavigator;

public class CardMessageHolder extends AnalyticsTracker {

    private View panel;

    private TextView typeView;
    private ImageView headView;
    private TextView nameView;
    private TextView infoView;

    /**
     * Set together in setMessage: for a public card publicPayload holds the payload and
     * userPayload is null, and for any other payload the reverse.
     */
    private boolean isPublic;
    private IPublicCardPayload publicPayload;
    private IUserCardPayload userPayload;

    public CardMessageHolder(Context context, IMessage message) {
        super(context, message);
        // The long-press menu flags are set once here, rather than on each bind.
        setMsgOnLongClickFunction(0x200 | 0x8 | 0x4 | 0x1);
    }

    public CardMessageHolder() {
        this(null, null);
    }

    @Override
    public void setMessage(IMessage message) {
        String name;
        // Any payload that is not a public card is treated as a user card.
        if (message.getPayload() instanceof IPublicCardPayload) {
            publicPayload = (IPublicCardPayload) message.getPayload();
            name = publicPayload.getPublicName();
            userPayload = null;
            isPublic = true;
        } else {
            publicPayload = null;
            userPayload = (IUserCardPayload) message.getPayload();
            name = userPayload.getUserName();
            isPublic = false;
        }
        // Visibility and padding are set on both paths so the views do not keep values left by an
        // earlier bind.
        panel.setVisibility(View.VISIBLE);

        typeView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);

        if (isPublic) {
            infoView.setVisibility(View.GONE);
            // Public cards hide the info line, so the name is moved down by 13.5 dp converted to
            // pixels; with density 2.0 that is (int)(27 + 0.5) = 27 px, and the added 0.5 rounds
            // to the nearest pixel.
            float scale = mContext.getResources().getDisplayMetrics().density;
            nameView.setPadding(0, (int) (13.5 * scale + 0.5), 0, 0);
            typeView.setText(mContext.getString(R.string.message_card_type_public_name));
            loadPublicAvatar(publicPayload, headView);
        } else {
            nameView.setPadding(0, 0, 0, 0);
            typeView.setText(mContext.getString(R.string.message_card_type_contack_name));
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(userPayload.getDepartment());
            loadUserAvatar(userPayload, headView);
        }

        nameView.setText(name);
        // Only outgoing (right) cards switch to the link background; left cards keep the
        // background from the base layout.
        if (!isLeft()) {
            mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);
        }
    }

    @Override
    protected boolean singleMsgTap(MotionEvent e) {
        if (isPublic) {
            // The click is logged only when a current session exists; the navigation below runs
            // either way.
            if (SessionCache.inst().getCurrentSession() != null) {
                ZhLog.business(ZhLog.BizBuilder
                        .create(BusinessEvent.MSG_CLICK)
                        .subType("01")
                        .target(message.getId())
                        .param(UILogUtil.getCardMessageParams(message, true)));
            }
            ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(mContext, publicPayload.getPublicId(), 2);
        } else {
            if (SessionCache.inst().getCurrentSession() != null) {
                ZhLog.business(ZhLog.BizBuilder
                        .create(BusinessEvent.MSG_CLICK)
                        .subType("01")
                        .target(message.getId())
                        .param(UILogUtil.getCardMessageParams(message, false)));
            }
            // The URL jump needs an Activity; with any other context the tap only logs, but it
            // still reports the tap as handled.
            if (mContext instanceof Activity) {
                BaseActivityBridge.urlJump((Activity) mContext, userPayload.getUrl());
            }
        }
        // Always returns true and never calls the base tap handling, unlike the call-history
        // holder.
        return true;
    }

    @Override
    protected View getChildMsgView() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.messageitemholder_type_card, null);
        panel = view.findViewById(R.id.session_item_card_left_context_panel);

        typeView = (TextView) view.findViewById(R.id.tv_left_card_type_name);
        headView = (ImageView) view.findViewById(R.id.imageview_left_head);
        nameView = (TextView) view.findViewById(R.id.tv_left_card_name);
        infoView = (TextView) view.findViewById(R.id.tv_left_card_info);
        return view;
    }

    /**
     * Fetches the public account by id and, on success, requests the avatar for the returned id
     * into the given view. On failure it shows the default public-account portrait directly.
     */
    private void loadPublicAvatar(IPublicCardPayload payload, final ImageView avatarView) {
        PublicManager publicManager = ZHOpenSDK.getManager(PublicManager.class);
        publicManager.fetchPublicInfo(payload.getPublicId(), new ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                IPublic publicItem = (IPublic) o;
                AvatarFetcher.inst().fetchAvatar(3, publicItem.getId(), new SimpleAvatarDelegate(avatarView, R.drawable.default_public_platform_portrait));
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                avatarView.setImageResource(R.drawable.default_public_platform_portrait);
            }
        });
    }

    /**
     * Fetches the user by id and, on success, requests the avatar for the returned id into the
     * given view. On failure it shows the default portrait.
     */
    private void loadUserAvatar(IUserCardPayload payload, final ImageView avatarView) {
        UserManager userManager = ZHOpenSDK.getManager(UserManager.class);
        userManager.fetchUserInfo(payload.getUserId(), new ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                IUser userItem = (IUser) o;
                AvatarFetcher.inst().fetchAvatar(2, userItem.getId(), new SimpleAvatarDelegate(avatarView, R.drawable.default_portrait));
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                avatarView.setImageResource(R.drawable.default_portrait);
            }
        });
    }
}
