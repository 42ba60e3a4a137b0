package listener;

/** Told that an action started from a dialog failed. */
public interface ErrorListener {
    void onActionFailed();
}
