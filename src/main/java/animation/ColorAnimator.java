package animation;

import android.animation.ValueAnimator;
import android.view.View;

/** Colour fades of a view's background. */
public final class ColorAnimator {
    private ColorAnimator() {
    }

    /** Fades the background from one colour to another in the given milliseconds, after the given delay. */
    public static void animateBackground(View view, int fromColor, int toColor, int duration, int delay) {
        if (view == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofArgb(fromColor, toColor);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(a -> view.setBackgroundColor((int) a.getAnimatedValue()));
        animator.start();
    }
}
