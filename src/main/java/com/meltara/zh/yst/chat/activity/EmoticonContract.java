/*
 * Contract for the emoticon screen: the presenter attaches through ActorAware and pushes emoticon
 * lists to the view's refreshData.
 */
package com.meltara.zh.yst.chat.activity;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.chat.fragment.entity.Emoticon;

import java.util.List;

public interface EmoticonContract {

    /**
     * setActor is typed to EmoticonView.
     */
    interface EmoticonPresenterApi extends ActorAware<EmoticonView> {

    }

    interface EmoticonView extends ActivityContextProvider {

        void refreshData(List<Emoticon> lsEmoji);
    }

}
