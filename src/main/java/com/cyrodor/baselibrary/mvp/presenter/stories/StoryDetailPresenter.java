package com.cyrodor.baselibrary.mvp.presenter.stories;

import base.BasePresenter;
import com.cyrodor.baselibrary.mvp.model.stories.Story;
import com.cyrodor.baselibrary.mvp.view.stories.StoryDetailView;
import data.AppComponentLocator;
import managers.StoryLoader;

/** The story the screen was opened for (extra "storyId"), with its parts split into words. */
public class StoryDetailPresenter extends BasePresenter {
    private final StoryDetailView view;
    private Story story;

    public StoryDetailPresenter(StoryDetailView view) {
        this.view = view;
    }

    @Override
    public String storyId() {
        return view.getIntent().getStringExtra("storyId");
    }

    public Story storyDto() {
        return story;
    }

    /** The screen is ready: the story is read and shown. */
    public void onPresenterReady() {
        String id = storyId();
        story = id == null ? null : AppComponentLocator.getInstance().getStory(view, id);
        StoryLoader.getInstance().load(view, story);
        view.loadStory();
    }

    public void saveLastOpenedStoryId(String id) {
        view.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE).edit()
                .putString("lastOpenedStory", id).apply();
    }
}
