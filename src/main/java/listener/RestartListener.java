package listener;

/** Asked to restart the app at its home screen. */
public interface RestartListener {
    void onRestartRequested();
}
