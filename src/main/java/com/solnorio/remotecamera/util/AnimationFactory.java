package com.solnorio.remotecamera.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for bottom bars: show slides a view up from below its place, hide slides it
 * down out of it.
 */
public class AnimationFactory {
    private static final long DURATION = 300L;

    public static Animation showAnimation() {
        return slide(1f, 0f);
    }

    public static Animation hideAnimation() {
        return slide(0f, 1f);
    }

    public static Animation createShowAnimation() {
        return showAnimation();
    }

    public static Animation createHideAnimation() {
        return hideAnimation();
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
