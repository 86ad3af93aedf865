/*
 * Picks one path animation at random and returns the group it builds for the given views and
 * container. A type drawn from the enum chooses a subclass in the switch. A second, separate draw
 * from a class list then replaces that choice through reflection, and the switch result is used
 * only if reflection fails.
 */
package org.raltaria;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PathAnimationFactory {
	public enum AnimationType {
		Spiral,Wave,Ring,Star,Heart,Diamond,Burst,Polygon,Circle,Spin
	}
	private static List<AnimationType> types = new ArrayList<>(Arrays.asList(AnimationType.values()));
	
	static int counter;
	
	public static <T extends View> AnimationSetGroup createRandomAnimation(List<List<T>> views, float padding, float viewSize, float containerWidth, float containerHeight, Animator.AnimatorListener listener) {
		AnimationType type = pickRandomType();
		
		BasePathAnimation animation = null;
		switch(type) {
			case Spiral:
				animation = new WaveAnimation();
				break;
			case Wave:
				animation = new RingWaveAnimator();
				break;
			case Burst:
				animation = new DiamondPathAnimation();
				break;
			case Star:
				animation = new PolygonAnimation();
				break;
			case Heart:
				animation = new HeartAnimation();
				break;
			case Spin:
				animation = new QuadPathAnimator();
				break;
			case Diamond:
				animation = new DiamondAnimation();
				break;
			case Ring:
				animation = new StarPathAnimation();
				break;
			case Polygon:
				animation = new LoopPathAnimator();
				break;
			case Circle:
				animation = new CircleAnimation();
				break;
		}
		
		// The randomly picked class replaces the switch result unless instantiation fails
		List<Class<? extends BasePathAnimation>> animationClasses = new ArrayList<>();
		animationClasses.add(StarPathAnimation.class);
		animationClasses.add(PolygonAnimation.class);
		animationClasses.add(WaveAnimation.class);
		animationClasses.add(HeartAnimation.class);
		animationClasses.add(DiamondAnimation.class);
		animationClasses.add(DiamondPathAnimation.class);
		animationClasses.add(LoopPathAnimator.class);
		animationClasses.add(CircleAnimation.class);
		animationClasses.add(QuadPathAnimator.class);
		
		// nextInt can be negative, so the remainder lies in -8..8 and abs maps it to 0..8; for
		// example -20 % 9 = -2 gives 2.
		int ind = Math.abs(new Random().nextInt() % animationClasses.size());
		
		try {
			Class<? extends BasePathAnimation> cls = animationClasses.get(ind);
			// newInstance needs an accessible no-argument constructor; on failure the stack trace
			// is printed and the switch result stays.
			animation = cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// The switch sets animation for all ten enum values, so it is not null here.
		return animation.createAnimation(views, padding, viewSize, containerWidth, containerHeight, listener);
	}

	private static AnimationType pickRandomType() {
		Random r = new Random();
		AnimationType[] values = AnimationType.values();
		// Uniform over all ten types.
		return values[r.nextInt(values.length)];
	}
}
