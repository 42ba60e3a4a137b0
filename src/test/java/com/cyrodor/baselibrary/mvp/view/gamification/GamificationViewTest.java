/*
 * Records three identical correct answers through AppComponentLocator, then opens the achievements
 * screen through CourseMenuViewTest.open and checks the grid tiles' texts. The three identical
 * calls count as 3 right answers but only 1 for each word goal. Tapping the third tile shows the
 * reward container with that goal's text. After a further answer recorded with different
 * arguments, the test reads the counts straight from the presenter.
 */
package com.cyrodor.baselibrary.mvp.view.gamification;

import static com.cyrodor.baselibrary.mvp.view.course.CourseMenuViewTest.open;
import static com.cyrodor.baselibrary.mvp.view.course.CourseMenuViewTest.texts;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cyrodor.baselibrary.mvp.presenter.gamification.GamificationPresenter;

import data.AppComponentLocator;
import models.RewardItem;

@RunWith(RobolectricTestRunner.class)
public class GamificationViewTest {

    @Test
    public void achievementsFollowTheAnswersAndATapShowsTheReward() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++) {
            AppComponentLocator.getInstance().addCorrectAnswer(context, 1, 5);
        }
        GamificationView achievements = open(GamificationView.class, R.id.lblAchievements);
        RecyclerView grid = achievements.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Right answers\n3 / 100", "Words practised\n1 / 50", "Words mastered\n1 / 50"),
                texts(grid));

        // Child 2 is the third tile, "Words mastered", and its reward line uses a colon where the
        // tile uses a line break.
        grid.getChildAt(2).performClick();
        ViewGroup reward = achievements.findViewById(R.id.rewardContainer);
        assertEquals(View.VISIBLE, reward.getVisibility());
        assertEquals(Arrays.asList("Words mastered: 1 / 50"), texts(reward));

        // at level mode 1, a level-2 word answered counts towards neither goal
        AppComponentLocator.getInstance().addCorrectAnswer(context, 1, 6);
        // With argument 1, item 1 keeps its value of 1 after the extra answer, and its goal is 20,
        // not the 50 the grid tile showed.
        List<Object> items = new GamificationPresenter(context).getGamificationItems(1);
        assertEquals(Arrays.asList(1, 20), Arrays.asList(((RewardItem) items.get(1)).getValue(), ((RewardItem) items.get(1)).getGoal()));
    }
}
