/*
 * Stand-in for the handheld's 2D barcode engine (a device; its SDK is not to be had here), written from
 * the app's callers only. The code in front of the scanner is set with one call, setCodeInFront. scan()
 * delivers it to the scan callback on the main thread after scan() has returned, or length 0 when no
 * code is in front of it.
 */
package com.zebra.adc.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Barcode2DWithSoft {
    private static Barcode2DWithSoft instance;
    private static volatile String codeInFront;

    private final Map<Integer, Integer> parameters = new HashMap<>();
    private boolean opened;
    private ScanCallback scanCallback;

    public interface ScanCallback {
        void onScanComplete(int symbology, int length, byte[] data);
    }

    private Barcode2DWithSoft() {
    }

    public static synchronized Barcode2DWithSoft getInstance() {
        if (instance == null) {
            instance = new Barcode2DWithSoft();
        }
        return instance;
    }

    /** The code printed on the label now in front of the scanner (null: none). */
    public static void setCodeInFront(String code) {
        codeInFront = code;
    }

    public synchronized boolean open(Context context) {
        opened = true;
        return true;
    }

    public synchronized void close() {
        opened = false;
    }

    public synchronized boolean setParameter(int id, int value) {
        if (!opened) {
            return false;
        }
        parameters.put(id, value);
        return true;
    }

    public synchronized void setScanCallback(ScanCallback callback) {
        scanCallback = callback;
    }

    public synchronized void scan() {
        if (!opened) {
            return;
        }
        final String code = codeInFront;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(code);
            }
        });
    }

    private void deliver(String code) {
        ScanCallback callback;
        synchronized (this) {
            callback = scanCallback;
        }
        if (callback == null) {
            return;
        }
        byte[] data = code == null ? new byte[0] : code.getBytes(StandardCharsets.US_ASCII);
        callback.onScanComplete(1, data.length, data);
    }
}
