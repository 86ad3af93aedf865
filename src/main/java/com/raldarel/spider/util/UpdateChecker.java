/*
 * Reacts to remote configuration about app updates by showing a dialog that links to the store
 * listing. checkForUpdate reads the update type and notice from ConfigCenter and, when a notice is
 * present, shows a forced or optional dialog or starts a one-minute timer that repeats the
 * optional dialog through a Handler. stopChecks cancels the timer and drops the activity, so it
 * belongs in teardown; showUpdateDialog needs a live activity.
 */
package com.raldarel.spider.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.utility.config.ConfigCenter;
import org.valmedex.core.AppContext;
import org.valmedex.core.DebugLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateChecker {
    ConfigCenter settings;
    Timer timer;
    TimerTask timerTask;
    // 1:normal; 2:periodic; 3:force
    String updateType = "";
    boolean rtEmpty;
    AlertDialog dialog;
    Activity activity;

    public UpdateChecker(ConfigCenter settings, Activity activity) {
        this.settings = settings;
        this.activity = activity;
        loadSettings();
    }

    public void stopChecks() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        activity = null;
    }

    public void loadSettings() {
        // rt and udtype are cached here and refreshed again by every checkForUpdate call.
        rtEmpty = settings.getString("rt").isEmpty();
        updateType = settings.getString("udtype");
    }

    public void checkForUpdate(final Handler handler) {
        rtEmpty = settings.getString("rt").isEmpty();
        updateType = settings.getString("udtype");
        // The notice doubles as the package id passed to openStorePage, so with no notice nothing
        // is shown and an existing timer is left running.
        if (!TextUtils.isEmpty(settings.getNotice())) {
            if (updateType.equals("3")) {
                // force
                showUpdateDialog(true);
            } else if (updateType.equals("1")) {
                // normal
                showUpdateDialog(false);
            } else if (updateType.equals("2")) {
                // periodic
                schedulePeriodicCheck(handler);
            } else {
                // Any other type stops a running periodic check.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            }
        }

        DebugLog.logModule("update--ad--" + settings.getString("ad"));
        DebugLog.logModule("update--isTight--" + settings.getString("rt"));
        DebugLog.logModule("update--app--" + settings.getNotice());
        DebugLog.logModule("update--updateType--" + settings.getString("udtype"));

    }

    public void schedulePeriodicCheck(final Handler handler) {
        if (updateType.equals("2")) {
            if (timer == null) {
                timer = new Timer();
            }
            // Timer runs its task on a background thread, so each tick posts to the handler and
            // the dialog is built on the handler's thread.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A tick queued before stopChecks finds no activity.
                            if (activity != null) showUpdateDialog(false);
                        }
                    });

                }
            };
            // First tick after 60 s, then every 60 s until stopChecks or an unrecognised type
            // cancels the timer.
            timer.schedule(timerTask, 60 * 1000, 60 * 1000);
        }
    }

    public void showUpdateDialog(boolean forced) {
        // Returns early while a dialog is up, so periodic ticks never stack a second dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.simple_msg, null);
        TextView title = view.findViewById(R.id.tvMsg);
        title.setText(R.string.update_available);
        builder.setView(view);
        dialog = builder.create();
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStorePage(settings.getNotice());
                dismissDialog(dialog);
            }
        });
        View tvCancel = view.findViewById(R.id.tvCancel);
        // A forced dialog cannot be closed with back or an outside tap and has no cancel button,
        // so OK is the only way out.
        if (forced) {
            dialog.setCancelable(false);
            tvCancel.setVisibility(View.GONE);
        } else {
            dialog.setCancelable(true);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog(dialog);
                }
            });
        }
        // A finishing activity no longer has a usable window for the dialog, so showing is
        // skipped.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    public static void openStorePage(String pkg) {
        Context context = AppContext.getContext();
        ResolveInfo googlePlay = null;
        // The market scheme is resolved first, and the store app with package com.android.vending
        // is targeted explicitly so no other handler of market links is chosen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> info = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).activityInfo.packageName.equals("com.android.vending")) {
                googlePlay = info.get(i);
                break;
            }
        }

        if (googlePlay != null) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            // The context comes from AppContext and not from an activity, so the new-task flag is
            // needed to start an activity from it.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setClassName(googlePlay.activityInfo.packageName, googlePlay.activityInfo.name);
            try {
                context.startActivity(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without that store app the listing opens as a web URL; failures to start either
            // intent are only printed.
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRtEmpty() {
        return rtEmpty;
    }
}
