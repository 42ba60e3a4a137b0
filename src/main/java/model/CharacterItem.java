package model;

import com.cyrodor.baselibrary.mvp.model.chinese.ChineseCharacter;

/**
 * A YCT word. The screens read it under many names: each group below is one field. Pinyin is
 * stored with tone digits per syllable ("peng2 you5", 5 = neutral tone, "v" for ü). The audio
 * key of a word is its simplified hanzi, which the speech player reads aloud.
 */
public class CharacterItem extends ChineseCharacter {

    private static final String MARKS = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ";

    private int id;
    private int level;
    private int strokeCount;
    private String pictureCard;

    // id
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int id() { return id; }
    public int characterId() { return id; }
    public int contentId() { return id; }
    public int getNumber() { return id; }
    public int getLarvoxId() { return id; }

    // simplified hanzi
    public String getHanzi() { return getSimplified(); }
    public String hanzi() { return getSimplified(); }
    public String simplified() { return getSimplified(); }
    public String getCharacter() { return getSimplified(); }
    public String character() { return getSimplified(); }
    public String text() { return getSimplified(); }
    public String word() { return getSimplified(); }
    public String getWord() { return getSimplified(); }
    public String symbol() { return getSimplified(); }
    public String getSymbol() { return getSimplified(); }
    public String primaryForm() { return getSimplified(); }
    public String getCharacters() { return getSimplified(); }
    public String getSearchQuery() { return getSimplified(); }
    public String getLarvoxNameLargeFemale() { return getSimplified(); }

    // traditional hanzi
    public String traditional() { return getTraditional(); }
    public String getTraditionalHanzi() { return getTraditional(); }
    public String getAlternativeCharacter() { return getTraditional(); }
    public String alternateForm() { return getTraditional(); }
    public String getVariant() { return getTraditional(); }
    public String getLarvoxNameLargeMale() { return getTraditional(); }

    // pinyin with tone digits
    public String pinyin() { return getPinyin(); }
    public String getPronunciation() { return getPinyin(); }
    public String pronunciation() { return getPinyin(); }
    public String reading() { return getPinyin(); }
    /** The syllables with tone marks ("mā ma"): what the write-pinyin game asks. */
    public String getPinyinWithSpaces() { return tonedCharacter(); }

    /** The pinyin letters only: no tone digits, no spaces ("pengyou"). */
    public String getPinyinPlain() {
        return getPinyin() == null ? null : getPinyin().replaceAll("[0-9 ]", "");
    }
    public String getLetters() { return getPinyinPlain(); }

    /** One tone digit per syllable, e.g. "25" for "peng2 you5". */
    public String getTones() {
        return getPinyin() == null ? null : getPinyin().replaceAll("[^0-9]", "");
    }

    /** The tone of the first syllable. */
    public Integer toneNumber() {
        String tones = getTones();
        return tones == null || tones.isEmpty() ? null : tones.charAt(0) - '0';
    }

    /** The pinyin with tone marks ("péng you"). */
    public String tonedCharacter() {
        if (getPinyin() == null) return null;
        StringBuilder out = new StringBuilder();
        for (String syllable : getPinyin().trim().split(" +")) {
            if (out.length() > 0) out.append(' ');
            out.append(markTone(syllable));
        }
        return out.toString();
    }

    // English meaning
    public String getTranslation() { return getMeaning(); }
    public void setTranslation(String translation) { setMeaning(translation); }
    public String translation() { return getMeaning(); }
    public String meaning() { return getMeaning(); }
    public String getDefinition() { return getMeaning(); }
    public String getDescription() { return getMeaning(); }
    public String description() { return getMeaning(); }
    public String getAlternativeTranslation() { return getMeaning(); }
    public String getShortName() { return getMeaning(); }
    public String title() { return getMeaning(); }

    // YCT level
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int level() { return level; }
    public int getHsk() { return level; }

    public int getStrokeCount() { return strokeCount; }
    public void setStrokeCount(int strokeCount) { this.strokeCount = strokeCount; }

    /** Name of the picture-card drawable, or null when the word has no card. */
    public String getPictureCard() { return pictureCard; }
    public void setPictureCard(String pictureCard) { this.pictureCard = pictureCard; }

    // audio key
    public String getAudio() { return getSimplified(); }
    public String getAudioFile() { return getSimplified(); }
    public String getAudioName() { return getSimplified(); }
    public String getSoundFile() { return getSimplified(); }
    public String getResourceKey() { return getSimplified(); }
    public String adKey() { return getSimplified(); }
    public String adKeyword() { return getSimplified(); }

    private static String markTone(String syllable) {
        int last = syllable.length() - 1;
        if (last < 1 || !Character.isDigit(syllable.charAt(last))) return syllable.replace('v', 'ü');
        int tone = syllable.charAt(last) - '0';
        String s = syllable.substring(0, last).replace('v', 'ü');
        if (tone < 1 || tone > 4) return s;
        // the mark goes on a or e, on the o of "ou", else on the last vowel
        int at = s.indexOf('a');
        if (at < 0) at = s.indexOf('e');
        if (at < 0) at = s.indexOf("ou");
        if (at < 0) {
            for (int i = s.length() - 1; i >= 0; i--) {
                if ("iouü".indexOf(s.charAt(i)) >= 0) { at = i; break; }
            }
        }
        if (at < 0) return s;
        int vowel = "aeiouü".indexOf(s.charAt(at));
        return s.substring(0, at) + MARKS.charAt(vowel * 4 + tone - 1) + s.substring(at + 1);
    }

    /** The content category: every word of this dictionary is a character (category 0), of type 0. */
    public int category() { return 0; }
    public int getType() { return 0; }

    /** The script the word is stored in: simplified, the app's default mode (GameConfig.defaultMode). */
    public int mode() { return 0; }
}
