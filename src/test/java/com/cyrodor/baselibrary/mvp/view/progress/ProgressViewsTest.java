/*
 * Robolectric tests of the progress screens, opened from the course menu through the shared open
 * and startCourseMenu helpers and read back as lists of visible strings through texts. The @Before
 * method records answers through AppComponentLocator, so every expected count follows from those
 * six calls plus any call a test adds.
 */
package com.cyrodor.baselibrary.mvp.view.progress;

import static com.cyrodor.baselibrary.mvp.view.course.CourseMenuViewTest.open;
import static com.cyrodor.baselibrary.mvp.view.course.CourseMenuViewTest.startCourseMenu;
import static com.cyrodor.baselibrary.mvp.view.course.CourseMenuViewTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.course.CourseMenuView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.AppComponentLocator;

/** The progress screens, on answers recorded as the games record them (word 1 你, word 2 好). */
@RunWith(RobolectricTestRunner.class)
public class ProgressViewsTest {

    /**
     * Makes four correct and two wrong recordings. The expected figures line up with grouping them
     * by the last argument: its two distinct values give 2 practised words. One value gets three
     * corrects and no wrong answer, so it counts as mastered; the other gets one correct and two
     * wrong.
     */
    @Before
    public void gamesRecordAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponentLocator locator = AppComponentLocator.getInstance();
        locator.addCorrectAnswer(context, 1, 1);
        locator.addCorrectAnswer(context, 2, 1);
        locator.addCorrectAnswer(context, 7, 1);
        locator.addCorrectAnswer(context, 1, 2);
        locator.addWrongAnswer(context, 1, 2);
        locator.addWrongAnswer(context, 2, 2);
    }

    @Test
    public void summaryCountsTheRecordedAnswers() {
        ProgressView progress = open(ProgressView.class, R.id.lblProgress);
        // subList(0, 9) checks only the tab titles and summary lines. 4 and 2 are the totals of
        // the correct and wrong calls above.
        assertEquals(Arrays.asList("Back", "Progress", "Summary", "Mastery of words", "Mistakes", "Words practised: 2 / 50",
                "Right answers: 4", "Wrong answers: 2", "Words mastered: 1"),
                texts(progress.findViewById(android.R.id.content)).subList(0, 9));
    }

    @Test
    public void pagerPositionExtraSelectsAPage() {
        CourseMenuView menu = startCourseMenu();
        menu.findViewById(R.id.lblProgress).performClick();
        // The extra is put on the intent the menu actually started, as the String "2". After a
        // second of looper time the pager is expected on item index 2.
        Intent intent = shadowOf(menu).getNextStartedActivity().putExtra("VIEWPAGER_POSITION", "2");
        ProgressView progress = Robolectric.buildActivity(ProgressView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ((ViewPager) progress.findViewById(R.id.progressViewPager)).getCurrentItem());
    }

    @Test
    public void masteryListsTheMasteredWords() {
        MasteryOfWordsView mastery = open(MasteryOfWordsView.class, R.id.lblHskProgress);
        // Only the word with right answers and no wrong ones is listed.
        assertEquals(Arrays.asList("Back", "Mastery of words", "猫 māo: 3 right, 0 wrong"),
                texts(mastery.findViewById(android.R.id.content)));
    }

    @Test
    public void mistakesListTheWordsAnsweredWrong() {
        // Gives the otherwise mastered word its first mistake, so both words appear and the one
        // with two mistakes comes first.
        AppComponentLocator.getInstance().addWrongAnswer(RuntimeEnvironment.getApplication(), 1, 1);
        MistakesView mistakes = open(MistakesView.class, R.id.lblFails);
        assertEquals(Arrays.asList("Back", "Mistakes", "狗 gǒu: 2 mistakes", "猫 māo: 1 mistake"),
                texts(mistakes.findViewById(android.R.id.content)));
    }
}
