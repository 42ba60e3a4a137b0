package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One part of a story: its hanzi (text/sentence), pinyin and translation. Its id is the key the
 * games record answers under; the word lists split the text into words and punctuation.
 */
public class StoryPart implements Serializable {

    private int key;
    private String storyId;
    private int topicId;
    private String title;
    private String text;
    private String traditionalText;
    private String pinyin;
    private String translation;
    private ArrayList<String> simplifiedWords = new ArrayList<>();
    private ArrayList<String> traditionalWords = new ArrayList<>();

    public int getKey() { return key; }
    public void setKey(int key) { this.key = key; }
    public String getStoryId() { return storyId; }
    public void setStoryId(String storyId) { this.storyId = storyId; }
    /** The story this part belongs to, as a number (progress is saved per topic). */
    public int getTopicId() { return topicId; }
    public void setTopicId(int topicId) { this.topicId = topicId; }
    /** The title of the story this part belongs to. */
    public String title() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String text() { return text; }
    public String getSentence() { return text; }
    public String getTraditionalText() { return traditionalText; }
    public void setTraditionalText(String traditionalText) { this.traditionalText = traditionalText; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public String getTranslation() { return translation; }
    public void setTranslation(String translation) { this.translation = translation; }
    /** The simplified text, which the speech player reads aloud. */
    public String getAudioFile() { return text; }
    public ArrayList<String> getSimplifiedWords() { return simplifiedWords; }
    public void setSimplifiedWords(ArrayList<String> words) { this.simplifiedWords = words; }
    public ArrayList<String> getTraditionalWords() { return traditionalWords; }
    public void setTraditionalWords(ArrayList<String> words) { this.traditionalWords = words; }

    // Stories: the story screens' names (a paragraph of the story)
    private ArrayList<String> wordPinyin = new ArrayList<>();
    public String sentence() { return text; }
    public String translation() { return translation; }
    /** The words of the part, for its word grid. */
    public ArrayList<String> hsk() { return simplifiedWords; }
    /** The pinyin of each word of hsk(), "" for punctuation. */
    public ArrayList<String> getWordPinyin() { return wordPinyin; }
    public void setWordPinyin(ArrayList<String> wordPinyin) { this.wordPinyin = wordPinyin; }
    /** The short title: the story's. */
    public String englishShort() { return title; }
    /** The YCT level of the stories: the course's. */
    public int level() { return config.GameConfig.Companion.getCourseLevel(); }
}
