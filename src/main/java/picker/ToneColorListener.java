package picker;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/** Told the colour picked for a tone; the colour picker's own callbacks are passed on to it. */
public interface ToneColorListener extends ColorPickerDialogListener {
    void onToneColorSelected(int dialogId, int color);

    void onPickerDismissed(int dialogId);

    @Override
    default void onColorSelected(int dialogId, int color) {
        onToneColorSelected(dialogId, color);
    }

    @Override
    default void onDialogDismissed(int dialogId) {
        onPickerDismissed(dialogId);
    }
}
