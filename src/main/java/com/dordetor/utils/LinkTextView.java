/*
 * Turns an HTML snippet into styled text whose anchors become URLSpans; without LinkMovementMethod
 * those spans would show but ignore taps.
 */
package com.dordetor.utils;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * 把HTML链接显示为可点击的文字
 */
public class LinkTextView {

    public static void setLinkTextView(TextView textView, String html) {
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
