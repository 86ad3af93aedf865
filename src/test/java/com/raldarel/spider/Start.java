package com.raldarel.spider;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldarel.spider.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts the program as Android does (its launcher intent), prints what the screen and a dialog
 * over it show and writes the screen to target/screen.png.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    /**
     * A 411x891 dp xxhdpi screen, so the layout and the PNG have a fixed size.
     */
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With the options that trust a local config server (README), the run is a later launch,
        // one that asks the server, and shows its answer.
        boolean configServer = System.getProperty("javax.net.ssl.trustStore") != null;
        if (configServer) {
            // commit writes synchronously, so the values are stored before the activity is built.
            RuntimeEnvironment.getApplication().getSharedPreferences("cc_logs", 0).edit()
                    .putLong("fi", 1).putLong("lc", 1).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        if (configServer) {
            // A real sleep lets the server request finish off the main thread; idle then runs what
            // it posted back.
            Thread.sleep(5000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        print("Screen of " + activity.getClass().getSimpleName(), root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) print("Dialog", dialog.getWindow().getDecorView());
        // The decor view was measured by setup; a zero width or height would make createBitmap
        // throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        // The path is relative to the working directory, the project root under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    /** Prints the window's visible texts, then counts its other visible views by their class. */
    static void print(String title, View root) {
        System.out.println(title + ":");
        Map<String, Integer> others = new TreeMap<>();
        print(root, others);
        System.out.println("  and " + others);
    }

    /**
     * An invisible view hides its whole subtree. Non-empty texts are printed; empty text views and
     * other leaves are counted by class; groups are only walked.
     */
    static void print(View view, Map<String, Integer> others) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup)) {
            others.merge(view.getClass().getSimpleName(), 1, Integer::sum);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), others);
            }
        }
    }
}
