package item;

/** An example shown in a list: its text. */
public class ListItem {
    private final String text;

    public ListItem(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
