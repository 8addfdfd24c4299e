/*
 * Turns search requests into JSON parameter objects and hands them to native code together with a
 * request id from ResponseUtils.addCallbackHandler. For message and contact searches, an inner
 * callback receives the native result wrapper and forwards only its item list to the caller's
 * callback. The web URL lookup forwards only the string value. Each convenience contact search
 * fills a SearchContactParam with fixed filter and scope codes and funnels into searchContacts.
 * Every public search returns the native call's int result unchanged.
 */
package com.jm.toolkit.manager.search;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.Log;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.search.entity.SearchContactResult;
import com.jm.toolkit.manager.search.entity.SearchMessageResult;
import com.jm.toolkit.manager.search.param.GetWebSearchUrlParam;
import com.jm.toolkit.manager.search.param.SearchContactParam;
import com.jm.toolkit.manager.search.param.SearchMessageParam;
import com.jm.toolkit.utils.ResponseUtils;
import com.jm.toolkit.utils.StringResult;

import java.util.List;

public class SearchManager {
    private static final String TAG = "SearchManager";

    /**
     * Keeps no state, so there is nothing to set up here or to release in shutdown.
     */
    public void initialize() {
    }

    public void shutdown() {
    }

    public int searchMessages(String key, int filter, String session, final IJMCallback<List<SearchMessageResult>, JMResult> callback) {
        SearchMessageParam param = new SearchMessageParam();
        param.setFilter(filter);
        param.setKey(key);
        param.setSession(session);
        // The handler is registered before the native call so its id can travel with the request;
        // a null callback is allowed, and the result is then dropped.
        int requestId = ResponseUtils.addCallbackHandler("searchMessages", SearchMessageResult.ResultList.class, new IJMCallback<SearchMessageResult.ResultList, JMResult>() {
            public void onSuccess(SearchMessageResult.ResultList data) {
                if (callback != null) {
                    callback.onSuccess(data.getItems());
                }

            }

            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }

            }
        });
        return this.JNIsearchMessges(JSON.toJSONString(param), requestId);
    }

    /**
     * Filter 255 equals SearchContactFilter.FILTER_ALL and scope 0 equals
     * SearchUserScope.SCOPE_ALL, so this asks for every contact kind.
     */
    public int searchContact(String key, IJMCallback<List<SearchContactResult>, JMResult> callback) {
        SearchContactParam param = new SearchContactParam();
        param.setKey(key);
        param.setFilter(255);
        param.setScope(0);
        return this.searchContacts(param, callback);
    }

    public int searchContact(SearchContactParam param, IJMCallback<List<SearchContactResult>, JMResult> callback) {
        return this.searchContacts(param, callback);
    }

    /**
     * Filter 1 is FILTER_VCARD and scope 1 is TENEMENT, so only users within the given tenement id
     * are asked for.
     */
    public int searchUser(String key, String tenementId, IJMCallback<List<SearchContactResult>, JMResult> callback) {
        SearchContactParam param = new SearchContactParam();
        param.setKey(key);
        param.setFilter(1);
        param.setScope(1);
        param.setTenementId(tenementId);
        return this.searchContacts(param, callback);
    }

    /**
     * Same user filter as searchUser but scope 2, CHAT_ROOM, with the room id set instead of a
     * tenement id.
     */
    public int searchChatRoomUser(String key, String chatRoomId, IJMCallback<List<SearchContactResult>, JMResult> callback) {
        SearchContactParam param = new SearchContactParam();
        param.setKey(key);
        param.setFilter(1);
        param.setScope(2);
        param.setChatRoomId(chatRoomId);
        return this.searchContacts(param, callback);
    }

    /**
     * Filter 8 is FILTER_LOCAL_CONTACT; scope is never set and stays at its int default 0, the
     * SCOPE_ALL value.
     */
    public int searchLocalContact(String key, IJMCallback<List<SearchContactResult>, JMResult> callback) {
        SearchContactParam param = new SearchContactParam();
        param.setKey(key);
        param.setFilter(8);
        return this.searchContacts(param, callback);
    }

    /**
     * Filter 4 is FILTER_PUBLIC_ACCOUNT; scope stays 0.
     */
    public int searchPublicAccount(String key, IJMCallback<List<SearchContactResult>, JMResult> callback) {
        SearchContactParam param = new SearchContactParam();
        param.setKey(key);
        param.setFilter(4);
        return this.searchContacts(param, callback);
    }

    /**
     * Filter 2 is FILTER_CHAT_ROOM; scope stays 0.
     */
    public int searchChatRoom(String key, IJMCallback<List<SearchContactResult>, JMResult> callback) {
        SearchContactParam param = new SearchContactParam();
        param.setKey(key);
        param.setFilter(2);
        return this.searchContacts(param, callback);
    }

    /**
     * Shared path for every contact search: the param is serialized as given, so any filter bits
     * or scope a caller builds reach native code unchanged.
     */
    public int searchContacts(SearchContactParam param, final IJMCallback<List<SearchContactResult>, JMResult> callback) {
        int requestId = ResponseUtils.addCallbackHandler("searchContacts", SearchContactResult.ResultList.class, new IJMCallback<SearchContactResult.ResultList, JMResult>() {
            public void onSuccess(SearchContactResult.ResultList data) {
                if (callback != null) {
                    callback.onSuccess(data.getItems());
                }

            }

            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }

            }
        });
        return this.JNIsearchContacts(JSON.toJSONString(param), requestId);
    }

    /**
     * Scope is fixed to entity and the search input flag is always on; only the key varies per
     * call.
     */
    public int getWebSearchUrl(String searchKey, final IJMCallback<String, JMResult> callback) {
        GetWebSearchUrlParam param = new GetWebSearchUrlParam();
        param.setSearchKey(searchKey);
        param.setScope("entity");
        param.setWithSearchInput(true);
        int requestId = ResponseUtils.addCallbackHandler("getWebSearchUrl", StringResult.class, new IJMCallback<StringResult, JMResult>() {
            public void onSuccess(StringResult data) {
                // The URL is logged before the null check, so it is logged even when no callback
                // was given.
                Log.d("SearchManager", "getWebSearchUrl-->" + data.getValue());
                if (callback != null) {
                    callback.onSuccess(data.getValue());
                }

            }

            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }

            }
        });
        return this.JNIgetWebSearchUrl(JSON.toJSONString(param), requestId);
    }

    /**
     * Package-private natives, each called from the methods above with the serialized parameters
     * and the request id.
     */
    native int JNIsearchMessges(String paramStr, int requestId);

    native int JNIsearchContacts(String paramStr, int requestId);

    native int JNIgetWebSearchUrl(String paramStr, int requestId);
}
