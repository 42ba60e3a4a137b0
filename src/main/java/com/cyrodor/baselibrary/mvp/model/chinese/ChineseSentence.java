/*
 * Holds one gap-fill sentence as four simplified parts and their traditional counterparts, along
 * with its pinyin, translation, the index of the gap part, and a wrong option in both scripts.
 * Every field is a plain getter and setter pair and starts out null.
 */
package com.cyrodor.baselibrary.mvp.model.chinese;

import java.io.Serializable;

/** A sentence in four parts, with the part left as a gap (1-4) and the wrong word offered for it. */
public class ChineseSentence implements Serializable {

    private String part1;
    private String part2;
    private String part3;
    private String part4;
    /**
     * The traditional parts line up one-to-one with part1 to part4, so the gap index picks the
     * same slot in either script.
     */
    private String traditionalPart1;
    private String traditionalPart2;
    private String traditionalPart3;
    private String traditionalPart4;
    private String pinyin;
    private String translation;
    /**
     * This is a boxed Integer, so it stays null until set, and code that unboxes it to an int
     * throws on null.
     */
    private Integer missingWordIndex;
    /**
     * With missingWordIndex 2, for example, the right answer for the gap is getPart2(), and this
     * word is offered beside it.
     */
    private String wrongOption;
    private String traditionalWrongOption;

    public String getPart1() { return part1; }
    public void setPart1(String part1) { this.part1 = part1; }
    public String getPart2() { return part2; }
    public void setPart2(String part2) { this.part2 = part2; }
    public String getPart3() { return part3; }
    public void setPart3(String part3) { this.part3 = part3; }
    public String getPart4() { return part4; }
    public void setPart4(String part4) { this.part4 = part4; }
    public String getTraditionalPart1() { return traditionalPart1; }
    public void setTraditionalPart1(String s) { this.traditionalPart1 = s; }
    public String getTraditionalPart2() { return traditionalPart2; }
    public void setTraditionalPart2(String s) { this.traditionalPart2 = s; }
    public String getTraditionalPart3() { return traditionalPart3; }
    public void setTraditionalPart3(String s) { this.traditionalPart3 = s; }
    public String getTraditionalPart4() { return traditionalPart4; }
    public void setTraditionalPart4(String s) { this.traditionalPart4 = s; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public String getTranslation() { return translation; }
    public void setTranslation(String translation) { this.translation = translation; }
    public Integer getMissingWordIndex() { return missingWordIndex; }
    public void setMissingWordIndex(Integer missingWordIndex) { this.missingWordIndex = missingWordIndex; }
    public String getWrongOption() { return wrongOption; }
    public void setWrongOption(String wrongOption) { this.wrongOption = wrongOption; }
    public String getTraditionalWrongOption() { return traditionalWrongOption; }
    public void setTraditionalWrongOption(String s) { this.traditionalWrongOption = s; }
}
