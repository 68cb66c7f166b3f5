/*
 * Builds a three-column date picker on WheelPopupBase: year labels from FIRST_YEAR through the
 * current year, twelve month labels, and a day column rebuilt from the chosen year and month.
 * Wheel indices map straight to values: the year is FIRST_YEAR plus the index, the month index is
 * the Calendar month (0 for January), and the day is the index plus one.
 */
package com.brimezo.meivliao.wdiget.popupwindow;

import android.content.Context;
import android.view.View;

import com.brimezo.meivliao.wdiget.wheelView.OnWheelChangedListener;
import com.brimezo.meivliao.wdiget.wheelView.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Birthday picker: year, month and day wheels (years from 1950 to the current year, starting at
 * 1995-01-01). The day wheel follows the length of the chosen month. getSetCalendar() gives the
 * chosen date; the listener runs when "确定" is tapped.
 */
public class WheelSelectPopupWindow extends WheelPopupBase {
    private static final int FIRST_YEAR = 1950;
    private static final int START_YEAR = 1995;

    private final View.OnClickListener listener;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    public WheelSelectPopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        int lastYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int y = FIRST_YEAR; y <= lastYear; y++) {
            years.add(y + "年");
        }
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        // The start index is 1995 - 1950 = 45, or the last year's index when the current year is
        // before START_YEAR.
        yearWheel = addWheel(years, Math.min(START_YEAR, lastYear) - FIRST_YEAR);
        monthWheel = addWheel(months, 0);
        // days() reads yearWheel and monthWheel, so the day wheel must be added after both of
        // them.
        dayWheel = addWheel(days(), 0);
        OnWheelChangedListener updateDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps the day index and lets setItems clamp it to the new list: with 31日 chosen,
                // moving to April gives 30日.
                setItems(dayWheel, days(), dayWheel.getCurrentItem());
            }
        };
        // Added after all three wheels are built, so the initial setCurrentItem calls in addWheel
        // do not trigger it.
        yearWheel.addChangingListener(updateDays);
        monthWheel.addChangingListener(updateDays);
    }

    private List<String> days() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        // February 2000 gives 29 and February 1999 gives 28.
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int d = 1; d <= count; d++) {
            days.add(d + "日");
        }
        return days;
    }

    public Calendar getSetCalendar() {
        Calendar c = Calendar.getInstance();
        // Clearing first leaves the hour, minute and second at zero instead of the current time of
        // day.
        c.clear();
        c.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        return c;
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener != null) {
            listener.onClick(confirmButton);
        }
    }
}
