package contract;

/** What the data load reports back to the home screen; may be called off the UI thread. */
public interface HomeContract {
    void onSyncCompleted();

    void onSyncFailed();

    /** Shows the games of each entry again, e.g. after a purchase unlocked some. */
    void refreshGameIcons();
}
