/*
 * Shows a month calendar overlay for choosing a daily challenge date and hands the chosen date to
 * the host activity. DailyChallengeViewModel holds the state. LiveData observed here fill in the
 * date, the month and year, the win counts, the play button and the calendar cells, and clicks on
 * these views call back into the view model. When the view model emits the start-challenge event,
 * the date goes to the host's OnDateSelectedListener and the overlay closes. While the fragment
 * exists, a MainActivity host has its timer paused and is flagged as showing the challenge, and
 * onDestroy undoes both. Ranking and achievement requests open Google Play Games screens, or the
 * sign-in screen when no account is signed in.
 */
package com.raldarel.spider.daily.challenge;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvanex.adapter.BinderAdapter;
import com.zalvanex.ViewBinder;
import com.bumstudiocoltd.spidersolitaire.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.raldarel.spider.activity.MainActivity;
import com.raldarel.spider.activity.OverlayFragment;
import com.raldarel.spider.activity.timer.TimerStore;

import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * The view fields are set in onViewCreated. The view model and the calendar adapter are made once
 * in onCreate and outlive any single view.
 */
public class DailyChallengeFragment extends OverlayFragment {
    private DailyChallengeViewModel viewModel;
    private TextView selectedDateView;
    private ImageView lastMonthButton;
    private ImageView nextMonthButton;
    private TextView currentMonthView;
    private TextView currentYearView;
    private RecyclerView weekRecycler;
    private RecyclerView calendarRecycler;
    /**
     * Built once in onCreate and attached to each new calendar RecyclerView; it picks a delegate
     * by the class of each item.
     */
    private BinderAdapter<DailyChallengeViewModel.DayCell> calendarAdapter;
    private ImageView rankButton;
    private ImageView achievementButton;
    private TextView totalWinCountView;
    private TextView monthWinCountView;
    private TextView playButton;
    private TextView cancelButton;
    /**
     * Assigned from the host context in onAttach, which throws if the host does not implement the
     * interface, so it is set before any view model event can arrive.
     */
    private OnDateSelectedListener listener;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements OnDateSelectedListener can attach; any other context makes
        // attaching fail with a RuntimeException.
        if (context instanceof OnDateSelectedListener) {
            listener = (OnDateSelectedListener) context;
        } else {
            throw new RuntimeException("context must implement callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a MainActivity host has its timer paused and its flag set; other hosts skip both,
        // and onDestroy makes the same check before the matching resume.
        if (getActivity() instanceof MainActivity) {
            //暂停计时
            ((MainActivity) getActivity()).timerStore.onEvent(TimerStore.TimerEvent.PAUSE);
            ((MainActivity) getActivity()).setDailyChallengeShowing(true);
        }

        // Scoped to this fragment, so the view model survives view recreation but ends with the
        // fragment.
        viewModel = ViewModelProviders.of(this).get(DailyChallengeViewModel.class);
        calendarAdapter = (new BinderAdapter.Builder()).register(DailyChallengeViewModel.DayItem.class, new DayItemDelegate()).register(DailyChallengeViewModel.EmptyDay.class, new HiddenItemDelegate()).build();
        // These observers are tied to the fragment itself. They deliver only once it is started,
        // which comes after onViewCreated has filled in the view fields they write to.
        viewModel.getChallengeDate().observe(this, this::showSelectedDate);
        viewModel.getMonth().observe(this, this::setCurrentMonthText);
        viewModel.getYear().observe(this, this::setCurrentYearText);
        viewModel.getCount().observe(this, this::showTotalWinCount);
        viewModel.getMonthCount().observe(this, this::showMonthWinCount);
        viewModel.getHasChallenge().observe(this, this::setPlayEnabled);
        viewModel.getAchievementsEvent().observe(this, this::onAchievementsRequested);
        viewModel.getRankingsEvent().observe(this, this::onRankingsRequested);
        viewModel.getStartChallengeEvent().observe(this, this::onDateChanged);
        viewModel.getHasChallenge().observe(this, this::setPlayEnabledFromViewModel);
        viewModel.getDays().observe(this, this::showCalendarDays);
        // The arguments must carry a serializable value under "challenging-date". Without
        // arguments, getArguments() yields nothing to read and this line fails.
        LocalDate dailyDay = (LocalDate) getArguments().getSerializable("challenging-date");
        // Selecting the passed date sets the view model's starting state, and the observers above
        // push it to the views once the fragment starts.
        viewModel.selectDate(dailyDay);
    }
    private void showSelectedDate(LocalDate date) {
        // The pattern comes from a string resource and is applied in the device's default locale,
        // so the text shown depends on both.
        org.threeten.bp.format.DateTimeFormatter formatter = org.threeten.bp.format.DateTimeFormatter.ofPattern(getString(R.string.daily_date_formatter), Locale.getDefault());
        selectedDateView.setText(formatter.format(date));
    }
    private void setCurrentMonthText(String text) {
        currentMonthView.setText(text);
    }
    private void setCurrentYearText(String text) {
        currentYearView.setText(text);
    }
    private void showTotalWinCount(Integer count) {
        // The count is passed as the format argument of the label resource.
        String text = getString(R.string.daily_total_win_cnt_label, count);
        totalWinCountView.setText(text);
    }
    private void showMonthWinCount(Integer count) {
        String text = getString(R.string.daily_month_win_cnt_label, count);
        monthWinCountView.setText(text);
    }
    private void setPlayEnabled(Boolean enabled) {
        playButton.setEnabled(enabled);
    }
    private void onAchievementsRequested(Object dummy) {
        openAchievements();
    }
    private void onRankingsRequested(Object dummy) {
        openRankings();
    }
    private void onDateChanged(LocalDate date) {
        // When the emitted date equals LocalDate.MIN, the listener is skipped but the overlay is still
        // dismissed. This lets cancel close without choosing a date.
        if (!LocalDate.MIN.equals(date)) {
            listener.onDateSelected(date);
        }
        dismissOverlay();
    }
    private void setPlayEnabledFromViewModel(Boolean enabled) {
        playButton.setEnabled(enabled);
    }
    /**
     * Replaces the whole list and redraws every cell; items are not compared one by one.
     */
    private void showCalendarDays(List days) {
        calendarAdapter.setItems(days);
        calendarAdapter.notifyDataSetChanged();
    }
    private static void onRootClick(View v){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.daily, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView =view.findViewById(R.id.root);
        selectedDateView = view.findViewById(R.id.tvSelectedDate);
        lastMonthButton = view.findViewById(R.id.ivLastMonth);
        nextMonthButton = view.findViewById(R.id.ivNextMonth);
        currentMonthView = view.findViewById(R.id.tvCurrentMonth);
        currentYearView = view.findViewById(R.id.tvCurrentYear);
        weekRecycler = view.findViewById(R.id.rvWeek);
        calendarRecycler = view.findViewById(R.id.rvCalendar);
        rankButton = view.findViewById(R.id.ivDailyRank);
        achievementButton = view.findViewById(R.id.ivDailyAchievement);
        totalWinCountView = view.findViewById(R.id.dailyWinTotalCnt);
        monthWinCountView = view.findViewById(R.id.dailyWinMonthCnt);
        playButton = view.findViewById(R.id.tvPlayDaily);
        cancelButton = view.findViewById(R.id.tvCancel);
        // Swallows clicks so they do not reach views below the overlay
        rootView.setOnClickListener((View it) ->{onRootClick(it);});
        // These observers are added each time a view is created and go with that view.
        viewModel.getCanGoPrevious().observe(getViewLifecycleOwner(), this::setLastMonthEnabled);
        viewModel.getCanGoNext().observe(getViewLifecycleOwner(), this::setNextMonthEnabled);
        lastMonthButton.setOnClickListener((View it) ->onLastMonthClick(it));
        nextMonthButton.setOnClickListener((View it) ->onNextMonthClick(it));
        playButton.setOnClickListener((View it) ->onPlayClick(it));
        cancelButton.setOnClickListener((View it) ->onCancelClick(it));
        // Both the header and the calendar use seven columns, one per weekday, so each calendar
        // row is one week.
        weekRecycler.setLayoutManager(new GridLayoutManager(getContext(),7));
        weekRecycler.setAdapter(new DayOfWeekAdapter());
        calendarRecycler.setLayoutManager(new GridLayoutManager(getContext(),7));
        // This is the same adapter instance made in onCreate, so a recreated view shows its
        // current items at once.
        calendarRecycler.setAdapter(calendarAdapter);
        rankButton.setOnClickListener((View it) ->onRankClick(it));
        achievementButton.setOnClickListener((View it) -> onAchievementClick(it));
    }

    private void setLastMonthEnabled(Boolean enabled) {
        lastMonthButton.setEnabled(enabled);
    }
    private void setNextMonthEnabled(Boolean enabled) {
        nextMonthButton.setEnabled(enabled);
    }

    private void onLastMonthClick(View v) {
        viewModel.goToPreviousMonth();
    }

    private void onNextMonthClick(View it) {
        viewModel.goToNextMonth();
    }

    private void onPlayClick(View it) {
        viewModel.startChallenge();
    }

    /**
     * Cancel only notifies the view model. The fragment closes only from onDateChanged or
     * onHidden.
     */
    private void onCancelClick(View it) {
        viewModel.clearChallengeDate();
    }

    private void onRankClick(View it) {
        viewModel.requestRankings();
    }

    private void onAchievementClick(View it) {
        viewModel.requestAchievements();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a sign-in or Play Games screen tries again. The
        // result is only logged.
        signInSilently();
    }
    @Override
    public void onHidden() {
        super.onHidden();
        dismissOverlay();
    }
    @Override
    public void onDestroy() {
        Log.e("hhh","onDestroy");
        super.onDestroy();
        //恢复计时
        if (getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).timerStore.onEvent(TimerStore.TimerEvent.RESUME);
            ((MainActivity) getActivity()).setDailyChallengeShowing(false);

        }

    }
    /**
     * Requests a silent Google sign-in with the games options. No UI is shown and the outcome only
     * goes to the log.
     */
    private void signInSilently() {
        com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(getContext(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn()
                .addOnCompleteListener(it -> logSignInResult(it));
    }

    private static void logSignInResult(com.google.android.gms.tasks.Task it) {
        Log.i("DailyChallenge", "silently sign in state: " + it.isSuccessful());
    }
    /**
     * Uses the last signed-in account. With none, it starts the sign-in screen under request code
     * 2 instead of the achievements screen.
     */
    private void openAchievements() {
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(getContext());
        if (account == null) {
            startSignIn();
        } else {
            // The intent is fetched asynchronously and only success is handled, so a failed fetch
            // shows nothing.
            com.google.android.gms.games.Games.getAchievementsClient(getContext(), account).getAchievementsIntent()
                    .addOnSuccessListener(it -> onAchievementsIntent(it));
        }
    }

    private void onAchievementsIntent(Intent it) {
        // The intent arrives asynchronously, so it is only started if the isAdded() check passes at that
        // time.
        if (isAdded()) {
            // Request codes 1, 2 and 3 tell the achievements, sign-in and rankings results apart.
            startActivityForResult(it, 1);
        }

    }

    /**
     * Same flow as openAchievements, but it opens the list of all leaderboards under request code
     * 3.
     */
    private void openRankings() {
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(getContext());
        if (account == null) {
            startSignIn();
        } else {
            com.google.android.gms.games.Games.getLeaderboardsClient(getContext(), account).getAllLeaderboardsIntent()
                    .addOnSuccessListener(it -> onRankingsIntent(it));
        }
    }

    private void onRankingsIntent(Intent it) {
        if (isAdded()) {
            startActivityForResult(it, 3);
        }

    }
    /**
     * Starts the interactive sign-in with the same games options as the silent attempt.
     */
    private void startSignIn() {
        Intent intent = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(getContext(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent();
        startActivityForResult(intent, 2);
    }

    /**
     * Used by both delegates: label shows the day number and icon shows the played mark, both
     * taken from the daily_item layout.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;
        private final ImageView icon;

        DayViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.myImageViewText);
            icon = itemView.findViewById(R.id.myImageView);
        }
    }

    /**
     * Binds DayItem cells, showing the icon or the number by challenge state and passing clicks to
     * the item.
     */
    private class DayItemDelegate extends ViewBinder {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
            return createViewHolder(inflater, container);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payload) {
            bindDay((DayViewHolder) holder, (DailyChallengeViewModel.DayItem) item, payload);
        }

        public void bindDay(DayViewHolder holder, DailyChallengeViewModel.DayItem item, List<?> payload) {
            // The icon is set even for unplayed days, where it is then hidden. A same-day win gets
            // one drawable and every other state gets the other.
            holder.icon.setImageResource(item.getState() == DailyChallengeViewModel.ChallengeState.SAME_DAY_CHALLENGED ? R.drawable.daily_passed_sel : R.drawable.daily_passed_over_day_sel);
            // Both branches set visibility because holders are recycled and would otherwise keep
            // the previous day's state.
            if (item.getState() == DailyChallengeViewModel.ChallengeState.NONE) {
                // An unplayed day shows its number, and a played day shows the icon instead.
                holder.icon.setVisibility(View.GONE);
                holder.label.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.label.setVisibility(View.GONE);
            }
            holder.label.setText(String.valueOf(item.getDayOfMonth()));
            // Selection is written in both branches for the same recycling reason, and on both
            // views so whichever one is visible shows it.
            if (item.isSelected()) {
                holder.label.setSelected(true);
                holder.icon.setSelected(true);
            } else {
                holder.label.setSelected(false);
                holder.icon.setSelected(false);
            }
            // Future days are disabled; past days stay playable. Whether a disabled view still fires
            // the click listener set below depends on the view.
            holder.label.setEnabled(item.isNotPast());
            holder.itemView.setEnabled(item.isNotPast());
            // A new listener is set on every bind, so a click goes to the item bound now and not
            // to one from an earlier bind of this holder.
            holder.itemView.setOnClickListener((view) -> {
                onDayClicked(item, view);
            });
        }

        /**
         * Hands the work to the item's own selectDay; nothing in this fragment changes the cell
         * directly.
         */
        private void onDayClicked(DailyChallengeViewModel.DayItem item, View it) {
            item.selectDay();
        }

        public DayViewHolder createViewHolder(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.daily_item, container, false);
            return new DayViewHolder(view);
        }
    }

    /**
     * Binds EmptyDay entries: the position stays in the list but its view is hidden.
     */
    private class HiddenItemDelegate extends ViewBinder {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
            return createViewHolder(inflater, container);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payload) {
            // The cast works because this delegate's createViewHolder always returns a
            // DayViewHolder.
            bindSpacer((DayViewHolder) holder, (DailyChallengeViewModel.EmptyDay) item, payload);
        }

        public void bindSpacer(DayViewHolder holder, DailyChallengeViewModel.EmptyDay item, List<?> payload) {
            holder.itemView.setVisibility(View.GONE);
        }

        public DayViewHolder createViewHolder(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.daily_item, container, false);
            return new DayViewHolder(view);
        }
    }

    /**
     * Implemented by the host activity. It receives the chosen date when a challenge starts and is
     * not called when the date is LocalDate.MIN.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(LocalDate date);
    }

}
