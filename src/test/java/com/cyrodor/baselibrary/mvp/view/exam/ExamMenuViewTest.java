/*
 * Tests the exam menu's per-level high-score labels, built from saved exam records, and the locked
 * look and upsell dialog of the limited build. start() builds the menu and advances the main
 * looper one second so that delayed loading is done before any label is read.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyrodor.baselibrary.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import data.AppComponentLocator;
import model.SessionRecord;

@RunWith(RobolectricTestRunner.class)
public class ExamMenuViewTest {

    private static ExamMenuView start() {
        ExamMenuView menu = Robolectric.buildActivity(ExamMenuView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return menu;
    }

    private static TextView label(ExamMenuView menu, int id) {
        return menu.findViewById(id);
    }

    @Test
    public void aLevelsBestRecordShowsAsItsHighScore() {
        // Records are saved through the app's data locator before the menu starts, so the menu
        // finds them when it is created.
        AppComponentLocator locator = AppComponentLocator.getInstance();
        // Both records belong to the same level but differ in score (9 and 18) and time (600 and
        // 754 seconds). The label must show the better score with its own time: 754 s is 12:34.
        locator.saveExamRecord(RuntimeEnvironment.getApplication(), new SessionRecord(0, 2, 1L, "YCT 3 - 2", 9, 2, 43, 0, 9, 600, 0, 0));
        locator.saveExamRecord(RuntimeEnvironment.getApplication(), new SessionRecord(0, 2, 2L, "YCT 3 - 2", 18, 2, 34, 0, 18, 754, 0, 0));
        ExamMenuView menu = start();
        assertEquals(View.VISIBLE, label(menu, R.id.lblHighScoreIntermediate).getVisibility());
        assertEquals("High score: 18/12:34", label(menu, R.id.lblHighScoreIntermediate).getText().toString());
        // The basic label stays hidden because no record was saved for that level.
        assertEquals(View.GONE, label(menu, R.id.lblHighScoreBasic).getVisibility());
    }

    @Test
    public void theLiteVersionShowsTheLevelsLockedAndOffersTheFullVersion() {
        // Runs with default settings, under which the hard level is expected to appear locked at
        // half opacity with its lock animation.
        ExamMenuView menu = start();
        assertEquals("Touch for the full version", label(menu, R.id.lblExamHardLockedText).getText().toString());
        assertEquals(0.5f, label(menu, R.id.lblExamHard).getAlpha(), 0f);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lockAnimationExamHard).getVisibility());
        // A click on the locked label opens the dialog instead of an exam, so no started activity
        // is recorded.
        label(menu, R.id.lblExamHard).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This game is part of the PRO version.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
