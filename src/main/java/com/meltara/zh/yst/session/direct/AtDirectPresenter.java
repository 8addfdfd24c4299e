/*
 * Loads mentioned messages from MsgCache, tells the view which footer hint to show, and opens the
 * chat for a chosen row. setActor must run before loadMessages, since both view and context are
 * taken from it.
 */
package com.meltara.zh.yst.session.direct;

import android.content.Context;
import android.view.View;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.message.MsgCache;

import java.util.List;

import app.chat.ChatNavigator;

public class AtDirectPresenter implements AtDirectContract.Presenter {

    private AtDirectContract.View2 view;
    private Context context;
    private List<IMessage> messages;

    @Override
    public void setActor(AtDirectContract.View2 actor) {
        bindView(actor);
    }

    public void bindView(AtDirectContract.View2 view) {
        this.view = view;
        context = view.getContext();
    }

    @Override
    public void loadMessages() {
        messages = MsgCache.inst().getAllAtMessagesIn7days();
        // A null or empty result leaves the adapter untouched and shows the empty-state image.
        // Otherwise the list is pushed and a limit hint is shown beneath it.
        if (messages == null || messages.size() == 0) {
            view.setHintImageVisible(View.VISIBLE);
            view.setHintText(R.string.at_no_msg_hint);
        } else {
            view.setHintImageVisible(View.GONE);
            view.setHintText(R.string.at_limit_hint);
            view.updateListView(messages);
        }
    }

    @Override
    public void openMessage(int position) {
        // Rejects footer taps and any position past the loaded list, so nothing opens before a
        // load or after an empty one.
        if (messages != null && messages.size() > position && context != null) {
            IMessage msg = messages.get(position);
            ZhServiceLocator.getService(ChatNavigator.class).openChat(
                    context, msg.getTargetId(), msg.getId());
        }
    }
}
