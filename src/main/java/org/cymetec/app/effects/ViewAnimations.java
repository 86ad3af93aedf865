/*
 * Static helpers that start property animations on lists of views through the nineoldandroids
 * animator library. Each method builds one animator per view, or two in slideIn, gathers them into
 * an AnimatorSet, and plays them together. The methods return at once while the animations run.
 * slideIn also records the overall running time in static state, and the setters store origin and
 * size values as truncated ints in further static fields.
 */
package org.cymetec.app.effects;

import android.graphics.Point;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimations{
	/**
	 * These are public defaults, and each method takes its own stagger and duration parameters,
	 * which shadow these fields.
	 */
	public static int stagger = 30;
	public static int duration = 3000;
	static int totalDuration;
	static int width;
	static int height;
	static int originX;
	static int originY;
	
	public static void slideIn(List<View> views,Point touchpoint,int stagger,int duration){
		List<Animator> animators = new ArrayList<Animator>();
		for(int i=0;i<views.size();i++){
			View view = views.get(i);
			// move each view onto the touch point, each one delayed a bit more than the previous
			ObjectAnimator moveX = ObjectAnimator.ofFloat(view, "translationX", touchpoint.x-view.getLeft());
			// The offsets are relative to the view's layout position, so its top-left corner ends
			// on the touch point.
			ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", touchpoint.y-view.getTop());
			// Delays grow by stagger per index, so with stagger 30 the third view starts at 60 ms.
			long delay = i * stagger;
			moveX.setStartDelay(delay);
			moveY.setStartDelay(delay);
			moveX.setDuration(duration);
			moveY.setDuration(duration);
			animators.add(moveX);
			animators.add(moveY);
		}
		// For example, 5 views with stagger 30 and duration 3000 give 5*30+3000 = 3150.
		totalDuration = views.size() * stagger + duration;
	    AnimatorSet anims = new AnimatorSet();
		anims.playTogether(animators);
		anims.start();
	}
	
	/**
	 * Fades every view in from transparent.
	 */
	public static void fadeIn(List<View> views,int duration,int stagger){
		List<Animator> animators = new ArrayList<Animator>();
		for(int i=0;i<views.size();i++){
			View view = views.get(i);
			Animator anim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
			anim.setDuration(duration);
			// Every view gets the same start delay, which is the stagger value itself, so all
			// views fade together.
			anim.setStartDelay(stagger);
			animators.add(anim);
		}
	    AnimatorSet anims = new AnimatorSet();
		anims.playTogether(animators);
		anims.start();
	}
	
	public static void spinIn(List<View> views,int duration,int stagger){
		List<Animator> animators = new ArrayList<Animator>();
		for(int i=0;i<views.size();i++){
			View view = views.get(i);
			// Only end values are given, so each property animates from its current value to
			// rotation 0, scale 1 and alpha 1.
			PropertyValuesHolder pHolderRK = PropertyValuesHolder.ofFloat("rotation", 0.0f);
			PropertyValuesHolder pHolderSX = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
			PropertyValuesHolder pHolderSY = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
			PropertyValuesHolder pHolderAH = PropertyValuesHolder.ofFloat("alpha", 1.0f);
			Animator anim = ObjectAnimator.ofPropertyValuesHolder(view, pHolderRK,pHolderSX,pHolderSY,pHolderAH);
			anim.setDuration(duration);
			anim.setStartDelay(stagger);
			animators.add(anim);
		}
	    AnimatorSet anims = new AnimatorSet();
		anims.playTogether(animators);
		anims.start();
	}
	
	/**
	 * The cast truncates toward zero, so 12.9 is stored as 12.
	 */
	public static void setOriginX(float x){
		originX = (int) x;
	}
	
	public static void setOriginY(float y){
		originY = (int) y;
	}
	
	public static void setWidth(float w){
		width = (int) w;
	}
	
	public static void setHeight(float h){
		height = (int) h;
	}
}
