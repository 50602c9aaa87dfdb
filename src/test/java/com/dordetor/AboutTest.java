/*
 * Checks the about screen. Both shop lines carry a tappable link to the same address, and the
 * first shows its link text rather than the address. One button fires an ACTION_VIEW for an app
 * URI, and another closes the screen.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.dordetor.activities.AbortActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J14: the about screen's links. */
public class AboutTest extends AppTest {

    @Test
    public void shopLinksAreClickableAndDouyinOpensTheProfile() {
        AbortActivity about = Robolectric.buildActivity(AbortActivity.class).setup().get();
        for (int id : new int[]{R.id.home1, R.id.home2}) {
            TextView link = about.findViewById(id);
            Spanned text = (Spanned) link.getText();
            // Only the first span is checked; a line with no link fails here with an index error.
            URLSpan[] urls = text.getSpans(0, text.length(), URLSpan.class);
            assertEquals("https://shop.example", urls[0].getURL());
            assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        }
        assertEquals("示例科技网店", ((TextView) about.findViewById(R.id.home1)).getText().toString());

        tap(about, "抖音");
        // Robolectric records the intent instead of launching anything, so the action and URI are
        // checked exactly as they were sent.
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("snssdk1128://user/profile/10000000001", view.getDataString());
        tap(about, "返回");
        assertTrue(about.isFinishing());
    }
}
