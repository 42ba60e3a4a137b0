package model;

import com.cyrodor.baselibrary.mvp.model.lesson.Lesson;

/** The lesson a lesson page shows; a link is a course page's address (course mode), else null. */
public class LessonModel {
    private final int id;
    private final String title;
    private final String link;

    public LessonModel(Lesson lesson) {
        id = lesson.getId();
        title = lesson.getTitle();
        link = null;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
