/*
 * Drives the hand-off with sysId 0299, using the same install and link steps as HandOffTest, and
 * expects the authorization screen's error state, with a login control that neither takes clicks
 * nor closes the screen.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.AuthorizeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another app's link with a sysId the app does not know: the authorization shows its error state. */
@RunWith(RobolectricTestRunner.class)
public class HandOffErrorTest extends AppDriver {

    @Test
    public void unknownSysIdShowsTheErrorState() throws Exception {
        home("200001");
        HandOffTest.installOtherApp();
        Activity auth = HandOffTest.followLink("cmbmobileoa://open?sysId=0299");
        assertTrue(auth instanceof AuthorizeLoginActivity);
        assertEquals("授权失败", ((TextView) auth.findViewById(R.id.tv_auth_hint_title)).getText().toString());
        TextView login = auth.findViewById(R.id.tv_auth_login);
        assertFalse(login.isClickable());
        // The click is sent anyway; the screen staying open shows the control did nothing.
        click(login);
        assertTrue(!auth.isFinishing());
    }
}
