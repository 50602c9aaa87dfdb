/*
 * Stand-in for the date picker popup library (no registry serves it), written from the app's callers
 * only. It hands on to Android's own DatePickerDialog: the chosen date is the dialog's start, the
 * years bound it, the texts and colours go to its buttons, and the picked date comes back as
 * year, month (1-12), day and "yyyy-MM-dd". Android's picker lays out its own wheels, so the view text
 * size and the day-month-year order are taken and not used.
 */
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerPopWin {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    private final Builder builder;

    private DatePickerPopWin(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final OnDatePickedListener listener;
        private String textConfirm = "OK";
        private String textCancel = "Cancel";
        private int btnTextSize = 16;
        private int colorConfirm;
        private int colorCancel;
        private int minYear = 1900;
        private int maxYear = 2100;
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.listener = listener;
        }

        public Builder textConfirm(String text) { textConfirm = text; return this; }

        public Builder textCancel(String text) { textCancel = text; return this; }

        public Builder btnTextSize(int size) { btnTextSize = size; return this; }

        public Builder viewTextSize(int size) { return this; }

        public Builder colorCancel(int color) { colorCancel = color; return this; }

        public Builder colorConfirm(int color) { colorConfirm = color; return this; }

        public Builder minYear(int year) { minYear = year; return this; }

        public Builder maxYear(int year) { maxYear = year; return this; }

        public Builder showDayMonthYear(boolean show) { return this; }

        /** The date shown first, "yyyy-MM-dd". */
        public Builder dateChose(String date) { dateChose = date; return this; }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    public void showPopWin(Activity activity) {
        Calendar start = Calendar.getInstance();
        if (builder.dateChose != null) {
            String[] parts = builder.dateChose.split("-");
            start.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) ->
                builder.listener.onDatePickCompleted(year, month + 1, day,
                        String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day)),
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        Calendar bound = Calendar.getInstance();
        bound.set(builder.minYear, Calendar.JANUARY, 1);
        dialog.getDatePicker().setMinDate(bound.getTimeInMillis());
        bound.set(builder.maxYear, Calendar.DECEMBER, 31);
        dialog.getDatePicker().setMaxDate(bound.getTimeInMillis());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.textConfirm, dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.textCancel, dialog);
        dialog.show();
        styleButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), builder.colorConfirm);
        styleButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), builder.colorCancel);
    }

    private void styleButton(Button button, int color) {
        button.setTextSize(builder.btnTextSize);
        button.setTextColor(color);
    }
}
