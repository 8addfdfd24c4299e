// Stand-in for com.zenrimex.cloud.MtcEngine (the JusTalk/Juphoon cloud SDK's bridge to its native engine
// "lemon", which is not here). Every conference and push request is answered as refused (succ false),
// so no notification follows; notifications handed to dealNotify are not parsed. User ids and user URIs
// convert through MtcUser's "[username:id]" form.
package com.zenrimex.cloud;

import com.justalk.cloud.lemon.MtcUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
    public JCResult conf2Join(JCParam.Conf2Join p) { return refused(); }
    public JCResult conf2Leave(JCParam.Conf2Leave p) { return refused(); }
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
