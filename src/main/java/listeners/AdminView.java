package listeners;

/** A screen of admin action rows: a row is tapped or long-pressed by its position. */
public interface AdminView {
    void onItemClick(int position);

    void onItemLongClick(int position);

    void onItemRangeChanged(int positionStart, int itemCount, int tag);
}
