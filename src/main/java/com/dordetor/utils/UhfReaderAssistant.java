/*
 * Holds the one UHF reader. initUHF fetches the instance once and calls init on every call;
 * freeUHF releases the reader but keeps the reference, so a later initUHF reinitialises the same
 * object.
 */
package com.dordetor.utils;

import com.rscja.deviceapi.RFIDWithUHF;

/**
 * UHF读写器，程序启动时初始化一次，各界面直接使用mReader
 */
public class UhfReaderAssistant {

    public static RFIDWithUHF mReader;

    public static void initUHF() {
        if (mReader == null) {
            mReader = RFIDWithUHF.getInstance();
        }
        mReader.init();
    }

    public static void freeUHF() {
        if (mReader != null) {
            mReader.free();
        }
    }
}
