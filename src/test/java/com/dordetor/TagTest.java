/*
 * Checks the single-read and find screens, with tags set in the reader stub and sounds checked
 * through the shadow SoundPool. Some texts fill in only after the server's look-up. Reads start
 * with trigger, and the find screen keeps reading until a second trigger, so the sleeps give the
 * continuous read time to meet the field before each check.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dordetor.activities.FindActivity;
import com.dordetor.activities.ReadTagActivity;
import com.dordetor.utils.SoundPlayUtils;
import com.dordetor.utils.UhfReaderAssistant;
import com.rscja.deviceapi.RFIDWithUHF;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** J12 reading one tag and J13 finding a tag. */
public class TagTest extends AppTest {

    /**
     * The shadow keeps every sound played during the test, so later checks also see earlier plays,
     * and success can only be tested for becoming true.
     */
    private static ShadowSoundPool sounds() {
        return shadowOf(SoundPlayUtils.mSoundPlayer);
    }

    @Test
    public void readTagShowsTheCodeAndItsGoods() throws Exception {
        signIn("admin", "123456");
        ReadTagActivity read = Robolectric.buildActivity(ReadTagActivity.class).setup().get();
        TextView shown = read.findViewById(R.id.textView_tagIdEpc);

        // With an empty field the read fails: the fail sound plays and the text stays empty.
        trigger(read);
        assertTrue(sounds().wasResourcePlayed(R.raw.fail));
        assertFalse(sounds().wasResourcePlayed(R.raw.success));
        assertEquals("", shown.getText().toString());

        // Two tags are in the field, and inventorySingleTag returns only the first, so 003 is the
        // one shown.
        RFIDWithUHF.setTagsInField("E29CD80E40E55D6C2A7220D9", "E2DEB26AF489DD4E1EF7A3D9");
        trigger(read);
        assertTrue(sounds().wasResourcePlayed(R.raw.success));
        // The EPC is shown at once, cut to 16 characters, and the name and spec lines are added
        // after the look-up.
        assertEquals("EPC:E200001000000003", shown.getText().toString());
        Idle.mainLooperUntil(() -> shown.getText().toString().equals("EPC:E200001000000003\n名称:激光打印机\n规格:M404"));

        // A barcode replaces the shown tag and goes through the same look-up.
        scanBarcode(read, "E200001000000005");
        Idle.mainLooperUntil(() -> shown.getText().toString().equals("EPC:E200001000000005\n名称:办公椅\n规格:人体工学"));
    }

    @Test
    public void readTagShowsOnlyTheCodeOfAShortTagOrOneInNoOrder() throws Exception {
        signIn("admin", "123456");
        ReadTagActivity read = Robolectric.buildActivity(ReadTagActivity.class).setup().get();
        TextView shown = read.findViewById(R.id.textView_tagIdEpc);

        // A short tag and one in no order each leave just the EPC line; min(16, length) keeps
        // E2000010 whole and cuts the long one to 16 characters.
        for (String epc : new String[]{"E2000010", "E200001000000007AB12CD34"}) {
            RFIDWithUHF.setTagsInField(epc);
            trigger(read);
            // The sleep and short idle give any look-up time to come back, so the text is checked
            // after it could have changed, not before.
            Thread.sleep(200);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
            assertEquals("EPC:" + epc.substring(0, Math.min(16, epc.length())), shown.getText().toString());
        }
    }

    /** Types the text at the end of the field, where the cursor of someone typing is. */
    private static void type(EditText field, String text) {
        // Moving the cursor to the end first makes the insert behave like typing at the end of the
        // field.
        field.setSelection(field.length());
        field.getText().insert(field.length(), text);
    }

    @Test
    public void findShowsWhereTheTagIsAndBeepsOnlyForIt() throws Exception {
        signIn("admin", "123456");
        ActivityController<FindActivity> screen = Robolectric.buildActivity(FindActivity.class).setup();
        FindActivity find = screen.get();
        EditText epc = find.findViewById(R.id.editText_xinpianbianhao);
        TextView place = find.findViewById(R.id.textView_FindtagIdEpc);
        TextView state = find.findViewById(R.id.textView_isSeaching);

        // Fifteen characters, one short of 16, so the trigger is refused with a toast.
        type(epc, "E20000100000000");
        trigger(find);
        assertEquals("EPC号码位数不对", ShadowToast.getTextOfLatestToast());
        // The sixteenth character completes the EPC, and the place appears with no trigger
        // pressed.
        type(epc, "4");
        Idle.mainLooperUntil(() -> place.getText().toString().equals("理论位置：\n名称:投影仪\n规格:EB-X51\n仓库:二号仓库\n货架:B-01"));
        // A seventeenth character is refused with a toast, and the field keeps its 16 characters.
        type(epc, "9");
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
        assertEquals("E200001000000004", epc.getText().toString());

        // Neither tag in the field is 004, so the running search must stay silent for the first
        // 100 ms.
        RFIDWithUHF.setTagsInField("E2DEB26AF489DD4E1EF7A3D9", "E29CD80E40E55D6C2A7220D9");
        trigger(find);
        assertEquals("状态：正在搜索，请耐心等待", state.getText().toString());
        assertFalse(epc.isEnabled());
        Thread.sleep(100);
        assertFalse(sounds().wasResourcePlayed(R.raw.success));
        // The field changes mid-search, and the continuous read goes round it and meets 004 within
        // the next 100 ms, about 20 reads at 5 ms each.
        RFIDWithUHF.setTagsInField("E2DEB26AF489DD4E1EF7A3D9", "E251DEA5062C14F7C84D6979");
        Thread.sleep(100);
        assertTrue(sounds().wasResourcePlayed(R.raw.success));
        // The second trigger stops the search and unlocks the field.
        trigger(find);
        assertEquals("状态：已停止", state.getText().toString());
        assertTrue(epc.isEnabled());

        // leaving the screen while it scans ends the scan
        trigger(find);
        screen.pause().stop().destroy();
        // A non-null single read is only possible once no inventory is running, so it shows the
        // destroyed screen ended the search.
        assertNotNull(UhfReaderAssistant.mReader.inventorySingleTag());
    }
}
