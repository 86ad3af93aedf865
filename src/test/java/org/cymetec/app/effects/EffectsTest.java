/*
 * Checks two pieces of effect support under Robolectric. One test points AppContext at a context
 * wrapper whose resources return a raw stream in two pieces, then confirms MatrixLoader.loadMatrix
 * rebuilds the whole matrix. The other confirms ScreenMetrics.isLandscape follows whether the
 * width passed to setScaleSize's first argument exceeds the height.
 */
package org.cymetec.app.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.valmedex.core.AppContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectsTest {

    /** A matrix whose resource comes in two reads keeps both of its rows. */
    @Test
    public void aMatrixReadInPartsKeepsEveryRow() {
        final Context app = RuntimeEnvironment.getApplication();
        // Every openRawResource call returns the same two-part stream. A SequenceInputStream bulk
        // read returns bytes from only one part at a time, so a loader that stops after one read
        // would see only "1 2\n".
        final Resources parts = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new SequenceInputStream(new ByteArrayInputStream("1 2\n".getBytes()),
                        new ByteArrayInputStream("3 4".getBytes()));
            }
        };
        // The static context is saved here and restored in finally, so later tests do not get this
        // wrapper.
        Context old = AppContext.getContext();
        AppContext.setContext(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return parts;
            }
        });
        try {
            int[][] matrix = MatrixLoader.loadMatrix(1);
            assertArrayEquals(new int[][]{{1, 2}, {3, 4}}, matrix);
        } finally {
            AppContext.setContext(old);
        }
    }

    @Test
    public void aScreenWiderThanHighIsLandscape() {
        // The first argument is the width: 1080 wide by 1920 high is portrait, and the swapped
        // pair is landscape.
        ScreenMetrics.setScreenSize(1080, 1920, 0, 0);
        assertFalse(ScreenMetrics.isLandscape);
        ScreenMetrics.setScreenSize(1920, 1080, 0, 0);
        assertTrue(ScreenMetrics.isLandscape);
    }
}
