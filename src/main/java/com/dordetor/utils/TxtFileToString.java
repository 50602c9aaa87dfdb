/*
 * Reads a whole asset file into a String.
 */
package com.dordetor.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取assets中的文本文件
 */
public class TxtFileToString {

    /**
     * Bytes are collected first and decoded as UTF-8 once, so a multibyte character split across
     * two 4096-byte reads still decodes whole. A missing asset or a read error returns the same
     * empty string as an empty file.
     */
    public static String readTxtAsssets(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
