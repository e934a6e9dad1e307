// Stand-in for Android-PickerView (com.bigkoo.pickerview): a date picker dialog; confirming hands the
// chosen date to the listener. Obfuscated names the code uses: Builder.a(Type) setType, j(int)
// setTextColorCenter, i(int) setContentSize, a(Calendar) setDate, a(Calendar, Calendar) setRangDate,
// a(String x6) setLabel, a() build; OnTimeSelectListener.a(Date, View) onTimeSelect; e() show.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR_MONTH_DAY_HOUR_MIN}

    public interface OnTimeSelectListener {
        void a(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date = Calendar.getInstance();
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The type is ignored, so this stub always shows a date-only DatePickerDialog, while the
         * library shows the wheels the type names, such as hours and minutes.
         */
        public Builder a(Type type) {
            return this;
        }

        /**
         * Text colour and content size are ignored here, as are the labels below.
         */
        public Builder j(int textColorCenter) {
            return this;
        }

        public Builder i(int contentSize) {
            return this;
        }

        public Builder a(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder a(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder a(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public TimePickerView a() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void e() {
        Calendar date = builder.date;
        DatePickerDialog dialog = new DatePickerDialog(builder.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // Hours, minutes and seconds are always zero, so no time of day is returned.
                chosen.set(year, month, dayOfMonth, 0, 0, 0);
                builder.listener.a(chosen.getTime(), view);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (builder.start != null) {
            dialog.getDatePicker().setMinDate(builder.start.getTimeInMillis());
        }
        if (builder.end != null) {
            dialog.getDatePicker().setMaxDate(builder.end.getTimeInMillis());
        }
        dialog.show();
    }
}
