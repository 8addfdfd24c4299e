/*
 * Holds one web app extension entry. The extension type is stored as an int and exposed as the
 * ExtType enum, and the client and session masks are tested against the bit values in
 * WebAppConstants.
 */
package com.jm.toolkit.manager.webapp.entity;

public class WebAppExt {

    private String extId;
    private String jid;
    /**
     * Stored as the raw int so that it matches the numeric form; getExtType and setExtType convert
     * it to and from the enum.
     */
    private int extType;
    private String name;
    private int order;
    private int availableClient;
    private int availableSession;
    private String url;
    private String openMode;
    private String icon;

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Any int that matches no constant, for example 7, comes back as Session.
     */
    public ExtType getExtType() {
        return ExtType.fromInt(extType);
    }

    /**
     * A null argument throws NullPointerException at getValue().
     */
    public void setExtType(ExtType extType) {
        this.extType = extType.getValue();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getAvailableClient() {
        return availableClient;
    }

    /**
     * For example availableClient 6 (Android and iOS) gives 6 & 2 = 2, which is true.
     */
    public boolean isAvailableForAndroid() {
        return (availableClient & WebAppConstants.WEBAPPEXT_CLIENT_TYPE_ANDROID) != 0;
    }

    public void setAvailableClient(int availableClient) {
        this.availableClient = availableClient;
    }

    public int getAvailableSession() {
        return availableSession;
    }

    /**
     * For example availableSession 3 makes both this check and isAvalableForChatRoom return true,
     * while 2 makes only the chat room check true.
     */
    public boolean isAvailableForUser() {
        return (availableSession & WebAppConstants.WEBAPPEXT_SESSION_TYPE_USER) != 0;
    }

    public boolean isAvalableForChatRoom() {
        return (availableSession & WebAppConstants.WEBAPPEXT_SESSION_TYPE_CHATROOM) != 0;
    }

    public void setAvailableSession(int availableSession) {
        this.availableSession = availableSession;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOpenMode() {
        return openMode;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The enum values 0 and 1 match the WEBAPPEXT_TYPE_* constants; getValue() is the number that
     * WebAppManager.getWebAppExtList sends to native code.
     */
    public enum ExtType {
        Session(0),Msg(1);

        public static final int WEBAPPEXT_TYPE_SESSION = 0;
        public static final int WEBAPPEXT_TYPE_MSG = 1;

        private int mValue = WEBAPPEXT_TYPE_SESSION;

        ExtType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Searches values() in a linear loop and falls back to Session when nothing matches, so it
         * never returns null.
         */
        public static ExtType fromInt(int value) {
            for (ExtType m : ExtType.values()) {
                if (m.getValue() == value) {
                    return m;
                }
            }
            return Session;
        }
    }
}
