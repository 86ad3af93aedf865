/*
 * Moves a grid of views, given as a list of rows, along a measured path. createMoveAnimator gives
 * each view its own slot on the path, spaced by row and column, and slides all slots along as its
 * value runs 0, 1, 0, 1. createPathAnimator then eases each view from that final slot back to its
 * layout position. The reset listener clears transforms when an animation ends or is cancelled.
 */
package org.raltaria;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;

import java.util.List;

public abstract class BasePathAnimation {
	public abstract <T extends View> AnimationSetGroup createAnimation(List<List<T>> views, float padding, float viewSize, float containerWidth, float containerHeight, Animator.AnimatorListener listener);
	
	/**
	 * Clears rotation, translation and scale and centres the pivot, whose int division rounds down
	 * (a width of 45 gives 22); raising the views in order leaves the last row's last view on top.
	 */
	protected <T extends View> void resetViews(List<List<T>> views) {
		for (List<T> viewList:views) {
			for (View v:viewList) {
				v.setRotation(0F);
				v.setTranslationY(0F);
				v.setTranslationX(0F);
				v.setPivotX(v.getWidth()/2);
				v.setPivotY(v.getHeight()/2);
				v.setScaleX(1F);
				v.setScaleY(1F);
				v.bringToFront();
			}
		}
	}
	
	protected <T extends View> Animator.AnimatorListener createResetListener(final List<List<T>> views) {
		return new Animator.AnimatorListener() {
			private boolean cancelled;

			@Override
			public void onAnimationStart(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				// A cancelled animator also reports its end, so the flag stops a second reset.
				if (!cancelled) {
					resetViews(views);
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				resetViews(views);
				cancelled = true;
			}
		};
	}
	
	private float[] points = new float[2];
	public <T extends View> ValueAnimator createPathAnimator(final List<List<T>> views, final PathMeasure pathMeasure, long duration) {
		ValueAnimator animator = ValueAnimator.ofFloat(0F,1F);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float progress = animation.getAnimatedFraction();
				for (int j=0;j < views.size(); j++) {
					List<T> viewList = views.get(j);
					for (int i=0; i < viewList.size(); i++) {
						T view = viewList.get(i);
						
						PointF pos = computePosition(view, pathMeasure, progress, j, i);
						
						view.setTranslationX(pos.x);
						view.setTranslationY(pos.y);
					}
				}
			}
		});
		animator.setDuration(duration);
		return animator;
	}

	private <T extends View> PointF computePosition(T view, PathMeasure pathMeasure, float progress, int j, int i) {
		// A base of 1 wraps to the slot offset alone, which is where the move animator left each
		// view at its final value; j=0, i=0 gives 1 + 1/52, wrapped to 1/52.
		updatePosition(pathMeasure, 1F, j, i);

		float other = 1-progress;

		// The translation is the slot minus the layout position, scaled by 1 - progress, so it
		// reaches 0 at the end; slot x 300, left 100 and progress 0.25 give 150.
		return new PointF(other * (points[0] - view.getLeft()), other * (points[1] - view.getTop()));
	}

	private void updatePosition(PathMeasure pathMeasure, float progress, int j, int i) {
		// Spacing in 52ths of the path length assumes 13 views per row and 4 rows. For example,
		// j=1, i=0 gives 14/52. A larger grid wraps round and overlaps other slots.
		progress += (j * 13 + (i + 1)) /52F;
		while (progress > 1F) progress -= 1F;
		// The loop above keeps progress in (0, 1], so dist stays within the path length; 1 + 14/52
		// becomes 14/52.
		float dist = pathMeasure.getLength() * progress;
		pathMeasure.getPosTan(dist, points, null);
	}

	protected <T extends View> ValueAnimator createMoveAnimator(final List<List<T>> views, final PathMeasure pathMeasure) {
		// The values 0,1,0,1 take the views round the path, back and round again.
		ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F, 0F, 1F);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			float[] pos = new float[2];
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float progress = (Float) animation.getAnimatedValue();
				for (int j=0;j< views.size();j++) {
					List<T> viewList = views.get(j);
					for (int i=0;i<viewList.size();i++) {
						float curProgress = progress + (j * 13 + (i + 1) )/52F;
						while (curProgress>1F) curProgress-=1F;
						float dist = pathMeasure.getLength() * curProgress;
						pathMeasure.getPosTan(dist, pos, null);
						View v = viewList.get(i);
						// Raising every view on each frame keeps later rows and columns drawn
						// above earlier ones.
						v.bringToFront();
						v.setTranslationX(pos[0] - v.getLeft());
						v.setTranslationY(pos[1] - v.getTop());
					}
				}
			}
		});
		return animator;
	}
}
