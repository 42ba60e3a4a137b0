package dialog;

/** Told which button of a two-button dialog was pressed, with the code, value and option it was shown with. */
public interface DialogListener {
    void onDialogPositiveClick(int code, String value, int option);

    void onDialogNegativeClick(int code, String value, int option);
}
