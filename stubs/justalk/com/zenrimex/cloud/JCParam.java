// Stand-in for com.zenrimex.cloud.JCParam (the JusTalk/Juphoon cloud SDK): the parameter objects of the
// engine's conference and push requests (MtcEngine.conf2* and openNewPush).
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JCParam {
    public static class Conf2QueryGoing {
        public int type;
        public String groupId;
        public String confNumber;
    }

    public static class Conf2Join {
        public int type;
        public String confNumber;
        public boolean video;
        public String displayName;
        public Map<String, String> config = new HashMap<>();
        public boolean localAudio = true;
        public boolean localVideo = true;
        public String cdnUri;
        public String recordParam;

        /**
         * Takes the join configuration (JCConference.CONFIG_* keys): "partUploadAudio" and
         * "partUploadVideo" ("1"/"true" or "0"/"false", uploading when absent), "cdn" and "record".
         */
        public void setConfig(Map<String, String> config) {
            this.config = config == null ? new HashMap<String, String>() : config;
            localAudio = flag(this.config.get("partUploadAudio"), true);
            localVideo = flag(this.config.get("partUploadVideo"), true);
            cdnUri = this.config.get("cdn");
            recordParam = this.config.get("record");
        }

        private static boolean flag(String value, boolean absent) {
            if (value == null) return absent;
            return "1".equals(value) || "true".equalsIgnoreCase(value);
        }
    }

    public static class Conf2Leave {
        public int confId;
        public int type;
    }

    public static class Conf2Lock {
        public int confId;
        public boolean lock;
    }

    public static class Conf2ChangeChairman {
        public int confId;
        public String userUri;
    }

    public static class Conf2UserDeal {
        public static class Invite {
            public String uri;
            public String displayName;
            public String expand;
        }

        public int type;
        public int confId;
        public List<String> uris = new ArrayList<>();
        public boolean mute;
        public List<Invite> userInfo = new ArrayList<>();
    }

    public static class Conf2Delay {
        public int confId;
        public int time;
    }

    public static class Conf2UpdateMemberExtra {
        public int confId;
        public Map<String, String> extra = new HashMap<>();
    }

    public static class Conf2SetMemberProperty {
        public int type;
        public int confId;
        public boolean enable;
        public List<String> userUriList = new ArrayList<>();
    }

    public static class Conf2Media {
        public int type;
        public int confId;
        public boolean on;
        public String uri;
        public String camera;
        public int pictureSize;
        public int frameRate;
        public String recordParam;
    }

    public static class Conf2Statistics {
        public int confId;
        public List<String> uris = new ArrayList<>();
    }

    public static class Conf2Message {
        public int confId;
        public String type;
        public String content;
        public String toUserUri;
    }

    public static class Conf2Command {
        public int confId;
        public String name;
        public String param;
    }

    public static class Conf2CustomProperty {
        public int confId;
        public String property;
    }

    public static class Conf2CandidateDeal {
        public int type;
        public int confId;
        public String content;
        public String confNumber;
    }

    public static class Conf2Reserve {
        public int type;
        public String value;
        public String confUuid;
    }

    public static class Conf2Refresh {
        public long lastUpdateTime;
    }

    public static class Conf2Search {
        public int state;
        public int page;
        public int count;
    }

    public static class Conf2SearchSingle {
        public String confUuid;
    }

    public static class Conf2InviteSipUser {
        public String confNumber;
        public String userId;
        public String password;
        public String callerNum;
        public String coreNetId;
        public String config;
    }

    public static class Conf2SetRole {
        public int confId;
        public String userUri;
        public int mask;
        public int value;
    }

    public static class Push {
        public boolean enable;
    }
}
