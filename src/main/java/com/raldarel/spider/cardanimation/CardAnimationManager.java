/*
 * Plays a randomly chosen card animation over a RenderView, either a path or image flight through
 * FlyAnimator or an effect through EffectPlayer. initialize has to run first. It loads the raw
 * resource into ResourceRegistry, binds both animators to the RenderView and to one shared adapter
 * list, and fills the fixed car and path settings. playRandomAnimation then wraps the given
 * CardViews in CardAnimationAdapter objects inside that same list and picks one of fifteen
 * outcomes. setCardsVisible and collectCardBitmaps read whatever the last play put in the list,
 * and stopAnimations halts both animators.
 */
package com.raldarel.spider.cardanimation;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumstudiocoltd.spidersolitaire.R;
import com.dev.svganimation.FlyAnimator;
import com.dev.svganimation.model.PieceSource;
import com.dev.svganimation.animation.AnimationConfig;
import com.dev.svganimation.animation2.EffectPlayer;
import com.dev.svganimation.anim.AnimUtils;
import com.dev.svganimation.imageanim.ImageAnimParams;
import com.dev.svganimation.toolkit.RenderView;
import com.dev.svganimation.toolkit.ResourceRegistry;
import com.raldarel.spider.view.CardView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CardAnimationManager {

    public static final CardAnimationManager INSTANCE = new CardAnimationManager();

    /**
     * This list object is never replaced, only cleared and refilled, so both animators keep the
     * same list passed to setSprites in initialize.
     */
    private List<PieceSource> cardAdapters = new ArrayList<>();

    private AnimationConfig pathConfig = new AnimationConfig();
    private ImageAnimParams carParams = new ImageAnimParams();
    private com.dev.svganimation.pathanim.AnimationConfig dollarConfig = new com.dev.svganimation.pathanim.AnimationConfig();

    private FlyAnimator flyAnimator = new FlyAnimator();
    private EffectPlayer effectAnimator = new EffectPlayer();

    private Context context;
    private boolean enabled = true;

    private RenderView renderView;

    int stackDepth = 7;


    /**
     * If renderView or context is null, this only clears enabled and returns, and the animators
     * stay unbound. An IOException also clears enabled, but setup still continues. No method here
     * checks enabled; callers read it through isEnabled.
     */
    public void initialize(Context context, RenderView renderView, int resId) {
        ResourceRegistry.init(context);
        this.renderView = renderView;

        try {
            if (renderView != null && context != null) {
                ResourceRegistry.instance.load(context.getResources().openRawResource(resId));
                ResourceRegistry.instance.resolveResourceIds(context.getResources(), context.getPackageName());
            } else {
                enabled = false;
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            enabled = false;
        }

        this.context = context;

        flyAnimator.setViewComponent(renderView);
        effectAnimator.setViewComponent(renderView);

        flyAnimator.setSprites(cardAdapters);
        effectAnimator.setSprites(cardAdapters);

        carParams.resourceId = R.raw.car_path;
        carParams.duration = 2800;
        carParams.delay = 800;
        carParams.mode = ImageAnimParams.Mode.RestoreToOrigin;

        dollarConfig.type = com.dev.svganimation.pathanim.AnimationConfig.Type.Doller;
        dollarConfig.resourceId = R.raw.doller_path;
        dollarConfig.duration = 1600;
    }

    public void release() {
        flyAnimator.reset();
        context = null;
    }

    /**
     * nextInt returns 0 to 14 + chance, and 15 of those 15 + chance values are at or above chance.
     * For example, chance 5 gives 0..19 and is true for 5..19, which is 75%. With chance 0 the
     * result is always true. With chance at or below -15, nextInt gets a bound that isn't positive
     * and throws.
     */
    public boolean rollChance(int chance) {
        int c = AnimUtils.random.nextInt(15 + chance);
        return c >= chance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AnimatorSet playRandomAnimation(Collection<CardView> cardViews) {
        cardAdapters.clear();
        for (CardView view : cardViews) {
            CardAnimationAdapter ca = new CardAnimationAdapter();
            ca.setCardView(view);
            cardAdapters.add(ca);
        }

        // Each of the 15 values is equally likely: 0-6 are registry path entries, 7 is the car,
        // 8-10 are path shapes with card bitmaps, and 11-14 are effects.
        int r = AnimUtils.random.nextInt(15);

        if (r >= 0 && r <= 6) {
            // Uses registry entry r directly as an index, so the loaded resource has to provide at
            // least seven entries.
            pathConfig.copyFrom(ResourceRegistry.instance.entries.get(r));
            return flyAnimator.play(context, pathConfig);
        } else if (r == 7) {
            return flyAnimator.play(context, carParams);
        } else if (8 <= r && r <= 10) {

            // All three dollarConfig fields are set in every branch because the shared object
            // keeps the values from the last pick.
            if (r == 8) {
                dollarConfig.type = com.dev.svganimation.pathanim.AnimationConfig.Type.Swirl;
                dollarConfig.resourceId = R.raw.swirl_path2;
                dollarConfig.duration = 1300;
            } else if (r == 9) {
                dollarConfig.type = com.dev.svganimation.pathanim.AnimationConfig.Type.Pentagram;
                dollarConfig.resourceId = R.raw.pentagram;
                dollarConfig.duration = 1800;
            } else {
                dollarConfig.type = com.dev.svganimation.pathanim.AnimationConfig.Type.Doller;
                dollarConfig.resourceId = R.raw.doller_path;
                dollarConfig.duration = 1200;
            }
            return flyAnimator.play(context, dollarConfig, collectCardBitmaps());
        } else if (r == 11) {
            return effectAnimator.play(context, EffectPlayer.EffectType.BallBounce);
        } else if (r == 12) {
            return effectAnimator.play(context, EffectPlayer.EffectType.Flop1);
        } else if (r == 13) {
            return effectAnimator.play(context, EffectPlayer.EffectType.WaveVertical);
        } else {
            return effectAnimator.play(context, EffectPlayer.EffectType.FireWork);
        }
    }

    /**
     * Only reaches the cards wrapped by the most recent playRandomAnimation call.
     */
    public void setCardsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        for (PieceSource pieceSource : cardAdapters) {
            pieceSource.setVisibility(visibility);
        }
    }

    /**
     * Invalidates the view so a frame drawn mid-animation is repainted after the stop.
     */
    public void stopAnimations() {
        flyAnimator.stop();
        effectAnimator.reset();

        if (null != renderView) {
            renderView.invalidate();
        }
    }

    /**
     * Fills a 52-slot array at index nextCardIndex() - 1. Indexes come from the static counter, so
     * they carry on from earlier calls and wrap from 52 back to 1. With the counter at 50, three
     * cards take indexes 50, 51 and 52 (slots 49 to 51) and the counter returns to 1. Slots with
     * no card stay null, and a 53rd card would overwrite slot 0.
     */
    private Bitmap[] collectCardBitmaps() {
        Bitmap[] bitmaps = new Bitmap[52];

        for (int i = 0; i < cardAdapters.size(); i++) {
            PieceSource adapter = cardAdapters.get(i);
            bitmaps[adapter.nextCardIndex() - 1] = adapter.getBitmap();
        }
        return bitmaps;
    }
}
