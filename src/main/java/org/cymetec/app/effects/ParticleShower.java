/*
 * Fires a short burst of suit-symbol particles around a view using the leonids particle library.
 * startBurst picks one drawable from the suit type and the size flag, builds four emitters that
 * share that drawable and one duration, and gives each emitter its own angle range. It then
 * applies the same rotation and fade settings to all four and emits from the top, left, right and
 * bottom edges of the view.
 */
package org.cymetec.app.effects;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.plattysoft.leonids.ParticleSystem;

import org.brironor.resources.GameResources.DrawableRes;

import java.util.ArrayList;
import java.util.List;

public class ParticleShower {

	ParticleSystem upLeftEmitter,leftEmitter,rightEmitter,downEmitter;
	int smallHeartRes = DrawableRes.aixin_25;
	int largeHeartRes = DrawableRes.aixin_40;
	int smallAltRes = DrawableRes.heitao_25;
	int largeAltRes = DrawableRes.heitao_40;

	public void startBurst(Activity ctx,View from,boolean isAlt,int suitType) {
		// suitType: 0 meihua, 1 fang, 2 aixin, 3 heitao; isAlt picks the larger drawables
		int resDrawable = 0;
		// Any suitType outside 0 to 3 falls through to default and leaves resDrawable at 0.
		if(isAlt){
			switch (suitType) {
			case 0:
				resDrawable = DrawableRes.meihua_40;
				break;
			case 1:
				resDrawable = DrawableRes.fang_40;
				break;
			case 2:
				resDrawable = DrawableRes.aixin_40;
				break;
			case 3:
				resDrawable = DrawableRes.heitao_40;
				break;
			default:
				break;
			}
		}else{
			switch (suitType) {
			case 0:
				resDrawable = DrawableRes.meihua_25;
				break;
			case 1:
				resDrawable = DrawableRes.fang_25;
				break;
			case 2:
				resDrawable = DrawableRes.aixin_25;
				break;
			case 3:
				resDrawable = DrawableRes.heitao_25;
				break;
			default:
				break;
			}
		}
		List<ParticleSystem> emitters = new ArrayList<ParticleSystem>();
		int duration = !isAlt?700:1400;
		// Each call replaces all four emitter fields with new systems, so the fields only ever
		// refer to the latest burst.
		upLeftEmitter = new ParticleSystem(ctx, 2,resDrawable, duration);
		leftEmitter = new ParticleSystem(ctx, 2,resDrawable, duration);
		rightEmitter = new ParticleSystem(ctx, 2,resDrawable, duration);
		downEmitter = new ParticleSystem(ctx, 2,resDrawable, duration);
		// Every emitter shares the same speed range and differs only in its angle range, which
		// sets the directions its particles leave in.
		upLeftEmitter.setSpeedModuleAndAngleRange(0.01f, 0.04f,180,360);
		leftEmitter.setSpeedModuleAndAngleRange(0.01f, 0.04f,90,270);
		rightEmitter.setSpeedModuleAndAngleRange(0.01f, 0.04f,270,90);
		downEmitter.setSpeedModuleAndAngleRange(0.01f, 0.04f,0,180);
		
		emitters.add(upLeftEmitter);
		emitters.add(leftEmitter);
		emitters.add(rightEmitter);
		emitters.add(downEmitter);
		
		// Rotation and fade go through the list so all four emitters get identical settings before
		// any of them starts emitting.
		for(ParticleSystem em:emitters){
			em.setInitialRotationRange(0, 360);
			em.setFadeOut(100L);
		}
		
		// The gravity constant picks which edge of the from view each emitter launches from, and
		// each emits for the same duration it was built with.
		upLeftEmitter.emitWithGravity(from,Gravity.TOP, 2, duration);
		leftEmitter.emitWithGravity(from,Gravity.LEFT, 2, duration);
		rightEmitter.emitWithGravity(from,Gravity.RIGHT, 2, duration);
		downEmitter.emitWithGravity(from,Gravity.BOTTOM, 2, duration);
	}
}
