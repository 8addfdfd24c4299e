/*
 * Table name and optional join text the provider uses for one URI.
 */
package com.meltara.zh.sdk.baselib.db.base;

public class QueryParams {
    public String table;

    public String tablesWithJoin;
}
