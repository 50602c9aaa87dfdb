/*
 * Runs with the plain Robolectric runner rather than AppTest. It checks that the application
 * object is MyApp, and that launching WelcomActivity with no stored consent shows the privacy
 * dialog with its title and a text that carries the policy's book-title link.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;


import com.dordetor.activities.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: MyApp and the launcher under Robolectric; the first launch asks for consent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsThePrivacyDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Robolectric.buildActivity(WelcomActivity.class).setup();

        // Robolectric gives the last AlertDialog shown, or null if none was, in which case the
        // next line fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_privacy_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_privacy_text)).getText().toString().contains("《隐私政策》"));
    }
}
