/*
 * Holds a list of Item entries, each pairing an id string with a session string. The list starts
 * empty and mutable, so callers can add through getItems() without setting one first. setItems
 * replaces the list outright, including with null, and getItems then returns null.
 */
package com.jm.toolkit.manager.message.param;

import java.util.ArrayList;
import java.util.List;
public class DeleteMessagesParam {
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {
        private String id;
        private String session;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }
        public Item() {
        }
        
        public Item(String id, String session) {
            this.id = id;
            this.session = session;
        }
    }
}
