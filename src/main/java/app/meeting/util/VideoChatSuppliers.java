package app.meeting.util;

import java.util.ArrayList;
import java.util.List;

import app.rtc.support.MeetingTokenFetcher;

/**
 * The media vendors a video meeting card can be created with: JF (the JC SDK) and SW (Agora).
 */
public class VideoChatSuppliers {

    /**
     * A new list, in the order the choice dialog offers them.
     */
    public static List<String> loadSuppliers() {
        List<String> suppliers = new ArrayList<>();
        suppliers.add(MeetingTokenFetcher.jfChannelTag);
        suppliers.add(MeetingTokenFetcher.swChannelTag);
        return suppliers;
    }
}
