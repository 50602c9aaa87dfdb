/*
 * Shows a date-picker popup for an activity and writes the chosen date's description into the
 * given TextView.
 */
package com.dordetor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.dordetor.R;

public class DateDialog {

    public static void ChoseDate(final TextView textView, Context context, Activity activity) {
        // Hides the soft keyboard first, so the popup is not shown alongside the open keyboard.
        CloseShurufa.closeShurufa(activity);
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(context, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc)
            {
                textView.setText(dateDesc);
                textView.setFocusable(true);
                textView.setFocusableInTouchMode(true);
                textView.requestFocus();
            }
        }).textConfirm("确定")
                .textCancel("取消")
                .btnTextSize(16)
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(context.getResources().getColor(R.color.colorBlue))
                .minYear(2017)
                .maxYear(2050)
                .showDayMonthYear(false)
                .dateChose(DateUtil.getStringDateShort()) // 日期加默认值
                .build();
        pickerPopWin.showPopWin(activity);
    }
}
