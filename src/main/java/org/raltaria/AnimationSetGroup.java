/*
 * Keeps a list of animator sets so they start together and later end together, clearing the list
 * afterwards.
 */
package org.raltaria;

import android.animation.AnimatorSet;

import java.util.List;

public class AnimationSetGroup {
	public AnimationSetGroup(List<AnimatorSet> sets) {
		this.sets = sets;
	}
	
	private List<AnimatorSet> sets;
	
	public void start() {
		for (AnimatorSet set:sets) {
			set.start();
		}
	}

	public void finish() {
		for (AnimatorSet set:sets) {
			set.end();
		}
		sets.clear();
	}
}
