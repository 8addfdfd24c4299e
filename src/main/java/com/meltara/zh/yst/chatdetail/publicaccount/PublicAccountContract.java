/*
 * Declares the two sides of the public account list screen: a view that takes a list of IPublic
 * items and a has-more flag, and a presenter that reads the launching intent, loads pages for a
 * search string, opens items by position and is released.
 */
package com.meltara.zh.yst.chatdetail.publicaccount;

import android.content.Intent;

import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

import java.util.List;

public class PublicAccountContract {
    // 接口，包含了需要提供给presenter的方法
    interface PublicAccountListView extends ActivityContextProvider {
        void updateListView(List<IPublic> list);
        void loadFinish(boolean hasMore);
    }

    // 接口，包含了presener的方法，需要framework通知给presenter
    interface PublicAccountListPresenter extends ActorAware<PublicAccountListView> {
        void loadFromIntent(Intent intent);
        void loadList(String contented);
        void openItem(int position);
        void onSearchChanged(String contented);
        void release();
    }

}
