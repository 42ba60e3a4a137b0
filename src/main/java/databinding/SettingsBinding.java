/*
 * Inflates the settings layout and resolves its many controls once under a LinearLayout root,
 * keeping each in a public final field. Almost every control is a TextView, even those named as
 * buttons, so click handling and text changes work uniformly. Numbered groups sit in parallel:
 * option buttons one to four, five tone labels paired by index with five tone color views, and
 * four section titles. A superUserPanel view is resolved alongside them. Callers get an instance
 * only through inflate and attach getRoot() themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** The settings layout (settings.xml). */
public final class SettingsBinding {
    private final LinearLayout root;
    /**
     * Typed as TextView despite the names. At runtime the layout may use Button or any other
     * TextView subclass for these ids.
     */
    public final TextView notificationsButton;
    public final TextView deviceButton;
    public final TextView contrastButton;
    public final TextView optionsButton;
    public final TextView tutorialButton;
    public final TextView keepScreenButton;
    public final TextView infoButton;
    public final TextView syncButton;
    public final TextView speedButton;
    public final TextView timerButton;
    public final TextView languageButton;
    public final TextView autoButton;
    public final TextView hapticButton;
    public final TextView animationButton;
    public final TextView featureButton;
    public final TextView themeButton;
    public final TextView soundButton;
    public final TextView toleranceButton;
    public final TextView debugButton;
    public final TextView reduceMotionButton;
    public final TextView vibrationButton;
    public final TextView scaleButton;
    public final TextView fontScaleButton;
    public final TextView backupButton;
    public final TextView superUserButton;
    public final TextView rateButton;
    /**
     * These four are named by position rather than by meaning. Code that handles them must rely on
     * order: first through fourth.
     */
    public final TextView firstOptionButton;
    public final TextView secondOptionButton;
    public final TextView thirdOptionButton;
    public final TextView fourthOptionButton;
    public final TextView lessonsReadButton;
    public final TextView lessonsCompletedButton;
    public final TextView storiesReadButton;
    public final TextView lottiePreviewButton;
    public final TextView resetButton;
    /**
     * toneLabelN and toneColorN share the index N. For example, toneLabel3 names the entry whose
     * swatch is toneColor3, so keep both lists the same length when editing.
     */
    public final TextView toneLabel1;
    public final TextView toneLabel2;
    public final TextView toneLabel3;
    public final TextView toneLabel4;
    public final TextView toneLabel5;
    /**
     * Plain Views, enough for setting a background color without knowing the widget type.
     */
    public final View toneColor1;
    public final View toneColor2;
    public final View toneColor3;
    public final View toneColor4;
    public final View toneColor5;
    /**
     * Numbered one to four. Which section each title belongs to is set by settings.xml, not here.
     */
    public final TextView sectionTitle1;
    public final TextView sectionTitle2;
    public final TextView sectionTitle3;
    public final TextView sectionTitle4;
    /**
     * A generic View container, so showing or hiding it needs no cast.
     */
    public final View superUserPanel;

    /**
     * Every lookup runs once here. A type mismatch throws ClassCastException at assignment, and a
     * missing id leaves the field null, which then fails only when first used.
     */
    private SettingsBinding(LinearLayout root) {
        this.root = root;
        notificationsButton = root.findViewById(R.id.notificationsButton);
        deviceButton = root.findViewById(R.id.deviceButton);
        contrastButton = root.findViewById(R.id.contrastButton);
        optionsButton = root.findViewById(R.id.optionsButton);
        tutorialButton = root.findViewById(R.id.tutorialButton);
        keepScreenButton = root.findViewById(R.id.keepScreenButton);
        infoButton = root.findViewById(R.id.infoButton);
        syncButton = root.findViewById(R.id.syncButton);
        speedButton = root.findViewById(R.id.speedButton);
        timerButton = root.findViewById(R.id.timerButton);
        languageButton = root.findViewById(R.id.languageButton);
        autoButton = root.findViewById(R.id.autoButton);
        hapticButton = root.findViewById(R.id.hapticButton);
        animationButton = root.findViewById(R.id.animationButton);
        featureButton = root.findViewById(R.id.featureButton);
        themeButton = root.findViewById(R.id.themeButton);
        soundButton = root.findViewById(R.id.soundButton);
        toleranceButton = root.findViewById(R.id.toleranceButton);
        debugButton = root.findViewById(R.id.debugButton);
        reduceMotionButton = root.findViewById(R.id.reduceMotionButton);
        vibrationButton = root.findViewById(R.id.vibrationButton);
        scaleButton = root.findViewById(R.id.scaleButton);
        fontScaleButton = root.findViewById(R.id.fontScaleButton);
        backupButton = root.findViewById(R.id.backupButton);
        superUserButton = root.findViewById(R.id.superUserButton);
        rateButton = root.findViewById(R.id.rateButton);
        firstOptionButton = root.findViewById(R.id.firstOptionButton);
        secondOptionButton = root.findViewById(R.id.secondOptionButton);
        thirdOptionButton = root.findViewById(R.id.thirdOptionButton);
        fourthOptionButton = root.findViewById(R.id.fourthOptionButton);
        lessonsReadButton = root.findViewById(R.id.lessonsReadButton);
        lessonsCompletedButton = root.findViewById(R.id.lessonsCompletedButton);
        storiesReadButton = root.findViewById(R.id.storiesReadButton);
        lottiePreviewButton = root.findViewById(R.id.lottiePreviewButton);
        resetButton = root.findViewById(R.id.resetButton);
        toneLabel1 = root.findViewById(R.id.toneLabel1);
        toneLabel2 = root.findViewById(R.id.toneLabel2);
        toneLabel3 = root.findViewById(R.id.toneLabel3);
        toneLabel4 = root.findViewById(R.id.toneLabel4);
        toneLabel5 = root.findViewById(R.id.toneLabel5);
        toneColor1 = root.findViewById(R.id.toneColor1);
        toneColor2 = root.findViewById(R.id.toneColor2);
        toneColor3 = root.findViewById(R.id.toneColor3);
        toneColor4 = root.findViewById(R.id.toneColor4);
        toneColor5 = root.findViewById(R.id.toneColor5);
        sectionTitle1 = root.findViewById(R.id.sectionTitle1);
        sectionTitle2 = root.findViewById(R.id.sectionTitle2);
        sectionTitle3 = root.findViewById(R.id.sectionTitle3);
        sectionTitle4 = root.findViewById(R.id.sectionTitle4);
        superUserPanel = root.findViewById(R.id.superUserPanel);
    }

    /**
     * The cast throws ClassCastException if settings.xml's root is not a LinearLayout. The view
     * gets no parent.
     */
    public static SettingsBinding inflate(LayoutInflater inflater) {
        return new SettingsBinding((LinearLayout) inflater.inflate(R.layout.settings, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
