/*
 * Builds and looks up config entries held by ApplicationData for the session user's checked
 * systems. Lists are assembled as stable entries first, then sub-items flattened from a top-level
 * system list by extractSubItems. Every list given to ConfigListHolder as primary ends with the
 * add entry from createAddItem. syncCheckedSystems and the two override methods rewrite the
 * session user's checked id list and save the cache. The lookup methods choose the plain or En
 * variant of each source through HailStateHelper.isOptionDisabled.
 */
package app.util2;

import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ChkSysDataBean;
import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import app.data.ApplicationData;
import app.sort.ConfigDefaultOrderComparator;
import app.sort.ConfigOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ConfigRepository {
    /**
     * Rebuilds the primary list from the common config via syncCheckedSystems and appends the add
     * entry last; the returned value is false on every path.
     */
    public static boolean refreshConfigList() {
        List<ConfigDataBean> configList = syncCheckedSystems(ApplicationData.getInstance().getCommonConfig(MainApplication.getInstance()));
        configList.add(createAddItem());
        ConfigListHolder.getInstance().setPrimaryConfigs(configList);
        return false;
    }

    /**
     * Stable En entries come first, sorted with ConfigOrderComparator, and En sub-items are sorted
     * separately with ConfigDefaultOrderComparator and appended after them, so the two groups
     * never interleave; the list is stored as the secondary configs with no add entry.
     */
    public static List<ConfigDataBean> loadConfigList() {
        List<ConfigDataBean> items = new ArrayList<>();
        HashMap<String, ConfigDataBean> enStable = ApplicationData.getInstance().getStableEnConfig(MainApplication.getInstance());
        if (enStable != null && enStable.size() > 0) {
            items.addAll(enStable.values());
            Collections.sort(items, new ConfigOrderComparator());
        }
        List<ConfigDataBean> enSubs = extractSubItems(ApplicationData.getInstance().getCommonEnConfig(MainApplication.getInstance()));
        Collections.sort(enSubs, new ConfigDefaultOrderComparator());
        items.addAll(enSubs);
        ConfigListHolder.getInstance().setSecondaryConfigs(items);
        return items;
    }

    /**
     * Returns the sorted stable entries followed by those sub-items of systemList whose ids appear
     * in the user's checked list, in checked-list order, and rewrites the user's checked ids to
     * match; with no current user it returns an empty list and saves nothing.
     */
    public static List<ConfigDataBean> syncCheckedSystems(List<ConfigDataBean> systemList) {
        CacheDataBean.UserDataBean user;
        List<ConfigDataBean> result = new ArrayList<>();
        user = SessionHelper.getCurrentUser();
        if (user != null) {
            List<String> checkedDatas = user.getChkSysDatas();
            // Collects the ids that survive: every stable id, then each checked id found among the
            // sub-items; this list replaces the stored checked ids below.
            List<String> savedKeys = new ArrayList<>();
            HashMap<String, ConfigDataBean> stable = ApplicationData.getInstance().getStableConfig(MainApplication.getInstance());
            if (stable != null && stable.size() > 0) {
                result.addAll(stable.values());
                Collections.sort(result, new ConfigOrderComparator());
                for (ConfigDataBean cdb : stable.values()) {
                    savedKeys.add(cdb.getId());
                }
            }
            List<ConfigDataBean> matched = new ArrayList<>();
            List<ConfigDataBean> flat = extractSubItems(systemList);
            if (checkedDatas != null && checkedDatas.size() > 0) {
                // For each checked id the first sub-item with that id is taken and the inner scan
                // stops; ids with no match are dropped, e.g. checked [b, x] against sub-items [a,
                // b, c] adds only b, and an id listed twice is matched twice.
                for (int ck = 0; ck < checkedDatas.size(); ck++) {
                    String id = checkedDatas.get(ck);
                    for (int sl = 0; sl < flat.size(); sl++) {
                        ConfigDataBean candidate = flat.get(sl);
                        if (id.equals(candidate.getId())) {
                            result.add(candidate);
                            matched.add(candidate);
                            savedKeys.add(id);
                            break;
                        }
                    }
                }
            }
            // Only a non-empty systemList updates the user, so an empty or missing source list
            // leaves the stored checked ids as they were instead of wiping them.
            if (systemList != null && systemList.size() > 0) {
                // List.equals is order-sensitive: the modified flag and time are set only when the
                // rebuilt list differs from the stored one, e.g. a stored [s1, a, x] becomes [s1,
                // a] when x no longer matches any sub-item.
                if (checkedDatas != null && checkedDatas.size() > 0 && !checkedDatas.equals(savedKeys)) {
                    user.setConfigModifyTime(System.currentTimeMillis());
                    user.setConfigModified(true);
                }
                // Written back even when unchanged, then the whole cache is persisted.
                user.setChkSysDatas(savedKeys);
                ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
            }
        }
        return result;
    }

    /**
     * 用给定的hash和系统列表覆盖已选系统
     */
    public static void applyHashOverride(String hash, List<ChkSysDataBean> systemIds) {
        // Replaces the checked ids with the stable ids plus the given systems' ids that match a
        // sub-item of the common (non-En) config, stores the hash, and clears the modified flag
        // and time so the new selection counts as unmodified; expects
        // SessionHelper.getCurrentUser() to return a user.
        List<ConfigDataBean> result = new ArrayList<>();
        List<ConfigDataBean> enStable = ApplicationData.getInstance().getCommonConfig(MainApplication.getInstance());
        CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();

        List<String> preHash = new ArrayList<>();
        HashMap<String, ConfigDataBean> stable = ApplicationData.getInstance().getStableConfig(MainApplication.getInstance());
        if (stable != null && stable.size() > 0) {
            result.addAll(stable.values());
            Collections.sort(result, new ConfigOrderComparator());
            for (ConfigDataBean cdb : stable.values()) {
                preHash.add(cdb.getId());
            }
        }
        List<ConfigDataBean> matched = new ArrayList<>();
        List<ConfigDataBean> subList = extractSubItems(enStable);
        if (systemIds != null && systemIds.size() > 0) {
            // Same first-match lookup as syncCheckedSystems, keyed by each bean's sys id; ids with
            // no matching sub-item are discarded and not saved.
            for (int i = 0; i < systemIds.size(); i++) {
                String id = systemIds.get(i).getSysId();
                for (int j = 0; j < subList.size(); j++) {
                    ConfigDataBean cfg = subList.get(j);
                    if (id.equals(cfg.getId())) {
                        result.add(cfg);
                        matched.add(cfg);
                        preHash.add(id);
                        break;
                    }
                }
            }
        }
        Logger.getLogger(ConfigRepository.class).error("覆盖的系统数目为：" + preHash.size());
        Logger.getLogger(ConfigRepository.class).error("覆盖的hash值为：" + hash);
        // Unlike syncCheckedSystems, this saves even when systemIds is null or empty, which leaves
        // only the stable ids checked.
        user.setChkSysDatas(preHash);
        user.setChkConfigHash(hash);
        user.setConfigModified(false);
        user.setConfigModifyTime(0L);
        ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
        Logger.getLogger(ConfigRepository.class).error("可显示的系统数目（添加+号前）：" + result.size());
        result.add(createAddItem());
        ConfigListHolder.getInstance().setPrimaryConfigs(result);
    }

    /**
     * 用给定的系统id列表覆盖已选系统
     */
    public static void applyOverrideIds(List<String> systemIds) {
        // Same rebuild as applyHashOverride but from plain id strings; the stored hash, modified
        // flag and modify time are left untouched.
        List<ConfigDataBean> result = new ArrayList<>();
        List<ConfigDataBean> enStable = ApplicationData.getInstance().getCommonConfig(MainApplication.getInstance());
        CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();

        List<String> preHash = new ArrayList<>();
        HashMap<String, ConfigDataBean> stable = ApplicationData.getInstance().getStableConfig(MainApplication.getInstance());
        if (stable != null && stable.size() > 0) {
            result.addAll(stable.values());
            Collections.sort(result, new ConfigOrderComparator());
            for (ConfigDataBean cdb : stable.values()) {
                preHash.add(cdb.getId());
            }
        }
        List<ConfigDataBean> matched = new ArrayList<>();
        List<ConfigDataBean> subList = extractSubItems(enStable);
        if (systemIds != null && systemIds.size() > 0) {
            for (int i = 0; i < systemIds.size(); i++) {
                String id = systemIds.get(i);
                for (int j = 0; j < subList.size(); j++) {
                    ConfigDataBean cfg = subList.get(j);
                    if (id.equals(cfg.getId())) {
                        result.add(cfg);
                        matched.add(cfg);
                        preHash.add(id);
                        break;
                    }
                }
            }
        }
        Logger.getLogger(ConfigRepository.class).error("覆盖的系统数目为：" + preHash.size());
        user.setChkSysDatas(preHash);
        ApplicationData.getInstance().saveCacheData(MainApplication.getInstance());
        Logger.getLogger(ConfigRepository.class).error("可显示的系统数目（添加+号前）：" + result.size());
        result.add(createAddItem());
        ConfigListHolder.getInstance().setPrimaryConfigs(result);
    }

    /**
     * Flattens one level: sub-items of each root whose type is not "1" are appended in root order,
     * roots of type "1" are skipped with their children, and deeper sub-items are not visited;
     * null or empty input gives an empty list, never null.
     */
    public static List<ConfigDataBean> extractSubItems(List<ConfigDataBean> roots) {
        List<ConfigDataBean> items = new ArrayList<>();
        if (roots != null && roots.size() > 0) {
            for (int i = 0; i < roots.size(); i++) {
                if (!"1".equals(roots.get(i).getType())) {
                    if (roots.get(i).getSubItems() != null && roots.get(i).getSubItems().size() > 0) {
                        items.addAll(roots.get(i).getSubItems());
                    }
                }
            }
        }
        return items;
    }

    /**
     * Builds a synthetic entry with id "add" and type "item", named from the add string resource;
     * callers append it last so it follows every real config.
     */
    public static ConfigDataBean createAddItem() {
        ConfigDataBean add = new ConfigDataBean();
        add.setType("item");
        add.setId("add");
        add.setName(MainApplication.getInstance().getString(R.string.add));
        return add;
    }

    /**
     * Looks the id up in the fixed map, plain or En as chosen by HailStateHelper.isOptionDisabled;
     * returns null for an empty id, a missing map or no entry.
     */
    public static ConfigDataBean findTopConfig(String configId) {
        if (!TextUtils.isEmpty(configId)) {
            HashMap<String, ConfigDataBean> tops;
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                tops = ApplicationData.getInstance().getFixedConfig(MainApplication.getInstance());
            } else {
                tops = ApplicationData.getInstance().getFixedEnConfig(MainApplication.getInstance());
            }
            if (tops != null) {
                ConfigDataBean top = tops.get(configId);
                if (top != null) {
                    return top;
                }
            }
        }
        return null;
    }

    /**
     * Checks the stable map first, then scans the flattened sub-items of the common list, where
     * the first sub-item with an equal id wins; returns null for an empty key or no match.
     */
    public static ConfigDataBean findConfigOrSubItem(String key) {
        if (!TextUtils.isEmpty(key)) {
            HashMap<String, ConfigDataBean> stable;
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                stable = ApplicationData.getInstance().getStableConfig(MainApplication.getInstance());
            } else {
                stable = ApplicationData.getInstance().getStableEnConfig(MainApplication.getInstance());
            }
            if (stable != null) {
                ConfigDataBean cdb = stable.get(key);
                if (cdb != null) {
                    return cdb;
                }
            }
            List<ConfigDataBean> systems;
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                systems = ApplicationData.getInstance().getCommonConfig(MainApplication.getInstance());
            } else {
                systems = ApplicationData.getInstance().getCommonEnConfig(MainApplication.getInstance());
            }
            if (systems != null) {
                List<ConfigDataBean> items = extractSubItems(systems);
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (key.equals(items.get(i).getId())) {
                            return items.get(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches the sources in a fixed order and returns the first hit: stable map, sub-items of
     * the common list, fixed map, top list, quick list; an id found in both the stable and fixed
     * maps resolves to the stable bean.
     */
    public static ConfigDataBean findAnyConfig(String key) {
        if (!TextUtils.isEmpty(key)) {
            HashMap<String, ConfigDataBean> stable;
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                stable = ApplicationData.getInstance().getStableConfig(MainApplication.getInstance());
            } else {
                stable = ApplicationData.getInstance().getStableEnConfig(MainApplication.getInstance());
            }
            if (stable != null && stable.size() > 0) {
                ConfigDataBean cdb = stable.get(key);
                if (cdb != null) {
                    return cdb;
                }
            }
            List<ConfigDataBean> systems;
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                systems = ApplicationData.getInstance().getCommonConfig(MainApplication.getInstance());
            } else {
                systems = ApplicationData.getInstance().getCommonEnConfig(MainApplication.getInstance());
            }
            if (systems != null) {
                List<ConfigDataBean> items = extractSubItems(systems);
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (key.equals(items.get(i).getId())) {
                            return items.get(i);
                        }
                    }
                }
            }
            HashMap<String, ConfigDataBean> fixeds;
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                fixeds = ApplicationData.getInstance().getFixedConfig(MainApplication.getInstance());
            } else {
                fixeds = ApplicationData.getInstance().getFixedEnConfig(MainApplication.getInstance());
            }
            if (fixeds != null && fixeds.size() > 0) {
                ConfigDataBean cdb = fixeds.get(key);
                if (cdb != null) {
                    return cdb;
                }
            }
            // Top and quick entries are compared directly, without flattening their sub-items.
            List<ConfigDataBean> tops;
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                tops = ApplicationData.getInstance().getTopConfig(MainApplication.getInstance());
            } else {
                tops = ApplicationData.getInstance().getTopEnConfig(MainApplication.getInstance());
            }
            if (tops != null && tops.size() > 0) {
                for (int i = 0; i < tops.size(); i++) {
                    if (key.equals(tops.get(i).getId())) {
                        return tops.get(i);
                    }
                }
            }
            List<ConfigDataBean> quicks;
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                quicks = ApplicationData.getInstance().getQuickConfig(MainApplication.getInstance());
            } else {
                quicks = ApplicationData.getInstance().getQuickEnConfig(MainApplication.getInstance());
            }
            if (quicks != null && quicks.size() > 0) {
                for (int i = 0; i < quicks.size(); i++) {
                    if (key.equals(quicks.get(i).getId())) {
                        return quicks.get(i);
                    }
                }
            }
        }
        return null;
    }
}
