/*
 * Key for a chat list item whose equality and hash use only id, flag, time and name; position,
 * type and extra travel with it but are never compared.
 */
package com.meltara.zh.yst.chat.activity;

public class ChatItemKey {
    public String id;
    public boolean flag = false;
    public int position;
    public long time;
    public int type;
    public String name;
    public String extra;
    
    public ChatItemKey(){
        flag = false;
    }
    
    /**
     * Leaves id and name null and time 0, so keys built this way are equal whatever their
     * position: ChatItemKey(3) equals ChatItemKey(7).
     */
    public ChatItemKey(int position){
        this.position = position;
    }
    
    /**
     * Fields are public and mutable, so changing id, flag, time or name while the key is in a hash
     * collection changes its hash. flag adds 1231 or 1237, and time folds its high and low 32 bits
     * together by XOR.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + (flag ? 1231 : 1237);
        result = prime * result + (int) (time ^ (time >>> 32));
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChatItemKey other = (ChatItemKey) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (flag != other.flag)
            return false;
        if (time != other.time)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
}
