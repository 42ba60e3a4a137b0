package listeners;

/** Hears the taps on a text's words: on a word's pinyin or on its characters. */
public interface PinyinListener {
    void onPinyinClick(int position, String simplified);

    void onCharacterClick(int position, String simplified);
}
