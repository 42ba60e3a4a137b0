/*
 * Robolectric tests for the stroke-writing game. draw sends one finger stroke, in coordinates on a
 * 100 × 100 grid, to the overlay view; written counts the strokes accepted on the drawing view.
 * start sets a tutorial preference, opens the game on a word and lets 600 ms of looper time pass.
 * The tests check that accepted strokes survive recreation, that finishing 大 scores 5 and moves on
 * to 小, that wrong strokes are refused and counted as errors until three end the game, that
 * direction matters, and how ToleranceSettings.matches treats offset, shifted, reversed and short
 * lines.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import helpers.ToleranceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StrokeWritingGameViewTest {

    /** Draws a stroke with a finger on the layer the game checks, points on the 100 x 100 grid. */
    private static void draw(StrokeWritingGameView game, float... xy) {
        View view = game.findViewById(R.id.overlay_drawing_view);
        for (int i = 0; i < xy.length; i += 2) {
            // The first point is sent as ACTION_DOWN, the last as ACTION_UP and every point in
            // between as ACTION_MOVE; a two-point stroke is just a down and an up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The grid coordinates are scaled to the view's size; for example, 50 on a view 400 px
            // wide gives 200 px.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i] * view.getWidth() / 100, xy[i + 1] * view.getHeight() / 100, 0));
        }
    }

    private static int written(StrokeWritingGameView game) {
        // Counts the strokes on drawing_view, which is a different view from the overlay that
        // receives the touches.
        return ((DrawingView) game.findViewById(R.id.drawing_view)).getStrokes().size();
    }

    private static ActivityController<StrokeWritingGameView> start(String word) {
        // The flag is written to the "settings" preferences before the activity is built, so the
        // game starts with it already set.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("TUTORIAL_TRAZOS", true).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrokeWritingGameView.class)
                .putExtra("CARACTERER_TO_OPEN", word);
        ActivityController<StrokeWritingGameView> controller = Robolectric.buildActivity(StrokeWritingGameView.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller;
    }

    @Test
    public void matchingStrokesAreWrittenAndScoreAnyOtherIsRefused() throws Exception {
        ActivityController<StrokeWritingGameView> controller = start("大");
        StrokeWritingGameView game = controller.get();
        TextView meaning = game.findViewById(R.id.meaning_text);
        assertEquals("[dà] big", meaning.getText().toString());
        // One stroke drawn left to right across the middle is accepted as the first stroke of 大.
        draw(game, 22, 41, 50, 39, 78, 40);
        assertEquals(1, written(game));

        // After recreation the accepted stroke is still there.
        game = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, written(game));
        draw(game, 50, 15, 50, 40, 30, 75, 15, 88);
        // These two strokes complete 大, and the score reaches 5 off the main thread.
        draw(game, 50, 42, 70, 72, 88, 88);
        StrokeWritingGameView done = game;
        MultiOptionGameViewTest.waitFor(() -> ((TextView) done.findViewById(R.id.scoreText)).getText().toString().equals("5"));
        // 2100 ms of looper time moves on to the next word, 小.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("[xiǎo] small", ((TextView) game.findViewById(R.id.meaning_text)).getText().toString());

        // A long horizontal stroke matches no stroke of 小, so it is not written and is counted as
        // the first error.
        draw(game, 10, 50, 90, 50);
        assertEquals(0, written(game));
        assertEquals(1, game.getErrorCount());
        assertEquals("Wrong stroke", ((TextView) game.findViewById(R.id.result_text)).getText().toString());
        // The game over counts the words written before
        for (int error = 2; error <= 3; error++) {
            // Reset, then the same wrong stroke again, twice, bringing the error count to three.
            game.findViewById(R.id.resetButton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            draw(game, 10, 50, 90, 50);
        }
        // The end dialog counts only 大's 5 points and that one word.
        assertEquals("Score: 5\nWords learned: 1", ((TextView) game.getEndDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aStrokeInAnotherDirectionIsRefused() {
        StrokeWritingGameView game = start("米饭").get();
        // 米's dot and short left-falling, on the word's first half
        draw(game, 14, 35, 19, 43);
        draw(game, 36, 34, 30, 43);
        // a vertical where the horizontal belongs
        draw(game, 25, 31.5f, 25, 66.5f);
        // The two first strokes are accepted, and the vertical is refused and counted as an error.
        assertEquals(2, written(game));
        assertEquals(1, game.getErrorCount());
    }

    private static List<PointF> line(float x1, float y1, float x2, float y2) {
        // A straight stroke given as three points, with its midpoint in between.
        return Arrays.asList(new PointF(x1, y1), new PointF((x1 + x2) / 2, (y1 + y2) / 2), new PointF(x2, y2));
    }

    @Test
    public void aStrokeMustFollowTheStrokeWithinTheTolerance() {
        List<PointF> stroke = line(20, 40, 80, 40);
        assertTrue(ToleranceSettings.INSTANCE.matches(line(23, 44, 78, 37), stroke));
        assertFalse(ToleranceSettings.INSTANCE.matches(line(20, 80, 80, 80), stroke));
        assertFalse(ToleranceSettings.INSTANCE.matches(line(80, 40, 20, 40), stroke));
        assertFalse(ToleranceSettings.INSTANCE.matches(line(20, 40, 45, 40), stroke));
    }
}
