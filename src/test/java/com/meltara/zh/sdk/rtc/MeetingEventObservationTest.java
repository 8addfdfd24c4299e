package com.meltara.zh.sdk.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingEvent;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.RecordInfo;
import com.meltara.zh.yst.rtc.model.RtcConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meltara.zhaohu.godseye.IWatching;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * MeetingManager.observeMeeting delivers only the changes of the type asked for; a failed join
 * leaves the local user out of the meeting cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeetingEventObservationTest {

    @Test
    public void deliversOnlyTheObservedChangeType() {
        IWatching watching = new IWatching() {
            @Override
            public IWatching assignTo(Object receiver) {
                return this;
            }
        };
        MeetingManagerImpl2.MeetingEventObservation observation =
                new MeetingManagerImpl2.MeetingEventObservation(watching, IMeetingEvent.MeetingChangeType.RECORD);
        final List<IMeetingEvent> delivered = new ArrayList<>();
        observation.setObserver(delivered::add);

        observation.onMeetingEvent(new MeetingEvent(IMeetingEvent.MeetingChangeType.VIDEO_STOPPED, null));
        observation.onMeetingEvent(new MeetingEvent(IMeetingEvent.MeetingChangeType.RECORD, new RecordInfo(1)));

        assertEquals(1, delivered.size());
        assertEquals(IMeetingEvent.MeetingChangeType.RECORD, delivered.get(0).type());
    }

    @Test
    public void failedJoinLeavesTheLocalUserOutOfTheCache() {
        MeetingCache cache = MeetingCache.getInstance();
        cache.setLocalUserId("42");
        new MeetingCallBackHandler(Channel.AGORA).onJoinChannelResult(false);

        assertFalse(cache.userLeave("42", true));
        cache.clear();
    }

    /** A meeting config whose title was never set has no title. */
    @Test
    public void untitledConfigHasNoTitle() {
        assertNull(new RtcConfig().getTitle());
    }
}
