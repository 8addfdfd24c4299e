/*
 * Keyboard menus are keyed by group and user id. Refresh and the permission check report through
 * callbacks, while BoardMenuInfo entries are read and written locally through ZHResult.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.ext_cmb.BoardMenuGroup;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;

import java.util.List;

/**
 * 表情&应用相关
 */
public interface KeyboardItemService {

    void refreshKeyBoardMenus(long groupId, long userId, ResultCallback<List<BoardMenuInfo>> callback);

    ZHResult<Void> addKeyBoardMenu(BoardMenuInfo menuInfo);
    
    ZHResult<List<BoardMenuInfo>> getkeyBoardMenus(String appTypeFlag, String appRank);

    void getPluginsPermissionValidation(long userId, long groupId, long appId, ResultCallback<Boolean> callback);

    ZHResult<BoardMenuGroup> fetchKeyBoardMenus(long groupId, long userId);

    /**
     * The menus to delete and the menus to update are passed as two lists in one call.
     */
    ZHResult<Void> deleteAndUpdate(List<BoardMenuInfo> deleteMenus, List<BoardMenuInfo> updateMenus);
}
