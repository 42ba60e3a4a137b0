package listeners;

/** What the lesson grid tells its screen. */
public interface LessonListCallbacks {
    void onItemClick(int position);

    void onItemLongClick(int position);

    void onItemMeasured(int position, int viewWidth, int viewHeight);

    void onScreenRefreshed();
}
