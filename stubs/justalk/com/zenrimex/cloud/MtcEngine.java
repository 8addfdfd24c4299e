// Stand-in for com.zenrimex.cloud.MtcEngine (the JusTalk/Juphoon cloud SDK's bridge to its native engine
// "lemon", which is not here; no media). A conference is joined as the user JCClient is logged in as (else
// refused): the request is accepted with a conference id, and the engine's two join notifications follow on
// the main thread, the user alone in it; a leave of it is accepted and its notification follows. Every other
// conference and push request (media among them) is answered as refused (succ false), so no notification follows;
// notifications handed to dealNotify are not parsed. User ids and user URIs convert through MtcUser's
// "[username:id]" form.
package com.zenrimex.cloud;

import android.os.Handler;
import android.os.Looper;

import com.justalk.cloud.lemon.MtcUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MtcEngine {
    public interface MtcNotifyListener {
        void onNotify(JCNotify notify);

        void dealNotify(String type, int code, String notify);
    }

    private static final MtcEngine INSTANCE = new MtcEngine();
    private static final Pattern URI = Pattern.compile("^\\[\\w+:([^@\\]]*)(@[^\\]]*)?\\]$");

    public boolean mProxyMode;
    public boolean hasMediaChannel;
    private final List<MtcNotifyListener> listeners = new CopyOnWriteArrayList<>();
    private int confIds;
    private final Set<Integer> joined = new CopyOnWriteArraySet<>();

    public static MtcEngine getInstance() {
        return INSTANCE;
    }

    public void addMtcNotifyListener(MtcNotifyListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMtcNotifyListener(MtcNotifyListener listener) {
        listeners.remove(listener);
    }

    /** Notifications of the engine's own format; without the engine they are not parsed. */
    public void dealNotify(String type, int code, String notify) {
    }

    public String userIdToUserUri(String userId) {
        return MtcUser.Mtc_UserFormUri(MtcUser.EN_MTC_USER_ID_USERNAME, userId);
    }

    public String userUriToUserId(String userUri) {
        if (userUri == null) return null;
        Matcher m = URI.matcher(userUri);
        return m.matches() ? m.group(1) : userUri;
    }

    public void uninitialize() {
        listeners.clear();
        hasMediaChannel = false;
    }

    private static JCResult refused() {
        return new JCResult(false, -1);
    }

    public JCResult conf2QueryGoing(JCParam.Conf2QueryGoing p) { return refused(); }

    /** Joins the conference p.confNumber: CONF2_JOIN_OK (47, the members) and the media's join (1) follow. */
    public synchronized JCResult conf2Join(JCParam.Conf2Join p) {
        String user = JCClient.loggedIn();
        if (user == null || p.confNumber == null || p.confNumber.isEmpty()) return refused();
        JCNotify.Conf2.JoinOk ok = new JCNotify.Conf2.JoinOk();
        ok.confId = ++confIds;
        try {
            ok.confInfo = new JSONObject().put("confId", p.confNumber).put("createTime", System.currentTimeMillis()).toString();
            // state bits: 0x8 audio, 0x4 video
            ok.memberList = new JSONArray().put(new JSONObject().put("userIdentity", userIdToUserUri(user))
                    .put("memberName", p.displayName).put("isJoined", 1)
                    .put("state", (p.localAudio ? 0x8 : 0) | (p.localVideo ? 0x4 : 0))).toString();
        } catch (JSONException e) {
            return refused();
        }
        joined.add(ok.confId);
        post(conf2(47, ok, null));
        post(conf2(1, ok, null));
        JCResult result = new JCResult(true, ok.confId);
        result.longValue = ok.confId;
        return result;
    }

    /** Leaves a joined conference: CONF2_LEAVE (3) follows, the reason the engine's quit (2001). */
    public JCResult conf2Leave(JCParam.Conf2Leave p) {
        if (!joined.remove(p.confId)) return refused();
        JCNotify.Conf2.Result left = new JCNotify.Conf2.Result();
        left.confId = p.confId;
        left.reason = 2001;
        post(conf2(3, null, left));
        return new JCResult(true, p.confId);
    }

    private static JCNotify conf2(int type, JCNotify.Conf2.JoinOk joinOk, JCNotify.Conf2.Result leave) {
        JCNotify n = new JCNotify();
        n.type = 3;
        n.conf2Notify = new JCNotify.Conf2();
        n.conf2Notify.type = type;
        n.conf2Notify.joinOk = joinOk;
        n.conf2Notify.leave = leave;
        return n;
    }

    /** To the listeners of the time it is handed on, on the main thread. */
    private void post(final JCNotify n) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (MtcNotifyListener l : listeners) l.onNotify(n);
            }
        });
    }

    public JCResult conf2Lock(JCParam.Conf2Lock p) { return refused(); }
    public JCResult conf2ChangeChairman(JCParam.Conf2ChangeChairman p) { return refused(); }
    public JCResult conf2UserDeal(JCParam.Conf2UserDeal p) { return refused(); }
    public JCResult conf2Delay(JCParam.Conf2Delay p) { return refused(); }
    public JCResult conf2SetMemberExtra(JCParam.Conf2UpdateMemberExtra p) { return refused(); }
    public JCResult conf2SetMemberProperty(JCParam.Conf2SetMemberProperty p) { return refused(); }
    public JCResult conf2Media(JCParam.Conf2Media p) { return refused(); }
    public JCResult conf2Statistics(JCParam.Conf2Statistics p) { return refused(); }
    public JCResult conf2SendMessage(JCParam.Conf2Message p) { return refused(); }
    public JCResult conf2SendCmd(JCParam.Conf2Command p) { return refused(); }
    public JCResult conf2SetProperty(JCParam.Conf2CustomProperty p) { return refused(); }
    public JCResult conf2DealCandidates(JCParam.Conf2CandidateDeal p) { return refused(); }
    public JCResult conf2Reserve(JCParam.Conf2Reserve p) { return refused(); }
    public JCResult conf2Refresh(JCParam.Conf2Refresh p) { return refused(); }
    public JCResult conf2Search(JCParam.Conf2Search p) { return refused(); }
    public JCResult conf2SearchSingle(JCParam.Conf2SearchSingle p) { return refused(); }
    public JCResult conf2InviteSipUser(JCParam.Conf2InviteSipUser p) { return refused(); }
    public JCResult conf2SetRole(JCParam.Conf2SetRole p) { return refused(); }
    public JCResult openNewPush(JCParam.Push p) { return refused(); }
    public JCResult updatePushInfo(String tokenTemplate, String templateId, String stub, int cookie) { return new JCResult(false, cookie); }
    public JCResult checkout(String stub) { return refused(); }
}
