/*
 * Declares the contract between the keyword message search screen and its presenter. The presenter
 * is bound to a View2 through ActorAware. It starts and resets searches, turns raw IMsgSearchItem
 * results into SearchModel rows from a given start index, and pages with hasMore and loadMore. The
 * view supplies an activity context and receives row lists through updateWhenSearchView. It is
 * also told when searching starts and completes, and is asked to show a sub-search or a
 * more-results page.
 */
package com.meltara.zh.yst.session.search;

import com.meltara.zh.sdk.im.api.search.model.IMsgSearchItem;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.session.search.model.SearchHitTracker;
import com.meltara.zh.yst.session.search.model.SearchModel;

import java.util.List;

public interface SearchContract {
    interface Presenter extends ActorAware<View2> {

        /**
         * 重置消息列表
         */
        void resetResults();

        /**
         * 开始进行搜索
         */
        void startSearch(String q);

        /**
         * 搜索数据初步整合
         * @param items 搜索结果
         * @param startIndex 开始index,整数
         * @return 整合后的结果
         */
        List<SearchModel> buildResults(List<IMsgSearchItem> items, int startIndex);

        /**
         * 搜索结果的数量
         */
        int getResultCount();


        /**
         * 打开子搜索
         */
        void openSubSearch(String subKey, SearchModel searchModel);

        /**
         * 标题
         */
        String getTitleAt(int insertIndex);

        /**
         * Unlike openSubSearch, this takes a SearchHitTracker alongside the key; the matching view
         * call intoMore takes a type and key instead.
         */
        void openMoreSearch(String key, SearchHitTracker tracker);

        boolean hasMore();

        long getPeerId();

        void loadMore();

        /**
         * 清空所有的搜索结果
         */
        void clearSearch();


        /**
         *  生成高亮
         * @param text 原始文本
         * @param highLights 需要高亮的字符串
         * @return 高亮后的文本
         */
        CharSequence highlightKeyword(String text, String highLights);

        /**
         * 刷新数据
         */
        void refreshDates();

        void onSearchStart();

        void onSearchEnd();
    }

    interface View2 extends ActivityContextProvider {

        /**
         * 根据最新的结果数据刷新adapter
         */
        void updateWhenSearchView(List<SearchModel> results);

        void clearResults(boolean suc);

        void onStartSearching();

        void onSearchComplete();

        void toShowSub(String subKey, SearchModel model);

        void intoMore(int type, String searchKey);
    }
}
