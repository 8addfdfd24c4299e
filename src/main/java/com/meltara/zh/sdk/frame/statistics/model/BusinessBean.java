/*
 * Groups one tracking record into eight optional nested parts so the whole record can be passed as
 * a single Parcelable. Each nested part is itself a Parcelable made only of String fields, written
 * by its writeToParcel and read back by its CREATOR in the same fixed order. The outer bean writes
 * each part with writeParcelable, which puts the part's class name ahead of its data or writes a
 * null marker for an unset part. Its CREATOR reads the parts back with readParcelable in matching
 * order. Getters and setters only return and store references.
 */
package com.meltara.zh.sdk.frame.statistics.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 埋点统计实体类
 */
public class BusinessBean implements Parcelable {

    /**
     * All eight parts start null because there is no constructor. Any subset may be set, and unset
     * parts come back from a parcel round trip as null.
     */
    private Page page;
    private Message message;
    private Session session;
    private Common common;
    private Notify notify;
    private VideoChat mVideoChat;
    private P2pVideoChat mP2pVideoChat;
    private Logon logon;

    /**
     * Getters return the stored reference itself, so changes made through a returned part also
     * change this bean.
     */
    public Logon getLogon() {
        return logon;
    }

    /**
     * setLogon
     *
     * @param logon logon
     */
    public void setLogon(Logon logon) {
        // Stores the given reference; passing null clears the part, which is then parceled as a
        // null marker.
        this.logon = logon;
    }

    /**
     * These accessor names keep the m prefix of mVideoChat, while the P2pVideoChat accessors below
     * drop it; callers must use them as spelled.
     */
    public VideoChat getmVideoChat() {
        return mVideoChat;
    }

    /**
     * setmVideoChat
     *
     * @param mVideoChat Video chat
     */
    public void setmVideoChat(VideoChat mVideoChat) {
        this.mVideoChat = mVideoChat;
    }

    public P2pVideoChat getP2pVideoChat() {
        return mP2pVideoChat;
    }

    /**
     * setP2pVideoChat
     *
     * @param mP2pVideoChat Video chat
     */
    public void setP2pVideoChat(P2pVideoChat mP2pVideoChat) {
        this.mP2pVideoChat = mP2pVideoChat;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Common getCommon() {
        return common;
    }

    public void setCommon(Common common) {
        this.common = common;
    }

    public Notify getNotify() {
        return notify;
    }

    public void setNotify(Notify notify) {
        this.notify = notify;
    }

    /**
     * Only strings and nested Parcelables are written, never file descriptors, so no content flags
     * are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: page, message, session, common, notify, mVideoChat,
        // mP2pVideoChat, logon. createFromParcel reads in exactly this order, so inserting,
        // removing or swapping a line on one side alone makes every later part decode from the
        // wrong bytes.
        dest.writeParcelable(this.page, flags);
        dest.writeParcelable(this.message, flags);
        dest.writeParcelable(this.session, flags);
        dest.writeParcelable(this.common, flags);
        dest.writeParcelable(this.notify, flags);
        dest.writeParcelable(this.mVideoChat, flags);
        dest.writeParcelable(this.mP2pVideoChat, flags);
        // flags reaches each part's writeToParcel unchanged; none of the nested writeToParcel
        // methods here look at it.
        dest.writeParcelable(this.logon, flags);
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a
     * BusinessBean.
     */
    public static final Creator<BusinessBean> CREATOR = new Creator<BusinessBean>() {
        @Override
        public BusinessBean createFromParcel(Parcel source) {
            // Being inside the class, the creator assigns the private fields directly instead of
            // going through setters.
            BusinessBean bean = new BusinessBean();
            // The class loader lets readParcelable load the part class whose name was written into
            // the stream and find its CREATOR.
            bean.page = source.readParcelable(Page.class.getClassLoader());
            bean.message = source.readParcelable(Message.class.getClassLoader());
            bean.session = source.readParcelable(Session.class.getClassLoader());
            bean.common = source.readParcelable(Common.class.getClassLoader());
            bean.notify = source.readParcelable(Notify.class.getClassLoader());
            bean.mVideoChat = source.readParcelable(VideoChat.class.getClassLoader());
            bean.mP2pVideoChat = source.readParcelable(P2pVideoChat.class.getClassLoader());
            // A null marker written for an unset part reads back as null, so the bean returns with
            // the same parts missing.
            bean.logon = source.readParcelable(Logon.class.getClassLoader());
            return bean;
        }

        // Returns an array of nulls of the requested size, for Parcel to fill when it reads an
        // array of beans.
        public BusinessBean[] newArray(int size) {
            return new BusinessBean[size];
        }
    };

    /**
     * Page
     */
    public static class Page implements Parcelable {
        /**
         * Three strings, written and read as curpage, nextpage, eventid. A Page with only curpage
         * set parcels as one string followed by two null markers and comes back the same way.
         */
        private String curpage;
        private String nextpage;
        private String eventid;

        /**
         * 当前页id
         * @return String
         */
        public String getCurpage() {
            return curpage;
        }
        /**
         * 当前页id
         * @param curpage
         */
        public void setCurpage(String curpage) {
            this.curpage = curpage;
        }

        /**
         * 下一页id
         * @return String
         */
        public String getNextpage() {
            return nextpage;
        }
        /**
         * 下一页id
         * @param nextpage
         */
        public void setNextpage(String nextpage) {
            this.nextpage = nextpage;
        }

        /**
         * 事件id
         * @return String
         */
        public String getEventid() {
            return eventid;
        }
        /**
         * 事件id
         * @param eventid
         */
        public void setEventid(String eventid) {
            this.eventid = eventid;
        }

        @Override
        public int describeContents() {
            // Returns 0 because only strings are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This field order is the layout that createFromParcel below depends on.
            dest.writeString(this.curpage);
            dest.writeString(this.nextpage);
            dest.writeString(this.eventid);
        }

        public static final Creator<Page> CREATOR = new Creator<Page>() {
            @Override
            public Page createFromParcel(Parcel source) {
                // Reads in the same order as writeToParcel. Swapping two reads would silently
                // exchange their values, since all three are plain strings with no field tags.
                Page page = new Page();
                page.curpage = source.readString();
                page.nextpage = source.readString();
                page.eventid = source.readString();
                return page;
            }

            public Page[] newArray(int size) {
                return new Page[size];
            }
        };
    }

    /**
     *Session
     *
     */
    public static class Session implements Parcelable {

        /**
         * Two strings, parceled as sessionid then sessiontype.
         */
        private String sessionid;

        private String sessiontype;

        public String getSessionid() {
            return sessionid;
        }
        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }

        public String getSessiontype() {
            return sessiontype;
        }

        /**
         * setSessiontype
         *
         * @param sessiontype sessiontype
         */
        public void setSessiontype(String sessiontype) {
            this.sessiontype = sessiontype;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the two reads in createFromParcel.
            dest.writeString(this.sessionid);
            dest.writeString(this.sessiontype);
        }

        public static final Creator<Session> CREATOR = new Creator<Session>() {
            @Override
            public Session createFromParcel(Parcel source) {
                // Built through the implicit constructor, then filled in write order, sessionid
                // first.
                Session seesion = new Session();
                seesion.sessionid = source.readString();
                seesion.sessiontype = source.readString();
                return seesion;
            }

            public Session[] newArray(int size) {
                return new Session[size];
            }
        };
    }

    /**
     *Message
     *
     */
    public static class Message implements Parcelable {

        /**
         * Six strings, parceled in declaration order from messageid to pubmsgid.
         */
        private String messageid;

        private String fromid;

        private String messagetype;

        private String messageattr;

        private String messageurl;

        private String pubmsgid;

        public String getMessageid() {
            return messageid;
        }

        /**
         * setMessageid
         *
         * @param messageid messageid
         */
        public void setMessageid(String messageid) {
            this.messageid = messageid;
        }

        public String getFromid() {
            return fromid;
        }

        /**
         * setFromid
         *
         * @param fromid fromid
         */
        public void setFromid(String fromid) {
            this.fromid = fromid;
        }

        public String getMessagetype() {
            return messagetype;
        }

        /**
         * setMessagetype
         *
         * @param messagetype messagetype
         */
        public void setMessagetype(String messagetype) {
            this.messagetype = messagetype;
        }

        public String getMessageattr() {
            return messageattr;
        }

        /**
         * setMessageattr
         *
         * @param messageattr messageattr
         */
        public void setMessageattr(String messageattr) {
            this.messageattr = messageattr;
        }

        public String getMessageurl() {
            return messageurl;
        }

        /**
         * setMessageurl
         *
         * @param messageurl messageurl
         */
        public void setMessageurl(String messageurl) {
            this.messageurl = messageurl;
        }

        public String getPubmsgid() {
            return pubmsgid;
        }

        /**
         * setPubmsgid
         *
         * @param pubmsgid pubmsgid
         */
        public void setPubmsgid(String pubmsgid) {
            this.pubmsgid = pubmsgid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same sequence as the field declarations; createFromParcel reads them back one by one
            // in this order.
            dest.writeString(this.messageid);
            dest.writeString(this.fromid);
            dest.writeString(this.messagetype);
            dest.writeString(this.messageattr);
            dest.writeString(this.messageurl);
            dest.writeString(this.pubmsgid);
        }

        public static final Creator<Message> CREATOR = new Creator<Message>() {
            @Override
            public Message createFromParcel(Parcel source) {
                // For example, a Message with only fromid and messageurl set reads back as null,
                // the fromid value, null, null, the messageurl value, null, matching the write
                // order.
                Message msg = new Message();
                msg.messageid = source.readString();
                msg.fromid = source.readString();
                msg.messagetype = source.readString();
                msg.messageattr = source.readString();
                msg.messageurl = source.readString();
                msg.pubmsgid = source.readString();
                return msg;
            }

            public Message[] newArray(int size) {
                return new Message[size];
            }
        };
    }

    /**
     *Common
     *
     */
    public static class Common implements Parcelable {

        /**
         * Six strings in declaration order, from time to sdkVersion. time is kept as text, so no
         * number or date conversion happens here.
         */
        private String time;

        private String userId;

        private String channel;

        private String devicetype;

        private String appVersion;

        private String sdkVersion;

        public String getTime() {
            return time;
        }

        /**
         * setTime
         *
         * @param time time
         */
        public void setTime(String time) {
            this.time = time;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getChannel() {
            return channel;
        }

        /**
         * setChannel
         *
         * @param channel channel
         */
        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getDevicetype() {
            return devicetype;
        }

        /**
         * setDevicetype
         *
         * @param devicetype devicetype
         */
        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public String getAppVersion() {
            return appVersion;
        }

        /**
         * setAppVersion
         *
         * @param appVersion appVersion
         */
        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        /**
         * setSdkVersion
         *
         * @param sdkVersion sdkVersion
         */
        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as time, userId, channel, devicetype, appVersion, sdkVersion, the order the
            // reads below follow.
            dest.writeString(this.time);
            dest.writeString(this.userId);
            dest.writeString(this.channel);
            dest.writeString(this.devicetype);
            dest.writeString(this.appVersion);
            dest.writeString(this.sdkVersion);
        }

        public static final Creator<Common> CREATOR = new Creator<Common>() {
            @Override
            public Common createFromParcel(Parcel source) {
                // Reads back in the same six-step order as writeToParcel.
                Common com = new Common();
                com.time = source.readString();
                com.userId = source.readString();
                com.channel = source.readString();
                com.devicetype = source.readString();
                com.appVersion = source.readString();
                com.sdkVersion = source.readString();
                return com;
            }

            public Common[] newArray(int size) {
                return new Common[size];
            }
        };
    }

    /**
     *Notify
     *
     **/
    public static class Notify implements Parcelable {

        /**
         * Two strings, issuc then source, stored as given with no parsing.
         */
        private String issuc;

        private String source;

        public String getIssuc() {
            return issuc;
        }

        /**
         * setIssuc
         *
         * @param issuc issuc
         */
        public void setIssuc(String issuc) {
            this.issuc = issuc;
        }

        public String getSource() {
            return source;
        }

        /**
         * setSource
         *
         * @param source source
         */
        public void setSource(String source) {
            this.source = source;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order issuc then source must match createFromParcel.
            dest.writeString(this.issuc);
            dest.writeString(this.source);
        }

        public static final Creator<Notify> CREATOR = new Creator<Notify>() {
            @Override
            public Notify createFromParcel(Parcel source) {
                // In this method the parameter named source is the Parcel, while notify.source is
                // the field; the qualified name keeps the two apart.
                Notify notify = new Notify();
                notify.issuc = source.readString();
                notify.source = source.readString();
                return notify;
            }

            public Notify[] newArray(int size) {
                return new Notify[size];
            }
        };
    }

    /**
     * VideoChat
     */
    public static class VideoChat implements Parcelable {
        /**
         * Four strings, parceled as meetingtype, supplierid, meetingid, meetingurl.
         */
        private String meetingtype;
        private String supplierid;
        private String meetingid;
        private String meetingurl;

        public String getMeetingtype() {
            return meetingtype;
        }

        /**
         * setMeetingtype
         *
         * @param meetingtype meetingtype
         */
        public void setMeetingtype(String meetingtype) {
            this.meetingtype = meetingtype;
        }

        public String getSupplierid() {
            return supplierid;
        }

        /**
         * setSupplierid
         *
         * @param supplierid supplierid
         */
        public void setSupplierid(String supplierid) {
            this.supplierid = supplierid;
        }

        public String getMeetingid() {
            return meetingid;
        }

        /**
         * setMeetingid
         *
         * @param meetingid meetingid
         */
        public void setMeetingid(String meetingid) {
            this.meetingid = meetingid;
        }

        public String getMeetingurl() {
            return meetingurl;
        }

        /**
         * setMeetingurl
         *
         * @param meetingurl meetingurl
         */
        public void setMeetingurl(String meetingurl) {
            this.meetingurl = meetingurl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This is the layout shared with the reads in createFromParcel.
            dest.writeString(this.meetingtype);
            dest.writeString(this.supplierid);
            dest.writeString(this.meetingid);
            dest.writeString(this.meetingurl);
        }
        public static final Creator<VideoChat> CREATOR = new Creator<VideoChat>() {
            @Override
            public VideoChat createFromParcel(Parcel source) {
                // Reads the four strings in write order.
                VideoChat videoChat = new VideoChat();
                videoChat.meetingtype = source.readString();
                videoChat.supplierid = source.readString();
                videoChat.meetingid = source.readString();
                videoChat.meetingurl = source.readString();
                return videoChat;
            }

            public VideoChat[] newArray(int size) {
                return new VideoChat[size];
            }
        };
    }

    /**
     * P2pVideoChat
     */
    public static class P2pVideoChat implements Parcelable {
        /**
         * Seven strings. The parcel order follows this declaration order, not the order of the
         * accessors below, which begin with other.
         */
        private String meetingtype;
        private String supplierid;
        private String meetingid;
        private String caller;
        private String callee;
        private String cmdContent;
        private String other;

        public String getOther() {
            return other;
        }

        /**
         * setOther
         *
         * @param other other
         */
        public void setOther(String other) {
            this.other = other;
        }

        public String getCaller() {
            return caller;
        }

        /**
         * setCaller
         *
         * @param caller caller
         */
        public void setCaller(String caller) {
            this.caller = caller;
        }

        public String getCallee() {
            return callee;
        }

        /**
         * setCallee
         *
         * @param callee callee
         */
        public void setCallee(String callee) {
            this.callee = callee;
        }

        /**
         * getCmd and setCmd read and write cmdContent, which is the sixth string in the parcel.
         */
        public String getCmd() {
            return cmdContent;
        }

        /**
         * setCmd
         *
         * @param cmdContent cmdContent
         */
        public void setCmd(String cmdContent) {
            this.cmdContent = cmdContent;
        }

        public String getMeetingtype() {
            return meetingtype;
        }

        /**
         * setMeetingtype
         *
         * @param meetingtype meetingtype
         */
        public void setMeetingtype(String meetingtype) {
            this.meetingtype = meetingtype;
        }

        public String getSupplierid() {
            return supplierid;
        }

        /**
         * setSupplierid
         *
         * @param supplierid supplierid
         */
        public void setSupplierid(String supplierid) {
            this.supplierid = supplierid;
        }

        public String getMeetingid() {
            return meetingid;
        }

        /**
         * setMeetingid
         *
         * @param meetingid meetingid
         */
        public void setMeetingid(String meetingid) {
            this.meetingid = meetingid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // meetingtype, supplierid and meetingid come first here as in VideoChat, but the two
            // classes are separate layouts and neither reads the other's data.
            dest.writeString(this.meetingtype);
            dest.writeString(this.supplierid);
            dest.writeString(this.meetingid);
            dest.writeString(this.caller);
            dest.writeString(this.callee);
            dest.writeString(this.cmdContent);
            dest.writeString(this.other);
        }
        public static final Creator<P2pVideoChat> CREATOR = new Creator<P2pVideoChat>() {
            @Override
            public P2pVideoChat createFromParcel(Parcel source) {
                // The seven reads mirror the seven writes; adding a field needs a write and a read
                // at the same position on both sides.
                P2pVideoChat p2pVideoChat = new P2pVideoChat();
                p2pVideoChat.meetingtype = source.readString();
                p2pVideoChat.supplierid = source.readString();
                p2pVideoChat.meetingid = source.readString();
                p2pVideoChat.caller = source.readString();
                p2pVideoChat.callee = source.readString();
                p2pVideoChat.cmdContent = source.readString();
                p2pVideoChat.other = source.readString();
                return p2pVideoChat;
            }

            public P2pVideoChat[] newArray(int size) {
                return new P2pVideoChat[size];
            }
        };
    }

    /**
     * Logon
     */
    public static class Logon implements Parcelable {
        /**
         * Six strings, parceled in declaration order from type to failstep.
         */
        private String type;
        private String issuc;
        private String deviceid;  // 设备号
        private String osVer;
        private String romVer;
        private String failstep;

        public String getDeviceid() {
            return deviceid;
        }

        /**
         * setDeviceid
         *
         * @param deviceid deviceid
         */
        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }
        public String getType() {
            return type;
        }

        /**
         * setType
         *
         * @param type type
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getRomVer() {
            return romVer;
        }

        /**
         * setRomVer
         *
         * @param romVer romVer
         */
        public void setRomVer(String romVer) {
            this.romVer = romVer;
        }

        public String getOsVer() {
            return osVer;
        }

        /**
         * setOsVer
         *
         * @param osVer osVer
         */
        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        public String getIssuc() {
            return issuc;
        }

        /**
         * setIssuc
         *
         * @param issuc issuc
         */
        public void setIssuc(String issuc) {
            this.issuc = issuc;
        }

        public String getFailstep() {
            return failstep;
        }

        /**
         * setFailstep
         *
         * @param failstep failstep
         */
        public void setFailstep(String failstep) {
            this.failstep = failstep;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order type, issuc, deviceid, osVer, romVer, failstep is what createFromParcel
            // relies on.
            dest.writeString(this.type);
            dest.writeString(this.issuc);
            dest.writeString(this.deviceid);
            dest.writeString(this.osVer);
            dest.writeString(this.romVer);
            dest.writeString(this.failstep);
        }
        public static final Creator<Logon> CREATOR = new Creator<Logon>() {
            @Override
            public Logon createFromParcel(Parcel source) {
                // Mirrors writeToParcel; a field that was unset was written as a null marker and
                // comes back null.
                Logon logon = new Logon();
                logon.type = source.readString();
                logon.issuc = source.readString();
                logon.deviceid = source.readString();
                logon.osVer = source.readString();
                logon.romVer = source.readString();
                logon.failstep = source.readString();
                return logon;
            }

            // Returns an array of nulls of the requested size, as every newArray in this file
            // does.
            public Logon[] newArray(int size) {
                return new Logon[size];
            }
        };
    }

}
