package model;

/** A character the stroke data studio records strokes for: its hanzi and the title its status line shows. */
public class WordItem {
    private final String hanzi;
    private final String title;

    public WordItem(String hanzi, String title) {
        this.hanzi = hanzi;
        this.title = title;
    }

    public String getHanzi() {
        return hanzi;
    }

    public String getTitle() {
        return title;
    }
}
