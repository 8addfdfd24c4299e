package com.meltara.zh.sdk.baselib.db.base;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the where clause, its arguments and the order of a provider call by chaining criteria:
 * {@code addEquals("a", 1).and().addGreaterThan("b", 2).orderBy("c", true).limit(10)}. Values
 * always travel as arguments ("?"), never inside the SQL. Notify, group by, having, limit and
 * joins travel on the uri as the query parameters ZhBaseProvider reads.
 */
public abstract class ZhBaseSelection<T extends ZhBaseSelection<?>> {
    private static final String AND = " AND ";
    private static final String OR = " OR ";

    private final Uri baseUri;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>(5);
    private final StringBuilder orderBy = new StringBuilder();
    private final Map<String, String> params = new LinkedHashMap<>();
    private Boolean notify;
    private String groupBy;
    private String having;
    private Integer limit;
    private Integer offset;
    private String join;

    public ZhBaseSelection(Uri uri) {
        this.baseUri = uri;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    private static String valueOf(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof java.util.Date) {
            return String.valueOf(((java.util.Date) value).getTime());
        }
        if (value instanceof Enum) {
            return String.valueOf(((Enum<?>) value).ordinal());
        }
        return String.valueOf(value);
    }

    /**
     * column = ? for one value, column IN (?,...) for several, column IS NULL for a null value.
     */
    private T addIn(String column, Object[] values, boolean not) {
        selection.append(column);
        if (values == null || values.length == 1 && values[0] == null) {
            selection.append(not ? " IS NOT NULL" : " IS NULL");
        } else if (values.length == 1) {
            selection.append(not ? "<>?" : "=?");
            selectionArgs.add(valueOf(values[0]));
        } else {
            selection.append(not ? " NOT IN (" : " IN (");
            for (int i = 0; i < values.length; i++) {
                selection.append(i == 0 ? "?" : ",?");
                selectionArgs.add(valueOf(values[i]));
            }
            selection.append(")");
        }
        return self();
    }

    private T addCompare(String column, String op, Object value) {
        selection.append(column).append(op).append("?");
        selectionArgs.add(valueOf(value));
        return self();
    }

    public T addEquals(String column, Object... values) {
        return addIn(column, values, false);
    }

    public T addNotEquals(String column, Object... values) {
        return addIn(column, values, true);
    }

    public T addGreaterThan(String column, Object value) {
        return addCompare(column, ">", value);
    }

    public T addGreaterThanOrEquals(String column, Object value) {
        return addCompare(column, ">=", value);
    }

    public T addLessThan(String column, Object value) {
        return addCompare(column, "<", value);
    }

    public T addLessThanOrEquals(String column, Object value) {
        return addCompare(column, "<=", value);
    }

    /**
     * column LIKE %value% (several values are ORed together).
     */
    public T addContains(String column, String... values) {
        selection.append("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                selection.append(OR);
            }
            selection.append(column).append(" LIKE ?");
            selectionArgs.add("%" + values[i] + "%");
        }
        selection.append(")");
        return self();
    }

    /**
     * column1 = column2, the condition of a join.
     */
    public T addEqualColumn(String column1, String column2) {
        selection.append(column1).append("=").append(column2);
        return self();
    }

    public T and() {
        selection.append(AND);
        return self();
    }

    public T or() {
        selection.append(OR);
        return self();
    }

    /**
     * Drops a leading AND, left when every criterion was added after and().
     */
    public T rmFirstAnd() {
        if (selection.indexOf(AND) == 0) {
            selection.delete(0, AND.length());
        }
        return self();
    }

    public T orderBy(String column, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(",");
        }
        orderBy.append(column);
        if (desc) {
            orderBy.append(" DESC");
        }
        return self();
    }

    public T orderBy(String column) {
        return orderBy(column, false);
    }

    public T groupBy(String groupBy) {
        this.groupBy = groupBy;
        return self();
    }

    public T having(String having) {
        this.having = having;
        return self();
    }

    public T limit(int limit) {
        this.limit = limit;
        return self();
    }

    public T offset(int offset) {
        this.offset = offset;
        return self();
    }

    /**
     * Queries the uri's table joined with {@code table}; the join condition goes in the where
     * clause (addEqualColumn).
     */
    public T innerJoin(String table) {
        this.join = " INNER JOIN " + table;
        return self();
    }

    public T notify(boolean notify) {
        this.notify = notify;
        return self();
    }

    /**
     * A query parameter carried on the uri (for the provider or its observers); a null value adds
     * nothing.
     */
    public T addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return self();
    }

    public Uri uri() {
        Uri uri = baseUri;
        if (notify != null) {
            uri = ZhBaseProvider.notify(uri, notify);
        }
        if (groupBy != null) {
            uri = ZhBaseProvider.groupBy(uri, groupBy);
        }
        if (having != null) {
            uri = ZhBaseProvider.having(uri, having);
        }
        if (limit != null) {
            uri = ZhBaseProvider.limit(uri, offset != null ? offset + "," + limit : String.valueOf(limit));
        }
        if (join != null) {
            uri = ZhBaseProvider.join(uri, join);
        }
        if (!params.isEmpty()) {
            Uri.Builder builder = uri.buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
            uri = builder.build();
        }
        return uri;
    }

    /**
     * The where clause, or null for every row.
     */
    public String sel() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] args() {
        return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
    }

    /**
     * The order by clause, or null for the table's order.
     */
    public String order() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }

    /**
     * A projection giving the number of matching rows in column 0.
     */
    public String[] countAll() {
        return new String[]{"COUNT(*)"};
    }
}
