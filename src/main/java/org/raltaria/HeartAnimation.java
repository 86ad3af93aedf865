/*
 * Builds a heart from three 300-degree arcs and a line to the tip. It moves the views along that
 * outline for 3000 ms, then eases them back over 500 ms, in one set that carries the listener.
 */
package org.raltaria;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HeartAnimation extends BasePathAnimation {
	@Override
	public <T extends View> AnimationSetGroup createAnimation(List<List<T>> views, float padding, float viewSize, float containerWidth, float containerHeight, Animator.AnimatorListener listener) {
		Path path = new Path();
		
		float smallestDim = Math.min(containerHeight, containerWidth);
		
		// Each lobe's bounds are outerRadius across; a smallest side of 400 and padding 40 give
		// 150, innerRadius 75 and vOffset about 205.
		float outerRadius = (smallestDim - (padding * 2.5F))/ 2;
		
		//Change this to make more curved/Squashed
		float innerRadius = outerRadius / 2;
		float vOffset = (float) (Math.sqrt(3.0) / 2.0 * outerRadius + innerRadius);
		
		float xpadding = padding / 2F;
		float ypadding = viewSize / 2F;

		PointF midHeart = new PointF(containerWidth / 2F, containerHeight / 2F + 0.5F * padding);
		
		PointF endPoint = new PointF(midHeart.x - xpadding, midHeart.y + outerRadius - ypadding);
		
		RectF leftRect = new RectF(midHeart.x - outerRadius - xpadding, midHeart.y - innerRadius - ypadding, midHeart.x - xpadding, midHeart.y + innerRadius - ypadding);
		RectF topRect = new RectF(midHeart.x - innerRadius - xpadding, midHeart.y - vOffset-ypadding, midHeart.x + innerRadius - xpadding, midHeart.y - vOffset - ypadding + outerRadius);
		RectF rightRect = new RectF(leftRect.right, leftRect.top, leftRect.right + outerRadius, leftRect.bottom);
		
		// arcTo joins each arc to the current point with a line, so the three lobes and the final
		// line to endPoint form one contour.
		path.arcTo(leftRect, 0F, 300F);
		path.arcTo(topRect, 120F, 300F);
		path.arcTo(rightRect, -120F, 300F);
			
		path.lineTo(endPoint.x, endPoint.y);
		
		// The path is left open, so wrapping past 1 jumps a view from endPoint straight back to
		// the first arc's start instead of along a closing edge.
		PathMeasure pathMeasure = new PathMeasure(path, false);
		ValueAnimator a1 = createMoveAnimator(views,pathMeasure);
		a1.setDuration(3000);
		
		ValueAnimator a2 = createPathAnimator(views, pathMeasure, 500);

		AnimatorSet as = new AnimatorSet();
		as.playSequentially(a1, a2);
		as.addListener(listener);
		
		List<AnimatorSet> list = new ArrayList<>();
		list.add(as);
		return new AnimationSetGroup(list);
	}
}
