package com.cyrodor.baselibrary.mvp.presenter.lessons;

import android.app.Activity;

import com.cyrodor.baselibrary.mvp.model.lesson.Lesson;

import base.BasePresenter;
import data.AppComponentLocator;
import model.LessonModel;

/** The lesson a lesson page shows: the Lesson in the screen's extra "object". */
public class LessonDetailPresenter extends BasePresenter {
    private final Activity view;
    private LessonModel lesson;

    public LessonDetailPresenter(Activity view) {
        this.view = view;
    }

    public void onViewCreated() {
        Lesson extra = (Lesson) view.getIntent().getSerializableExtra("object");
        lesson = extra == null ? null : new LessonModel(extra);
    }

    public LessonModel getLesson() {
        return lesson;
    }

    /** Records the lesson as read. */
    public void onLessonShown() {
        if (lesson != null) {
            AppComponentLocator.getInstance().setCharacterCompleted(view, "lesson", lesson.getId());
        }
    }
}
