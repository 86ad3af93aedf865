/*
 * Fills the weekday header row with seven short day names in the device locale, starting from
 * Sunday. Each position maps to a DayOfWeek and is formatted with the "EEE" pattern. The fragment
 * lays these cells out in a seven-column grid above the calendar.
 */
package com.raldarel.spider.daily.challenge;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;

public class DayOfWeekAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindWeekDay((WeekDayViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createWeekViewHolder(parent, viewType);
    }

    public WeekDayViewHolder createWeekViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_week_item, parent, false);
        return new WeekDayViewHolder(view);
    }

    public void bindWeekDay(WeekDayViewHolder holder, int pos) {
        // Week starts on Sunday: position 0 maps to day 7
        DayOfWeek day = DayOfWeek.of((pos + 6) % 7 + 1);
        // "EEE" gives the short text name, and a new formatter is built on each bind.
        org.threeten.bp.format.DateTimeFormatter formatter = org.threeten.bp.format.DateTimeFormatter.ofPattern("EEE", Locale.getDefault());
        holder.dayNameView.setText(formatter.format(day));
    }

    @Override
    public int getItemCount() {
        // One header cell per value of DayOfWeek. This count must match the seven-column grid.
        return DayOfWeek.values().length;
    }
    /**
     * Holds the text view that shows one weekday name from the daily_week_item layout.
     */
    public static class WeekDayViewHolder extends RecyclerView.ViewHolder {
        private final TextView dayNameView;

        WeekDayViewHolder(View itemView) {
            super(itemView);
            dayNameView = itemView.findViewById(R.id.tv);
        }
    }
}
