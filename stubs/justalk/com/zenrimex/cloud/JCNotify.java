// Stand-in for com.zenrimex.cloud.JCNotify (the JusTalk/Juphoon cloud SDK): a notification from the engine
// (type 3: conference, with conf2Notify; type 5: push, with pushNotify) and the cookie of the request it
// answers. The engine is not here: the stand-in MtcEngine makes only a conference's join and leave
// notifications; the shapes are those the listeners read.
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JCNotify {
    public int type;
    public int cookie;
    public Conf2 conf2Notify;
    public Push pushNotify;

    public static class Conf2 {
        public int type;
        public JoinOk joinOk;
        public Result joinFail;
        public Result leave;
        public Result terminateFail;
        public AddParticipant addParticipant;
        public RemoveParticipant removeParticipant;
        public MemberList participantChanged;
        public MemberList candidatesChanged;
        public VolumeChanged volumeChanged;
        public ConfRefreshOk confRefreshOk;
        public ReserveResult reserveResult;
        public PropChange propChange;
        public MessageReceived messageReceived;
        public SearchResult searchResult;
        public SearchSingleResult searchSingleResult;
        public CommandReceived commandReceived;
        public QueryGoingConfResult queryGoingConfResult;
        public ReceiveInvite receiveInvite;
        public ReserveConfStart reserveConfStart;
        public NetStatus netStatus;

        public static class JoinOk {
            public int confId;
            public String confInfo;
            public int capacity;
            public String deliveryUri;
            public boolean deliveryExist;
            public String memberList;
            public String screenUserId;
            public String screenRenderId;
            public String userData;
        }

        public static class Result {
            public int confId;
            public int reason;
        }

        public static class AddParticipant {
            public int confId;
            public boolean isDelivery;
            public boolean isJsmsNotify;
            public String memberList;
        }

        public static class RemoveParticipant {
            public int confId;
            public String uri;
        }

        public static class MemberList {
            public int confId;
            public String memberList;
        }

        public static class VolumeChanged {
            public int confId;
            public Map<String, Integer> mapVolume = new HashMap<>();
        }

        public static class ConfRefreshOk {
            public long lastUpdateTime;
            public List<String> addConfs = new ArrayList<>();
            public List<String> updateConfs = new ArrayList<>();
            public List<String> removeConfs = new ArrayList<>();
        }

        public static class ReserveResult {
            public boolean succeed;
            public String uuid;
            public String confNumber;
            public int reason;
        }

        public static class PropChange {
            public int confId;
            public String screenRenderId;
            public String screenUserId;
            public String userData;
        }

        public static class MessageReceived {
            public int confId;
            public String type;
            public String content;
            public String fromUserId;
        }

        public static class SearchResult {
            public String jsonCount;
            public String jsonConfs;
        }

        public static class SearchSingleResult {
            public String jsonConfData;
        }

        public static class CommandReceived {
            public int confId;
            public String type;
            public String uri;
            public String conference;
            public String memberList;
        }

        public static class QueryGoingConfResult {
            public boolean succeed;
            public String confInfo;
            public String memberList;
            public int reason;
        }

        public static class ReceiveInvite {
            public String confInfo;
            public String inviterUri;
            public String memberList;
        }

        public static class ReserveConfStart {
            public String confInfo;
        }

        public static class PartpNetStatus {
            public String userId;
            public int status;
        }

        public static class NetStatus {
            public int confId;
            public List<PartpNetStatus> partpNetStatusList = new ArrayList<>();
        }
    }

    public static class Push {
        public int type;
        public Update update;

        public static class Update {
            public String stub;
            public int reason;
        }
    }
}
