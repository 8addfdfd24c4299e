/*
 * Base holder for one row in the favorites list. It builds the shared frame (sender name, avatar,
 * time, delete and forward buttons) and lets subclasses supply the message body through
 * createContentView and bindContent. createView must run before bindData, since it sets the
 * context and view fields that bindData uses. On each bind it subscribes to public-account or user
 * info updates for the sender, so the name and avatar refresh in place. It drops that
 * subscription, together with the subclass's observation, when the view leaves the window.
 */
package app.favorite.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.common.viewsupport.EasyAdapter;
import com.meltara.zh.yst.favorite.DisplayHelper;
import com.meltara.zh.yst.message.MsgUtil;

import datetime.SessionTimeFormat;

/**
 * 收藏消息的 Holder
 */
public abstract class FavoriteMsgViewHolder implements View.OnAttachStateChangeListener, EasyAdapter.ViewModel {
    public interface FavoriteMsgListener {
        void onDelete(IFavoriteMsg favoriteMsg);

        void onForward(IFavoriteMsg msg);
    }

    /**
     * Receives delete and forward clicks with the currently bound favorite; while it is null,
     * clicks do nothing.
     */
    private FavoriteMsgListener listener;

    protected TextView nameView;
    private TextView timeView;
    protected ImageButton actionButton;
    private ImageView avatarView;


    /**
     * The sender info subscription owned by this class, replaced on every bind.
     */
    private Observation infoObservation;
    /**
     * The subscription owned by subclasses, such as image download updates; it is cleared here on
     * detach.
     */
    protected Observation observation;
    protected Context context;

    private IFavoriteMsg favoriteMsg;

    @Override
    public View createView(ViewGroup parent) {
        View view;
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.item_favorite_base, parent, false);

        nameView = (TextView) view.findViewById(R.id.favorite_msg_user_name);
        timeView = (TextView) view.findViewById(R.id.favorite_msg_time);
        avatarView = (ImageView) view.findViewById(R.id.favorite_avatar);

        actionButton = (ImageButton) view.findViewById(R.id.item_favorite_msg_del_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(favoriteMsg);
                }
            }
        });

        // After this assignment actionButton holds the forward button, which is the one bindData
        // later enables or disables.
        actionButton = (ImageButton) view.findViewById(R.id.item_favorite_msg_forward_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForward(favoriteMsg);
                }
            }
        });

        LinearLayout msgLayout = (LinearLayout) view.findViewById(R.id.item_favorite_msg_front_layout);
        View contentView = createContentView(inflater);
        msgLayout.addView(contentView);
        // The holder listens to its own view so it can cancel subscriptions on detach.
        view.addOnAttachStateChangeListener(this);
        return view;
    }

    protected abstract View createContentView(LayoutInflater inflater);

    public void setListener(FavoriteMsgViewHolder.FavoriteMsgListener listener) {
        this.listener = listener;
    }

    /**
     * A null favorite returns right after being stored, leaving the previous texts on screen. A
     * favorite without a message gets only its time updated.
     */
    @Override
    public void bindData(Object data) {
        this.favoriteMsg = (IFavoriteMsg) data;
        if (this.favoriteMsg == null)
            return;
        timeView.setText(SessionTimeFormat.formatSessionTime(context, favoriteMsg.getDateTime()));

        if (favoriteMsg != null && favoriteMsg.getMsg() != null) {
            long userId = favoriteMsg.getMsg().getSenderId();
            // The old subscription is detached before any new one is made, so a reused row never
            // shows another sender's updates.
            if (infoObservation != null) {
                infoObservation.setObserver(null);
                infoObservation = null;
            }
            // A sender id of 0 or below gets no name, avatar or subscription at all.
            if (userId > 0) {
                DisplayHelper.bindName(nameView, userId);
                DisplayHelper.bindAvatar(avatarView, userId);

                // Public-account ids and user ids use different managers and portrait helpers. In
                // both cases an update replaces the name only when the new name is non-empty.
                if (ZHUtils.isPublicId(userId)) {
                    infoObservation = ZHOpenSDK.getManager(PublicManager.class).observePublicInfoUpdate(userId);
                    infoObservation.setObserver(new EventObserver() {
                        @Override
                        public void onEvent(Object o) {
                            updatePublicInfo((IPublic) o);
                        }

                        public void updatePublicInfo(IPublic info) {
                            if (!TextUtils.isEmpty(info.getName())) {
                                nameView.setText(info.getName());
                            }
                            MsgUtil.setPublicPortrait(avatarView, info.getId());
                        }
                    });
                } else {
                    infoObservation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(userId);
                    infoObservation.setObserver(new EventObserver() {
                        @Override
                        public void onEvent(Object o) {
                            updateUserInfo((IUser) o);
                        }

                        public void updateUserInfo(IUser info) {
                            if (!TextUtils.isEmpty(info.getName())) {
                                nameView.setText(info.getName());
                            }
                            MsgUtil.setContactPortrait(avatarView, info.getId(), R.drawable.default_portrait);
                        }
                    });
                }
            }
            // Re-enabled first, since a row reused from a system message may still be disabled.
            if (actionButton != null)
                actionButton.setEnabled(true);
            IMessage msg = favoriteMsg.getMsg();
            bindContent(msg);

            //系统消息类型不能转发
            MsgActorType msgType = msg.getTargetType();
            if (actionButton != null && msgType == MsgActorType.SYSTEM) {
                actionButton.setEnabled(false);
            }
        }
    }

    /**
     * Only the stored favorite is cleared, so a button click after unbind hands the listener null.
     * Subscriptions stay until detach or the next bind.
     */
    @Override
    public void unbind() {
        favoriteMsg = null;
    }

    protected abstract void bindContent(IMessage msg);

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    /**
     * Detach is the only place where both subscriptions are cancelled. Attach does not re-create
     * them, so a new bind is needed to receive updates again.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (observation != null) {
            observation.setObserver(null);
            observation = null;
        }
        if (infoObservation != null) {
            infoObservation.setObserver(null);
            infoObservation = null;
        }
    }

}
