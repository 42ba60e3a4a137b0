package com.cyrodor.baselibrary.mvp.view.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.ActivityNavigator;
import session.GameSession;

@RunWith(RobolectricTestRunner.class)
public class ExamPartsTest {

    @SuppressWarnings("unchecked")
    private static ActivityNavigator start(Intent intent) {
        Class<ActivityNavigator> part;
        try {
            part = (Class<ActivityNavigator>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityNavigator game = Robolectric.buildActivity(part, intent).setup().get();
        idle(1000);
        return game;
    }

    private static Intent exam(Class<?> part, int level) {
        GameSession session = new GameSession();
        session.setLevel(level);
        return new Intent(RuntimeEnvironment.getApplication(), part).putExtra("EXAM_PROGRESS", session);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The part's last round is over: the Intent it sends on. */
    private static Intent next(ActivityNavigator game) {
        game.setRemainingRounds(0);
        game.scheduleNextRound();
        idle(2000);
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void aLevel2ExamAnsweredRightRunsItsPartsAndReachesTheReportWithTheScore() {
        Map<String, Integer> points = Map.of("ExamGame1View", 1, "ExamGame2View", 1, "ExamGame3View", 1,
                "ExamGame4View", 10, "ExamGame6View", 1, "ExamGame7View", 1, "ExamGame8View", 1, "ExamGame10View", 1,
                "ExamGame11View", 2);
        Intent intent = exam(ExamGame1View.class, 2);
        StringBuilder visited = new StringBuilder();
        int expected = 0;
        while (!intent.getComponent().getClassName().endsWith("ExamFinishView")) {
            ActivityNavigator game = start(intent);
            String name = game.getClass().getSimpleName();
            visited.append(name.replace("ExamGame", "").replace("View", "")).append(' ');
            intent = null;
            for (int round = 0; round < 10 && intent == null; round++) {
                int left = game.getRemainingRounds();
                game.onCorrectAnswer(new Button(game), 0, game.getCurrentCharacter());
                expected += points.get(name);
                idle(2000);
                intent = shadowOf(game).getNextStartedActivity();
                if (intent == null && game.getRemainingRounds() == left) {
                    game.scheduleNextRound();
                    idle(2000);
                    intent = shadowOf(game).getNextStartedActivity();
                }
            }
            assertNotNull(name + " went on", intent);
            assertTrue(game.isFinishing());
        }
        assertEquals("1 2 3 4 6 7 8 10 11 ", visited.toString());
        GameSession session = (GameSession) intent.getSerializableExtra("EXAM_PROGRESS");
        assertEquals(44, expected);
        assertEquals(expected, session.getScore());
        assertTrue(!intent.hasExtra("TIME_IS_UP"));
    }

    @Test
    public void thePartThatFollowsDependsOnTheExamType() {
        Object[][] cases = {
                {ExamGame1View.class, 1, ExamGame3View.class}, {ExamGame1View.class, 2, ExamGame2View.class},
                {ExamGame3View.class, 1, ExamGame6View.class}, {ExamGame3View.class, 3, ExamGame4View.class},
                {ExamGame4View.class, 3, ExamGame5View.class}, {ExamGame4View.class, 2, ExamGame6View.class},
                {ExamGame6View.class, 1, ExamGame8View.class}, {ExamGame6View.class, 2, ExamGame7View.class},
                {ExamGame8View.class, 3, ExamGame9View.class}, {ExamGame8View.class, 2, ExamGame10View.class},
                {ExamGame10View.class, 1, ExamFinishView.class}, {ExamGame10View.class, 2, ExamGame11View.class},
                {ExamGame11View.class, 3, ExamGame12View.class}, {ExamGame11View.class, 2, ExamFinishView.class}};
        for (Object[] c : cases) {
            Intent sent = next(start(exam((Class<?>) c[0], (Integer) c[1])));
            assertEquals(c[0] + " at type " + c[1], ((Class<?>) c[2]).getName(), sent.getComponent().getClassName());
            assertEquals(c[1], ((GameSession) sent.getSerializableExtra("EXAM_PROGRESS")).getExamType());
        }
    }

    @Test
    public void whenTheExamsTimeRunsOutTheExamEnds() {
        Intent intent = exam(ExamGame3View.class, 1);
        ((GameSession) intent.getSerializableExtra("EXAM_PROGRESS")).setTimeSpent(ActivityNavigator.getExamSeconds(1) - 2);
        ActivityNavigator game = start(intent);
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        idle(1500);
        Intent report = shadowOf(game).getNextStartedActivity();
        assertEquals(ExamFinishView.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("TIME_IS_UP", false));
    }
}
