/*
 * Republishes the base library's colour resource ids as constants in this package, so callers can
 * pass them to ContextCompat.getColor without importing the library's R. The class cannot be
 * instantiated and holds only these ids.
 */
package res;

import com.cyrodor.baselibrary.R;

/** Colour resource ids read with ContextCompat.getColor. */
public final class ColorRes {
    /**
     * The private constructor leaves the class as a holder of constants only.
     */
    private ColorRes() {
    }

    /**
     * Each constant is a resource id, not a colour value; it must be resolved through a Context
     * before it can be drawn.
     */
    public static final int brush_color = R.color.brush_color;
    public static final int buttonColor = R.color.buttonColor;
    public static final int button_background = R.color.button_background;
    public static final int colorButton = R.color.colorButton;
    public static final int colorDataOk = R.color.colorDataOk;
    public static final int colorDrawing = R.color.colorDrawing;
    public static final int colorFinish = R.color.colorFinish;
    public static final int colorGuide = R.color.colorGuide;
    public static final int colorPriceHighlight = R.color.colorPriceHighlight;
    public static final int colorPriceHighlightDark = R.color.colorPriceHighlightDark;
    public static final int colorSave = R.color.colorSave;
    public static final int colorStart = R.color.colorStart;
    public static final int flashcard_default_color = R.color.flashcard_default_color;
    public static final int flashcard_screen_color = R.color.flashcard_screen_color;
    public static final int imageBackground = R.color.imageBackground;
    public static final int keyText = R.color.keyText;
    public static final int newHskVersionBackground = R.color.newHskVersionBackground;
    public static final int notification_color = R.color.notification_color;
    public static final int oldHskVersionBackground = R.color.oldHskVersionBackground;
    public static final int proButton = R.color.proButton;
    /**
     * There are five camelCase progress levels, low to full. There are also three snake_case ones,
     * which are separate resources even where the names match, such as progressHigh and
     * progress_high.
     */
    public static final int progressFull = R.color.progressFull;
    public static final int progressHigh = R.color.progressHigh;
    public static final int progressLow = R.color.progressLow;
    public static final int progressMedium = R.color.progressMedium;
    public static final int progressTheme = R.color.progressTheme;
    public static final int progressVeryHigh = R.color.progressVeryHigh;
    public static final int progress_high = R.color.progress_high;
    public static final int progress_low = R.color.progress_low;
    public static final int progress_medium = R.color.progress_medium;
    public static final int specialKeyBackground = R.color.specialKeyBackground;
    public static final int startButtonAlternate = R.color.startButtonAlternate;
    public static final int startButtonDefault = R.color.startButtonDefault;
    public static final int vocabularyAccent = R.color.vocabularyAccent;
}
