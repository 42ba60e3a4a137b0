package callbacks;

/** The admin console's pickers: the index picked in the edit, add (with size and interval) or delete list. */
public interface AdminListCallbacks {
    void onDeleteSelected(int selectedDeleteIndex);

    void onEditSelected(int selectedEditIndex);

    void onAddSelected(int selectedAddIndex, int sizeIndex, int timeIndex);
}
