package audio;

/** Told when a part's audio has been played or was stopped. */
public interface AudioPlayerListener {
    void onAudioCompleted();

    void onAudioStopped();
}
