package listeners;

/** The story's word grid: a word tapped or held, and the level notice. */
public interface StoryItemListener {
    void onHanziClick(int position, String simplified);

    void onHanziLongClick(int position, String simplified);

    void onRequestDialog();
}
