/*
 * Pairs a view that shows board menu items with a presenter that loads them, swaps two items'
 * positions and saves the edited list against the original one.
 */
package com.meltara.zh.yst.chat.activity;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.chat.fragment.BoardMenuItem;

import java.util.List;

public interface BoardMenuContract {

    interface View2 extends ActivityContextProvider {

        void setData(List<BoardMenuItem> boardMenuItems);

    }

    interface Presenter extends ActorAware<View2> {
        void loadData();
        void swapItems(int fromPosition, int toPosition, List<BoardMenuItem> boardMenuItems);
        void saveItems(List<BoardMenuItem> oldItems, List<BoardMenuItem> newItems);
    }

}
