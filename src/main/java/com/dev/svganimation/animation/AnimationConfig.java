/*
 * Holds one animation's name and its entrance, motion and exit kinds with their durations, in a
 * dash-separated text form that toString writes and parseFrom reads back.
 */
package com.dev.svganimation.animation;

import com.caverock.androidsvg.SvgDocument;

public class AnimationConfig {
    public String name;
    public int index;
    public EntranceType entrance;
    public long entranceDuration = 1000;
    public MotionType motion;
    public long motionDuration = 2000;
    public ExitType exit;
    public long exitDuration = 1000;
    public SvgDocument svgDocument;

    /**
     * Expects seven segments in toString's order, such as
     * "intro-AllAroundToCenter-1000-RotateX-2000-FallDisappear-1000". A name containing a dash, a
     * missing segment, an unknown enum name or a non-numeric duration throws. Only the last
     * segment is trimmed.
     */
    public void parseFrom(String s) {
        String[] segs = s.split("-");
        name = segs[0];
        entrance = EntranceType.valueOf(segs[1]);
        entranceDuration = Long.parseLong(segs[2]);
        motion = MotionType.valueOf(segs[3]);
        motionDuration = Long.parseLong(segs[4]);
        exit = ExitType.valueOf(segs[5]);
        exitDuration = Long.parseLong(segs[6].trim());
    }

    /**
     * Writes neither index nor svgDocument, so parseFrom leaves them unchanged.
     */
    @Override
    public String toString() {
        return "" + name + '-' +
                entrance.toString() + '-' + entranceDuration + '-' +
                motion.toString() + '-' + motionDuration + '-' +
                exit.toString() + '-' + exitDuration;
    }

    /**
     * Copies every field except svgDocument.
     */
    public void copyFrom(AnimationConfig d) {
        name = d.name;
        index = d.index;
        entrance = d.entrance;
        entranceDuration = d.entranceDuration;
        motion = d.motion;
        motionDuration = d.motionDuration;
        exit = d.exit;
        exitDuration = d.exitDuration;
    }

    public enum EntranceType {
        AllAroundToCenter, FallDownUpMakeUp, RaiseDownUpMakeUp
    }

    public enum MotionType {
        RotateX, RandomMove, RotateY, RotateZ, Breath
    }

    public enum ExitType {
        CenterToAllAround, RaiseDisappear, FallDisappear
    }
}
