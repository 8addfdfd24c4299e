/*
 * Walks the about page end to end with the AppDriver helpers. It opens 我, goes to 关于, checks the
 * version label, asks for an update and confirms the prompt. It then starts the DownloadService
 * that the app queued and waits for the installer intent. Finally it opens the downloaded package
 * as a zip and reads its manifest, which shows that the file on disk is the newer version the
 * prompt announced.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.AboutActivity;
import com.meldenix.amoffice.ui.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/** 我 → 关于: the version, 检查更新 finds the back end's newer one, 更新 downloads its package and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppDriver {

    @Test
    public void checkUpdateDownloadsAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = home("200001");
        click(home.findViewById(R.id.rv_setting));
        // This idle lets the tab switch settle before 关于 is looked up by its text.
        idle(500);
        assertTrue(onMain(() -> clickText(home.getWindow().getDecorView(), "关于")));
        Activity about = follow(home, 5000);
        assertTrue(about instanceof AboutActivity);
        assertEquals("移动办公 1.0（1）", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());

        assertTrue(onMain(() -> clickText(about.getWindow().getDecorView(), "检查更新")));
        // The prompt is polled for because the update check answers later. A dialog must exist and
        // must show the new version's text.
        ImDriver.waitFor("the update's prompt", () -> onMain(() -> ShadowDialog.getLatestDialog() != null
                && ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 1.1.0") != null));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        List<String> shown = new ArrayList<>();
        // The dialog's texts are gathered on the main thread, where its views are read.
        onMain(() -> collect(prompt.getWindow().getDecorView(), shown));
        assertTrue(shown.toString(), shown.contains("发现新版本 1.1.0") && shown.contains("修复已知问题"));
        assertTrue(onMain(() -> clickText(prompt.getWindow().getDecorView(), "更新")));

        // the system runs the download service the app started
        Intent started;
        // Robolectric only records the services an app starts. This loop drains that queue until
        // it reaches the DownloadService intent, and fails if the queue runs out first.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the app started no DownloadService", started);
        } while (!DownloadService.class.getName().equals(started.getComponent().getClassName()));
        Intent download = started;
        // Builds the service from the recorded intent and gives it its first start command on the
        // main thread, which is the step the system would take.
        onMain(() -> Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1));
        Intent install = null;
        // The installer intent is polled for up to 10 seconds in 100 ms idles, because it shows up
        // some time after startCommand returns.
        for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
            idle(100);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the package went to no installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Opening this path as a zip fails the test if the download left no file there or the file
        // is not an archive.
        File apk = new File(Environment.getExternalStorageDirectory(), "AMOffice/download/AMoffice.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            // The manifest is read as UTF-8 and must name version 1.1.0, the same version the
            // prompt offered.
            String manifest = new String(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(manifest, manifest.contains("Version-Name: 1.1.0"));
        }
    }
}
