/*
 * Keeps a per-user cache of special groups read from the SPECIAL_GROUP_MENU config value, and
 * falls back to a built-in JSON list chosen by environment when that value is empty.
 * loadSpecialGroups parses the JSON into SpecialGroupBean objects, copies each into a fresh
 * SpecialGroupExtBean and indexes the copies by type. getGroupByType triggers that load on first
 * use. The cache is rebuilt whenever the current user id differs from the one recorded at the last
 * load.
 */
package com.meltara.zh.yst.chat.group.util;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.google.gson.reflect.TypeToken;

import app.account.SystemInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 管理特殊group
 */
public class SpecialGroupManager {

    /**
     * Groups in parsed order; this same list object is returned to callers, and it is cleared and
     * refilled on every reload.
     */
    private List<SpecialGroupExtBean> groupList=new ArrayList<>();

    /**
     * Type-to-group index over groupList; while this map is empty, ensureLoaded loads again.
     */
    private Map<Integer, SpecialGroupExtBean> groupByType = new HashMap<>();

    /**
     * User id captured at the last load, 0 before any load; it is compared with the current user
     * id to decide whether the cache can be reused.
     */
    private long lastVersion = 0;


    public static SpecialGroupManager getInstance(){
        return SpecialGroupManager.InstanceHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the singleton until getInstance first runs, and JVM class
     * initialization guarantees only one instance.
     */
    private static class InstanceHolder {
        private static final SpecialGroupManager INSTANCE = new SpecialGroupManager();
    }

    private void ensureLoaded() {
        if (groupByType.isEmpty()) {
            loadSpecialGroups();
        }
    }

    public SpecialGroupExtBean getGroupByType(int type) {
        ensureLoaded();
        // Returns null for a type that is not in the loaded config.
        return groupByType.get(type);
    }

    /**
     * 获取特殊群列表数据信息
     **/
    public synchronized List<SpecialGroupExtBean> loadSpecialGroups() {
        long currentUserId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
        // 缓存已有数据，且userId 未变化，直接返回缓存
        if (currentUserId != 0 && lastVersion != 0 && lastVersion == currentUserId && !groupList.isEmpty()) {
            return groupList;
        }

        lastVersion = ZhServiceLocator.getService(SystemInterface.class).getUserId();
        groupList.clear();
        groupByType.clear();
        List<SpecialGroupBean> groups = null;
        // A non-empty config value wins; otherwise a fallback list is chosen by environment below.
        String str = ZHOpenSDK.getManager(ConfigManager.class).getString(ConfigKey.SPECIAL_GROUP_MENU);
        if (TextUtils.isEmpty(str)) {
            // Environments other than PRD and GREY get the first list, and PRD and GREY get the
            // second; both define types 2 to 5, with menu 1 only for type 2.
            String jsonstr = SDKApi.inst().getEnv() != ZHEnvironment.PRD &&
                    SDKApi.inst().getEnv() != ZHEnvironment.GREY ?
                    "[{\"title\":\"我的客户\",\"type\":2,\n" +
                            "\"iconurl\":\"https://files.example/group1/M00/01/E5/wKgQAVzdDW4IAAAAAAATkbCta9QAAAgDwHj-u4AABOp307.png\",\"menu\":1},\n" +
                            "{\"title\":\"招赢通\",\"type\":3,\n" +
                            "\"iconurl\":\"https://files.example/group1/M00/01/E5/wKgQA1zdDXEIAAAAAAAXhPq1I7IAAAgDwHkDpcAABec715.png\",\"menu\":0}, \n" +
                            "{\"title\":\"我的管户\",\"type\":4,\n" +
                            "\"iconurl\":\"https://files.example/group1/M00/01/E5/wKgQAVzdDWsIAAAAAAAXPhG_oqUAAAgDwHhFRgAABdW727.png\",\"menu\":0}, \n" +
                            "{\"title\":\"招贷连线\",\"type\":5,\n" +
                            "\"iconurl\":\"https://files.example/group1/M00/01/E5/wKgQA1zdDWgIAAAAAADmc5pD8hAAAAgDwHgLo0AAOaL403.png\",\"menu\":0} ]\n"
                    :
                    "[{\"title\":\"我的客户\",\"type\":2,\n" +
                            "\"iconurl\":\"http://images.example:9020/LR14-PUB-IMAGE-11/ueTzaYu2MRKeN6idZ9DiKMqbYk2uDorA-02.png\",\"menu\":1},\n" +
                            "{\"title\":\"招赢通\",\"type\":3,\n" +
                            "\"iconurl\":\"http://images.example:9020/LR14-PUB-IMAGE-11/vJSdkdh8gfmX2GpbpVlepm43X2e2dwsV-02.png\",\"menu\":0}, \n" +
                            "{\"title\":\"我的管户\",\"type\":4,\n" +
                            "\"iconurl\":\"http://images.example:9020/LR14-PUB-IMAGE-11/aKKRAcPHNHK1NTBBb4KHlFXX4kS1JQs8-02.png\",\"menu\":0}, \n" +
                            "{\"title\":\"招贷连线\",\"type\":5,\n" +
                            "\"iconurl\":\"http://images.example:9020/LR14-PUB-IMAGE-11/zXUtCADIbZjHqBWEPtQB6YlNohsH5UGL-02.jpg\",\"menu\":0} ]\n";

            groups = GSON.fromJson(jsonstr, new TypeToken<List<SpecialGroupBean>>() {
            }.getType());
        } else {
            groups = GSON.fromJson(str, new TypeToken<List<SpecialGroupBean>>() {
            }.getType());
        }

        for (SpecialGroupBean group : groups) {
            // Copying through the getters means each value passes through JsonAspect before it is
            // stored in the new bean.
            SpecialGroupExtBean specialGroupDataModel = new SpecialGroupExtBean();
            specialGroupDataModel.setType(group.getType());
            specialGroupDataModel.setTitle(group.getTitle());
            specialGroupDataModel.setIconurl(group.getIconurl());
            specialGroupDataModel.setMenu(group.getMenu());
            groupList.add(specialGroupDataModel);
        }

        if(!groupList.isEmpty()){
            for(SpecialGroupExtBean extBean:groupList){
                if (null!=extBean){
                    // For a repeated type, the map keeps the later group while groupList holds
                    // both.
                    groupByType.put(extBean.getType(), extBean);
                }
            }
        }

        return groupList;
    }
}
