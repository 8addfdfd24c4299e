/*
 * Asks SystemInterface whether this is a special channel and shows a restricted notice if so.
 * Otherwise it loads files from MsgCache and opens the chat for a chosen row. The view and its
 * context come from setActor, which must run before loadMessages.
 */
package com.meltara.zh.yst.session.direct;

import android.content.Context;
import android.view.View;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.message.MsgCache;

import java.util.ArrayList;
import java.util.List;

import app.account.SystemInterface;
import app.chat.ChatNavigator;

public class FileDirectPresenter implements FileDirectContract.Presenter {

    private FileDirectContract.View2 view;
    private Context context;
    /**
     * Starts empty so that on a special channel, where nothing is loaded, openMessage finds size 0
     * and opens nothing.
     */
    private List<IMessage> messages = new ArrayList<>();

    @Override
    public void setActor(FileDirectContract.View2 actor) {
        bindView(actor);
    }

    public void bindView(FileDirectContract.View2 view) {
        this.view = view;
        context = view.getContext();
    }

    @Override
    public void loadMessages() {
        boolean isSpecialChannel = ZhServiceLocator.getService(
                SystemInterface.class).isSpecialChannel();
        // On a special channel the list is never filled: only the file_safe_control hint shows,
        // and the empty-state image is hidden.
        if (isSpecialChannel) {
            view.setHintImageVisible(View.GONE);
            view.setHintText(R.string.file_safe_control);
        } else {
            messages = MsgCache.inst().getAllFileMessagesIn30Days();
            // A null or empty result shows the no-file image and hint without touching the
            // adapter. A non-empty list is pushed together with a limit hint.
            if (messages == null || messages.size() == 0) {
                view.setHintImageVisible(View.VISIBLE);
                view.setHintText(R.string.file_no_msg_hint);
            } else {
                view.setHintImageVisible(View.GONE);
                view.setHintText(R.string.file_limit_hint);
                view.updateListView(messages);
            }
        }
    }

    @Override
    public void openMessage(int position) {
        if (messages != null && messages.size() > position && context != null) {
            IMessage msg = messages.get(position);
            ZhServiceLocator.getService(ChatNavigator.class).openChat(
                    context, msg.getTargetId(), msg.getId());
        }
    }
}
