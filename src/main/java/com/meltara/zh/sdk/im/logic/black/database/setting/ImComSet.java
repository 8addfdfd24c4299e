/*
 * Keeps one lazily created settings store per ComModule, all on the common config URI; getInstance
 * is synchronized so concurrent callers share one instance per module.
 */
package com.meltara.zh.sdk.im.logic.black.database.setting;

import app.db.schema.ImConfigTable;

import java.util.HashMap;
import java.util.Map;

public class ImComSet extends ConfigSettingBase
{
    public static enum ComModule
    {
        System("System");
        
        private String moduleName;

        private ComModule(String moduleName)
        {
            this.moduleName = moduleName;
        }
    }

    /**
     * Keyed by enum constant; entries are never removed, so each store lives as long as the
     * process.
     */
    private static Map<ComModule, ImComSet> instances = new HashMap<ComModule, ImComSet>();

    public static synchronized ImComSet getInstance(ComModule module)
    {
        ImComSet instance = instances.get(module);
        if (instance == null)
        {
            instance = new ImComSet(module.moduleName);
            instances.put(module, instance);
        }
        return instance;
    }

    private ImComSet(String module)
    {
        super(ImConfigTable.getCommonUri(), module);
    }
}
