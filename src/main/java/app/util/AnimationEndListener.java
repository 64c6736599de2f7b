package app.util;

import android.view.animation.Animation;

/**
 * An AnimationListener that does nothing; subclasses override the callbacks they need.
 */
public class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
