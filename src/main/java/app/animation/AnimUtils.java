/*
 * Shared animation helpers: one decelerate interpolator that
 * ViewPropertyAnimatorBuilder.withDecelerate applies, and a bridge that lets a Kotlin no-argument
 * function serve as a ViewPropertyAnimator end action.
 */
package app.animation;

import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimUtils {

    /**
     * One instance is reused by every animator that asks for deceleration.
     */
    public static final Interpolator DECELERATE = new DecelerateInterpolator();

    private AnimUtils() {
    }

    /**
     * Runs action once the animation has ended.
     */
    public static ViewPropertyAnimator withEndAction(ViewPropertyAnimator animator, final Function0<Unit> action) {
        // The Runnable adapts the Kotlin function type to what the platform expects, and the Unit
        // result is dropped.
        return animator.withEndAction(new Runnable() {
            @Override
            public void run() {
                action.invoke();
            }
        });
    }
}
