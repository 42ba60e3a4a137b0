package base;

import model.Course;
import settings.AppSettings;

/** What every screen's presenter answers: its ads, its course and its background. */
public class BasePresenter {

    /** The screen's banner settings. */
    public Object getAdConfig() {
        return AppSettings.getInstance().getBannerId();
    }

    /** The course the screen shows: none, as this edition is not in course mode. */
    public Course selectedCourse() {
        return null;
    }

    /** The screen's background picture, 0 for the theme's colour. */
    public int backgroundImage() {
        return 0;
    }

    /** 0: a list (any other value: a grid of that many columns). */
    public int getLayoutType() {
        return 0;
    }

    public String getAdPlacement() {
        return "banner";
    }

    /** The story the screen shows, if it shows one. */
    public String storyId() {
        return null;
    }
}
