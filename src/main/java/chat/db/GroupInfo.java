/*
 * Carries a group's message type and group type from RcsGroupDao to SessionDao, where a value of 2
 * in either sets the isMask or isCustomer tag.
 */
package chat.db;

public class GroupInfo {

    /**
     * 群消息的type
     */
    private  int messageType= -99;
    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    private int groupType;

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
