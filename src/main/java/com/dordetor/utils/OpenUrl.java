/*
 * Hands a URI string to whichever app handles ACTION_VIEW for it. NEW_TASK lets a non-Activity
 * context start that app, and when no app handles the URI, startActivity throws
 * ActivityNotFoundException.
 */
package com.dordetor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 交给系统打开链接（网页或其他应用的URI）
 */
public class OpenUrl {

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
