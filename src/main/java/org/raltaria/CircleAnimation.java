/*
 * Runs the views twice round a counter-clockwise circle, 1000 ms a lap since the move animator
 * repeats once. It then eases them back to their layout positions over 500 ms, all in one set that
 * carries the listener.
 */
package org.raltaria;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CircleAnimation extends BasePathAnimation {
	@Override
	public <T extends View> AnimationSetGroup createAnimation(List<List<T>> views, float padding, float viewSize, float containerWidth, float containerHeight, Animator.AnimatorListener listener) {
		Path path = new Path();
		
		float diameter = Math.min(containerHeight, containerWidth) - padding * 2F;
		
		// In a 400 x 600 container with padding 40 the centre is (180, 260) and the radius is 160.
		PointF center = new PointF(containerWidth / 2F - padding/2F, containerHeight / 2F - padding);
		path.addCircle(center.x, center.y, diameter / 2F, Path.Direction.CCW);
		
		PathMeasure pathMeasure = new PathMeasure(path, true);
		
		ValueAnimator a1 = createMoveAnimator(views, pathMeasure);
		a1.setDuration(1000);
		a1.setRepeatCount(1);
		
		ValueAnimator a2 = createPathAnimator(views, pathMeasure, 500);
		
		AnimatorSet as = new AnimatorSet();
		as.playSequentially(a1,a2);
		as.addListener(listener);
		
		List<AnimatorSet> list = new ArrayList<>();
		list.add(as);
		return new AnimationSetGroup(list);
	}
}
