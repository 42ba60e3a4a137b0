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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.AppComponentLocator;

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

        grid.getChildAt(2).performClick();
        ViewGroup reward = achievements.findViewById(R.id.rewardContainer);
        assertEquals(View.VISIBLE, reward.getVisibility());
        assertEquals(Arrays.asList("Words mastered: 1 / 50"), texts(reward));
    }
}
