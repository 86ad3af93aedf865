/*
 * Runs Robolectric tests with native graphics over the app's raw SVG animation resources. They
 * cover the animation list parsed by ResourceRegistry, the geometry SvgDocument gives (bounds,
 * paths mapped through a matrix, image slots), and FlyAnimator playing the car path again after
 * its sprites are gone. Native graphics mode gives real Path bounds and matrix mapping. The load
 * helper builds each SvgDocument from AndroidSVG's parse of a raw resource.
 */
package com.dev.svganimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.bumstudiocoltd.spidersolitaire.R;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SvgDocument;
import com.dev.svganimation.animation.AnimationConfig;
import com.dev.svganimation.imageanim.ImageAnimParams;
import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.toolkit.RenderView;
import com.dev.svganimation.toolkit.ResourceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Each line of raw/animations names a raw SVG whose image ids are the 52 card indexes. */
    @Test
    public void animationsListParsesIntoSvgsOfCardSlots() throws Exception {
        // init must come before instance is read. Then each line of raw/animations is parsed, and
        // each name is turned into a raw resource id.
        ResourceRegistry.init(context);
        ResourceRegistry registry = ResourceRegistry.instance;
        registry.load(context.getResources().openRawResource(R.raw.animations));
        // After this step each entry's index holds the raw resource id, which the check on the
        // first entry relies on.
        registry.resolveResourceIds(context.getResources(), context.getPackageName());

        assertTrue(registry.entries.size() >= 7);
        AnimationConfig first = registry.entries.get(0);
        assertEquals("cards_grid", first.name);
        assertEquals(R.raw.cards_grid, first.index);
        assertEquals(AnimationConfig.EntranceType.AllAroundToCenter, first.entrance);
        assertEquals(AnimationConfig.MotionType.RotateX, first.motion);
        assertEquals(AnimationConfig.ExitType.CenterToAllAround, first.exit);
        assertEquals(1000, first.entranceDuration);
        assertEquals(2000, first.motionDuration);
        for (AnimationConfig config : registry.entries) {
            SvgDocument svg = load(config.index);
            Set<Integer> ids = new HashSet<>();
            for (SvgDocument.ImageSlot slot : svg.getImages()) {
                // The range check plus a set of 52 distinct ids means every index from 1 to 52
                // appears at least once. config.name labels the file that fails.
                assertTrue(config.name, slot.getId() >= 1 && slot.getId() <= 52);
                ids.add(slot.getId());
            }
            assertEquals(config.name, 52, ids.size());
        }

        try {
            // Lines are hyphen-joined: name, entrance and duration, motion and duration, exit and
            // duration. Sideways is no entrance type, so parse has to throw; reaching fail means
            // it was accepted.
            registry.parse("cards_grid-Sideways-1000-RotateX-2000-FallDisappear-1000");
            fail("an unknown entrance is no animation");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** Paths come out in view space through the given matrix; image slots fit a bitmap. */
    @Test
    public void svgDocumentGivesPathsAndImageSlots() throws Exception {
        SvgDocument car = load(R.raw.car_path);
        assertEquals(new RectF(0, 0, 400, 600), car.getBounds());
        assertEquals(1, car.getPaths().size());
        Matrix half = new Matrix();
        half.setScale(0.5f, 0.5f);
        RectF bounds = new RectF();
        // At half scale a left of 20 and a bottom of 280 mean that, in document space, the path
        // starts at x 40 and reaches y 560.
        car.getFirstPath().toPath(half).computeBounds(bounds, true);
        assertEquals(20, bounds.left, 0.5f);
        assertEquals(280, bounds.bottom, 0.5f);

        SvgDocument.ImageSlot slot = car.getFirstImage();
        Matrix fit = new Matrix();
        // Fills the matrix for a 20 by 28 bitmap. Mapping the bitmap's far corner (20, 28) must
        // land it at (40, 56) in the slot.
        slot.fitBitmap(20, 28, fit);
        float[] corner = {20, 28};
        fit.mapPoints(corner);
        assertEquals(40, corner[0], 0.01f);
        assertEquals(56, corner[1], 0.01f);

        SvgDocument ring = load(R.raw.cards_ring);
        float[] top = {300, 40};
        // The index is zero-based, so this is the fourteenth slot; its transform must move (300,
        // 40) to (560, 300).
        ring.getImages().get(13).getTransform().mapPoints(top);
        assertEquals(560, top[0], 0.5f);
        assertEquals(300, top[1], 0.5f);

        // wave_vertical must hold four paths. The other three files only need a first path that is
        // not empty when built with the identity matrix.
        assertEquals(4, load(R.raw.wave_vertical).getPaths().size());
        for (int id : new int[]{R.raw.doller_path, R.raw.swirl_path2, R.raw.pentagram}) {
            Path path = load(id).getFirstPath().toPath(new Matrix());
            assertFalse(path.isEmpty());
        }
    }

    /** The car runs again for a hand with no cards left, drawing nothing. */
    @Test
    public void theCarRunsAgainAfterItsCardsAreGone() {
        // Layout alone gives the view a 480 by 800 size without attaching it to a window.
        RenderView view = new RenderView(context);
        view.layout(0, 0, 480, 800);
        List<PieceSource> cards = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            final View card = new View(context);
            // Each card hands out a new blank 20 by 28 bitmap and always card index 1.
            cards.add(new PieceSource() {
                public Bitmap getBitmap() { return Bitmap.createBitmap(20, 28, Bitmap.Config.ARGB_8888); }
                public View getView() { return card; }
                public void setVisibility(int visibility) { card.setVisibility(visibility); }
                public int nextCardIndex() { return 1; }
            });
        }
        FlyAnimator fly = new FlyAnimator();
        fly.setViewComponent(view);
        fly.setSprites(cards);
        ImageAnimParams car = new ImageAnimParams();
        car.resourceId = R.raw.car_path;
        car.mode = ImageAnimParams.Mode.RestoreToOrigin;
        // The first play uses both cards. Its AnimatorSet is never started.
        fly.play(context, car);

        // Empties the list given to setSprites before the second play, which is the no-cards case
        // this test covers.
        cards.clear();
        AnimatorSet again = fly.play(context, car);
        again.start();
        // Advances the main looper by 3.5 seconds of fake time. The set must have ended by then,
        // so an empty play still finishes instead of running on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(again.isRunning());
    }

    /**
     * Parses the raw resource with AndroidSVG first, then loads the result into a new SvgDocument.
     */
    private SvgDocument load(int id) throws Exception {
        SvgDocument document = new SvgDocument();
        document.load(SVG.getFromResource(context, id));
        return document;
    }
}
