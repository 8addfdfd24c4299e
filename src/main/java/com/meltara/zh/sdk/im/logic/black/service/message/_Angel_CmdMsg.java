/*
 * Hooks CmdMsg into the GodsEye observation framework. The _Angel names CmdMsg as the observed
 * type, keys instances by their target id, and wraps a given CmdMsg in a shadow subclass. The
 * shadow overrides the tracked getters and setters, so each one first calls proxy.onAction with
 * its action id and arguments, then forwards to the wrapped object (the soul), or to its own
 * inherited state when the soul is null. The parcel methods and getTargetId are forwarded without
 * reporting an action.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.os.Parcel;
import android.support.annotation.Keep;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_CmdMsg implements _Angel {
    private static final Method[] actionMethods = new Method[10];

    static {
        // Each method is looked up by name and parameter types, with Long.TYPE for the primitive
        // long setters.
        actionMethods[1] = GodsEyeUtil.findMethod(CmdMsg.class, "getStrContent");
        actionMethods[2] = GodsEyeUtil.findMethod(CmdMsg.class, "setStrContent", java.lang.String.class);
        actionMethods[3] = GodsEyeUtil.findMethod(CmdMsg.class, "setTargetId", Long.TYPE);
        actionMethods[4] = GodsEyeUtil.findMethod(CmdMsg.class, "getStrMessageId");
        actionMethods[5] = GodsEyeUtil.findMethod(CmdMsg.class, "setStrMessageId", java.lang.String.class);
        actionMethods[6] = GodsEyeUtil.findMethod(CmdMsg.class, "getmLocalSequence");
        actionMethods[7] = GodsEyeUtil.findMethod(CmdMsg.class, "setmLocalSequence", Long.TYPE);
        actionMethods[8] = GodsEyeUtil.findMethod(CmdMsg.class, "getmServerSendTime");
        actionMethods[9] = GodsEyeUtil.findMethod(CmdMsg.class, "setmServerSendTime", Long.TYPE);
    }

    @Override
    public Class<?> observableType() {
        return CmdMsg.class;
    }

    @Override
    public _Shadow newShadow(Object o, _Proxy _gProxy) {
        // The cast requires o to be a CmdMsg; anything else throws ClassCastException.
        return new _InnerShadow((CmdMsg)o, _gProxy);
    }

    @Override
    public boolean hasId() {
        return true;
    }

    @Override
    public Object getId(Object o) {
        // Since hasId is true, instances are keyed by getTargetId; two CmdMsg objects with target
        // 42 both yield id 42.
        return ((CmdMsg) o).getTargetId();
    }

    /**
     * Extends CmdMsg so it can be used wherever a CmdMsg is expected; its own inherited fields are
     * used only when soul is null.
     */
    private static class _InnerShadow extends CmdMsg implements _Shadow {
        private final CmdMsg soul;
        private final _Proxy proxy;

        _InnerShadow(CmdMsg soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        @Override
        public Class<?> observableType() {
            return CmdMsg.class;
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
        public long getTargetId() {
            return soul != null ? soul.getTargetId() : super.getTargetId();
        }

        /**
         * Parcel reads and writes also go to the soul, so parceling a shadow moves the soul's
         * data, and no action is reported.
         */
        @Override
        public void readFromParcel(Parcel source) {
            if (soul != null) {
                soul.readFromParcel(source);
            } else {
                super.readFromParcel(source);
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

        @Override
        @Action(1)
        public String getStrContent() {
            // The action is reported before the value is read, so the proxy hears of the call even
            // if the delegate then throws.
            proxy.onAction(1, null);
            return soul != null ? soul.getStrContent() : super.getStrContent();
        }

        @Override
        @Action(2)
        public void setStrContent(String strContent) {
            // Setter arguments are put in an Object array, and proxy.onAction runs before the soul
            // is changed.
            proxy.onAction(2, new Object[] { strContent });
            if (soul != null) {
                soul.setStrContent(strContent);
            } else {
                super.setStrContent(strContent);
            }
        }

        @Override
        @Action(3)
        public void setTargetId(long targetId) {
            // Primitive long arguments are autoboxed to Long in the args array.
            proxy.onAction(3, new Object[] { targetId });
            if (soul != null) {
                soul.setTargetId(targetId);
            } else {
                super.setTargetId(targetId);
            }
        }

        @Override
        @Action(4)
        public String getStrMessageId() {
            proxy.onAction(4, null);
            return soul != null ? soul.getStrMessageId() : super.getStrMessageId();
        }

        @Override
        @Action(5)
        public void setStrMessageId(String strMessageId) {
            proxy.onAction(5, new Object[] { strMessageId });
            if (soul != null) {
                soul.setStrMessageId(strMessageId);
            } else {
                super.setStrMessageId(strMessageId);
            }
        }

        @Override
        @Action(6)
        public long getmLocalSequence() {
            proxy.onAction(6, null);
            return soul != null ? soul.getmLocalSequence() : super.getmLocalSequence();
        }

        @Override
        @Action(7)
        public void setmLocalSequence(long mLocalSequence) {
            proxy.onAction(7, new Object[] { mLocalSequence });
            if (soul != null) {
                soul.setmLocalSequence(mLocalSequence);
            } else {
                super.setmLocalSequence(mLocalSequence);
            }
        }

        @Override
        @Action(8)
        public long getmServerSendTime() {
            proxy.onAction(8, null);
            return soul != null ? soul.getmServerSendTime() : super.getmServerSendTime();
        }

        @Override
        @Action(9)
        public void setmServerSendTime(long mServerSendTime) {
            proxy.onAction(9, new Object[] { mServerSendTime });
            if (soul != null) {
                soul.setmServerSendTime(mServerSendTime);
            } else {
                super.setmServerSendTime(mServerSendTime);
            }
        }
    }
}
