package listeners;

/** Told when a story line has been read aloud. */
public interface AudioPlaybackListener {
    void onPlaybackCompleted();
}
