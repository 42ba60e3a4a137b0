/*
 * Republishes the library's dimension resource ids as plain int constants, each field copying the
 * R.dimen entry of the same name, so callers can read them as DimenResources fields instead of R
 * fields. Nothing is computed here: a caller still resolves an id through Resources, e.g.
 * getDimensionPixelSize, which turns the declared value into pixels for the current device.
 */
package res;

import com.cyrodor.baselibrary.R;

/** Dimension resource ids. */
public final class DimenResources {
    /**
     * The private constructor stops other classes from creating an instance; only the static
     * fields are of use.
     */
    private DimenResources() {
    }

    /**
     * The three autoSize entries are separate dimension ids, and their values sit in the
     * resources, so changing a size means editing the dimens resource, while this class only
     * changes when an entry is added, renamed or removed.
     */
    public static final int autoSizeMax = R.dimen.autoSizeMax;
    public static final int autoSizeMin = R.dimen.autoSizeMin;
    public static final int autoSizeStep = R.dimen.autoSizeStep;
    public static final int base_text_size = R.dimen.base_text_size;
    public static final int buttonSize = R.dimen.buttonSize;
    public static final int characterSizeLandscape = R.dimen.characterSizeLandscape;
    public static final int characterSizePortrait = R.dimen.characterSizePortrait;
    public static final int close_icon_size = R.dimen.close_icon_size;
    public static final int cornerRadius = R.dimen.cornerRadius;
    public static final int courseIconSize = R.dimen.courseIconSize;
    /**
     * The flashcard_* ids cover several sizes and steps; since each field is only an id, comparing
     * or ordering the ints says nothing about the sizes they stand for.
     */
    public static final int flashcard_hint_max_text = R.dimen.flashcard_hint_max_text;
    public static final int flashcard_max_text = R.dimen.flashcard_max_text;
    public static final int flashcard_min_text = R.dimen.flashcard_min_text;
    public static final int flashcard_picture_offset = R.dimen.flashcard_picture_offset;
    public static final int flashcard_primary_min_text = R.dimen.flashcard_primary_min_text;
    public static final int flashcard_primary_text_step = R.dimen.flashcard_primary_text_step;
    public static final int flashcard_text_large = R.dimen.flashcard_text_large;
    public static final int flashcard_text_medium = R.dimen.flashcard_text_medium;
    public static final int flashcard_text_small = R.dimen.flashcard_text_small;
    public static final int flashcard_text_step = R.dimen.flashcard_text_step;
    public static final int flashcard_text_tiny = R.dimen.flashcard_text_tiny;
    public static final int flashcard_word_padding = R.dimen.flashcard_word_padding;
    public static final int gridSpacing = R.dimen.gridSpacing;
    public static final int grid_padding = R.dimen.grid_padding;
    public static final int headerHeight = R.dimen.headerHeight;
    public static final int iconPadding = R.dimen.iconPadding;
    public static final int listItemSpacing = R.dimen.listItemSpacing;
    public static final int lottieButtonSize = R.dimen.lottieButtonSize;
    public static final int multiOptionMeaningTextSize = R.dimen.multiOptionMeaningTextSize;
    public static final int multiOptionWordTextSize = R.dimen.multiOptionWordTextSize;
    public static final int promoBackgroundPadding = R.dimen.promoBackgroundPadding;
    public static final int search_icon_size = R.dimen.search_icon_size;
    public static final int sideMenuIconSize = R.dimen.sideMenuIconSize;
    public static final int textSizeBig = R.dimen.textSizeBig;
    public static final int textSizeRegular = R.dimen.textSizeRegular;
    /**
     * warningButtonSize and warning_button_size are two resource names and so two distinct ids,
     * which can hold different values; a caller must pick the one its layout relies on.
     */
    public static final int warningButtonSize = R.dimen.warningButtonSize;
    public static final int warning_button_size = R.dimen.warning_button_size;
}
