package app.rtc.meeting2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.CreateVideoChatData;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.rtc.RecordApi;

/**
 * The video chat service of the chat screens: a tapped meeting card or link joins its meeting, and
 * a new card is created for a meeting held now.
 */
public class VideoChatCardHandler extends VideoChatService {

    /**
     * A meeting card (url, title) was tapped: joins the meeting the url names.
     */
    @Override
    public void attachCredentials(Context context, String first, String second) {
        configure(context, first);
    }

    /**
     * Joins the meeting of a meeting url: the url's tail after the meeting prefix is the Base64
     * JSON VideoChatCreator.buildMeetingUrl writes, whose meetingId is joined.
     */
    @Override
    public void configure(Context context, String value) {
        String meetingId = parseMeetingId(value);
        if (TextUtils.isEmpty(meetingId)) {
            RtcLogUtil.logInfo("no meeting id in url " + value);
            return;
        }
        ZhServiceLocator.getService(RecordApi.class).joinRoom(context, meetingId);
    }

    /**
     * Creates the card of a meeting held now with the chosen cloud vendor.
     */
    @Override
    public void createVideoChat(Context context, String value, VideoChatCreator.VideoCreateCallback videoCreateCallback) {
        Date now = new Date();
        CreateVideoChatData data = new CreateVideoChatData();
        data.setSelectedSupplier(value);
        data.setStrVideoChatSubject(context.getString(com.meltara.zh.yst.R.string.video_meeting_cart_message_title));
        data.setmStrVideoChatDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now));
        data.setmStrVideoChatTime(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
        VideoChatCreator.createVideoChatCard(data, videoCreateCallback);
    }

    static String parseMeetingId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String encoded = url.startsWith(RTCConst.legacyUrlPrefix) ? url.substring(RTCConst.legacyUrlPrefix.length()) : url.substring(url.lastIndexOf('/') + 1);
        try {
            String json = new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
            return new JSONObject(json).optString("meetingId", null);
        } catch (Exception e) {
            RtcLogUtil.logInfo("bad meeting url: " + e.getMessage());
            return null;
        }
    }
}
