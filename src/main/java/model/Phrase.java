package model;

import com.cyrodor.baselibrary.mvp.model.chinese.ChineseSentence;

/**
 * A sentence of the sentence games. The games read it under three sets of names: "Primary",
 * "Alternate" and "english" all name the traditional-script parts; the gap position is also the
 * position where the true-or-false game swaps in the wrong word.
 */
public class Phrase extends ChineseSentence {

    private int id;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int id() { return id; }
    public int phraseId() { return id; }

    public String firstPart() { return getPart1(); }
    public String secondPart() { return getPart2(); }
    public String thirdPart() { return getPart3(); }
    public String fourthPart() { return getPart4(); }
    public String firstPartPrimary() { return getTraditionalPart1(); }
    public String secondPartPrimary() { return getTraditionalPart2(); }
    public String thirdPartPrimary() { return getTraditionalPart3(); }
    public String fourthPartPrimary() { return getTraditionalPart4(); }
    public String englishFirstPart() { return getTraditionalPart1(); }
    public String englishSecondPart() { return getTraditionalPart2(); }
    public String englishThirdPart() { return getTraditionalPart3(); }
    public String englishFourthPart() { return getTraditionalPart4(); }
    public String getPart1Alternate() { return getTraditionalPart1(); }
    public String getPart2Alternate() { return getTraditionalPart2(); }
    public String getPart3Alternate() { return getTraditionalPart3(); }
    public String getPart4Alternate() { return getTraditionalPart4(); }

    public Integer getGapPosition() { return getMissingWordIndex(); }
    public void setGapPosition(Integer position) { setMissingWordIndex(position); }
    public Integer gapPosition() { return getMissingWordIndex(); }
    public Integer wrongWordPosition() { return getMissingWordIndex(); }
    public String wrongAnswer() { return getWrongOption(); }
    public String wrongWord() { return getWrongOption(); }
    public String wrongAnswerPrimary() { return getTraditionalWrongOption(); }
    public String englishWrongWord() { return getTraditionalWrongOption(); }

    /** The whole sentence in simplified script; also the key its audio is spoken from. */
    public String hanzi() {
        return nonNull(getPart1()) + nonNull(getPart2()) + nonNull(getPart3()) + nonNull(getPart4());
    }
    public String contentKey() { return hanzi(); }
    public String pinyin() { return getPinyin(); }
    public String pronunciation() { return getPinyin(); }
    public String getPhonetic() { return getPinyin(); }
    public String translation() { return getTranslation(); }
    public String meaning() { return getTranslation(); }

    private static String nonNull(String s) { return s == null ? "" : s; }

    /** The sentence in traditional script. */
    public String description() {
        return nonNull(getTraditionalPart1()) + nonNull(getTraditionalPart2()) + nonNull(getTraditionalPart3())
                + nonNull(getTraditionalPart4());
    }

    /** The script the sentence is stored in: simplified, the app's default mode (GameConfig.defaultMode). */
    public int mode() { return 0; }
}
