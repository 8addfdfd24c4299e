/*
 * Defines the two halves of the mention page: the presenter fills the list and chooses the footer
 * hint, and the view renders them and supplies its activity context.
 */
package com.meltara.zh.yst.session.direct;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public class AtDirectContract {

    interface View2 extends ActivityContextProvider {
        void updateListView(List<IMessage> messages);

        void setHintImageVisible(int visibility);

        void setHintText(int id);
    }

    interface Presenter extends ActorAware<View2> {
        void loadMessages();

        void openMessage(int position);
    }
}
