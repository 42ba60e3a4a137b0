/*
 * Robolectric tests reach the course menu as a user would. The launcher intent builds the home
 * screen, its course entry is clicked, and the intent that click started builds the menu. Each
 * test then clicks menu entries and checks the class, action or data of the next started activity.
 * The looper is advanced by hand between clicks, because some entries start their screen only
 * after a delay. The helpers are public and static, so they can be called without an instance of
 * this class.
 */
package com.cyrodor.baselibrary.mvp.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.certificate.MyCertificateView;
import com.cyrodor.baselibrary.mvp.view.exam.ExamMenuView;
import com.cyrodor.baselibrary.mvp.view.gamification.GamificationView;
import com.cyrodor.baselibrary.mvp.view.help.InformationPageView;
import com.cyrodor.baselibrary.mvp.view.home.HomeView;
import com.cyrodor.baselibrary.mvp.view.lessons.LessonListView;
import com.cyrodor.baselibrary.mvp.view.progress.MasteryOfWordsView;
import com.cyrodor.baselibrary.mvp.view.progress.MistakesView;
import com.cyrodor.baselibrary.mvp.view.progress.ProgressView;
import com.cyrodor.baselibrary.mvp.view.starred.StarredListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The course menu, opened from the home screen's course entry, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class CourseMenuViewTest {

    /** The course menu as the home screen's course entry starts it. */
    public static CourseMenuView startCourseMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's launch intent as the package manager resolves it, so the home screen starts as
        // it would from the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HomeView home = Robolectric.buildActivity(HomeView.class, launcher).setup().get();
        home.findViewById(R.id.lblCourse).performClick();
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // activity started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return (CourseMenuView) Robolectric.buildActivity(CourseMenuView.class, intent).setup().get();
    }

    /** The screen a tap on a course menu entry starts, as it is started. */
    public static <T extends Activity> T open(Class<T> screen, int entry) {
        CourseMenuView menu = startCourseMenu();
        menu.findViewById(entry).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Checks the target class before building, so a wrong entry fails here with both class
        // names shown.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts on the screen, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A visible TextView with some text is taken as one entry; Buttons and EditTexts count as
        // well, since they are TextViews. Hidden or empty TextViews add nothing.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void entriesOpenTheirScreens() {
        CourseMenuView menu = startCourseMenu();
        assertEquals("My YCT 3 course", ((TextView) menu.findViewById(R.id.title)).getText().toString());
        // entries and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] entries = {R.id.lblLessons, R.id.lblProgress, R.id.lblFails, R.id.lblAchievements, R.id.lblExams,
                R.id.lblHskProgress, R.id.lblMyLists, R.id.lblMyCertificate};
        Class<?>[] screens = {LessonListView.class, ProgressView.class, MistakesView.class, GamificationView.class,
                ExamMenuView.class, MasteryOfWordsView.class, StarredListView.class, MyCertificateView.class};
        for (int i = 0; i < entries.length; i++) {
            // 700 ms of looper time passes before each click.
            later(700);
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        later(700);
        menu.findViewById(R.id.lblHskInformationPage).performClick();
        // The information page is started only after a delay, so 300 ms of looper time passes
        // before the intent is read.
        later(300);
        Intent information = shadowOf(menu).getNextStartedActivity();
        assertEquals(InformationPageView.class.getName(), information.getComponent().getClassName());
        assertTrue(information.hasExtra("KEY_HSK_V3_INFORMATION"));
    }

    @Test
    public void nextLevelOpensTheNextLevelsStorePage() {
        CourseMenuView menu = startCourseMenu();
        TextView nextLevel = menu.findViewById(R.id.lblNextLevel);
        assertEquals("Next level", nextLevel.getText().toString());
        nextLevel.performClick();
        // Straight after the click nothing has been started; the store page's VIEW intent appears
        // only after 300 ms.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        later(300);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=es.cyrodor.yct4lite", store.getDataString());
    }
}
