package menumodel;

/** An entry of the vocabulary menu: a unit and its page. */
public class VocabularyMenu {
    private final int position;
    private final String title;

    public VocabularyMenu(int position, String title) {
        this.position = position;
        this.title = title;
    }

    public int getPosition() { return position; }
    public String getTitle() { return title; }
}
