/*
 * Wraps one ViewPropertyAnimator and forwards each chained setting to it at once, returning itself
 * so calls can be strung together. Nothing is collected for later: start() only tells the wrapped
 * animator to run with whatever has been set on it so far.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Chains the settings of a ViewPropertyAnimator; start() runs it.
 */
public final class ViewPropertyAnimatorBuilder {

    private final ViewPropertyAnimator animator;

    public ViewPropertyAnimatorBuilder(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    /**
     * Draws the view in a hardware layer while the animation runs.
     */
    public ViewPropertyAnimatorBuilder attachListener(final View view) {
        // setListener replaces any listener already on the animator, so calling this twice keeps
        // only the last view's listener. Each animation sets the hardware layer at its start and
        // drops it again at its end, so the layer does not outlive the animation.
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        return this;
    }

    public ViewPropertyAnimatorBuilder alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public ViewPropertyAnimatorBuilder translationY(float value) {
        animator.translationY(value);
        return this;
    }

    public ViewPropertyAnimatorBuilder startDelay(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    public ViewPropertyAnimatorBuilder duration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewPropertyAnimatorBuilder withDecelerate() {
        // The shared AnimUtils.DECELERATE instance, not a new interpolator per call.
        animator.setInterpolator(AnimUtils.DECELERATE);
        return this;
    }

    /**
     * Returns nothing, so it has to be the last call of a chain.
     */
    public void start() {
        animator.start();
    }
}
