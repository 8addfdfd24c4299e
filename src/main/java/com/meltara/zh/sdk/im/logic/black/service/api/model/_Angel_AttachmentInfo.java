/*
 * Wraps an AttachmentInfo so that calls on it can be reported to a _Proxy before they run, then
 * handed to the wrapped object. newShadow builds an _InnerShadow around a given observable and
 * proxy. Every @Action method in the shadow calls proxy.onAction with its action number and its
 * arguments, then forwards the call to the wrapped instance, or to its own inherited state if none
 * was given. Plain getters and the parcel methods forward the call without notifying the proxy.
 * The static actionMethods table resolves the AttachmentInfo methods reflectively, and its indices
 * match the @Action numbers.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_AttachmentInfo implements _Angel {

    private static final Method[] actionMethods;

    /**
     * Returning true states that AttachmentInfo observables have an identity, which getId below
     * supplies.
     */
    public boolean hasId() { return true; }

    /**
     * Casts without checking, so an observable of another type throws ClassCastException.
     */
    public Object getId(Object observable) { return ((AttachmentInfo) observable).getId(); }

    static {
        actionMethods = new Method[31];
        actionMethods[1] = GodsEyeUtil.findMethod(AttachmentInfo.class, "copy", Attachment.class);
        actionMethods[2] = GodsEyeUtil.findMethod(AttachmentInfo.class, "writeTo", Record.RecordWriter.class);
        actionMethods[3] = GodsEyeUtil.findMethod(AttachmentInfo.class, "readFrom", Record.RecordReader.class);
        actionMethods[4] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setId", String.class);
        actionMethods[5] = GodsEyeUtil.findMethod(AttachmentInfo.class, "isGif");
        actionMethods[6] = GodsEyeUtil.findMethod(AttachmentInfo.class, "createNew", AttachExt.class);
        actionMethods[7] = GodsEyeUtil.findMethod(AttachmentInfo.class, "createOld", AttachExt.class);
        actionMethods[8] = GodsEyeUtil.findMethod(AttachmentInfo.class, "getType");
        actionMethods[9] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setType", int.class);
        actionMethods[10] = GodsEyeUtil.findMethod(AttachmentInfo.class, "getName");
        actionMethods[11] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setName", String.class);
        actionMethods[12] = GodsEyeUtil.findMethod(AttachmentInfo.class, "getSize");
        actionMethods[13] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setSize", long.class);
        actionMethods[14] = GodsEyeUtil.findMethod(AttachmentInfo.class, "getFileId");
        actionMethods[15] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setFileId", String.class);
        actionMethods[16] = GodsEyeUtil.findMethod(AttachmentInfo.class, "getPreSignUrl");
        actionMethods[17] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setPreSignUrl", String.class);
        actionMethods[18] = GodsEyeUtil.findMethod(AttachmentInfo.class, "getGatewayUrl");
        actionMethods[19] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setGatewayUrl", String.class);
        actionMethods[20] = GodsEyeUtil.findMethod(AttachmentInfo.class, "hashCode");
        actionMethods[21] = GodsEyeUtil.findMethod(AttachmentInfo.class, "equals", Object.class);
        actionMethods[22] = GodsEyeUtil.findMethod(AttachmentInfo.class, "getDownloadTag");
        actionMethods[23] = GodsEyeUtil.findMethod(AttachmentInfo.class, "readOld", Record.RecordReader.class);
        actionMethods[24] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setStatus", AttachmentStatus.class);
        actionMethods[25] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setTransferredSize", long.class);
        actionMethods[26] = GodsEyeUtil.findMethod(AttachmentInfo.class, "setPath", String.class);
        actionMethods[27] = GodsEyeUtil.findMethod(AttachmentInfo.class, "markDownload");
        actionMethods[28] = GodsEyeUtil.findMethod(AttachmentInfo.class, "isDownloadMark");
        actionMethods[29] = GodsEyeUtil.findMethod(AttachmentInfo.class, "getUrl");
        actionMethods[30] = GodsEyeUtil.findMethod(AttachmentInfo.class, "toString");
    }

    /**
     * Extends AttachmentInfo so it can be passed anywhere an AttachmentInfo is expected. soul is
     * the instance that receives forwarded calls; when it is null, calls fall through to super,
     * that is, to the shadow's own fields.
     */
    private static class _InnerShadow extends AttachmentInfo implements _Shadow {

        private final AttachmentInfo soul;
        private final _Proxy proxy;

        /**
         * The implicit super() call runs AttachmentInfo's no-argument constructor. The shadow
         * therefore has its own fresh field set, which is read only when soul is null.
         */
        _InnerShadow(AttachmentInfo soul, _Proxy proxy) {
            this.soul = soul;
            this.proxy = proxy;
        }

        public Class<?> observableType() { return AttachmentInfo.class; }

        public Object getSoul() { return soul; }

        public _Proxy getProxy() { return proxy; }

        public String getId() {
            return soul != null ? soul.getId() : super.getId();
        }

        public AttachmentStatus getStatus() { return soul != null ? soul.getStatus() : super.getStatus(); }

        public String getPath() { return soul != null ? soul.getPath() : super.getPath(); }

        public long getTransferredSize() { return soul != null ? soul.getTransferredSize() : super.getTransferredSize(); }
        /**
         * Overriding this protected method sends parcel reads into soul rather than into the
         * shadow's unused inherited fields.
         */
        @Override
        protected void readFromParcel(Parcel source) { if (soul != null) soul.readFromParcel(source); else super.readFromParcel(source); }

        public int describeContents() { return soul != null ? soul.describeContents() : super.describeContents(); }

        public void writeToParcel(Parcel dest, int flags) { if (soul != null) soul.writeToParcel(dest, flags); else super.writeToParcel(dest, flags); }

        /**
         * onAction runs before the call is forwarded. The proxy therefore sees the arguments
         * before any state changes, and it is notified even if the forwarded call then throws.
         */
        @Action(1) public void copy(Attachment other) { proxy.onAction(1, new Object[]{ other }); if (soul != null) soul.copy(other); else super.copy(other); }

        @Action(2) public void writeTo(Record.RecordWriter writer) { proxy.onAction(2, new Object[]{ writer }); if (soul != null) soul.writeTo(writer); else super.writeTo(writer); }

        /**
         * If readFrom throws MalformedRecordException, the proxy has already received action 3.
         */
        @Action(3) public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException { proxy.onAction(3, new Object[]{ reader }); return soul != null ? soul.readFrom(reader) : super.readFrom(reader); }

        @Action(4) public void setId(String id) { proxy.onAction(4, new Object[]{ id }); if (soul != null) soul.setId(id); else super.setId(id); }

        /**
         * No-argument actions pass null as the argument array, not an empty array.
         */
        @Action(5) public boolean isGif() { proxy.onAction(5, null); return soul != null ? soul.isGif() : super.isGif(); }

        @Action(6) public void createNew(AttachExt attachExt) { proxy.onAction(6, new Object[]{ attachExt }); if (soul != null) soul.createNew(attachExt); else super.createNew(attachExt); }

        @Action(7) public void createOld(AttachExt attachExt) { proxy.onAction(7, new Object[]{ attachExt }); if (soul != null) soul.createOld(attachExt); else super.createOld(attachExt); }

        @Action(8) public int getType() { proxy.onAction(8, null); return soul != null ? soul.getType() : super.getType(); }

        /**
         * Primitive arguments are boxed into the array: setType(3) sends an Integer 3 to the
         * proxy.
         */
        @Action(9) public void setType(int type) { proxy.onAction(9, new Object[]{ type }); if (soul != null) soul.setType(type); else super.setType(type); }

        @Action(10) public String getName() { proxy.onAction(10, null); return soul != null ? soul.getName() : super.getName(); }

        @Action(11) public void setName(String name) { proxy.onAction(11, new Object[]{ name }); if (soul != null) soul.setName(name); else super.setName(name); }

        @Action(12) public long getSize() { proxy.onAction(12, null); return soul != null ? soul.getSize() : super.getSize(); }

        @Action(13) public void setSize(long size) { proxy.onAction(13, new Object[]{ size }); if (soul != null) soul.setSize(size); else super.setSize(size); }

        @Action(14) public String getFileId() { proxy.onAction(14, null); return soul != null ? soul.getFileId() : super.getFileId(); }

        @Action(15) public void setFileId(String fileId) { proxy.onAction(15, new Object[]{ fileId }); if (soul != null) soul.setFileId(fileId); else super.setFileId(fileId); }

        @Action(16) public String getPreSignUrl() { proxy.onAction(16, null); return soul != null ? soul.getPreSignUrl() : super.getPreSignUrl(); }

        @Action(17) public void setPreSignUrl(String preSignUrl) { proxy.onAction(17, new Object[]{ preSignUrl }); if (soul != null) soul.setPreSignUrl(preSignUrl); else super.setPreSignUrl(preSignUrl); }

        @Action(18) public String getGatewayUrl() { proxy.onAction(18, null); return soul != null ? soul.getGatewayUrl() : super.getGatewayUrl(); }

        @Action(19) public void setGatewayUrl(String gatewayUrl) { proxy.onAction(19, new Object[]{ gatewayUrl }); if (soul != null) soul.setGatewayUrl(gatewayUrl); else super.setGatewayUrl(gatewayUrl); }

        /**
         * hashCode and equals are actions, so putting a shadow in a hash-based collection, or
         * looking one up, notifies the proxy on every call.
         */
        @Action(20) public int hashCode() { proxy.onAction(20, null); return soul != null ? soul.hashCode() : super.hashCode(); }

        @Action(21) public boolean equals(Object o) { proxy.onAction(21, new Object[]{ o }); return soul != null ? soul.equals(o) : super.equals(o); }

        @Action(22) public String getDownloadTag() { proxy.onAction(22, null); return soul != null ? soul.getDownloadTag() : super.getDownloadTag(); }

        @Action(23) public boolean readOld(Record.RecordReader reader) throws MalformedRecordException { proxy.onAction(23, new Object[]{ reader }); return soul != null ? soul.readOld(reader) : super.readOld(reader); }

        /**
         * Setting status, transferred size and path is reported, but reading them back through the
         * getters above is not.
         */
        @Action(24) public void setStatus(AttachmentStatus status) { proxy.onAction(24, new Object[]{ status }); if (soul != null) soul.setStatus(status); else super.setStatus(status); }

        @Action(25) public void setTransferredSize(long transferredSize) { proxy.onAction(25, new Object[]{ transferredSize }); if (soul != null) soul.setTransferredSize(transferredSize); else super.setTransferredSize(transferredSize); }

        @Action(26) public void setPath(String path) { proxy.onAction(26, new Object[]{ path }); if (soul != null) soul.setPath(path); else super.setPath(path); }

        @Action(27) public void markDownload() { proxy.onAction(27, null); if (soul != null) soul.markDownload(); else super.markDownload(); }

        @Action(28) public boolean isDownloadMark() { proxy.onAction(28, null); return soul != null ? soul.isDownloadMark() : super.isDownloadMark(); }

        @Action(29) public String getUrl() { proxy.onAction(29, null); return soul != null ? soul.getUrl() : super.getUrl(); }

        /**
         * toString is reported too, so logging or string concatenation of a shadow triggers action
         * 30.
         */
        @Action(30) public String toString() { proxy.onAction(30, null); return soul != null ? soul.toString() : super.toString(); }
    }

    /**
     * Matches the shadow's own observableType, so the angel and its shadows name the same observed
     * class.
     */
    public Class<?> observableType() { return AttachmentInfo.class; }

    public _Shadow newShadow(Object observable, _Proxy proxy) { return new _InnerShadow((AttachmentInfo) observable, proxy); }
}
