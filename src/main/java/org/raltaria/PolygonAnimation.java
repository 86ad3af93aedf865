/*
 * Moves the views round a closed six-point outline for 3000 ms, then eases them back over 500 ms,
 * in one set that carries the listener. The move part repeats createMoveAnimator's per-slot
 * placement inline, reading the path from the measure field that createPathAnimator also receives.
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

public class PolygonAnimation extends BasePathAnimation {
	@Override
	public <T extends View> AnimationSetGroup createAnimation(final List<List<T>> views, float padding, float viewSize, float containerWidth, float containerHeight, Animator.AnimatorListener listener) {
		// Same 0,1,0,1 values as createMoveAnimator: round the path, back and round again.
		ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F, 0F, 1F);
		Path path = new Path();
		
		float sizeDim = Math.min(containerHeight, containerWidth) - padding * 1.5F;
		float smallX = sizeDim/4F;
		float bigX = sizeDim/2F;
		float xpadding = padding / 2F;
		float ypadding = viewSize / 2F;
		
		// tan 60 is about 1.732; a 400 x 600 container, padding 40 and viewSize 40 give sizeDim
		// 340, smallX 85, bigX 170 and topHeight about 379.
		float topHeight = smallX + (float) Math.tan(Math.toRadians(60)) * bigX;
		
		PointF origin = new PointF(containerWidth / 2F, containerHeight / 2F + padding * 0.5F);
		
		PointF leftSmall = new PointF(origin.x - smallX - xpadding, origin.y - topHeight / 2F - ypadding);
		// containerWidth - x - padding mirrors each left point about origin.x - xpadding, which is
		// the x of center and bottom.
		PointF rightSmall = new PointF(containerWidth - leftSmall.x - padding, leftSmall.y);
		PointF leftBig = new PointF(origin.x - bigX - xpadding, leftSmall.y + smallX);
		PointF rightBig = new PointF(containerWidth - leftBig.x - padding, leftBig.y);

		PointF center = new PointF(origin.x - xpadding, leftBig.y);
		PointF bottom = new PointF(origin.x - xpadding, origin.y * 2 - leftSmall.y - (padding * 3F));

		// Order: left big, left small, the notch at center, right small, right big, bottom, then
		// close; with the numbers above the left points are (10, 195) and (95, 110), and bottom is
		// (180, 410).
		path.moveTo(leftBig.x, leftBig.y);
		path.lineTo(leftSmall.x, leftSmall.y);
		path.lineTo(center.x, center.y);
		path.lineTo(rightSmall.x, rightSmall.y);
		path.lineTo(rightBig.x,rightBig.y);
		path.lineTo(bottom.x, bottom.y);
		path.close();
		
		// Stored in a field that the listener reads, so calling createAnimation again on this
		// instance moves earlier animators onto the new path.
		measure = new PathMeasure(path, true);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			float[] pos = new float[2];
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float progress = (Float) animation.getAnimatedValue();
				for (int j=0;j< views.size();j++) {
					List<T> viewList =  views.get(j);
					for (int i=0;i<viewList.size();i++) {
						float curProgress = progress + (j * 13 + (i + 1))/52F;
						while (curProgress>1F) curProgress-=1F;
						float dist = measure.getLength()  * curProgress;
						measure.getPosTan(dist, pos, null);
						View v = viewList.get(i);
						v.bringToFront();
						v.setTranslationX(pos[0] - v.getLeft());
						v.setTranslationY(pos[1] - v.getTop());
					}
				}
			}
		});
		animator.setDuration(3000);
		
		ValueAnimator a2 = createPathAnimator(views, measure, 500);

		AnimatorSet as = new AnimatorSet();
		as.playSequentially(animator, a2);
		as.addListener(listener);
		
		List<AnimatorSet> list = new ArrayList<>();
		list.add(as);
		return new AnimationSetGroup(list);
	}
	private PathMeasure measure;
}
