package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldenix.amoffice.ui.service.GestureLoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's event log: the events of a session reach the back end with the upkeep after the next unlock. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest extends AppDriver {

    /** The event ids of the app's event logs the back end holds. */
    static List<String> uploadedEvents() throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : backendState().getAsJsonArray("logs")) {
            JsonObject log = e.getAsJsonObject();
            if (log.get("kind").getAsString().endsWith("/applog/upload") && log.has("events")) {
                for (JsonElement id : log.getAsJsonArray("events")) {
                    ids.add(id.getAsString());
                }
            }
        }
        return ids;
    }

    @Test
    public void sessionEventsReachTheBackEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = home("200001");
        // a later start: one wrong pattern, then the right one (two CheckPwd events)
        Activity lock = LockTest.laterStart(home);
        LockTest.draw(lock, LockTest.PATTERN.subList(0, 2));
        LockTest.draw(lock, LockTest.PATTERN);
        follow(lock, 5000);
        assertTrue(!uploadedEvents().contains("CheckPwd"));

        // the system runs the upkeep service the unlock started
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (GestureLoginService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull("the unlock started no GestureLoginService", started);
        Intent upkeep = started;
        onMain(() -> Robolectric.buildService(GestureLoginService.class, upkeep).create().startCommand(0, 1));
        List<String> events = uploadedEvents();
        for (long end = System.currentTimeMillis() + 30000; !events.contains("CheckPwd") && System.currentTimeMillis() < end; ) {
            idle(200);
            events = uploadedEvents();
        }
        assertTrue(events.toString(), events.contains("CheckPwd"));
        // each event is logged once: the wrong pattern and the right one
        assertEquals(events.toString(), 2, Collections.frequency(events, "CheckPwd"));
    }
}
