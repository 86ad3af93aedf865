/*
 * Fans each row of views into a ring around its own origin, spins it, then flies it off.
 * createAnimation picks four origins around the centre, with a fly-off direction and a spin sign
 * for each. createAnimatorSets gives row j the j-th of each and delays each row by a further 100
 * ms. createItemAnimations makes one set per view that plays spread, spin and fly-off in sequence.
 */
package org.raltaria;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BurstAnimation extends BasePathAnimation {
	
	private <T extends View> List<AnimatorSet> createAnimatorSets(List<List<T>> views, float radius
			, List<PointF> starts, List<PointF> directions, List<Integer> scalings, long offset, final Animator.AnimatorListener listener) {
		List<AnimatorSet> animatorSets = new ArrayList<>();
		for (int j=0;j< views.size();j++) {
			List<T> viewList =  views.get(j);
			// Only the last row gets the caller's listener, and within that row only the last
			// view's set.
			Animator.AnimatorListener groupListener = j==(views.size()-1) ? listener : null;
			animatorSets.addAll(createItemAnimations(viewList, radius
					, starts.get(j), directions.get(j), scalings.get(j), offset * j, groupListener));
		}
		return animatorSets;
	}
	
	private <T extends View> List<AnimatorSet> createItemAnimations(List<T> views, float radius, PointF start, final PointF direction, final int scaleDirection, long offset, Animator.AnimatorListener listener) {
		List<AnimatorSet> list = new ArrayList<>();
		final View startView = views.get(0);
		// Built from the first view's size and layout position, then used as the translation
		// origin for every view in the row.
		PointF rotationOrigin = new PointF(start.x - startView.getWidth() / 2  - startView.getLeft(), start.y - startView.getHeight() - startView.getTop());
		
		float newEndX = rotationOrigin.x + offsetX(radius, 360F);
		float newEndY = rotationOrigin.y + offsetY(radius, 360F);
		final PointF endPoint = new PointF(newEndX, newEndY);
		
		for (int i=0; i<views.size();i++) {
			final T v = views.get(i);
			
			// Int arithmetic: with 13 views, i=0 gives 360/13 = 27, and the last view gets 360.
			final float angle = 360 * (i+1) / (views.size());

			float offsetX = offsetX(radius, angle);
			float offsetY = offsetY(radius, angle);
			
			PointF pos = new PointF(rotationOrigin.x + offsetX, rotationOrigin.y + offsetY);
			
			ObjectAnimator spreadOut = ObjectAnimator.ofPropertyValuesHolder(v,
					PropertyValuesHolder.ofFloat("translationX", 0, pos.x),
					PropertyValuesHolder.ofFloat("translationY", 0, pos.y)
			);
			spreadOut.setStartDelay(offset + (i * 20));
			spreadOut.setDuration(350);
		
			spreadOut.addListener(new ViewAnimatorListener(v) {
				@Override
				public void onAnimationStart(Animator animator) {
					super.onAnimationStart(animator);
					v.setRotation(angle);
				}
				
				@Override
				public void onAnimationEnd(Animator animator) {
					float x = endPoint.x;
					float y = endPoint.y;
					view.setTranslationX(x);
					view.setTranslationY(y);
					view.setPivotX(view.getWidth()/2);
					// At 360 degrees endPoint equals rotationOrigin, so each view returns to the
					// shared origin and pivots about a point a third of its width below its bottom
					// edge; the spin then turns it about that pivot rather than changing its
					// translation.
					view.setPivotY(view.getHeight()+view.getWidth() * 4.0F / 12.0F);
				}
			});
			
			// Two and a half turns, signed by scaleDirection; angle 27 with -1 ends at -873.
			ObjectAnimator spin = ObjectAnimator.ofFloat(v, "rotation", angle, angle + (2.5F * 360F * scaleDirection));
			spin.setDuration(2500);
			spin.setStartDelay(300-offset + (12 - i) * 20);
			
			ObjectAnimator flyOff = ObjectAnimator.ofPropertyValuesHolder(v, 
					PropertyValuesHolder.ofFloat("translationX", pos.x + direction.x),
					PropertyValuesHolder.ofFloat("translationY", pos.y + direction.y)
			);
			flyOff.setDuration(1000);
			
			AnimatorSet as = new AnimatorSet();
			as.playSequentially(spreadOut,spin,flyOff);
			if (i == views.size()-1 && listener!=null) as.addListener(listener);
			
			list.add(as);
		}
		return list;
	}

	/**
	 * Angle 0 maps to (0, 0) and 180 to (0, 2 * radius), a circle whose top is the origin.
	 */
	static float offsetX(float radius, final float angle) {
		return (float) (Math.sin(Math.toRadians(angle)) * radius);
	}
	
	static float offsetY(float radius, final float angle) {
		return (float) ((radius - Math.cos(Math.toRadians(angle)) * radius));
	}
	
	@Override
	public <T extends View> AnimationSetGroup createAnimation(List<List<T>> views, float padding, float viewSize, float width, float height, Animator.AnimatorListener listener) {
		// Padding 60, viewSize 40 and a 400 x 600 container give radius 20, rad 60 and
		// centerOffset 10, so the origins sit at x 140 or 260 and y 230 or 350, and the ring
		// radius passed on is 40.
		float radius = (4F * padding) / 12F;
		float rad = radius + viewSize;
		
		float centerOffset = padding / 6F;

		float centerX = width/2F-rad;
		float centerY = height/2F - rad - (viewSize/2F)+centerOffset;

		float endX = width/2F+rad;
		float endY = height/2F + rad - (viewSize/2F)+centerOffset;
		
		List<PointF> origins = Arrays.asList(
				new PointF(centerX, centerY), 
				new PointF(endX, endY),
				new PointF(endX, centerY),
				new PointF(centerX, endY)
		);

		List<PointF> directions = Arrays.asList(
				new PointF(0, -height), 
				new PointF(0, height),
				new PointF(width, 0),
				new PointF(-width, 0)
		);
		
		List<Integer> scaleDirections = Arrays.asList(
				1, 1, -1, -1
		);
		return new AnimationSetGroup(createAnimatorSets(views, radius + (viewSize/2F), origins, directions, scaleDirections, 100, listener));
	}
}
