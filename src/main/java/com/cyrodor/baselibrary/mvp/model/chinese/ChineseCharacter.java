/*
 * Holds one word's simplified and traditional forms, pinyin and meaning in plain fields. No
 * constructor takes values, so each field stays null until its setter is called.
 */
package com.cyrodor.baselibrary.mvp.model.chinese;

import java.io.Serializable;

/** A Chinese word: both scripts, pinyin with tone digits ("peng2 you5", 5 = neutral) and meaning. */
public class ChineseCharacter implements Serializable {

    private String simplified;
    private String traditional;
    private String pinyin;
    private String meaning;

    public String getSimplified() { return simplified; }
    public void setSimplified(String simplified) { this.simplified = simplified; }
    public String getTraditional() { return traditional; }
    public void setTraditional(String traditional) { this.traditional = traditional; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public String getMeaning() { return meaning; }
    public void setMeaning(String meaning) { this.meaning = meaning; }
}
