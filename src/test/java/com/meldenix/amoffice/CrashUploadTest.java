/*
 * Writes a fake crash log into the crash directory with external storage mounted, then starts the
 * app for account 200001. It picks the UploadCrashService intent out of the services the start
 * asked for and runs that service by hand. It waits for the log file to disappear, then reads the
 * back end's state to check that an upload of that file was recorded.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.meldenix.amoffice.ui.service.UploadCrashService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util2.OpenFixedItemClosure;

/**
 * A crash left its log on the SD card: the next start uploads it to the crash server (the code's
 * address, re-pointed by amoffice.server at the replacement back end) and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest extends AppDriver {

    @Test
    public void crashLogUploadedOnStart() throws Exception {
        // The log sits on the SD card, so external storage is marked mounted before the app
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File crash = new File(OpenFixedItemClosure.crashDir, "crash-routing.log");
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "java.lang.IllegalStateException: boom".getBytes(StandardCharsets.UTF_8));

        AppDriver.home("200001");
        // the welcome screen asked for UploadCrashService with the file; the system runs it
        Intent started;
        // Drains the started-service queue, skipping other services, until UploadCrashService's
        // intent or null turns up; null means none was asked for, which the next assertion
        // reports.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !UploadCrashService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("no crash upload started", started);
        // Robolectric does not run started services on its own, so the test builds this one with
        // the captured intent and delivers a single start command (flags 0, startId 1).
        Robolectric.buildService(UploadCrashService.class, started).create().startCommand(0, 1);

        String state = "";
        // Polls every 200 ms for up to 10 s; the file's deletion marks the upload as done. After a
        // timeout the state is still read, so the assertion message shows what the back end holds.
        for (long end = System.currentTimeMillis() + 10000; crash.exists() && System.currentTimeMillis() < end; ) {
            AppDriver.idle(200);
        }
        try (InputStream in = new URL("http://127.0.0.1:8090/_backend/state").openStream()) {
            state = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(state, state.contains("\"kind\":\"/crash/uploadfile\"") && state.contains("crash-routing.log"));
        assertFalse("the uploaded log stays on the card", crash.exists());
    }
}
