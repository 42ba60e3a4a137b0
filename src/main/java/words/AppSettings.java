package words;

/** A word of a list game's word list: its hanzi, id and YCT level. */
public class AppSettings {
    private final String hanzi;
    private final int wordId;
    private final int level;

    public AppSettings(String hanzi, int wordId, int level) {
        this.hanzi = hanzi;
        this.wordId = wordId;
        this.level = level;
    }

    public String getHanzi() {
        return hanzi;
    }

    public int getWordId() {
        return wordId;
    }

    public int getLevel() {
        return level;
    }
}
