/*
 * Fetches the stories for a screen by asking the shared AppComponentLocator, passing the Context
 * given at construction.
 */
package storiespresenter;

import java.util.ArrayList;

import android.content.Context;

import base.BasePresenter;
import com.cyrodor.baselibrary.mvp.model.stories.Story;
import data.AppComponentLocator;

/** The stories of the database, in their order. */
public class StoryListPresenter extends BasePresenter {
    private final Context context;

    public StoryListPresenter(Context context) {
        this.context = context;
    }

    /**
     * Makes a new request on every call; nothing is cached here.
     */
    public ArrayList<Story> getStories() {
        return AppComponentLocator.getInstance().getStories(context);
    }
}
