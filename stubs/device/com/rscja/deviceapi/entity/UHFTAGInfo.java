/*
 * Stand-in for the handheld's UHF reader SDK (not to be had here): one tag as the reader reports it.
 * Written from the app's callers only.
 */
package com.rscja.deviceapi.entity;

public class UHFTAGInfo {
    private final String epc;

    public UHFTAGInfo(String epc) {
        this.epc = epc;
    }

    public String getEPC() {
        return epc;
    }
}
