/*
 * loadFromIntent must run first: it takes publicId and the type flag from the intent, subscribes
 * to info updates and fetches the account once. Each result passes through show, which keeps the
 * latest non-null info in publicInfo; the three toggles derive their new state from that cached
 * info. After a successful toggle, refresh fetches the account again so the card and cache catch
 * up. Every SDK callback is posted to the main handler and checks the view first, and onDestroy
 * detaches the observer and drops the view.
 */
package com.meltara.zh.yst.chatdetail.publicaccount;

import android.app.Activity;
import android.content.Intent;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.forward.ForwardPublicCard;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.message.MsgUtil;

import app.chat.ChatNavigator;

/**
 * 公众号名片：按 intent 中的 publicId 取资料并跟随资料更新；关注、接收消息、免打扰各为开关，
 * 结果通知界面。以 type=1 打开时，关注成功后直接进入公众号会话。
 */
public class PublicDetailPresenterImpl implements PublicDetailContract.PublicDetailPresenter {

    private PublicDetailContract.PublicDetailView view;
    private long publicId;
    /**
     * 1 when the card was opened with type=1: a successful follow then goes straight to the chat.
     */
    private int needChat;
    /**
     * The latest non-null info seen; null until the first fetch or update succeeds.
     */
    private IPublic publicInfo;
    private Observation<IPublic> infoObservation;

    @Override
    public void setActor(PublicDetailContract.PublicDetailView view) {
        this.view = view;
    }

    @Override
    public void loadFromIntent(Intent intent) {
        // Without extras nothing is loaded: publicId stays 0, publicInfo stays null, and the
        // toggles report failure at once.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        publicId = intent.getExtras().getLong("publicId", 0);
        needChat = intent.getExtras().getInt("type", 0);
        infoObservation = ZHOpenSDK.getManager(PublicManager.class).observePublicInfoUpdate(publicId);
        // Updates may arrive on another thread, so they are posted to the main handler before show
        // runs.
        infoObservation.setObserver(info -> ZHOpenSDK.getMainHandler().post(() -> show(info)));
        ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(publicId, new ResultCallback<IPublic>() {
            @Override
            public void onSuccess(IPublic result) {
                ZHOpenSDK.getMainHandler().post(() -> show(result));
            }

            @Override
            public void onFailed(int code, String msg) {
                // show(null) keeps the cached info and shows it again, which is null if nothing
                // has loaded yet.
                ZHOpenSDK.getMainHandler().post(() -> show(null));
            }
        });
    }

    private void show(IPublic info) {
        if (view == null) {
            return;
        }
        // A null result never clears a previously loaded account.
        if (info != null) {
            publicInfo = info;
        }
        view.showPublicInfo(publicInfo);
    }

    @Override
    public void loadAvatar() {
        if (view != null) {
            MsgUtil.setPublicPortrait(view.getAvatarView(), publicId);
        }
    }

    @Override
    public void toggleFollow() {
        // Without loaded info the target state cannot be derived, so the action fails at once.
        if (publicInfo == null) {
            view.showFollowFailed();
            return;
        }
        // Target is the opposite of the cached state: cached followed=true gives follow=false, an
        // unfollow. The cache itself changes only through show.
        final boolean follow = !publicInfo.isFollowed();
        ZHOpenSDK.getManager(PublicManager.class).follow(publicId, follow, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    if (view == null) {
                        return;
                    }
                    view.showFollowSuccess();
                    refresh();
                    // Only a follow, not an unfollow, opens the chat, and only when needChat is 1.
                    if (follow && needChat == 1) {
                        openChat();
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    if (view != null) {
                        view.showFollowFailed();
                    }
                });
            }
        });
    }

    @Override
    public void toggleReceiveMsg() {
        if (publicInfo == null) {
            view.showSetReceiveMsgFailed();
            return;
        }
        // The requested state is the opposite of the cached receive setting, as in toggleFollow.
        ZHOpenSDK.getManager(PublicManager.class).setReceiveMsg(publicId, !publicInfo.isReceiveMsg(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    if (view != null) {
                        view.showSetReceiveMsgSuccess();
                        refresh();
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    if (view != null) {
                        view.showSetReceiveMsgFailed();
                    }
                });
            }
        });
    }

    @Override
    public void toggleDnd() {
        if (publicInfo == null) {
            view.showSetDNDFailed();
            return;
        }
        // The requested state is the opposite of the cached do-not-disturb setting.
        ZHOpenSDK.getManager(PublicManager.class).setDND(publicId, !publicInfo.isDND(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    if (view != null) {
                        view.showSetDNDSuccess();
                        refresh();
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    if (view != null) {
                        view.showSetDNDFailed();
                    }
                });
            }
        });
    }

    /**
     * A failed refresh is ignored, so the card keeps showing the cached info.
     */
    private void refresh() {
        ZHOpenSDK.getManager(PublicManager.class).refreshPublicInfo(publicId, new ResultCallback<IPublic>() {
            @Override
            public void onSuccess(IPublic result) {
                ZHOpenSDK.getMainHandler().post(() -> show(result));
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 历史消息在公众号会话中查看
     */
    @Override
    public void openHistory() {
        // History is the public chat itself; unlike openChat, the card stays open underneath.
        ZhServiceLocator.getService(ChatNavigator.class).openPublicChat(view.getContext(), publicId);
    }

    @Override
    public void openChat() {
        Activity activity = view.getContext();
        ZhServiceLocator.getService(ChatNavigator.class).openPublicChat(activity, publicId);
        // Finishing the card leaves only the chat, so going back does not return to it.
        activity.finish();
    }

    /**
     * 把公众号名片转发给选中的会话
     */
    @Override
    public void forwardCard() {
        if (publicInfo == null) {
            return;
        }
        // The card uses the cached name and description; the last two arguments are passed as
        // null.
        ForwardPublicCard card = new ForwardPublicCard(publicInfo.getName(), publicId, publicInfo.getDescription(), null, null);
        Activity activity = view.getContext();
        activity.startActivity(ContactIntents.buildForwardIntent(null, activity, card));
    }

    @Override
    public void clearHistory() {
        // Clears the stored messages of the session keyed by this account's publicId.
        MsgCache.inst().clearSessionMessage(publicId);
    }

    @Override
    public void onDestroy() {
        if (infoObservation != null) {
            // The observer is cleared before the reference is dropped so later updates stop
            // reaching show.
            infoObservation.setObserver(null);
            infoObservation = null;
        }
        view = null;
    }
}
