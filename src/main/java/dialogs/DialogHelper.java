package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** Message dialogs with one button. */
public final class DialogHelper {

    /** Told which dialog's button was pressed: the code, value and option the dialog was shown with. */
    public interface OnDialogResult {
        void onDialogResult(int code, String value, int option);
    }

    private DialogHelper() {
    }

    /** Shows title and message with one button; the button closes the dialog and reports to the listener, if any. */
    public static AlertDialog showDialog(Activity activity, OnDialogResult listener, String title, String message,
                                         String button, int code, String value, int option) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDialogResult(code, value, option);
                    }
                })
                .show();
    }

    /** Shows title and message with a positive and a negative button, each reported to the listener. */
    public static AlertDialog show(Activity activity, dialog.DialogListener listener, String title, String message,
                                   String positive, String negative, int code, String value, int option) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (d, which) -> listener.onDialogPositiveClick(code, value, option))
                .setNegativeButton(negative, (d, which) -> listener.onDialogNegativeClick(code, value, option))
                .show();
    }

    /** Shows a message (title optional) with a confirm and a cancel button; confirm reports to the listener. */
    public static AlertDialog showConfirm(Activity activity, OnDialogResult listener, String message, String confirm,
                                         String cancel, String title, int code, String value, int option) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, (d, which) -> listener.onDialogResult(code, value, option))
                .setNegativeButton(cancel, null)
                .show();
    }

    // The write-the-story game's names

    /** Shows title and message with a yes and a no button; yes reports to the listener. */
    public static AlertDialog showConfirmDialog(Activity activity, OnDialogResult listener, String title,
                                                String message, String yes, String no, int code, String value,
                                                int option) {
        return showConfirm(activity, listener, message, yes, no, title, code, value, option);
    }
}
