/*
 * Checks what MyApp has set up by the time Robolectric creates it: the barcode scanner, the sound
 * pool and the UHF reader. It then checks that onTrimMemory frees the reader only at
 * TRIM_MEMORY_COMPLETE, while onTerminate frees both devices. The steps depend on their order,
 * because the reader freed by the trim call is powered again with initUHF before onTerminate is
 * tried.
 */
package com.dordetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.os.Looper;

import com.dordetor.utils.CodeBarAssistant;
import com.dordetor.utils.SoundPlayUtils;
import com.dordetor.utils.UhfReaderAssistant;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J15: the devices and sounds that MyApp sets up, and when it frees the devices. */
public class MyAppTest extends AppTest {

    @Test
    public void startSetsUpDevicesAndSoundsThatAreFreedOnlyWhenTheProcessGoes() throws Exception {
        // The code queued here is what the next scan delivers; the callback turns the first length
        // bytes of data into scanned[0].
        Barcode2DWithSoft.setCodeInFront("E200001000000003");
        String[] scanned = new String[1];
        CodeBarAssistant.barcode2DWithSoft.setScanCallback((symbology, length, data) -> scanned[0] = new String(data, 0, length));
        // the scanner opens in the background
        Idle.mainLooperUntil(() -> {
            CodeBarAssistant.barcode2DWithSoft.scan();
            return scanned[0] != null;
        });
        // Idles the main looper once more so that any callback still posted there has run before
        // the value is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("E200001000000003", scanned[0]);

        // play(1) must use the success sound and play(2) the fail sound; the assertFalse proves
        // that play(1) did not also play the fail one.
        SoundPlayUtils.play(1);
        assertTrue(shadowOf(SoundPlayUtils.mSoundPlayer).wasResourcePlayed(R.raw.success));
        assertFalse(shadowOf(SoundPlayUtils.mSoundPlayer).wasResourcePlayed(R.raw.fail));
        SoundPlayUtils.play(2);
        assertTrue(shadowOf(SoundPlayUtils.mSoundPlayer).wasResourcePlayed(R.raw.fail));

        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Neither the UI-hidden nor the running-low level may free the reader, so a fresh
        // inventory still starts; it is stopped again before the complete level is sent.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertTrue(UhfReaderAssistant.mReader.startInventoryTag());
        UhfReaderAssistant.mReader.stopInventory();
        // This level does free it, and startInventoryTag returns false on a reader that is not
        // powered.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertFalse(UhfReaderAssistant.mReader.startInventoryTag());

        // Powers the reader again, so that the later false result can only come from onTerminate
        // and not from the trim above.
        UhfReaderAssistant.initUHF();
        app.onTerminate();
        assertFalse(UhfReaderAssistant.mReader.startInventoryTag());
        // After onTerminate the scanner must deliver nothing, and a callback would fail the test
        // when the looper is idled.
        CodeBarAssistant.barcode2DWithSoft.setScanCallback((symbology, length, data) -> fail("a closed scanner scanned"));
        CodeBarAssistant.barcode2DWithSoft.scan();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
