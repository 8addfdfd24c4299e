/*
 * Wraps a ZHGroup so that calls to its setters, and to getDndType, are reported to a _Proxy before
 * they run. newShadow builds an _InnerShadow around the given group and proxy. Each override in
 * the shadow sends the call to that wrapped group ("soul") when there is one, and otherwise to the
 * shadow's own inherited ZHGroup state. Methods marked with @Action first call proxy.onAction with
 * their numeric id and arguments. Those ids match the slots of the static actionMethods table,
 * which maps each id back to the reflected ZHGroup method.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_ZHGroup implements _Angel {
    // Indexed by the @Action id of the observed method.
    private static final Method[] actionMethods = new Method[16];

    static {
        // The table has 16 slots and ids run from 1 to 15, so slot 0 stays null. Each slot must
        // hold the same method that the shadow override with that @Action id reports. For example,
        // id 3 is filled with setId(long), and the shadow's setId calls onAction(3, ...). If an id
        // is renumbered in one place but not the other, the two stop matching.
        actionMethods[1] = GodsEyeUtil.findMethod(ZHGroup.class, "setState", int.class);
        actionMethods[2] = GodsEyeUtil.findMethod(ZHGroup.class, "setName", String.class);
        actionMethods[3] = GodsEyeUtil.findMethod(ZHGroup.class, "setId", long.class);
        actionMethods[4] = GodsEyeUtil.findMethod(ZHGroup.class, "setAvatarId", String.class);
        actionMethods[5] = GodsEyeUtil.findMethod(ZHGroup.class, "setMaxMemberCount", int.class);
        actionMethods[6] = GodsEyeUtil.findMethod(ZHGroup.class, "setOwnerId", long.class);
        actionMethods[7] = GodsEyeUtil.findMethod(ZHGroup.class, "setDND", boolean.class);
        actionMethods[8] = GodsEyeUtil.findMethod(ZHGroup.class, "getDndType");
        actionMethods[9] = GodsEyeUtil.findMethod(ZHGroup.class, "setGroupApplyType", int.class);
        actionMethods[10] = GodsEyeUtil.findMethod(ZHGroup.class, "setMemberCount", int.class);
        actionMethods[11] = GodsEyeUtil.findMethod(ZHGroup.class, "setVersion", long.class);
        actionMethods[12] = GodsEyeUtil.findMethod(ZHGroup.class, "setAliasName", String.class);
        actionMethods[13] = GodsEyeUtil.findMethod(ZHGroup.class, "setGroupType", int.class);
        actionMethods[14] = GodsEyeUtil.findMethod(ZHGroup.class, "setIntroduction", String.class);
        actionMethods[15] = GodsEyeUtil.findMethod(ZHGroup.class, "setAnnouncement", String.class);
    }

    /**
     * Always true, so every ZHGroup is treated as having an id, which getId below supplies.
     */
    @Override
    public boolean hasId() {
        return true;
    }

    /**
     * The cast means a non-ZHGroup argument throws ClassCastException, and a null argument throws
     * NullPointerException. The long id comes back boxed as a Long.
     */
    @Override
    public Object getId(Object observable) {
        return ((ZHGroup) observable).getId();
    }

    @Override
    public Class<?> observableType() {
        return ZHGroup.class;
    }

    /**
     * A null observable passes the cast and yields a shadow whose soul is null. That shadow then
     * reads and writes only its own inherited fields.
     */
    @Override
    public _Shadow newShadow(Object observable, _Proxy proxy) {
        return new _InnerShadow((ZHGroup) observable, proxy);
    }

    /**
     * Extends ZHGroup so it can be used wherever a ZHGroup is expected. Every override picks its
     * target the same way: the soul if it is non-null, otherwise super.
     */
    private static class _InnerShadow extends ZHGroup implements _Shadow {

        private final ZHGroup soul;
        private final _Proxy proxy;

        /**
         * Java implicitly calls ZHGroup's no-argument constructor here, so ZHGroup must have one.
         * The fields inherited this way are only used when soul is null.
         */
        _InnerShadow(ZHGroup soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return ZHGroup.class;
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
         * Reports first, then applies the change. For setId(42L), the proxy receives onAction(3,
         * [Long 42]), and only after that does soul.setId(42) run. If onAction throws, the id is
         * never set.
         */
        @Override
        @Action(3)
        public void setId(long id) {
            proxy.onAction(3, new Object[]{id});
            if (soul != null) {
                soul.setId(id);
            } else {
                super.setId(id);
            }
        }

        @Override
        public int describeContents() {
            return soul != null ? soul.describeContents() : super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (soul != null) {
                soul.writeToParcel(dest, flags);
            } else {
                super.writeToParcel(dest, flags);
            }
        }

        /**
         * No onAction call is made here, so anything readFromParcel changes on the soul is not
         * reported to the proxy.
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
        public int getState() {
            return soul != null ? soul.getState() : super.getState();
        }

        /**
         * The int state is boxed into an Integer inside the one-element argument array before it
         * reaches the proxy.
         */
        @Override
        @Action(1)
        public void setState(int state) {
            proxy.onAction(1, new Object[]{state});
            if (soul != null) {
                soul.setState(state);
            } else {
                super.setState(state);
            }
        }

        @Override
        @Action(2)
        public void setName(String name) {
            proxy.onAction(2, new Object[]{name});
            if (soul != null) {
                soul.setName(name);
            } else {
                super.setName(name);
            }
        }

        @Override
        @Action(4)
        public void setAvatarId(String avatarId) {
            proxy.onAction(4, new Object[]{avatarId});
            if (soul != null) {
                soul.setAvatarId(avatarId);
            } else {
                super.setAvatarId(avatarId);
            }
        }

        @Override
        @Action(5)
        public void setMaxMemberCount(int maxMemberCount) {
            proxy.onAction(5, new Object[]{maxMemberCount});
            if (soul != null) {
                soul.setMaxMemberCount(maxMemberCount);
            } else {
                super.setMaxMemberCount(maxMemberCount);
            }
        }

        @Override
        @Action(6)
        public void setOwnerId(long ownerId) {
            proxy.onAction(6, new Object[]{ownerId});
            if (soul != null) {
                soul.setOwnerId(ownerId);
            } else {
                super.setOwnerId(ownerId);
            }
        }

        @Override
        public boolean isGroupApplyOpen() {
            return soul != null ? soul.isGroupApplyOpen() : super.isGroupApplyOpen();
        }

        @Override
        public String getName() {
            return soul != null ? soul.getName() : super.getName();
        }

        @Override
        public int getMaxMemberCount() {
            return soul != null ? soul.getMaxMemberCount() : super.getMaxMemberCount();
        }

        @Override
        public long getId() {
            return soul != null ? soul.getId() : super.getId();
        }

        /**
         * Uses id 7. The boolean goes to the proxy as a Boolean.
         */
        @Override
        @Action(7)
        public void setDND(boolean dnd) {
            proxy.onAction(7, new Object[]{dnd});
            if (soul != null) {
                soul.setDND(dnd);
            } else {
                super.setDND(dnd);
            }
        }

        /**
         * One of the few getters that is reported. It passes null rather than an empty array,
         * because the method takes no arguments. The report happens before the value is read.
         */
        @Override
        @Action(8)
        public int getDndType() {
            proxy.onAction(8, null);
            return soul != null ? soul.getDndType() : super.getDndType();
        }

        @Override
        public long getOwnerId() {
            return soul != null ? soul.getOwnerId() : super.getOwnerId();
        }

        @Override
        public String getAliasName() {
            return soul != null ? soul.getAliasName() : super.getAliasName();
        }

        @Override
        public String getIntroduction() {
            return soul != null ? soul.getIntroduction() : super.getIntroduction();
        }

        @Override
        public String getAvatarId() {
            return soul != null ? soul.getAvatarId() : super.getAvatarId();
        }

        @Override
        public int getGroupApplyType() {
            return soul != null ? soul.getGroupApplyType() : super.getGroupApplyType();
        }

        @Override
        @Action(9)
        public void setGroupApplyType(int groupApplyType) {
            proxy.onAction(9, new Object[]{groupApplyType});
            if (soul != null) {
                soul.setGroupApplyType(groupApplyType);
            } else {
                super.setGroupApplyType(groupApplyType);
            }
        }

        @Override
        @Action(10)
        public void setMemberCount(int memberCount) {
            proxy.onAction(10, new Object[]{memberCount});
            if (soul != null) {
                soul.setMemberCount(memberCount);
            } else {
                super.setMemberCount(memberCount);
            }
        }

        /**
         * The long version is boxed as a Long. As with the other setters, the proxy sees the new
         * value before the soul or super stores it.
         */
        @Override
        @Action(11)
        public void setVersion(long version) {
            proxy.onAction(11, new Object[]{version});
            if (soul != null) {
                soul.setVersion(version);
            } else {
                super.setVersion(version);
            }
        }

        @Override
        public int getMemberCount() {
            return soul != null ? soul.getMemberCount() : super.getMemberCount();
        }

        @Override
        public long getVersion() {
            return soul != null ? soul.getVersion() : super.getVersion();
        }

        @Override
        public MsgActorType getType() {
            return soul != null ? soul.getType() : super.getType();
        }

        @Override
        public boolean isDND() {
            return soul != null ? soul.isDND() : super.isDND();
        }

        @Override
        @Action(12)
        public void setAliasName(String aliasName) {
            proxy.onAction(12, new Object[]{aliasName});
            if (soul != null) {
                soul.setAliasName(aliasName);
            } else {
                super.setAliasName(aliasName);
            }
        }

        @Override
        public int getGroupType() {
            return soul != null ? soul.getGroupType() : super.getGroupType();
        }

        @Override
        @Action(13)
        public void setGroupType(int groupType) {
            proxy.onAction(13, new Object[]{groupType});
            if (soul != null) {
                soul.setGroupType(groupType);
            } else {
                super.setGroupType(groupType);
            }
        }

        @Override
        @Action(14)
        public void setIntroduction(String introduction) {
            proxy.onAction(14, new Object[]{introduction});
            if (soul != null) {
                soul.setIntroduction(introduction);
            } else {
                super.setIntroduction(introduction);
            }
        }

        @Override
        public String getAnnouncement() {
            return soul != null ? soul.getAnnouncement() : super.getAnnouncement();
        }

        /**
         * Uses id 15, the highest id and the last slot filled in actionMethods.
         */
        @Override
        @Action(15)
        public void setAnnouncement(String announcement) {
            proxy.onAction(15, new Object[]{announcement});
            if (soul != null) {
                soul.setAnnouncement(announcement);
            } else {
                super.setAnnouncement(announcement);
            }
        }
    }
}
