/*
 * Drives WelcomActivity's consent dialog and the privacy screen, reading consent back from the
 * agree key of the privacy preferences. Time on the main looper is advanced by hand with idleFor,
 * so the delay before LoginActivity opens is measured in steps: nothing has started at 4900 ms,
 * and the login screen has started by 5100 ms.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dordetor.activities.LoginActivity;
import com.dordetor.activities.PrivacyActivity;
import com.dordetor.activities.WelcomActivity;
import com.dordetor.utils.TxtFileToString;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J1 consent on the first launch and J2 the privacy policy. */
public class WelcomeTest extends AppTest {

    /**
     * The empty default means that no consent and a blank value read the same, while agreeing
     * writes ok.
     */
    private static String consent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE).getString("agree", "");
    }

    @Test
    public void agreeingSavesConsentAndOpensLoginAfterFiveSeconds() {
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The OK button lives in the dialog's own layout, so it is found by id and clicked
        // directly.
        dialog.findViewById(R.id.button_privacy_ok).performClick();

        assertEquals("ok", consent());
        assertFalse(dialog.isShowing());
        // 4900 ms pass with no screen started, then 200 ms more cross the 5000 ms mark, which
        // holds the delay between those two bounds.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), nextScreen(welcome));
    }

    @Test
    public void decliningClosesTheAppAndAsksAgainNextTime() {
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        // Cancel must finish the activity and leave consent blank.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_privacy_cancel).performClick();

        assertTrue(welcome.isFinishing());
        assertEquals("", consent());
        // Reset, so that the next check sees a dialog from the second launch and not the one still
        // recorded from the first.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(WelcomActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void launchAfterConsentSkipsTheDialog() {
        // Consent is saved beforehand, so both launches below skip the dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putString("agree", "ok").apply();
        ActivityController<WelcomActivity> left = Robolectric.buildActivity(WelcomActivity.class).setup();
        // Destroyed at once, before the main looper has been advanced at all.
        left.pause().stop().destroy();
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();

        // Null means no AlertDialog was shown during this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(5000));
        assertEquals(LoginActivity.class.getName(), nextScreen(welcome));
        // the one left before the five seconds were over opens none
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void theLinkOpensThePrivacyPolicyWhichShowsItsTextAndGoesBack() {
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_privacy_text);
        Spanned spanned = (Spanned) text.getText();
        // Exactly one clickable span, covering the book-title marks and the full stop after them.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("《隐私政策》。", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // Invokes the span the way a tap on the link would.
        links[0].onClick(text);
        assertEquals(PrivacyActivity.class.getName(), nextScreen(welcome));

        // Built separately because Robolectric only records the started intent and does not launch
        // the activity it names.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        String policy = ((TextView) privacy.findViewById(R.id.textView_privacy_text)).getText().toString();
        assertTrue(policy.startsWith("隐私政策"));
        // The shown text must equal the whole asset file read the same way, not just its
        // beginning.
        assertEquals(TxtFileToString.readTxtAsssets("privacy.txt", privacy), policy);
        // The back button must finish the screen.
        tap(privacy, "返回");
        assertTrue(privacy.isFinishing());
    }
}
