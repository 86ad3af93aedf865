package com.raldarel.spider.daily.challenge;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;

import java.util.Locale;

import org.b.a.c_2;

/**
 * Header row of weekday names for the calendar grid.
 */
public class DayOfWeekAdapter extends RecyclerView.a_2 {
    @Override
    public void onBindViewHolder(RecyclerView.w holder, int position) {
        this.bindWeekDay((WeekDayViewHolder)holder, position);
    }

    @Override
    public RecyclerView.w onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createWeekViewHolder(parent, viewType);
    }

    public WeekDayViewHolder createWeekViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_week_item, parent, false);
        return new WeekDayViewHolder(view);
    }

    public void bindWeekDay(WeekDayViewHolder holder, int pos) {
        // Week starts on Sunday: position 0 maps to day 7
        c_2 day = c_2.a((pos + 6) % 7 + 1);
        // "EEE" gives the short weekday name in the device locale.
        org.b.a.b.b formatter = org.b.a.b.b.a("EEE", Locale.getDefault());
        holder.dayNameView.setText(formatter.a(day));
    }

    @Override
    public int getItemCount() {
        // One header cell per value of c_2. This count must match the seven-column grid.
        return c_2.values().length;
    }
    public static class WeekDayViewHolder extends RecyclerView.w {
        private final TextView dayNameView;

        WeekDayViewHolder(View itemView) {
            super(itemView);
            dayNameView = (TextView)itemView.findViewById(R.id.tv);
        }
    }
}
