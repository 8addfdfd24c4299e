/*
 * Contract for a picture multi-select screen: the presenter deletes, confirms, clears and toggles
 * PictureItem selections, and the view redraws items, deletions and the selected count.
 */
package com.meltara.zh.yst.chat.activity;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.chat.adapter.PictureItem;

import java.util.List;

public class MultiSelectContract {

    public interface MultiSelectPresenterApi extends ActorAware<MultiSelectView> {

        void deleteSelected();

        void confirmSelection();

        void clearSelection();

        void setItemSelected(PictureItem item, boolean selected);

    }

    /**
     * Package-private, unlike the public presenter API.
     */
    interface MultiSelectView extends ActivityContextProvider {

        void refresh(List<PictureItem> selected, int position);

        void refreshForDelete();

        void refreshCount(int count);

    }


}
