/*
 * Runs the favorite and merged-forward actions for a chat message and reports each outcome with
 * toasts. The view set through setActor or setView supplies the context for every toast and for
 * the started activity, so it must be set before either action is called.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.common.forward.MessageForwardFactory;
import com.meltara.zh.yst.common.util.ToastUtils;

/**
 * 消息操作的Presenter
 */
public class MessageOperatePresenter implements MessageOperateContract.Presenter {

    /**
     * Set by setActor, which just passes it on to setView.
     */
    private MessageOperateContract.View2 view;

    @Override
    public void setActor(MessageOperateContract.View2 actor) {
        setView(actor);
    }

    public void setView(MessageOperateContract.View2 view) {
        this.view = view;
    }

    @Override
    public void forwardMergedMessage(IMessage message) {
        // The payload is cast to a merged-message payload; an empty merged list stops here with a
        // "transfer is empty" toast.
        if (((IMergePayload) message.getPayload()).getMergedMsgList().size() == 0) {
            Toast.makeText(view.getContext(), R.string.trans_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent;
        // With no message id a loading toast is shown and no intent is built, so nothing is
        // started.
        if (message == null || message.getId() == null) {
            ToastUtils.showShortToast(view.getContext(), R.string.add_addloading);
            intent = null;
        } else {
            // The forward is built with no extra target and passed to the contact picker intent.
            ForwardBase forward = MessageForwardFactory.createForward(message, null);
            intent = ContactIntents.buildForwardIntent(null, view.getContext(), forward);
        }
        if (intent != null) {
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void addFavorite(IMessage message) {
        FavoriteManager manager = ZHOpenSDK.getManager(FavoriteManager.class);
        Result<Void> result = manager.addFavorite(message);
        // A null result shows no toast at all.
        if (result != null) {
            if (result.isSuc()) {
                ToastUtils.showShortToast(view.getContext(), R.string.general_collected);
            } else if (result.code() == 207009) {
                ToastUtils.showShortToast(view.getContext(), R.string.general_favoritefailed);
            } else {
                ToastUtils.showShortToast(view.getContext(), R.string.fav_is_empty);
            }
        }
    }
}
