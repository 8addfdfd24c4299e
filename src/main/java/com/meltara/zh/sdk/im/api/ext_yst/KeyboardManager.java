/*
 * Manages keyboard board menus. It offers synchronous reads, adds and a batched delete-plus-update
 * over BoardMenuInfo lists, and a grouped fetch that returns BoardMenuGroup with its refresh time.
 * It also runs asynchronous menu refresh and plugin-permission checks that report through
 * callbacks.
 */
package com.meltara.zh.sdk.im.api.ext_yst;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.ext_cmb.BoardMenuGroup;

import java.util.List;

public interface KeyboardManager {
    Result<List<BoardMenuInfo>> getkeyBoardMenus(String tokenId, String channelId);
    Result<Void> addKeyBoardMenu(BoardMenuInfo info);
    Result<Void> deleteAndUpdate(List<BoardMenuInfo> deleteList, List<BoardMenuInfo> updateList);
    Result<BoardMenuGroup> fetchKeyBoardMenus(long sessionID, long tokenID);
    void refreshKeyBoardMenus(long sessionID, long tokenID,ResultCallback<List<BoardMenuInfo>> callback);
    void getPluginsPermissionValidation(long sessionID, long tokenID, long toUserID, ResultCallback<Boolean> callback);
}
