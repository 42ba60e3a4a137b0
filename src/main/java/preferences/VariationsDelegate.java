/*
 * Reads and flips the story screen's display switches through one shared instance. Each switch is
 * a boolean in the "settings" SharedPreferences file. Each getter and its toggle use the same key
 * and the same default. A switch that was never written reads as that default, and its first
 * toggle stores the opposite.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** How the story screen shows a story (the "settings" preferences): colours, script, pinyin, levels, translation. */
public final class VariationsDelegate {
    public static final VariationsDelegate INSTANCE = new VariationsDelegate();

    private VariationsDelegate() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private boolean get(Context context, String key, boolean byDefault) {
        return prefs(context).getBoolean(key, byDefault);
    }

    /**
     * Writes the negated current value: for storyLevel, with default false, the first toggle
     * stores true and the second false.
     */
    private void toggle(Context context, String key, boolean byDefault) {
        prefs(context).edit().putBoolean(key, !get(context, key, byDefault)).apply();
    }

    public boolean isHanziColorEnabled(Context context) {
        return get(context, "storyHanziColor", true);
    }

    public boolean isSimplifiedEnabled(Context context) {
        return get(context, "storySimplified", true);
    }

    public boolean isPinyinEnabled(Context context) {
        return get(context, "storyPinyin", true);
    }

    public boolean isLevelEnabled(Context context) {
        return get(context, "storyLevel", false);
    }

    public boolean isTranslationEnabled(Context context) {
        return get(context, "storyTranslation", true);
    }

    /**
     * Neither storyExtraDisplay nor storyThumbnail has a toggle in this class.
     */
    public boolean isExtraDisplayOptionEnabled(Context context) {
        return get(context, "storyExtraDisplay", false);
    }

    public boolean thumbnailPreference(Context context) {
        return get(context, "storyThumbnail", true);
    }

    public void sharedToggleHanziColorPreference(Context context) {
        toggle(context, "storyHanziColor", true);
    }

    public void sharedToggleSimplifiedPreference(Context context) {
        toggle(context, "storySimplified", true);
    }

    public void sharedTogglePinyinPreference(Context context) {
        toggle(context, "storyPinyin", true);
    }

    public void sharedToggleLevelPreference(Context context) {
        toggle(context, "storyLevel", false);
    }

    /** The translation button's switch: the translation shows or hides. */
    public void sharedLoadVariationsIsOn(Context context) {
        // Flips storyTranslation, the key isTranslationEnabled reads, starting from its default of
        // true.
        toggle(context, "storyTranslation", true);
    }
}
