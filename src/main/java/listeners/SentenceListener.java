package listeners;

/** Hears the taps on a word bank: a word picked, a word held. */
public interface SentenceListener {
    void onKeySelected(int position, String key);

    boolean onWordLongClick(int position);
}
