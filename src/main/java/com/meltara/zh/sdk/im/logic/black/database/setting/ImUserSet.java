/*
 * Same per-module singleton pattern as the common store, but over ImConfigTable.getUri(), with
 * four modules whose names become the module column value.
 */
package com.meltara.zh.sdk.im.logic.black.database.setting;

import app.db.schema.ImConfigTable;

import java.util.HashMap;
import java.util.Map;

public class ImUserSet extends ConfigSettingBase
{
    public static enum Module
    {
        System("System"),
        Message("Message"),
        Favorite("Favorite"),
        Push("Push");
        
        private String moduleName;

        private Module(String moduleName)
        {
            this.moduleName = moduleName;
        }
    }

    private static Map<Module, ImUserSet> instances = new HashMap<Module, ImUserSet>();

    /**
     * Synchronized so two threads asking for the same module get the same instance; e.g.
     * Module.Push yields a store filtering on "Push".
     */
    public static synchronized ImUserSet getInstance(Module module)
    {
        ImUserSet instance = instances.get(module);
        if (instance == null)
        {
            instance = new ImUserSet(module.moduleName);
            instances.put(module, instance);
        }
        return instance;
    }

    private ImUserSet(String module)
    {
        super(ImConfigTable.getUri(), module);
    }
}
