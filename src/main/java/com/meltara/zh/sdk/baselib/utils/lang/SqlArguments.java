package com.meltara.zh.sdk.baselib.utils.lang;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Table, where clause and arguments of a provider call, read from a uri of the form
 * content://auth/table, content://auth/table/id (one row: _id = id) or content://auth/table1/table2
 * (two tables, which the caller joins).
 */
public class SqlArguments {
    public final String table;
    public final List<String> tableList = new ArrayList<>(2);
    public final String where;
    public final String[] args;

    public SqlArguments(Uri url, String where, String[] args) {
        List<String> segments = url.getPathSegments();
        if (segments.isEmpty()) {
            throw new IllegalArgumentException("Invalid URI: " + url);
        }
        String idWhere = null;
        for (String segment : segments) {
            if (isId(segment) && !tableList.isEmpty()) {
                idWhere = "_id=" + Long.parseLong(segment);
            } else {
                tableList.add(segment);
            }
        }
        this.table = tableList.get(0);
        if (idWhere == null) {
            this.where = where;
        } else if (TextUtils.isEmpty(where)) {
            this.where = idWhere;
        } else {
            this.where = idWhere + " AND (" + where + ")";
        }
        this.args = args;
    }

    /**
     * For an insert: the uri names the table only.
     */
    public SqlArguments(Uri url) {
        this(url, null, null);
    }

    private static boolean isId(String segment) {
        if (segment.isEmpty() || segment.length() > 18) {
            return false;
        }
        for (int i = 0; i < segment.length(); i++) {
            if (!Character.isDigit(segment.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
