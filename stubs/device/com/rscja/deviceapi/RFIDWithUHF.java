/*
 * Stand-in for the handheld's UHF RFID reader (a device; its SDK is not to be had here), written from
 * the app's callers only. The tags in the reader's field are set with one call, setTagsInField. A
 * continuous inventory hands them out one read at a time, round and round, as a reader sees tags that
 * stay in its field; a stopped or freed reader reads nothing.
 */
package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.UHFTAGInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RFIDWithUHF {
    /** How long one read over the air takes. */
    private static final long READ_MILLIS = 5;

    private static RFIDWithUHF instance;
    private static volatile List<String> tagsInField = new ArrayList<>();

    private boolean powered;
    private boolean inventoryRunning;
    private int nextTag;

    private RFIDWithUHF() {
    }

    public static synchronized RFIDWithUHF getInstance() {
        if (instance == null) {
            instance = new RFIDWithUHF();
        }
        return instance;
    }

    /** The EPCs of the tags now in the reader's field (none: an empty field). */
    public static void setTagsInField(String... epcs) {
        tagsInField = new ArrayList<>(Arrays.asList(epcs));
    }

    public synchronized boolean init() {
        powered = true;
        return true;
    }

    public synchronized boolean free() {
        inventoryRunning = false;
        powered = false;
        return true;
    }

    public synchronized boolean startInventoryTag() {
        if (!powered) {
            return false;
        }
        inventoryRunning = true;
        nextTag = 0;
        return true;
    }

    public synchronized boolean stopInventory() {
        inventoryRunning = false;
        return true;
    }

    /** The next tag read by the running inventory, or null when none is running or none is in range. */
    public UHFTAGInfo readTagFromBuffer() {
        try {
            Thread.sleep(READ_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        synchronized (this) {
            List<String> field = tagsInField;
            if (!inventoryRunning || field.isEmpty()) {
                return null;
            }
            return new UHFTAGInfo(field.get(nextTag++ % field.size()));
        }
    }

    /** One read of the nearest tag, or null when there is none or the reader is off or busy. */
    public synchronized UHFTAGInfo inventorySingleTag() {
        List<String> field = tagsInField;
        if (!powered || inventoryRunning || field.isEmpty()) {
            return null;
        }
        return new UHFTAGInfo(field.get(0));
    }
}
