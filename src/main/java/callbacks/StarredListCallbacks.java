package callbacks;

import starred.StarredList;

/** The taps on a row of the starred lists. */
public interface StarredListCallbacks {
    void onAddWordToList(int requestCode, StarredList starredList);

    void onStarredListClick(int requestCode, StarredList starredList);

    void onRemoveWordFromList(int requestCode, StarredList starredList);

    void onEditStarredList(int requestCode, StarredList starredList);

    void onDeleteStarredList(int requestCode, StarredList starredList);
}
