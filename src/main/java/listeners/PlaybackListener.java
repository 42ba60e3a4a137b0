package listeners;

/** Hears when a narration ends. */
public interface PlaybackListener {
    void onPlaybackFinished();
}
