package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldenix.amoffice.ui.service.GestureLoginService;
import com.meldenix.amofficebase.utils.LocaleUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** The app's event log: the events of a session reach the back end, each once, with the upkeep after the next unlock. */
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

    /** The phone's zone before the test, which moves it. */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void sessionEventsReachTheBackEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's date, as the app reads it (java.util.Calendar: the host's clock in the phone's
        // zone): the test starts 12 h behind UTC
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        Activity home = home("200001");
        // a later start: one wrong pattern, then the right one (two CheckPwd events); the date moves on
        // between them while the app runs (the phone's zone 12 h ahead of UTC: the next day)
        Activity lock = LockTest.laterStart(home);
        drawPattern(lock, LockTest.PATTERN.subList(0, 2));
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-12"));
        while (shadowOf(app).getNextStartedService() != null) {
            // the services started before the unlock
        }
        drawPattern(lock, LockTest.PATTERN);
        follow(lock, 5000);
        assertTrue(!uploadedEvents().contains("CheckPwd"));

        // the unlock starts the upkeep service twice, the lock and then the home it opens: the system runs
        // both starts, one after the other, before the main thread takes any answer
        List<Intent> starts = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (GestureLoginService.class.getName().equals(next.getComponent().getClassName())) {
                starts.add(next);
            }
        }
        assertEquals("the unlock's starts of GestureLoginService", 2, starts.size());
        GestureLoginService upkeep = onMain(() -> Robolectric.buildService(GestureLoginService.class, starts.get(0)).create().get());
        onMain(() -> {
            upkeep.onStartCommand(starts.get(0), 0, 1);
            upkeep.onStartCommand(starts.get(1), 0, 2);
        });
        // the events reach the back end; its answers taken, the app has deleted each copy it sent
        File copies = new File(LocaleUtils.getInstance().getLogDirectory(), "temp");
        List<String> events = uploadedEvents();
        for (long end = System.currentTimeMillis() + 30000; (Collections.frequency(events, "CheckPwd") < 2 || copies.list().length > 0)
                && System.currentTimeMillis() < end; ) {
            idle(200);
            events = uploadedEvents();
        }
        // each event is uploaded once: the wrong pattern and the right one
        assertEquals(events.toString(), 2, Collections.frequency(events, "CheckPwd"));
    }
}
