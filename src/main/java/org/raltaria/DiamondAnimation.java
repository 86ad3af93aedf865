/*
 * Moves the views round a diamond for 2100 ms, then eases them back to their layout positions over
 * 500 ms, in one sequential set that carries the listener.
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

public class DiamondAnimation extends BasePathAnimation {
	@Override
	public <T extends View> AnimationSetGroup createAnimation(List<List<T>> views, float padding, float viewSize, float containerWidth, float containerHeight, Animator.AnimatorListener listener) {
		Path path = new Path();
		
		float sizeDim = Math.min(containerHeight, containerWidth) - (padding * 2.5F);
		float xDim = sizeDim * 2F / 3F;
		float yDim = sizeDim / 2;
		
		// The larger half-axis goes along the longer side: 400 x 600 with padding 40 gives sizeDim
		// 300, xDim 200 and yDim 150, swapped to 150 and 200.
		if (containerHeight > containerWidth) {
			float swap = xDim;
			xDim = yDim;
			yDim = swap;
		}
		
		float xpadding = padding / 2F;
		float ypadding = viewSize / 2F;
		
		PointF origin = new PointF(containerWidth / 2, containerHeight / 2);
		
		PointF left = new PointF(origin.x - xDim - xpadding, origin.y - ypadding);
		// containerWidth - x - padding mirrors left about top.x, and containerHeight - y -
		// viewSize mirrors top about left.y.
		PointF right = new PointF(containerWidth - left.x - padding, left.y);

		PointF top = new PointF(origin.x - xpadding, origin.y - yDim - ypadding);
		PointF bottom = new PointF(top.x, containerHeight - top.y - viewSize);
		path.moveTo(left.x, left.y);
		path.lineTo(top.x, top.y);
		path.lineTo(right.x, right.y);
		path.lineTo(bottom.x,bottom.y);
		
		// Passing true closes the last edge from bottom back to left.
		PathMeasure pathMeasure = new PathMeasure(path, true);
		ValueAnimator a1 = createMoveAnimator(views,pathMeasure);
		a1.setDuration(2100);
		
		ValueAnimator a2 = createPathAnimator(views, pathMeasure, 500);

		AnimatorSet as = new AnimatorSet();
		as.playSequentially(a1, a2);
		as.addListener(listener);
		
		List<AnimatorSet> list = new ArrayList<>();
		list.add(as);
		return new AnimationSetGroup(list);
	}
}
