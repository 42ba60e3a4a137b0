package presenter;

import base.BasePresenter;

import android.content.Context;

import java.util.ArrayList;

import data.AppComponentLocator;
import starred.StarredList;

/** The user's starred lists; one list object, refilled on each load, so the screen's adapter sees the changes. */
public class StarredListPresenter extends BasePresenter {
    private final Context context;
    private final ArrayList<StarredList> starredLists = new ArrayList<>();

    public StarredListPresenter(Context context) {
        this.context = context;
    }

    public void loadStarredLists() {
        starredLists.clear();
        starredLists.addAll(AppComponentLocator.getInstance().getStarredLists(context));
    }

    public ArrayList<StarredList> getStarredLists() {
        return starredLists;
    }
}
