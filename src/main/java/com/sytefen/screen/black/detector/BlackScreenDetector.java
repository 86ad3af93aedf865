/*
 * Watches activity lifecycle callbacks for activities whose class name has been registered. A
 * fixed delay after such an activity is created, its content view is drawn into a bitmap, and
 * listeners are told whether nearly all of its visible pixels are near black. init must run before
 * the other static methods, which otherwise throw. Pending checks are kept per Activity: a
 * finishing pause cancels the check and reports an early-out if it has not run yet, while destroy
 * drops it silently. The delayed checks are posted to the main looper.
 */
package com.sytefen.screen.black.detector;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Detects black screens in monitored activities.
 * <p>
 * A fixed time after a monitored Activity is created, the ratio of black pixels in its content
 * view is checked and listeners get the outcome of the check. If the Activity finishes before
 * the check has run, listeners get an early-out result instead.
 */
public class BlackScreenDetector implements Application.ActivityLifecycleCallbacks {
  private static final String TAG = "BlackScreenDetector";
  /**
   * Counted from onActivityCreated; the check runs this long afterwards on the main handler unless
   * it is cancelled first.
   */
  private static final int DELAY_MS = 3000; // 3 seconds
  /**
   * The truncated integer percent must exceed this value, so at least 96% of the pixels must be
   * black.
   */
  private static final int DETECTION_THRESHOLD_PERCENT = 95;

  public enum Result {
    NORMAL,
    BLACK,
    EARLY_OUT
  }

  public interface Listener {
    void onMonitoredActivityCreated(Activity activity);
    void onCheckResult(Activity activity, Result result);
  }

  /**
   * Set once by init and never cleared, so later init calls return early.
   */
  private static BlackScreenDetector instance;

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Each notify loop iterates a snapshot, so a listener may call removeListener from inside a
   * callback without breaking the loop.
   */
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();
  private final Set<String> monitoredClassNames = Collections.synchronizedSet(new HashSet<String>());
  /**
   * Not synchronized, and read and written only from lifecycle callbacks. Each entry holds a
   * strong Activity reference until a finishing pause or a destroy removes it.
   */
  private final Map<Activity, PixelCheckTask> pendingChecks = new ArrayMap<>();

  public static synchronized void init(Context androidContext) {
    if (instance != null) {
      return;
    }

    if (androidContext == null) {
      throw new NullPointerException("context == null");
    }

    // Assigned before the Application check, so a failed registration still leaves the detector
    // initialized, and it then receives no callbacks.
    instance = new BlackScreenDetector();
    Context context = androidContext.getApplicationContext();
    if (context instanceof Application) {
      ((Application) context).registerActivityLifecycleCallbacks(instance);
    } else {
      Log.w(TAG, "BlackScreenDetector init failure, application context not instance of Application");
    }
  }

  public static synchronized void monitorActivities(String... classNames) {
    ensureInitialized();
    // Matched against ComponentName.getClassName, so these must be fully qualified names; the set
    // absorbs duplicates.
    instance.monitoredClassNames.addAll(Arrays.asList(classNames));
  }

  public static synchronized void addListener(Listener listener) {
    ensureInitialized();
    instance.listeners.add(listener);
  }

  public static synchronized void removeListener(Listener listener) {
    ensureInitialized();
    instance.listeners.remove(listener);
  }

  private static synchronized void ensureInitialized() {
    if (instance == null) {
      throw new RuntimeException("call BlackScreenDetector.init() first");
    }
  }

  private BlackScreenDetector() {}

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    final ComponentName componentName = activity.getComponentName();
    final String className = componentName.getClassName();
    if (!monitoredClassNames.contains(className)) {
      return;
    }

    PixelCheckTask task = new PixelCheckTask(activity);
    pendingChecks.put(activity, task);
    mainHandler.postDelayed(task, DELAY_MS);

    for (Listener listener : listeners) {
      listener.onMonitoredActivityCreated(activity);
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // A destroy with no finishing pause, such as a recreation on rotation, drops the entry and
    // any check still pending.
    PixelCheckTask task = pendingChecks.remove(activity);
    if (task != null) {
      mainHandler.removeCallbacks(task);
    }
  }
  @Override
  public void onActivityStarted(Activity activity) {}
  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {
    if (!activity.isFinishing()) {
      return;
    }

    PixelCheckTask task = pendingChecks.remove(activity);
    if (task == null) {
      return;
    }

    mainHandler.removeCallbacks(task);
    // run sets done before drawing, so a check that has already reported its result sends no
    // EARLY_OUT.
    if (!task.done) {
      for (Listener listener : listeners) {
        listener.onCheckResult(activity, Result.EARLY_OUT);
      }
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  private static boolean isScreenBlack(Activity activity) {
    final View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    final int width = view.getWidth();
    final int height = view.getHeight();

    // A view that has not been laid out yet counts as not black, so the result is NORMAL.
    if (width <= 0 || height <= 0) {
      return false;
    }

    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    final Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);

    // For example, 1080 by 1920 gives 2,073,600 pixels, held in both the bitmap and this array.
    final int pixelCount = width * height;
    final int[] pixels = new int[pixelCount];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

    int blackPixelCount = 0;
    for (int pixel : pixels) {
      if (isBlackPixel(pixel)) {
        blackPixelCount += 1;
      }
    }
    // For example, 1,990,000 black pixels out of 2,073,600 gives 0.9597, which truncates to 95.
    // That is not above the threshold, so the result is NORMAL.
    final int blackPixelPercent = (int) ((blackPixelCount / (float) pixelCount) * 100);
    Log.i(TAG, "black pixel percent: " + blackPixelPercent);

    return blackPixelPercent > DETECTION_THRESHOLD_PERCENT;
  }

  private static boolean isBlackPixel(int pixel) {
    final int a = Color.alpha(pixel);
    // Fully transparent pixels never count as black but still count in pixelCount, which lowers
    // the percent.
    if (a == 0) {
      return false;
    }

    final int r = Color.red(pixel);
    final int g = Color.green(pixel);
    final int b = Color.blue(pixel);
    // Each of red, green and blue must be between 0 and 7 out of 255.
    final int threshold = 8;

    return r < threshold && g < threshold && b < threshold;
  }

  private class PixelCheckTask implements Runnable {
    private final Activity activity;
    private boolean done;

    private PixelCheckTask(Activity activity) {
      this.done = false;
      this.activity = activity;
    }

    @Override
    public void run() {
      done = true;
      Result result = isScreenBlack(activity) ? Result.BLACK : Result.NORMAL;
      for (Listener listener : listeners) {
        listener.onCheckResult(activity, result);
      }
    }
  }
}
