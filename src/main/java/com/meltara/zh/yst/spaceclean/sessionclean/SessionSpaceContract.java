/*
 * Pairs the session space screen with its presenter: the view only supplies its activity and hears
 * when a clean ends, while the presenter owns the checked state, counts, sizes and the deletion.
 */
package com.meltara.zh.yst.spaceclean.sessionclean;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.spaceclean.ViewBean;

import java.util.List;

public interface SessionSpaceContract {

    interface View2 extends ActivityContextProvider {
        void onCleanFinished();
    }

    interface Presenter extends ActorAware<View2> {

        void setData(List<ViewBean> items);

        void startClean(List<ViewBean> itemsToRemoved);

        void clearChecked(List<ViewBean> items);

        void setAllChecked(boolean selectAll);

        /**
         * Returns the summed size of the items it removed.
         */
        long removeCheckedItems();

        void toggleItem(int position);

        int getCheckedCount();

        long getCheckedSize();

        List<ViewBean> getCheckedItems();

        void release();

    }

}
