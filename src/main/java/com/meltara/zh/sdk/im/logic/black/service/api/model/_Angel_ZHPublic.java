/*
 * Wraps a ZHPublic so that its setters, and a few other methods, are reported to a _Proxy before
 * they run. newShadow wraps the given object and proxy in an _InnerShadow. Each override sends the
 * call to the wrapped object ("soul") when it is non-null, and otherwise to the shadow's own
 * inherited ZHPublic state. Methods marked with @Action first call proxy.onAction with a numeric
 * id and their arguments. The reported methods include isSystemTop, getMessageVersion,
 * parseFromMsg, equals and getZhMenuList, which change no field. The static actionMethods table
 * maps every id back to its reflected ZHPublic method.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.publicplatform.PublicMsgTimeLimitDef;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_ZHPublic implements _Angel {
    // Indexed by the @Action id of the observed method.
    private static final Method[] actionMethods = new Method[27];

    static {
        // The table has 27 slots for ids 1 through 26, so slot 0 stays null. Each entry's name and
        // parameter types must match the shadow override that reports the same id. For example,
        // slot 24 is parseFromMsg(CinMessage), and the shadow's parseFromMsg calls onAction(24,
        // ...). Non-setter methods such as equals(Object) and getZhMenuList() have ids here as
        // well.
        actionMethods[1] = GodsEyeUtil.findMethod(ZHPublic.class, "isSystemTop");
        actionMethods[2] = GodsEyeUtil.findMethod(ZHPublic.class, "getMessageVersion");
        actionMethods[3] = GodsEyeUtil.findMethod(ZHPublic.class, "setMessageVersion", double.class);
        actionMethods[4] = GodsEyeUtil.findMethod(ZHPublic.class, "setAvatarUrl", String.class);
        actionMethods[5] = GodsEyeUtil.findMethod(ZHPublic.class, "setId", long.class);
        actionMethods[6] = GodsEyeUtil.findMethod(ZHPublic.class, "setName", String.class);
        actionMethods[7] = GodsEyeUtil.findMethod(ZHPublic.class, "setIntroduction", String.class);
        actionMethods[8] = GodsEyeUtil.findMethod(ZHPublic.class, "setDescription", String.class);
        actionMethods[9] = GodsEyeUtil.findMethod(ZHPublic.class, "setAvatarId", String.class);
        actionMethods[10] = GodsEyeUtil.findMethod(ZHPublic.class, "setDND", boolean.class);
        actionMethods[11] = GodsEyeUtil.findMethod(ZHPublic.class, "setReceiveMsg", boolean.class);
        actionMethods[12] = GodsEyeUtil.findMethod(ZHPublic.class, "setFollow", boolean.class);
        actionMethods[13] = GodsEyeUtil.findMethod(ZHPublic.class, "setDNDShow", boolean.class);
        actionMethods[14] = GodsEyeUtil.findMethod(ZHPublic.class, "setReceiveMsgShow", boolean.class);
        actionMethods[15] = GodsEyeUtil.findMethod(ZHPublic.class, "setFollowShow", boolean.class);
        actionMethods[16] = GodsEyeUtil.findMethod(ZHPublic.class, "setSystemTop", boolean.class);
        actionMethods[17] = GodsEyeUtil.findMethod(ZHPublic.class, "setSecret", boolean.class);
        actionMethods[18] = GodsEyeUtil.findMethod(ZHPublic.class, "setWelcome", boolean.class);
        actionMethods[19] = GodsEyeUtil.findMethod(ZHPublic.class, "setShowHistory", boolean.class);
        actionMethods[20] = GodsEyeUtil.findMethod(ZHPublic.class, "setMenuBlob", byte[].class);
        actionMethods[21] = GodsEyeUtil.findMethod(ZHPublic.class, "setMsgTimeLimit", int.class);
        actionMethods[22] = GodsEyeUtil.findMethod(ZHPublic.class, "setForwardControl", boolean.class);
        actionMethods[23] = GodsEyeUtil.findMethod(ZHPublic.class, "setFold", boolean.class);
        actionMethods[24] = GodsEyeUtil.findMethod(ZHPublic.class, "parseFromMsg", CinMessage.class);
        actionMethods[25] = GodsEyeUtil.findMethod(ZHPublic.class, "equals", Object.class);
        actionMethods[26] = GodsEyeUtil.findMethod(ZHPublic.class, "getZhMenuList");
    }

    /**
     * Always true, so every ZHPublic is treated as having an id, supplied by getId below.
     */
    @Override
    public boolean hasId() {
        return true;
    }

    /**
     * Casts without checking. A non-ZHPublic throws ClassCastException, and a null throws
     * NullPointerException. The long id is returned boxed as a Long.
     */
    @Override
    public Object getId(Object observable) {
        return ((ZHPublic) observable).getId();
    }

    @Override
    public Class<?> observableType() {
        return ZHPublic.class;
    }

    /**
     * A null observable produces a shadow with a null soul, which then reads and writes its own
     * inherited ZHPublic fields.
     */
    @Override
    public _Shadow newShadow(Object observable, _Proxy proxy) {
        return new _InnerShadow((ZHPublic) observable, proxy);
    }

    /**
     * Subclasses ZHPublic so it can replace the real object. For every override, the target is the
     * soul when it is non-null, otherwise super.
     */
    private static class _InnerShadow extends ZHPublic implements _Shadow {

        private final ZHPublic soul;
        private final _Proxy proxy;

        /**
         * The implicit super() call requires ZHPublic to have an accessible no-argument
         * constructor. The state it creates is used only when soul is null.
         */
        _InnerShadow(ZHPublic soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return ZHPublic.class;
        }

        @Override
        public Object getSoul() {
            return soul;
        }

        @Override
        public _Proxy getProxy() {
            return proxy;
        }

        /**
         * This getter is reported with id 1 and null arguments before the flag is read. Its
         * setter, setSystemTop, is reported separately with id 16.
         */
        @Override
        @Action(1)
        public boolean isSystemTop() {
            proxy.onAction(1, null);
            return soul != null ? soul.isSystemTop() : super.isSystemTop();
        }

        /**
         * Reported with id 2 before the double is read. The matching setter uses id 3.
         */
        @Override
        @Action(2)
        public double getMessageVersion() {
            proxy.onAction(2, null);
            return soul != null ? soul.getMessageVersion() : super.getMessageVersion();
        }

        /**
         * The double is boxed into a Double for the proxy. For setMessageVersion(2.5), the proxy
         * sees onAction(3, [2.5]) and only then is the value stored.
         */
        @Override
        @Action(3)
        public void setMessageVersion(double messageVersion) {
            proxy.onAction(3, new Object[]{messageVersion});
            if (soul != null) {
                soul.setMessageVersion(messageVersion);
            } else {
                super.setMessageVersion(messageVersion);
            }
        }

        @Override
        public int describeContents() {
            return soul != null ? soul.describeContents() : super.describeContents();
        }

        @Override
        public String getAvatarUrl() {
            return soul != null ? soul.getAvatarUrl() : super.getAvatarUrl();
        }

        @Override
        @Action(4)
        public void setAvatarUrl(String avatarUrl) {
            proxy.onAction(4, new Object[]{avatarUrl});
            if (soul != null) {
                soul.setAvatarUrl(avatarUrl);
            } else {
                super.setAvatarUrl(avatarUrl);
            }
        }

        /**
         * Writing to a Parcel is never reported. The output comes from the soul when present, so a
         * shadow and its soul parcel the same way.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (soul != null) {
                soul.writeToParcel(dest, flags);
            } else {
                super.writeToParcel(dest, flags);
            }
        }

        @Override
        public long getId() {
            return soul != null ? soul.getId() : super.getId();
        }

        /**
         * Uses id 5 here, while the same setter uses id 3 in the group wrapper. Ids are only
         * meaningful within one wrapper's table.
         */
        @Override
        @Action(5)
        public void setId(long id) {
            proxy.onAction(5, new Object[]{id});
            if (soul != null) {
                soul.setId(id);
            } else {
                super.setId(id);
            }
        }

        @Override
        public String getName() {
            return soul != null ? soul.getName() : super.getName();
        }

        @Override
        @Action(6)
        public void setName(String name) {
            proxy.onAction(6, new Object[]{name});
            if (soul != null) {
                soul.setName(name);
            } else {
                super.setName(name);
            }
        }

        @Override
        public String getIntroduction() {
            return soul != null ? soul.getIntroduction() : super.getIntroduction();
        }

        @Override
        @Action(7)
        public void setIntroduction(String introduction) {
            proxy.onAction(7, new Object[]{introduction});
            if (soul != null) {
                soul.setIntroduction(introduction);
            } else {
                super.setIntroduction(introduction);
            }
        }

        @Override
        public String getDescription() {
            return soul != null ? soul.getDescription() : super.getDescription();
        }

        @Override
        @Action(8)
        public void setDescription(String description) {
            proxy.onAction(8, new Object[]{description});
            if (soul != null) {
                soul.setDescription(description);
            } else {
                super.setDescription(description);
            }
        }

        @Override
        public String getAvatarId() {
            return soul != null ? soul.getAvatarId() : super.getAvatarId();
        }

        @Override
        @Action(9)
        public void setAvatarId(String avatarId) {
            proxy.onAction(9, new Object[]{avatarId});
            if (soul != null) {
                soul.setAvatarId(avatarId);
            } else {
                super.setAvatarId(avatarId);
            }
        }

        @Override
        public boolean isDND() {
            return soul != null ? soul.isDND() : super.isDND();
        }

        /**
         * setDND (id 10) and setDNDShow (id 13) are reported under separate ids, so a proxy can
         * tell the two flags apart.
         */
        @Override
        @Action(10)
        public void setDND(boolean dnd) {
            proxy.onAction(10, new Object[]{dnd});
            if (soul != null) {
                soul.setDND(dnd);
            } else {
                super.setDND(dnd);
            }
        }

        @Override
        public boolean isReceiveMsg() {
            return soul != null ? soul.isReceiveMsg() : super.isReceiveMsg();
        }

        @Override
        @Action(11)
        public void setReceiveMsg(boolean receiveMsg) {
            proxy.onAction(11, new Object[]{receiveMsg});
            if (soul != null) {
                soul.setReceiveMsg(receiveMsg);
            } else {
                super.setReceiveMsg(receiveMsg);
            }
        }

        @Override
        public boolean isFollowed() {
            return soul != null ? soul.isFollowed() : super.isFollowed();
        }

        @Override
        @Action(12)
        public void setFollow(boolean follow) {
            proxy.onAction(12, new Object[]{follow});
            if (soul != null) {
                soul.setFollow(follow);
            } else {
                super.setFollow(follow);
            }
        }

        @Override
        public boolean isDNDShown() {
            return soul != null ? soul.isDNDShown() : super.isDNDShown();
        }

        @Override
        @Action(13)
        public void setDNDShow(boolean show) {
            proxy.onAction(13, new Object[]{show});
            if (soul != null) {
                soul.setDNDShow(show);
            } else {
                super.setDNDShow(show);
            }
        }

        @Override
        public boolean isReceiveMsgShown() {
            return soul != null ? soul.isReceiveMsgShown() : super.isReceiveMsgShown();
        }

        @Override
        @Action(14)
        public void setReceiveMsgShow(boolean show) {
            proxy.onAction(14, new Object[]{show});
            if (soul != null) {
                soul.setReceiveMsgShow(show);
            } else {
                super.setReceiveMsgShow(show);
            }
        }

        @Override
        public boolean isFollowShown() {
            return soul != null ? soul.isFollowShown() : super.isFollowShown();
        }

        @Override
        @Action(15)
        public void setFollowShow(boolean show) {
            proxy.onAction(15, new Object[]{show});
            if (soul != null) {
                soul.setFollowShow(show);
            } else {
                super.setFollowShow(show);
            }
        }

        @Override
        @Action(16)
        public void setSystemTop(boolean systemTop) {
            proxy.onAction(16, new Object[]{systemTop});
            if (soul != null) {
                soul.setSystemTop(systemTop);
            } else {
                super.setSystemTop(systemTop);
            }
        }

        @Override
        public boolean isSecret() {
            return soul != null ? soul.isSecret() : super.isSecret();
        }

        @Override
        @Action(17)
        public void setSecret(boolean secret) {
            proxy.onAction(17, new Object[]{secret});
            if (soul != null) {
                soul.setSecret(secret);
            } else {
                super.setSecret(secret);
            }
        }

        @Override
        public boolean isWelcome() {
            return soul != null ? soul.isWelcome() : super.isWelcome();
        }

        @Override
        @Action(18)
        public void setWelcome(boolean welcome) {
            proxy.onAction(18, new Object[]{welcome});
            if (soul != null) {
                soul.setWelcome(welcome);
            } else {
                super.setWelcome(welcome);
            }
        }

        @Override
        public boolean isShowHistory() {
            return soul != null ? soul.isShowHistory() : super.isShowHistory();
        }

        @Override
        @Action(19)
        public void setShowHistory(boolean showHistory) {
            proxy.onAction(19, new Object[]{showHistory});
            if (soul != null) {
                soul.setShowHistory(showHistory);
            } else {
                super.setShowHistory(showHistory);
            }
        }

        @Override
        public byte[] getMenuBlob() {
            return soul != null ? soul.getMenuBlob() : super.getMenuBlob();
        }

        /**
         * The argument array holds the same byte[] reference that is passed on to the soul. Both
         * the proxy and the soul therefore see the same array object.
         */
        @Override
        @Action(20)
        public void setMenuBlob(byte[] menuBlob) {
            proxy.onAction(20, new Object[]{menuBlob});
            if (soul != null) {
                soul.setMenuBlob(menuBlob);
            } else {
                super.setMenuBlob(menuBlob);
            }
        }

        @Override
        public PublicMsgTimeLimitDef getMsgTimeLimit() {
            return soul != null ? soul.getMsgTimeLimit() : super.getMsgTimeLimit();
        }

        /**
         * The raw int is reported as an Integer. The getter returns a PublicMsgTimeLimitDef, so
         * what the proxy receives is the int as passed in, not the value getMsgTimeLimit later
         * returns.
         */
        @Override
        @Action(21)
        public void setMsgTimeLimit(int type) {
            proxy.onAction(21, new Object[]{type});
            if (soul != null) {
                soul.setMsgTimeLimit(type);
            } else {
                super.setMsgTimeLimit(type);
            }
        }

        @Override
        public boolean isForwardControl() {
            return soul != null ? soul.isForwardControl() : super.isForwardControl();
        }

        @Override
        @Action(22)
        public void setForwardControl(boolean forwardControl) {
            proxy.onAction(22, new Object[]{forwardControl});
            if (soul != null) {
                soul.setForwardControl(forwardControl);
            } else {
                super.setForwardControl(forwardControl);
            }
        }

        @Override
        public boolean isFold() {
            return soul != null ? soul.isFold() : super.isFold();
        }

        @Override
        @Action(23)
        public void setFold(boolean isFold) {
            proxy.onAction(23, new Object[]{isFold});
            if (soul != null) {
                soul.setFold(isFold);
            } else {
                super.setFold(isFold);
            }
        }

        /**
         * Not reported. Whatever this read changes on the soul stays invisible to the proxy,
         * unlike parseFromMsg.
         */
        @Override
        public void readFromParcel(Parcel in) {
            if (soul != null) {
                soul.readFromParcel(in);
            } else {
                super.readFromParcel(in);
            }
        }

        @Override
        public MsgActorType getType() {
            return soul != null ? soul.getType() : super.getType();
        }

        /**
         * Reported with id 24 and the CinMessage itself, before the soul parses it.
         */
        @Override
        @Action(24)
        public void parseFromMsg(CinMessage msg) {
            proxy.onAction(24, new Object[]{msg});
            if (soul != null) {
                soul.parseFromMsg(msg);
            } else {
                super.parseFromMsg(msg);
            }
        }

        /**
         * Every equality check is reported with id 25 and the compared object, before the
         * comparison runs. The result comes from soul.equals when a soul exists, otherwise from
         * ZHPublic's own equals.
         */
        @Override
        @Action(25)
        public boolean equals(Object obj) {
            proxy.onAction(25, new Object[]{obj});
            return soul != null ? soul.equals(obj) : super.equals(obj);
        }

        /**
         * Not reported. It draws from the same object as equals, either the soul or super, so
         * equal shadows keep matching hash codes.
         */
        @Override
        public int hashCode() {
            return soul != null ? soul.hashCode() : super.hashCode();
        }

        /**
         * Reported with id 26 and null arguments before the list is fetched. The returned list
         * comes straight from the soul or super.
         */
        @Override
        @Action(26)
        public List<ZHPublicMenu> getZhMenuList() {
            proxy.onAction(26, null);
            return soul != null ? soul.getZhMenuList() : super.getZhMenuList();
        }
    }
}
