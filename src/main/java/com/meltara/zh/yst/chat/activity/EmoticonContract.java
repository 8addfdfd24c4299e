package com.meltara.zh.yst.chat.activity;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.chat.fragment.entity.Emoticon;

import java.util.List;

public interface EmoticonContract {

    /**
     * ActorAware is used raw, so setActor is not typed to EmoticonView and EmoticonPresenter casts
     * instead.
     */
    interface EmoticonPresenterApi extends ActorAware {

    }

    interface EmoticonView extends ActivityContextProvider {

        void refreshData(List<Emoticon> lsEmoji);
    }

}
