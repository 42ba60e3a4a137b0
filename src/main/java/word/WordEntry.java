package word;

/** One dictionary entry of a word: the word, its pinyin (tone marks) and meaning. */
public class WordEntry {
    private final String word;
    private final String pinyin;
    private final String meaning;

    public WordEntry(String word, String pinyin, String meaning) {
        this.word = word;
        this.pinyin = pinyin;
        this.meaning = meaning;
    }

    public String getWord() { return word; }
    public String getPinyin() { return pinyin; }
    public String getMeaning() { return meaning; }
}
