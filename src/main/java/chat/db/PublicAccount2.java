/*
 * Value object for a public account row; PublicAccountDao builds one and sets only notify, which
 * SessionDao reads to decide the isMask tag. In that path the other fields keep their initializer
 * defaults. equals compares the id, the four strings and every flag except pending.
 */
package chat.db;

public class PublicAccount2 {
    // 公众账号ID
    private long id;

    // 公众账号名称
    private String name;

    // 公众账号头像
    private String avatarUrl;

    // 个人资料url
    private String url;

    // 简短描述
    private  String summary;

    // 公众账号当前状态是否可用
    private boolean enabled = true;

    // 是否是官方帐号
    private boolean official;

    // 是否已订阅/关注该公众账号
    private boolean subscribed;

    // 是否免打扰
    private boolean notify = false;

    // 是否置顶
    private boolean pinned = true;

    // 公众号是否可见
    private boolean visible = true;
    // 公众号是否屏蔽
    private boolean blocked = true;

    /**
     * Starts true, as do enabled, pinned, visible and blocked; a new instance carries these
     * defaults into equals.
     */
    private boolean autoReply = true;

    // 是否审核中
    private boolean pending = false;


    public String getSummary() {
        return summary;
    }



    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOfficial() {
        return official;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isPinned() {
        return pinned;
    }


    public boolean isVisible() {
        return visible;
    }

    public boolean isNotify() {
        return notify;
    }

    /**
     * The only setter; PublicAccountDao sets it when public_is_untrouble equals 1.
     */
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isBlocked() {
        return blocked;
    }
    public boolean isAutoReply() {
        return autoReply;
    }



    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof PublicAccount2 == false) return false;

        PublicAccount2 that = (PublicAccount2) o;
        // Fields are checked in order and the first difference returns false; pending is not
        // compared.
        if (this.id != that.getId()) return false;
        if (!sameString(this.name, that.getName())) return false;
        if (!sameString(this.avatarUrl, that.getAvatarUrl())) return false;
        if (!sameString(this.url, that.getUrl())) return false;
        if (!sameString(this.summary, that.getSummary())) return false;
        if (this.official != that.isOfficial()) return false;
        if (this.notify != that.isNotify()) return false;
        if (this.enabled != that.isEnabled()) return false;
        if (this.blocked != that.isBlocked()) return false;
        if (this.visible != that.isVisible()) return false;
        if (this.pinned != that.isPinned()) return false;
        if (this.subscribed != that.isSubscribed()) return false;
        if (this.autoReply != that.isAutoReply()) return false;

        return true;
    }

    /**
     * Null-safe string comparison: two nulls or the same reference match, one null does not, and
     * otherwise String.equals decides.
     */
    private boolean sameString(String a, String b) {
        if (a == b) return true;
        if (a == null || b == null) return false;

        return a.equals(b);
    }

}
