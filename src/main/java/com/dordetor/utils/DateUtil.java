/*
 * Formats today's date from the device clock, in the default time zone, as yyyy-MM-dd; the fixed
 * locale keeps the output independent of the device language.
 */
package com.dordetor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    //今天的日期 yyyy-MM-dd
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
