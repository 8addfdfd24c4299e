/*
 * Publishes a group announcement through the SDK group manager and drives the bound view from the
 * result. A loading dialog is shown before the call and dismissed in both callbacks. Success
 * closes the activity and, for non-empty text, posts the announcement as an at-text message to the
 * current session; failure shows a toast instead. The view must be bound with setActor or bindView
 * before publishAnnouncement, which dereferences it at once.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.content.Context;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;

public class AnnouncementPresenterImpl implements AnnouncementContract.AnnouncementPresenter {
    /**
     * Set once in the constructor and sent with every publish request.
     */
    private long groupId;
    private AnnouncementContract.AnnouncementView view;

    @Override
    public void setActor(AnnouncementContract.AnnouncementView actor) {
        bindView(actor);
    }

    public AnnouncementPresenterImpl(Context context, long groupId) {
        this.groupId = groupId;
    }

    public void bindView(AnnouncementContract.AnnouncementView view) {
        this.view = view;
    }

    public void publishAnnouncement(final String announcement) {
        view.showLoadingDialog();
        ZHOpenSDK.getManager(GroupManager.class).publishAnnouncement(groupId, announcement, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                handlePublished(result);
            }

            @Override
            public void onFailed(int code, String err){
                view.dismissLoadingDialog();
                if(view.getContext() != null){
                    ToastUtils.showShortToast(view.getContext(), R.string.publish_group_announcement_failed);
                }
            }

            public void handlePublished(Void result) {
                view.dismissLoadingDialog();
                if(view.getContext() != null){
                    view.getContext().finish();
                }

                // An empty or null announcement still publishes and closes the screen, but sends
                // no chat message.
                if(!TextUtils.isEmpty(announcement)) {
                    MsgCache.inst().sendAtTextMessage(SessionCache.inst().getCurrentSession(), announcement, "0");
                }
            }
        });
    }
}
