/*
 * Wraps a ZHUser so that its mutations can be observed. newShadow returns an inner ZHUser subclass
 * that forwards each overridden method to the wrapped user, or to its own inherited state when the
 * wrapped user is null. Setters, equals, the two update merges and parseFromCin carry @Action ids
 * 1 to 23 and report their id and boxed arguments to the _Proxy before delegating; getters and the
 * Parcel methods forward without any report. The static table maps each id to the reflected ZHUser
 * method of matching signature, and getId supplies the user's numeric id as its identity.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.im.api.message.constant.GenderType;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_ZHUser implements _Angel {
    /**
     * Length 24 lets ids 1 to 23 index the array directly; slot 0 is never filled because no
     * method uses id 0.
     */
    private static final Method[] actionMethods = new Method[24];

    // Each index matches the @Action id of the corresponding shadow method.
    static {
        actionMethods[1] = GodsEyeUtil.findMethod(ZHUser.class, "setId", long.class);
        actionMethods[2] = GodsEyeUtil.findMethod(ZHUser.class, "setAvatarId", String.class);
        actionMethods[3] = GodsEyeUtil.findMethod(ZHUser.class, "setName", String.class);
        actionMethods[4] = GodsEyeUtil.findMethod(ZHUser.class, "setNickName", String.class);
        actionMethods[5] = GodsEyeUtil.findMethod(ZHUser.class, "setOpenId", String.class);
        actionMethods[6] = GodsEyeUtil.findMethod(ZHUser.class, "setEmail", String.class);
        actionMethods[7] = GodsEyeUtil.findMethod(ZHUser.class, "setOfficeTel", String.class);
        actionMethods[8] = GodsEyeUtil.findMethod(ZHUser.class, "setMobileNumber", String.class);
        // setGender is looked up with the primitive int.class, matching setGender(int); a lookup
        // with Integer.class would name a different signature.
        actionMethods[9] = GodsEyeUtil.findMethod(ZHUser.class, "setGender", int.class);
        actionMethods[10] = GodsEyeUtil.findMethod(ZHUser.class, "setDepartment", String.class);
        actionMethods[11] = GodsEyeUtil.findMethod(ZHUser.class, "setAvatarHash", String.class);
        actionMethods[12] = GodsEyeUtil.findMethod(ZHUser.class, "setDetailUrl", String.class);
        actionMethods[13] = GodsEyeUtil.findMethod(ZHUser.class, "setExtSysId", String.class);
        actionMethods[14] = GodsEyeUtil.findMethod(ZHUser.class, "setAvatarUrl", String.class);
        // equals is resolved with Object.class as its parameter, the signature inherited from
        // Object that the shadow overrides, so every equality check on a shadow counts as action
        // 15.
        actionMethods[15] = GodsEyeUtil.findMethod(ZHUser.class, "equals", Object.class);
        actionMethods[16] = GodsEyeUtil.findMethod(ZHUser.class, "setRemark", String.class);
        actionMethods[17] = GodsEyeUtil.findMethod(ZHUser.class, "setRealName", String.class);
        actionMethods[18] = GodsEyeUtil.findMethod(ZHUser.class, "setMsgSet", int.class);
        actionMethods[19] = GodsEyeUtil.findMethod(ZHUser.class, "setRelation", UserRelation.class);
        actionMethods[20] = GodsEyeUtil.findMethod(ZHUser.class, "setVersion", int.class);
        // Two parameter classes, ZHUser and the primitive boolean.class, match
        // updateByZHUser(ZHUser, boolean) exactly.
        actionMethods[21] = GodsEyeUtil.findMethod(ZHUser.class, "updateByZHUser", ZHUser.class, boolean.class);
        actionMethods[22] = GodsEyeUtil.findMethod(ZHUser.class, "updateByFriend", ZHUser.class);
        actionMethods[23] = GodsEyeUtil.findMethod(ZHUser.class, "parseFromCin", CinMessage.class);
    }

    @Override
    public Class<?> observableType() {
        return ZHUser.class;
    }

    @Override
    public _Shadow newShadow(Object soul, _Proxy proxy) {
        // The cast throws ClassCastException for anything that is not a ZHUser; a null soul passes
        // the cast and produces a shadow backed only by its own inherited fields.
        return new _InnerShadow((ZHUser) soul, proxy);
    }

    @Override
    public boolean hasId() {
        // Returning true pairs with getId below, which supplies the identity value for each
        // wrapped user.
        return true;
    }

    @Override
    public Object getId(Object soul) {
        ZHUser target = (ZHUser) soul;
        // getId returns a primitive long, so the result is autoboxed to a Long; it is read from
        // the real user, so no action is reported, and a null soul throws NullPointerException
        // here.
        return target.getId();
    }

    /**
     * Subclassing ZHUser lets a shadow stand in wherever a ZHUser is expected; the fields it
     * inherits through the implicit super() call are only read or written when soul is null.
     */
    private static class _InnerShadow extends ZHUser implements _Shadow {
        private final ZHUser soul;

        private final _Proxy proxy;

        _InnerShadow(ZHUser soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return ZHUser.class;
        }

        @Override
        public Object getSoul() {
            return soul;
        }

        @Override
        public _Proxy getProxy() {
            return proxy;
        }

        @Override
        public String getMobileNumber() {
            return soul != null ? soul.getMobileNumber() : super.getMobileNumber();
        }

        @Override
        public String getName() {
            return soul != null ? soul.getName() : super.getName();
        }

        @Override
        public String getNickName() {
            return soul != null ? soul.getNickName() : super.getNickName();
        }

        @Override
        public String getDepartment() {
            return soul != null ? soul.getDepartment() : super.getDepartment();
        }

        @Override
        public int getMsgSet() {
            return soul != null ? soul.getMsgSet() : super.getMsgSet();
        }

        @Override
        public boolean isNotEqualFriend(ZHUser user) {
            return soul != null ? soul.isNotEqualFriend(user) : super.isNotEqualFriend(user);
        }

        @Override
        public String getRemark() {
            return soul != null ? soul.getRemark() : super.getRemark();
        }

        @Override
        public String getOpenId() {
            return soul != null ? soul.getOpenId() : super.getOpenId();
        }

        @Override
        public String getAvatarId() {
            return soul != null ? soul.getAvatarId() : super.getAvatarId();
        }

        @Override
        public GenderType getGender() {
            return soul != null ? soul.getGender() : super.getGender();
        }

        @Override
        public String getRealName() {
            return soul != null ? soul.getRealName() : super.getRealName();
        }

        @Override
        public MsgActorType getType() {
            return soul != null ? soul.getType() : super.getType();
        }

        @Override
        public String getEmail() {
            return soul != null ? soul.getEmail() : super.getEmail();
        }

        @Override
        public String getShowName() {
            return soul != null ? soul.getShowName() : super.getShowName();
        }

        @Override
        public UserRelation getRelation() {
            return soul != null ? soul.getRelation() : super.getRelation();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (soul != null) {
                soul.writeToParcel(dest, flags);
            } else {
                super.writeToParcel(dest, flags);
            }
        }

        @Override
        public String getAvatarUrl() {
            return soul != null ? soul.getAvatarUrl() : super.getAvatarUrl();
        }

        @Override
        public String getExtSysId() {
            return soul != null ? soul.getExtSysId() : super.getExtSysId();
        }

        @Override
        public long getId() {
            return soul != null ? soul.getId() : super.getId();
        }

        @Override
        public String getAvatarHash() {
            return soul != null ? soul.getAvatarHash() : super.getAvatarHash();
        }

        @Override
        public String getOfficeTel() {
            return soul != null ? soul.getOfficeTel() : super.getOfficeTel();
        }

        @Override
        public int getVersion() {
            return soul != null ? soul.getVersion() : super.getVersion();
        }

        /**
         * readFromParcel stays protected in the override; calling it on soul compiles because the
         * shadow lives in ZHUser's own package.
         */
        @Override
        protected void readFromParcel(Parcel in) {
            if (soul != null) {
                soul.readFromParcel(in);
            } else {
                super.readFromParcel(in);
            }
        }

        @Override
        public boolean isDnd() {
            return soul != null ? soul.isDnd() : super.isDnd();
        }

        @Override
        public int describeContents() {
            return soul != null ? soul.describeContents() : super.describeContents();
        }

        @Override
        public String getDetailUrl() {
            return soul != null ? soul.getDetailUrl() : super.getDetailUrl();
        }

        @Override
        @Action(1)
        public void setId(long id) {
            // The long id is autoboxed to a Long inside the argument array, e.g. setId(42) reports
            // {Long 42}; a null proxy throws NullPointerException before the id is set on either
            // target.
            proxy.onAction(1, new Object[]{id});
            if (soul != null) {
                soul.setId(id);
            } else {
                super.setId(id);
            }
        }

        @Override
        @Action(2)
        public void setAvatarId(String avatarId) {
            // Each setter reports before delegating, so the proxy sees the new value while the
            // user still holds the old one; if the delegate then throws, the report has already
            // been made.
            proxy.onAction(2, new Object[]{avatarId});
            if (soul != null) {
                soul.setAvatarId(avatarId);
            } else {
                super.setAvatarId(avatarId);
            }
        }

        @Override
        @Action(3)
        public void setName(String name) {
            proxy.onAction(3, new Object[]{name});
            if (soul != null) {
                soul.setName(name);
            } else {
                super.setName(name);
            }
        }

        @Override
        @Action(4)
        public void setNickName(String nickName) {
            proxy.onAction(4, new Object[]{nickName});
            if (soul != null) {
                soul.setNickName(nickName);
            } else {
                super.setNickName(nickName);
            }
        }

        @Override
        @Action(5)
        public void setOpenId(String openId) {
            proxy.onAction(5, new Object[]{openId});
            if (soul != null) {
                soul.setOpenId(openId);
            } else {
                super.setOpenId(openId);
            }
        }

        @Override
        @Action(6)
        public void setEmail(String email) {
            proxy.onAction(6, new Object[]{email});
            if (soul != null) {
                soul.setEmail(email);
            } else {
                super.setEmail(email);
            }
        }

        @Override
        @Action(7)
        public void setOfficeTel(String officeTel) {
            proxy.onAction(7, new Object[]{officeTel});
            if (soul != null) {
                soul.setOfficeTel(officeTel);
            } else {
                super.setOfficeTel(officeTel);
            }
        }

        @Override
        @Action(8)
        public void setMobileNumber(String mobileNumber) {
            proxy.onAction(8, new Object[]{mobileNumber});
            if (soul != null) {
                soul.setMobileNumber(mobileNumber);
            } else {
                super.setMobileNumber(mobileNumber);
            }
        }

        @Override
        @Action(9)
        public void setGender(int gender) {
            // gender travels as an Integer here while getGender returns a GenderType; the shadow
            // does no mapping between them and leaves that to ZHUser.
            proxy.onAction(9, new Object[]{gender});
            if (soul != null) {
                soul.setGender(gender);
            } else {
                super.setGender(gender);
            }
        }

        @Override
        @Action(10)
        public void setDepartment(String department) {
            proxy.onAction(10, new Object[]{department});
            if (soul != null) {
                soul.setDepartment(department);
            } else {
                super.setDepartment(department);
            }
        }

        @Override
        @Action(11)
        public void setAvatarHash(String avatarHash) {
            proxy.onAction(11, new Object[]{avatarHash});
            if (soul != null) {
                soul.setAvatarHash(avatarHash);
            } else {
                super.setAvatarHash(avatarHash);
            }
        }

        @Override
        @Action(12)
        public void setDetailUrl(String detailUrl) {
            proxy.onAction(12, new Object[]{detailUrl});
            if (soul != null) {
                soul.setDetailUrl(detailUrl);
            } else {
                super.setDetailUrl(detailUrl);
            }
        }

        @Override
        @Action(13)
        public void setExtSysId(String extSysId) {
            proxy.onAction(13, new Object[]{extSysId});
            if (soul != null) {
                soul.setExtSysId(extSysId);
            } else {
                super.setExtSysId(extSysId);
            }
        }

        @Override
        @Action(14)
        public void setAvatarUrl(String avatarUrl) {
            proxy.onAction(14, new Object[]{avatarUrl});
            if (soul != null) {
                soul.setAvatarUrl(avatarUrl);
            } else {
                super.setAvatarUrl(avatarUrl);
            }
        }

        @Override
        @Action(15)
        public boolean equals(Object obj) {
            // Every equals call reports action 15 with the compared object, including calls made
            // by collections when they search or compare users; the delegate alone decides the
            // result for obj as given.
            proxy.onAction(15, new Object[]{obj});
            return soul != null ? soul.equals(obj) : super.equals(obj);
        }

        @Override
        @Action(16)
        public void setRemark(String remark) {
            proxy.onAction(16, new Object[]{remark});
            if (soul != null) {
                soul.setRemark(remark);
            } else {
                super.setRemark(remark);
            }
        }

        @Override
        @Action(17)
        public void setRealName(String realName) {
            proxy.onAction(17, new Object[]{realName});
            if (soul != null) {
                soul.setRealName(realName);
            } else {
                super.setRealName(realName);
            }
        }

        @Override
        @Action(18)
        public void setMsgSet(int msgSet) {
            proxy.onAction(18, new Object[]{msgSet});
            if (soul != null) {
                soul.setMsgSet(msgSet);
            } else {
                super.setMsgSet(msgSet);
            }
        }

        @Override
        @Action(19)
        public void setRelation(UserRelation relation) {
            proxy.onAction(19, new Object[]{relation});
            if (soul != null) {
                soul.setRelation(relation);
            } else {
                super.setRelation(relation);
            }
        }

        @Override
        @Action(20)
        public void setVersion(int version) {
            // version is autoboxed like the other int setters, e.g. setVersion(3) reports {Integer
            // 3} before the delegate stores it.
            proxy.onAction(20, new Object[]{version});
            if (soul != null) {
                soul.setVersion(version);
            } else {
                super.setVersion(version);
            }
        }

        @Override
        @Action(21)
        public ZHUser updateByZHUser(ZHUser user, boolean isFull) {
            // The report happens before the merge, so the proxy sees the incoming user and flag,
            // e.g. {user, Boolean true}, while the wrapped user still has its old values; the
            // returned ZHUser comes straight from the delegate and is not wrapped in a shadow.
            proxy.onAction(21, new Object[]{user, isFull});
            return soul != null ? soul.updateByZHUser(user, isFull) : super.updateByZHUser(user, isFull);
        }

        @Override
        @Action(22)
        public ZHUser updateByFriend(ZHUser friend) {
            // As with updateByZHUser, the friend is reported before the merge and the result is
            // returned unwrapped from whichever target handled the call.
            proxy.onAction(22, new Object[]{friend});
            return soul != null ? soul.updateByFriend(friend) : super.updateByFriend(friend);
        }

        @Override
        @Action(23)
        public void parseFromCin(CinMessage cinMsg) {
            // parseFromCin is the last action, id 23, which fills the table's final slot.
            proxy.onAction(23, new Object[]{cinMsg});
            if (soul != null) {
                soul.parseFromCin(cinMsg);
            } else {
                super.parseFromCin(cinMsg);
            }
        }
    }
}
