// Stand-in for the engine the Agora RTC SDK's RtcEngine.create hands out: takes every setting and
// joins and leaves channels, reporting to the event handler from a thread of its own as the SDK
// does; no media is captured, sent or received. The channel's members meet at the meeting server
// (the one server setting, amoffice.server, its HTTP port 8087): while in a channel the engine tells
// it so and asks it who else is in (GET /confer/channel), reporting the others joining and leaving and,
// once the app enables volume indication, the volumes the server holds for the members (its own as uid 0).
package io.agora.rtc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class StandInEngine extends RtcEngine {
    /** Agora's ERR_JOIN_CHANNEL_REJECTED: already in a channel. */
    static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    /** Agora's ERR_INVALID_ARGUMENT. */
    static final int ERR_INVALID_ARGUMENT = -2;

    private final IRtcEngineEventHandler handler;
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agora-stand-in");
        t.setDaemon(true);
        return t;
    });
    private String channel;
    private int uid;
    private long joinedAt;
    /** Asks the meeting server for the channel's members while in a channel; null when none is set. */
    private ScheduledExecutorService members;
    /** The other members last seen in the channel. */
    private final Set<Integer> others = new HashSet<>();
    /** The interval enableAudioVolumeIndication asked for; 0 (or less) reports no volumes. */
    private volatile int volumeInterval;

    StandInEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        // uid 0: the engine picks one
        uid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        joinedAt = System.currentTimeMillis();
        others.clear();
        final String joined = channel;
        final int self = uid;
        events.execute(() -> handler.onJoinChannelSuccess(joined, self, 0));
        String server = System.getProperty("amoffice.server", "");
        if (!server.isEmpty()) {
            members = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "agora-stand-in-members");
                t.setDaemon(true);
                return t;
            });
            members.scheduleWithFixedDelay(() -> members(server, joined, self, true), 0, 500, TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    /**
     * Tells the meeting server this member is in (or out of) the channel; while in, reports the
     * other members that joined or left since the last answer.
     */
    private void members(String server, String joined, int self, boolean in) {
        Set<Integer> now = new HashSet<>();
        List<IRtcEngineEventHandler.AudioVolumeInfo> local = new ArrayList<>();
        List<IRtcEngineEventHandler.AudioVolumeInfo> remote = new ArrayList<>();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + server + ":8087/confer/channel?channel="
                    + URLEncoder.encode(joined, "UTF-8") + "&uid=" + self + "&join=" + (in ? 1 : 0)).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            try (InputStreamReader body = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = JsonParser.parseReader(body).getAsJsonObject();
                for (JsonElement user : answer.getAsJsonArray("users")) {
                    now.add(user.getAsInt());
                }
                for (Map.Entry<String, JsonElement> heard : answer.has("volumes")
                        ? answer.getAsJsonObject("volumes").entrySet() : new HashSet<Map.Entry<String, JsonElement>>()) {
                    IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
                    // its own microphone as uid 0, as the SDK reports it
                    info.uid = Integer.parseInt(heard.getKey()) == self ? 0 : Integer.parseInt(heard.getKey());
                    info.volume = heard.getValue().getAsInt();
                    (info.uid == 0 ? local : remote).add(info);
                }
            }
        } catch (Exception e) {
            return;  // the server is not reached: the members stay as last seen
        }
        now.remove(self);
        if (!in) {
            return;
        }
        for (final int user : now) {
            if (others.add(user)) {
                events.execute(() -> handler.onUserJoined(user, 0));
            }
        }
        for (Iterator<Integer> i = others.iterator(); i.hasNext(); ) {
            final int user = i.next();
            if (!now.contains(user)) {
                i.remove();
                // Agora's USER_OFFLINE_QUIT
                events.execute(() -> handler.onUserOffline(user, 0));
            }
        }
        // with volume indication on, the SDK reports its own microphone and the remote speakers apart
        if (volumeInterval > 0) {
            for (List<IRtcEngineEventHandler.AudioVolumeInfo> speakers : Arrays.asList(local, remote)) {
                if (!speakers.isEmpty()) {
                    final IRtcEngineEventHandler.AudioVolumeInfo[] reported = speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]);
                    int total = 0;
                    for (IRtcEngineEventHandler.AudioVolumeInfo info : reported) {
                        total = Math.max(total, info.volume);
                    }
                    final int totalVolume = total;
                    events.execute(() -> handler.onAudioVolumeIndication(reported, totalVolume));
                }
            }
        }
    }

    @Override
    public synchronized int leaveChannel() {
        if (channel != null) {
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            stats.users = 1 + others.size();
            leaveMembers();
            channel = null;
            events.execute(() -> handler.onLeaveChannel(stats));
        }
        return 0;
    }

    /** Out of the channel at the meeting server, after any question still on its way (no more events). */
    synchronized void leaveMembers() {
        if (members != null) {
            final String server = System.getProperty("amoffice.server", "");
            final String left = channel;
            final int self = uid;
            members.execute(() -> members(server, left, self, false));
            members.shutdown();
            members = null;
        }
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    @Override
    public int enableVideo() {
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        return 0;
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        return 0;
    }

    @Override
    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    @Override
    public int setEncryptionSecret(String secret) {
        return 0;
    }

    @Override
    public int setEncryptionMode(String encryptionMode) {
        return 0;
    }

    @Override
    public int switchCamera() {
        return 0;
    }

    /** No audio plays here: the mixing reports the file's failure to open (Agora's 701). */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        events.execute(() -> handler.onAudioMixingStateChanged(714, 701));
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }
}
