/*
 * Maps each handler interface class to one implementation. The first non-null registration for a
 * key wins and later ones are ignored. Lookup of an unregistered key returns null.
 */
package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import java.util.HashMap;

/**
 * 业务处理类的注册与查找中心
 */
public class ServiceRouter {

    private static HashMap<Class<?>, Object> implMap = new HashMap<>();
    public static <K extends IHandler, V extends K> void registerHandler(Class<K> key, V implement){
        if(implMap.get(key) == null){
            implMap.put(key, implement);
        }
    }
    public static <K extends IHandler> K getHandler(Class<K> key){
        // The cast matches what was stored, because registerHandler only puts a V that extends K
        // under key K.
        return ((K)implMap.get(key));
    }

}
