/*
 * Stores a message in transport form: a header of metadata, a numeric type code, the body as JSON
 * text and a map of files. toMessage reads the type code to choose a message class, parses the
 * JSON content into that class, and then passes each header field to the matching setter on the
 * result. setMessageType works the other way and derives the type code from a message's class.
 * Containers sort by header time through compareTo. The nested MessageHeader is a plain holder for
 * the metadata that toMessage copies.
 */
package com.jm.toolkit.manager.message.entity;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class MessageContainer implements Comparable<MessageContainer> {
    /**
     * Type codes kept in type. toMessage uses them to pick the class to parse. Codes 0, 9 and 11
     * have no case of their own there and fall to the default, and setMessageType never produces
     * them.
     */
    public static final int MESSAGE_UNKNOWN = 0;

    public static final int MESSAGE_TEXT = 1;

    public static final int MESSAGE_EMOTICON = 2;

    public static final int MESSAGE_IMAGE = 3;

    public static final int MESSAGE_VOICE = 4;

    public static final int MESSAGE_VIDEO = 5;

    public static final int MESSAGE_FILE = 6;

    public static final int MESSAGE_NEWS = 7;

    public static final int MESSAGE_FUNCTION = 8;

    public static final int MESSAGE_RED_PACKET = 9;// 红包

    public static final int MESSAGE_CUSTOM = 10;// 自定义

    public static final int MESSAGE_SYSTEM_NOTIFY = 11;// 系统通知

    /**
     * Header metadata. It must be set before toMessage is called, because toMessage reads it with
     * no null check.
     */
    private MessageHeader head;

    private Map<String, MessageFile> files;

    /**
     * Defaults to MESSAGE_UNKNOWN, which toMessage parses as a plain BaseMessage.
     */
    private int type = MESSAGE_UNKNOWN;

    /**
     * Sorts ascending by header time, so times 100 and 200 give a negative result. If either head
     * is null the two count as equal, so containers without a head have no fixed place in a sort.
     */
    @Override
    public int compareTo(MessageContainer another) {
        if (getHead() != null && another.getHead() != null) {
            return Long.compare(getHead().getTime(), another.getHead().getTime());
        }
        return 0;
    }

    public MessageContainer() {
    }

    public MessageHeader getHead() {
        return head;
    }

    public void setHead(MessageHeader head) {
        this.head = head;
    }

    public Map<String, MessageFile> getFiles() {
        return files;
    }

    public void setFiles(Map<String, MessageFile> files) {
        this.files = files;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Picks the first instanceof test that matches, in the order written. A null message or one
     * that matches no test leaves type unchanged, and no class here maps to the red-packet or
     * system-notify codes.
     */
    public void setMessageType(BaseMessage message) {
        if (message instanceof TextMessage) {
            setType(MESSAGE_TEXT);
        } else if (message instanceof ImageMessage) {
            setType(MESSAGE_IMAGE);
        } else if (message instanceof FileMessage) {
            setType(MESSAGE_FILE);
        } else if (message instanceof VideoMessage) {
            setType(MESSAGE_VIDEO);
        } else if (message instanceof VoiceMessage) {
            setType(MESSAGE_VOICE);
        } else if (message instanceof EmoticonMessage) {
            setType(MESSAGE_EMOTICON);
        } else if (message instanceof FunctionMessage) {
            setType(MESSAGE_FUNCTION);
        } else if (message instanceof NewsMessage) {
            setType(MESSAGE_NEWS);
        } else if (message instanceof CustomMessage) {
            setType(MESSAGE_CUSTOM);
        }
    }

    /**
     * JSON text of the message body, which toMessage parses into the class chosen by type.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Gives a new object on each call in three steps: it parses content into the class chosen by
     * type, falls back to an empty TextMessage if parsing returns null, and then copies the header
     * onto the result.
     */
    public BaseMessage toMessage() {
        BaseMessage message;
        // The header is read once here and used both in the image case and in the copy after the
        // switch.
        MessageHeader header = this.getHead();

        switch (this.getType()) {
            case MESSAGE_CUSTOM:
                message = JSON.parseObject(this.getContent(), CustomMessage.class);
                break;
            case MESSAGE_EMOTICON:
                // 将content转换为EmoticonMessage
                message = JSON.parseObject(this.getContent(), EmoticonMessage.class);
                break;
            // The id parsed from the content is saved as the file id before the header id replaces
            // the message id below. For example, content id f1 and header id m1 end as fileId f1
            // and id m1.
            case MESSAGE_FILE:
                // 将content转换为FileMessage
                message = JSON.parseObject(this.getContent(), FileMessage.class);
                ((FileMessage)message).setFileId(message.getId());
                break;
            case MESSAGE_FUNCTION:
                // 将content转换为FunctionMessage
                message = JSON.parseObject(this.getContent(), FunctionMessage.class);
                break;
            // Works like the file case: the content id becomes the image id, then the header id
            // becomes the message id. The header id is applied again after the switch.
            case MESSAGE_IMAGE:
                // 将content转换为ImageMessage
                message = JSON.parseObject(this.getContent(), ImageMessage.class);
                ((ImageMessage) message).setImageId(message.getId());
                message.setId(header.getId());
                break;
            case MESSAGE_NEWS:
                message = JSON.parseObject(this.getContent(), NewsMessage.class);
                break;
            case MESSAGE_TEXT:
                // 将content转换为TextMessage
                message = JSON.parseObject(this.getContent(), TextMessage.class);
                break;
            case MESSAGE_VIDEO:
                // 将content转换为VideoMessage
                message = JSON.parseObject(this.getContent(), VideoMessage.class);
                break;
            case MESSAGE_VOICE:
                // 将content转换为VoiceMessage
                message = JSON.parseObject(this.getContent(), VoiceMessage.class);
                break;
            // Covers MESSAGE_UNKNOWN, MESSAGE_RED_PACKET, MESSAGE_SYSTEM_NOTIFY and any other
            // code, and gives a plain BaseMessage.
            default:
                message = JSON.parseObject(this.getContent(), BaseMessage.class);
                break;
        }
        // When parsing gives null, an empty TextMessage takes its place so the header copy below
        // still has an object to write to.
        if (message == null) {
            message = new TextMessage();
            message.setSender("demo-user@im.example");
        }
        // Header values are applied after parsing, so they are written over any same-named values
        // set from the content.
        message.setSender(header.getSender());
        message.setCanceled(header.isCanceled());
        message.setDeleted(header.isDeleted());
        message.setEnableProcess(header.isEnableProcess());
        message.setUnRead(header.getUnRead());
        message.setProcessed(header.isProcessed());
        message.setTime(header.getTime());
        message.setId(header.getId());
        message.setSession(header.getSession());
        message.setState(header.getState());
        message.setMessageDirection(header.getDirection());
        message.setSenderAvatar(header.getAvatarAdddr());
        message.setSenderName(header.getSenderName());
        message.setSystemNotify(header.isSystemNotify());
        return message;
    }

    /**
     * Metadata for one message. toMessage copies every field onto the message through the matching
     * setter.
     */
    public static class MessageHeader {
        private String id;

        private String session;

        private String sender; // 消息发送者

        private boolean enableProcess = true; // 是否提供额外处理

        private boolean isProcessed = false; // 是否被处理

        private boolean isDeleted = false; // 是否删除

        private boolean isCanceled = false; // 是否被撤销

        private boolean isSystemNotify = false; // 是否系统消息

        /**
         * Defaults to -1 until set, and toMessage copies it unchanged.
         */
        private int unRead = -1; // 剩余未读数量

        /**
         * Used both for ordering in compareTo and as the message time in toMessage.
         */
        private long time;

        /**
         * Defaults to MessageState.SUCCESS, which is 0.
         */
        private int state = MessageState.SUCCESS;

        /**
         * Receive or send direction, which toMessage passes to setMessageDirection.
         */
        private int direction;// 消息方向，接收和发送

        private String avatarAdddr;// 发送人的头像地址

        private String senderName;// 发送人

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public boolean isEnableProcess() {
            return enableProcess;
        }

        public void setEnableProcess(boolean enableProcess) {
            this.enableProcess = enableProcess;
        }

        public boolean isProcessed() {
            return isProcessed;
        }

        public void setProcessed(boolean processed) {
            isProcessed = processed;
        }

        public boolean isDeleted() {
            return isDeleted;
        }

        public void setDeleted(boolean deleted) {
            isDeleted = deleted;
        }

        public boolean isCanceled() {
            return isCanceled;
        }

        public void setCanceled(boolean canceled) {
            isCanceled = canceled;
        }

        public boolean isSystemNotify() {
            return isSystemNotify;
        }

        public void setSystemNotify(boolean systemNotify) {
            isSystemNotify = systemNotify;
        }

        public int getUnRead() {
            return unRead;
        }

        public void setUnRead(int unRead) {
            this.unRead = unRead;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public String getAvatarAdddr() {
            return avatarAdddr;
        }

        public void setAvatarAdddr(String avatarAdddr) {
            this.avatarAdddr = avatarAdddr;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }
    }
}
