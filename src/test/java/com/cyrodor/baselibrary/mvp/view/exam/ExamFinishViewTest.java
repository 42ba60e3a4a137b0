/*
 * Tests the exam report screen. Each test builds a GameSession, passes it under "EXAM_PROGRESS"
 * and reads the texts of the report's labels. The first test also recreates the activity and
 * checks that only one exam record is stored, that the score reaches the "POINTS" preference, and
 * that the exam menu then shows it as the high score. The other tests check the advice shown for
 * low scores and that the action button after a timed-out exam opens the lesson list.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.lessons.LessonListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import data.AppDatabase;
import session.GameSession;

@RunWith(RobolectricTestRunner.class)
public class ExamFinishViewTest {

    /**
     * The Robolectric application context, used to build intents and to reach the database path
     * and the preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The report reads the session from this extra, the same key the exam parts use when they hand
     * the session on.
     */
    private Intent report(GameSession session) {
        return new Intent(context, ExamFinishView.class).putExtra("EXAM_PROGRESS", session);
    }

    @Test
    public void theReportCountsThePartsAnswersAndItsRecordBecomesTheHighScore() {
        // A basic exam (20 points): 12 won; 1 listening, 2 first-part and 1 writing point lost; 4 left unplayed.
        GameSession session = new GameSession();
        session.setScore(12);
        session.setListeningWrong(1);
        session.setFirstPartFailedPoints(2);
        session.setWritingWrong(1);
        // 95 seconds shows up later on the menu as 1:35.
        session.setTimeSpent(95);
        ActivityController<ExamFinishView> controller = Robolectric.buildActivity(ExamFinishView.class, report(session)).setup();
        ExamFinishView finish = controller.get();
        // Incorrect 4 is 1 + 2 + 1 lost points, and Skipped 4 is 20 − 12 − 4.
        assertEquals("Correct 12/20\nIncorrect 4/20\nSkipped 4/20", text(finish, R.id.lblExamResult2));
        assertEquals("Score: 12/20", text(finish, R.id.lblExamResult3));
        assertEquals("Examination report\nBasic", text(finish, R.id.lblExaminationReport));
        assertEquals("Exam passed!\n\nKeep practising every day to improve your result.", text(finish, R.id.lblExaminationReportText));

        // Recreating runs the activity's creation a second time; the count of 1 below asserts that
        // the record is not stored twice.
        controller.recreate();
        // Opens the app's database file directly with flag 0 (read-write) so the stored rows are
        // counted without going through the app's data layer.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(AppDatabase.NAME).getPath(), null, 0);
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM exam_records", null));
        assertEquals(12, context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("POINTS", 0));

        ExamMenuView menu = Robolectric.buildActivity(ExamMenuView.class).setup().get();
        assertEquals("High score: 12/1:35", text(menu, R.id.lblHighScoreBasic));
    }

    @Test
    public void aLowScoreWhenTheTimeIsUpAdvisesTheLessons() {
        GameSession session = new GameSession();
        // Level 3 is the 104-point exam: 104 − 10 scored − 0 lost gives the 94 skipped points
        // checked below.
        session.setLevel(3);
        session.setScore(10);
        ExamFinishView finish = Robolectric.buildActivity(ExamFinishView.class,
                report(session).putExtra("TIME_IS_UP", true)).setup().get();
        assertEquals(View.VISIBLE, finish.findViewById(R.id.lblTimeIsUp).getVisibility());
        assertEquals("Skipped 94/104", text(finish, R.id.lblExamResult2).split("\n")[2]);
        assertEquals("Review the lessons you have already studied.", text(finish, R.id.lblExaminationReportText));
        // Under this advice the action button must open the lesson list, which the shadow's record
        // of started activities shows.
        finish.findViewById(R.id.btnAction).performClick();
        assertEquals(LessonListView.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aThirdOfThePointsAdvisesTheStories() {
        GameSession session = new GameSession();
        // 6 is a third of the basic exam's 20 points.
        session.setScore(6);
        ExamFinishView finish = Robolectric.buildActivity(ExamFinishView.class, report(session)).setup().get();
        assertEquals("Read the stories to improve your reading.", text(finish, R.id.lblExaminationReportText));
    }
}
