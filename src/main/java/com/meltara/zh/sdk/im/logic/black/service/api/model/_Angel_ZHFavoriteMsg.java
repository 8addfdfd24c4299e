/*
 * Wraps a ZHFavoriteMsg so that its mutating calls are reported to a _Proxy before being carried
 * out by the wrapped message. newShadow pairs an observable with a proxy inside an _InnerShadow.
 * Setters, parseBytes and the two parcel methods carry @Action numbers 1 to 9: each calls
 * proxy.onAction and then forwards to soul, or to the shadow's inherited state when soul is null.
 * Getters forward without notifying. The actionMethods table maps the same numbers to reflectively
 * found ZHFavoriteMsg methods.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_ZHFavoriteMsg implements _Angel {

    private static final Method[] actionMethods;

    public boolean hasId() { return true; }

    /**
     * Unchecked cast: passing an object that is not a ZHFavoriteMsg throws ClassCastException.
     */
    public Object getId(Object observable) { return ((ZHFavoriteMsg) observable).getId(); }

    static {
        // Unlike the AttachmentInfo table, this one also lists describeContents and writeToParcel,
        // because they are reported actions for this type.
        actionMethods = new Method[10];
        actionMethods[1] = GodsEyeUtil.findMethod(ZHFavoriteMsg.class, "setId", String.class);
        actionMethods[2] = GodsEyeUtil.findMethod(ZHFavoriteMsg.class, "setKey", long.class);
        actionMethods[3] = GodsEyeUtil.findMethod(ZHFavoriteMsg.class, "setStatus", int.class);
        actionMethods[4] = GodsEyeUtil.findMethod(ZHFavoriteMsg.class, "setDateTime", long.class);
        actionMethods[5] = GodsEyeUtil.findMethod(ZHFavoriteMsg.class, "setMessage", IMessage.class);
        actionMethods[6] = GodsEyeUtil.findMethod(ZHFavoriteMsg.class, "setSyncServer", int.class);
        actionMethods[7] = GodsEyeUtil.findMethod(ZHFavoriteMsg.class, "parseBytes", byte[].class);
        actionMethods[8] = GodsEyeUtil.findMethod(ZHFavoriteMsg.class, "describeContents");
        actionMethods[9] = GodsEyeUtil.findMethod(ZHFavoriteMsg.class, "writeToParcel", Parcel.class, int.class);
    }

    /**
     * A ZHFavoriteMsg subclass, so it can replace the real message wherever one is expected. Its
     * implicit super() gives it a separate field set, which is used only when soul is null.
     */
    private static class _InnerShadow extends ZHFavoriteMsg implements _Shadow {

        private final ZHFavoriteMsg soul;
        private final _Proxy proxy;

        _InnerShadow(ZHFavoriteMsg soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        public Class<?> observableType() { return ZHFavoriteMsg.class; }

        public Object getSoul() { return soul; }

        public _Proxy getProxy() { return proxy; }

        /**
         * From here to getUploadValueBytes, reads such as getMsg and getValueBytes go straight to
         * soul with no proxy notification.
         */
        public long getKey() {
            return soul != null ? soul.getKey() : super.getKey();
        }

        public ZHMessage getMsg() { return soul != null ? soul.getMsg() : super.getMsg(); }

        public long getDateTime() { return soul != null ? soul.getDateTime() : super.getDateTime(); }

        public byte[] getValueBytes() { return soul != null ? soul.getValueBytes() : super.getValueBytes(); }

        public String getId() { return soul != null ? soul.getId() : super.getId(); }

        public int getStatus() { return soul != null ? soul.getStatus() : super.getStatus(); }

        public long getSyncStatus() { return soul != null ? soul.getSyncStatus() : super.getSyncStatus(); }

        public int getSize() { return soul != null ? soul.getSize() : super.getSize(); }

        public int getSyncServer() { return soul != null ? soul.getSyncServer() : super.getSyncServer(); }

        public byte[] getUploadValueBytes() { return soul != null ? soul.getUploadValueBytes() : super.getUploadValueBytes(); }

        /**
         * The proxy is notified first, then the call is forwarded. A setter that throws has
         * therefore still been reported.
         */
        @Action(1) public void setId(String id) { proxy.onAction(1, new Object[]{ id }); if (soul != null) soul.setId(id); else super.setId(id); }

        /**
         * The long key is boxed to a Long in the argument array.
         */
        @Action(2) public void setKey(long key) { proxy.onAction(2, new Object[]{ key }); if (soul != null) soul.setKey(key); else super.setKey(key); }

        @Action(3) public void setStatus(int status) { proxy.onAction(3, new Object[]{ status }); if (soul != null) soul.setStatus(status); else super.setStatus(status); }

        @Action(4) public void setDateTime(long dateTime) { proxy.onAction(4, new Object[]{ dateTime }); if (soul != null) soul.setDateTime(dateTime); else super.setDateTime(dateTime); }

        @Action(5) public void setMessage(IMessage message) { proxy.onAction(5, new Object[]{ message }); if (soul != null) soul.setMessage(message); else super.setMessage(message); }

        @Action(6) public void setSyncServer(int syncServer) { proxy.onAction(6, new Object[]{ syncServer }); if (soul != null) soul.setSyncServer(syncServer); else super.setSyncServer(syncServer); }

        /**
         * The proxy receives the same byte array object that parseBytes then reads, not a copy, so
         * changes made by one side are visible to the other.
         */
        @Action(7) public void parseBytes(byte[] bytes) { proxy.onAction(7, new Object[]{ bytes }); if (soul != null) soul.parseBytes(bytes); else super.parseBytes(bytes); }

        /**
         * The parcel methods are actions here, so serializing a shadow reports action 8 and then
         * action 9 if the caller asks for both.
         */
        @Action(8) public int describeContents() { proxy.onAction(8, null); return soul != null ? soul.describeContents() : super.describeContents(); }

        /**
         * Arguments are passed in declaration order, with flags boxed: writeToParcel(p, 0) sends
         * {p, Integer 0}.
         */
        @Action(9) public void writeToParcel(Parcel dest, int flags) { proxy.onAction(9, new Object[]{ dest, flags }); if (soul != null) soul.writeToParcel(dest, flags); else super.writeToParcel(dest, flags); }
    }

    public Class<?> observableType() { return ZHFavoriteMsg.class; }

    public _Shadow newShadow(Object observable, _Proxy proxy) { return new _InnerShadow((ZHFavoriteMsg) observable, proxy); }
}
