/*
 * Drives a web page's Camera call in video mode through the custom camera: recording starts and
 * stops after 1.5 seconds on the app's clock, and the play button opens the player. It then checks
 * that playback has started on an .mp4 file kept under the app's files directory for user 200001.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import com.meldenix.amoffice.ui.activity.CustomCamera;
import com.meldenix.amoffice.ui.activity.VideoPlayActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/**
 * A video for a web page (考勤打卡's JS API Camera, mode video): recorded, stopped and played back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends PageDriver {

    @Test
    public void videoRecordedAndPlayed() throws Exception {
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);
        call(web, "schema=Camera&mode=video&maxTime=60&callback=videoTaken");
        Activity camera = follow(web, 5000);
        assertTrue(camera instanceof CustomCamera);
        surfaceUp(camera.findViewById(R.id.mySurfaceView));
        // 录像 lies in the lower half of the screen, in the bottom panel, as 拍照 does in photo mode
        int[] at = new int[2];
        camera.findViewById(R.id.btn_recording).getLocationInWindow(at);
        assertTrue("录像 at " + at[1], at[1] > camera.getWindow().getDecorView().getHeight() / 2);
        // The same button toggles recording, so the first click starts it and the second, after
        // the idle, stops it.
        click(camera.findViewById(R.id.btn_recording));
        idle(1500);
        click(camera.findViewById(R.id.btn_recording));
        // Gives the stopped recording time to settle before its play button is used.
        idle(500);
        print(camera);
        click(camera.findViewById(R.id.play_img));
        Activity player = follow(camera, 5000);
        assertTrue(player instanceof VideoPlayActivity);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The folder begins with the user id the home was opened for, so the path follows the
        // logged-in user.
        assertTrue(video.getVideoURIString(), video.getVideoURIString().startsWith(new File(web.getFilesDir(), "200001/0101/").getPath()));
        assertTrue(video.getVideoURIString().endsWith(".mp4"));
    }
}
