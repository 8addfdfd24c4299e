/*
 * Backs the board menu editing screen. attachView reads the board type from the hosting activity's
 * intent extras, loadData hands the cached items for that type to the view, swapItems exchanges
 * two items in place, and saveItems sends the old and new menu infos to the keyboard manager.
 * setActor or attachView has to run first, because the other methods use the view and board type
 * it stores.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;
import android.widget.Toast;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;
import com.meltara.zh.sdk.im.api.ext_yst.KeyboardManager;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chat.fragment.BoardMenuItem;
import com.meltara.zh.yst.chat.fragment.EmotionCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoardMenuPresenter implements BoardMenuContract.Presenter {
    private BoardMenuContract.View2 view;
    /**
     * Stays null when the intent has no extras or no "type" string, and is passed on to
     * EmotionCache unchanged.
     */
    String boardType;
    @Override
    public void setActor(BoardMenuContract.View2 actor) {
        attachView(actor);
    }

    public void attachView(BoardMenuContract.View2 view) {
        this.view = view;
        Intent intent = view.getContext().getIntent();
        if (intent != null && intent.getExtras() != null) {
            boardType = intent.getExtras().getString("type");
        }
    }

    @Override
    public void saveItems(List<BoardMenuItem> oldList, List<BoardMenuItem> newList) {
        List<BoardMenuInfo> newBoards = new ArrayList<>();
        List<BoardMenuInfo> oldBoards = new ArrayList<>();
        for (BoardMenuItem boardMenuItem : oldList) {
            oldBoards.add(boardMenuItem.menuInfo);
        }
        for (BoardMenuItem boardMenuItem : newList) {
            newBoards.add(boardMenuItem.menuInfo);
        }
        if(ZHOpenSDK.getManager(KeyboardManager.class).deleteAndUpdate(oldBoards, newBoards).isSuc()) {
            EmotionCache.invalidateMenus(boardType);
            view.getContext().finish();
        } else {
            Toast.makeText(view.getContext(), "修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadData() {
        // Copied so reordering does not reorder the cache's list; the items themselves are shared,
        // so the cache is dropped and later reads reload them. An empty result leaves the view
        // without setData.
        List<BoardMenuItem> toBeDeletedItems = new ArrayList<BoardMenuItem>();
        toBeDeletedItems.addAll(EmotionCache.getMenus(boardType));
        EmotionCache.invalidateMenus(boardType);
        if (toBeDeletedItems.size() > 0) {
            view.setData(toBeDeletedItems);
        }
    }

    @Override
    public void swapItems(int fromPosition, int toPosition, List<BoardMenuItem> list) {
        BoardMenuItem from = list.get(fromPosition);
        BoardMenuItem to = list.get(toPosition);
        int fromOrder = from.menuInfo.getTag();
        int toOrder = to.menuInfo.getTag();
        from.menuInfo.setTag(toOrder);
        to.menuInfo.setTag(fromOrder);
        Collections.swap(list, fromPosition, toPosition);
    }
}
