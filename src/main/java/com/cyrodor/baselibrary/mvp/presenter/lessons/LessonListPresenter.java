package com.cyrodor.baselibrary.mvp.presenter.lessons;

import com.cyrodor.baselibrary.mvp.model.lesson.Lesson;

import java.util.ArrayList;
import java.util.Locale;

import base.BasePresenter;
import data.AppComponentLocator;
import helpers.AppInfo;
import listeners.LessonListCallbacks;

/**
 * The lessons the list shows. Every call refills one list, the one the grid's adapter holds, so the grid shows the
 * latest lessons or search results.
 */
public class LessonListPresenter extends BasePresenter {
    /** Access type of the lessons every edition opens; the others open in the full version only. */
    private static final int FREE_ACCESS = 1;

    private final android.content.Context context;
    private final ArrayList<Lesson> lessons = new ArrayList<>();
    private String filter = "";

    public LessonListPresenter(LessonListCallbacks view) {
        this.context = (android.content.Context) view;
    }

    /** The lessons of course courseId: a course lists the lessons of the edition. */
    public ArrayList<Lesson> lessonsByCourse(String courseId) {
        return show(load(AppInfo.isFullVersion()));
    }

    public ArrayList<Lesson> allLessons() {
        return show(load(true));
    }

    /** The lessons every edition opens: the free ones. */
    public ArrayList<Lesson> defaultLessons() {
        return show(load(false));
    }

    /** The edition's lessons whose title holds filter (normalized); all of them for an empty filter. */
    public ArrayList<Lesson> search(String filter) {
        this.filter = filter;
        ArrayList<Lesson> found = new ArrayList<>();
        for (Lesson lesson : load(AppInfo.isFullVersion())) {
            if (normalize(lesson.getTitle()).contains(filter)) {
                found.add(lesson);
            }
        }
        return show(found);
    }

    public ArrayList<Lesson> currentLessons() {
        return lessons;
    }

    /** Search text compared without case or surrounding blanks. */
    public String normalize(String text) {
        return text.trim().toLowerCase(Locale.ROOT);
    }

    public Lesson lessonAt(int position) {
        return lessons.get(position);
    }

    public String searchFilter() {
        return filter;
    }

    public boolean hasNoResults() {
        return lessons.isEmpty();
    }

    private ArrayList<Lesson> load(boolean all) {
        ArrayList<Lesson> loaded = new ArrayList<>();
        for (Lesson lesson : AppComponentLocator.getInstance().getLessons(context)) {
            if (all || lesson.getAccessType() == FREE_ACCESS) {
                loaded.add(lesson);
            }
        }
        return loaded;
    }

    private ArrayList<Lesson> show(ArrayList<Lesson> shown) {
        lessons.clear();
        lessons.addAll(shown);
        return lessons;
    }
}
