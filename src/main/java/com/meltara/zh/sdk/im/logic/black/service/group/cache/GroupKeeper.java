/*
 * Keeps group objects in one shared, size-bounded cache keyed by group id. Callers read and drop
 * entries by id, change single fields of a cached group, or merge a partly filled group into the
 * cached one. In a merge, only fields that carry a value overwrite what is stored. Single-field
 * updates on a group that is not cached do nothing.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.cache;

import app.cache.ManagedLruCache;

import android.text.TextUtils;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;

/**
 * 群缓存
 */
public class GroupKeeper extends ManagedLruCache<Long, ZHGroup>{

    private GroupKeeper(int maxSize) {
        super(maxSize);
    }

    /**
     * Holder idiom: the shared cache, sized for 200 groups, is created on the first inst() call,
     * and JVM class initialisation makes that creation happen once.
     */
    private static class Holder {
        private static GroupKeeper keeper = new GroupKeeper(200);
    }
    public static GroupKeeper inst(){
        return Holder.keeper;
    }


    /**
     * 取出一个群信息
     * @param groupId 群ID
     * @return ZHGroup
     */
    public ZHGroup get(long groupId){
        // The long id is boxed to the Long key type the cache is declared with.
        return super.get(groupId);
    }


    /**
     * 移除一个群
     * @param groupId 群ID
     */
    public void remove(long groupId){
        super.remove(groupId);
    }



    public void updateOwner(long groupId , long userId){
        ZHGroup group = get(groupId);
        if(group != null)
            group.setOwnerId(userId);
    }

    public void updateMsgType(long groupId , int msgType){
        ZHGroup group = get(groupId);
        if(group != null){
            // Only msgType 2 turns do-not-disturb on; any other value, such as 0 or 1, turns it
            // off.
            group.setDND(msgType == 2);
        }
    }

    public void updateApplyType(long groupId , int applyType){
        ZHGroup group = get(groupId);
        if(group != null){
            group.setGroupApplyType(applyType);
        }
    }


    /**
     * 更新群缓存
     *
     * 传进来的群有可能没有所有的属性值，因此只以不为空的属性值来更新群缓存
     * @param group 群
     */
    public void put(ZHGroup group) {

        // A null group is ignored rather than stored.
        if( group == null)
            return;
        ZHGroup cache_group = get(group.getId());
        if(cache_group == null){
            // First sighting: the given object is stored as is, empty fields included.
            super.put(group.getId() , group);
        }
        else{
            // Merge: a string replaces the cached one only when non-empty, so an incoming group
            // with no name keeps the cached name.
            if( !TextUtils.isEmpty(group.getName()))
                cache_group.setName(group.getName());

            if( !TextUtils.isEmpty(group.getAnnouncement()))
                cache_group.setAnnouncement(group.getAnnouncement());

            if( !TextUtils.isEmpty(group.getAliasName()))
                cache_group.setAliasName(group.getAliasName());

            if( !TextUtils.isEmpty(group.getAvatarId()))
                cache_group.setAvatarId(group.getAvatarId());

            if(!TextUtils.isEmpty(group.getIntroduction())){
                cache_group.setIntroduction(group.getIntroduction());
            }

            // Numbers use sentinels: an owner id of 0 means unset, and version, member counts,
            // group type and apply type apply only when above 0.
            if(group.getOwnerId() != 0)
                cache_group.setOwnerId(group.getOwnerId());

            if(group.getVersion() > 0)
                cache_group.setVersion(group.getVersion());

            // State 0 is a real value here: with cached state 1, incoming state 0 sets the cache
            // to 0, but incoming -1 leaves it at 1.
            if(group.getState() > -1)
                cache_group.setState(group.getState());

            // The DND type only decides whether to update; the stored flag comes from isDND().
            if(group.getDndType() > -1)
                cache_group.setDND(group.isDND());

            if(group.getMemberCount() > 0)
                cache_group.setMemberCount(group.getMemberCount());

            if(group .getMaxMemberCount() > 0)
                cache_group.setMaxMemberCount(group.getMaxMemberCount());

            if(group.getGroupType() > 0){
                cache_group.setGroupType(group.getGroupType());
            }

            if(group.getGroupApplyType() > 0){
                cache_group.setGroupApplyType(group.getGroupApplyType());
            }
        }
    }
}
