package transition;

import android.view.View;

/** The picture card's flip: scale and vertical move of a view, from one value to another. */
public final class ActivityTransitionHelper {
    private ActivityTransitionHelper() {
    }

    /** Scales [view] horizontally from [from] to [to] over [duration] ms after [delay] ms; the last two are unused. */
    public static void animateScaleX(View view, float from, float to, int duration, int delay, boolean repeat, int mode) {
        if (view != null) {
            view.setScaleX(from);
            view.animate().scaleX(to).setDuration(duration).setStartDelay(delay);
        }
    }

    public static void animateScaleY(View view, float from, float to, int duration, int delay, boolean repeat, int mode) {
        if (view != null) {
            view.setScaleY(from);
            view.animate().scaleY(to).setDuration(duration).setStartDelay(delay);
        }
    }

    public static void animateTranslationY(View view, float from, float to, int duration, int delay, boolean repeat, int mode) {
        if (view != null) {
            view.setTranslationY(from);
            view.animate().translationY(to).setDuration(duration).setStartDelay(delay);
        }
    }
}
