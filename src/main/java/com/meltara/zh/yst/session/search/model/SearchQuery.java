/*
 * Describes a search request: an int type plus either a keyword or a QueryFilter cursor, depending
 * on the constructor used, with the other left null. QueryFilter is a named entry with a level,
 * set once at construction. It also carries mutable selected, enabled and visible flags (all false
 * until set), a summary and an attached message.
 */
package com.meltara.zh.yst.session.search.model;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

public class SearchQuery {
    private int type;
    private QueryFilter cursor;
    private String keyword;

    public SearchQuery(int type) {
        this.type = type;
    }

    public SearchQuery(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }

    /**
     * Keyword stays null on this path, so callers must check getCursor instead.
     */
    public SearchQuery(int type, QueryFilter cursor) {
        this.cursor = cursor;
        this.type = type;
    }

    public QueryFilter getCursor() {
        return cursor;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getType(){
        return type;
    }

    /**
     * Only name and level are fixed at construction; every other field is filled through its
     * setter and stays null or false otherwise.
     */
    public static class QueryFilter {
        private String name;
        private int level;
        private boolean selected;
        private boolean enabled;
        private boolean visible;
        private String summary;
        private IMessage message;

        public QueryFilter(String name, int level) {
            this.name = name;
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isVisible() {
            return this.visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public IMessage getMessage() {
            return message;
        }

        public void setMessage(IMessage message) {
            this.message = message;
        }

    }
}
