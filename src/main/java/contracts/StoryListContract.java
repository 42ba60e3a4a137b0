package contracts;

import java.util.ArrayList;

import com.cyrodor.baselibrary.mvp.model.stories.Story;

/** The story list: its presenter fills it, its rows open a story (or, for admins, the story's admin page). */
public interface StoryListContract {
    void openStory(int position, Story story);

    void showStories(ArrayList<Story> stories);

    void resetSelection();

    void onItemClick(int position, Story story);

    void openAdminContent(Story story);
}
