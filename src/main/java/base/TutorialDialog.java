package base;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cyrodor.baselibrary.R;

/** The base of the screens with a tutorial: a dialog that explains the screen, pointing at one of its views. */
public abstract class TutorialDialog extends BaseActivity2 {
    private AlertDialog tutorial;

    /** Closes a tutorial still open from an earlier call. */
    public void prepareTutorial() {
        if (tutorial != null) {
            tutorial.dismiss();
            tutorial = null;
        }
    }

    /**
     * Shows the tutorial of screen or game number {@code screen}; the anchor view (an id, -1 for none) is
     * highlighted while it is open. The item and extra are what the tutorial is about, if anything.
     */
    public void showTutorial(Object item, Object extra, int screen, int anchor, int target) {
        View highlighted = anchor == -1 ? null : findViewById(anchor);
        if (highlighted != null) {
            highlighted.setAlpha(0.6f);
        }
        tutorial = new AlertDialog.Builder(this)
                .setTitle(R.string.tutorialTitle)
                .setMessage(getResources().getStringArray(R.array.tutorials)[screen])
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (highlighted != null) {
                        highlighted.setAlpha(1f);
                    }
                })
                .show();
    }

    // Dictionary, word page, starred lists and vocabulary

    // Games and word games

    /** Whether a tutorial is open now. */
    public boolean isTutorialShowing() {
        return tutorial != null && tutorial.isShowing();
    }

    // Flashcards

    // Sentence games

    // Stories

    // Exams and certificate

    // Course, lessons and progress

    // Settings, help, info and backup

    // Pro version, onboarding, login and profile

    // Admin and stroke studio

    // Push notifications
}
