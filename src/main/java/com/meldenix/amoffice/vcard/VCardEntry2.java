/*
 * Holds one vCard property line as an upper-cased name, multi-valued parameters keyed by
 * upper-cased name, and ordered value segments; the parser fills it and VCardEntry.add reads it.
 */
package com.meldenix.amoffice.vcard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * vCard 中的一个属性行：属性名（大写）、参数（如 TYPE=CELL）与取值（结构化取值按 ; 分段）
 */
public class VCardEntry2 {

    private final String name;
    private final Map<String, List<String>> params = new HashMap<>();
    private final List<String> values = new ArrayList<>();

    public VCardEntry2(String name) {
        // Locale.US keeps case mapping independent of the device locale, so "tel" becomes "TEL"
        // everywhere.
        this.name = name.toUpperCase(Locale.US);
    }

    public String getName() {
        return name;
    }

    public void addParam(String key, String value) {
        String k = key.toUpperCase(Locale.US);
        List<String> list = params.get(k);
        if (list == null) {
            list = new ArrayList<>();
            params.put(k, list);
        }
        // Values are upper-cased too, so a source "cell" still matches "CELL" in phoneType.
        list.add(value.toUpperCase(Locale.US));
    }

    public List<String> getParams(String key) {
        List<String> list = params.get(key.toUpperCase(Locale.US));
        // The empty list is new and not stored, so adding to it does not create a parameter.
        return list == null ? new ArrayList<String>() : list;
    }

    public void addValue(String value) {
        values.add(value);
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * 第 index 段取值，不存在时为空串
     */
    public String getValue(int index) {
        // With values [Smith], getValue(1) returns "" rather than throwing.
        return index < values.size() ? values.get(index) : "";
    }
}
