/*
 * Robolectric tests that drive the order-the-story activity on a paused main looper. Each test
 * builds the activity in setup, lets 1600 ms of looper time pass, and then taps the buttons that
 * show the story's lines. buttonShowing finds a visible button by the exact text of a story line.
 * score lets a background write of the score land before it reads the score text. The tests check
 * the score for the story order and for the reversed order, the wrong-colour tags, the retry, and
 * that a tap made before the screen is rebuilt is not counted twice.
 */
package com.cyrodor.baselibrary.mvp.view.games.stories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;

import model.StoryPart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderTheStoryGameViewTest {
    /**
     * These are the six button ids that buttonShowing searches; a line shown on none of them fails
     * the test.
     */
    private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6};
    private ActivityController<OrderTheStoryGameView> controller;
    private OrderTheStoryGameView game;

    /**
     * Advances the paused main looper by ms of simulated time and runs every posted task that
     * falls due; no real time passes.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void start() {
        controller = Robolectric.buildActivity(OrderTheStoryGameView.class).setup();
        game = controller.get();
        // Gives the activity's delayed main-looper work 1600 ms to run before any test reads the
        // buttons.
        idle(1600);
    }

    private Button buttonShowing(StoryPart line) {
        for (int id : BUTTONS) {
            Button button = game.findViewById(id);
            // Hidden buttons are skipped, and the text must equal the sentence exactly, so a
            // button that already carries a number prefix such as "1. " no longer matches its
            // line.
            if (button.getVisibility() == View.VISIBLE && line.getSentence().equals(button.getText().toString())) {
                return button;
            }
        }
        throw new AssertionError("no button for " + line.getSentence());
    }

    private String score() throws InterruptedException {
        // the score is written on a worker thread
        for (int i = 0; i < 10; i++) {
            idle(10);
            Thread.sleep(20);
        }
        return ((TextView) game.findViewById(R.id.scoreText)).getText().toString();
    }

    @Test
    public void linesTappedInStoryOrderScoreFiftyAndOfferTheNextStory() throws InterruptedException {
        int lines = game.getStory().getLines().size();
        for (int i = 0; i < lines; i++) {
            Button button = buttonShowing(game.getStory().getLines().get(i));
            button.performClick();
            // Each tap in story order prefixes the button with its place, so the third tap shows
            // "3. " followed by the sentence.
            assertEquals(true, button.getText().toString().startsWith((i + 1) + ". "));
        }
        assertEquals("50", score());
        TextView retry = game.findViewById(R.id.retryButton);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("Next", retry.getText().toString());
    }

    @Test
    public void aWrongOrderCostsFifteenIsMarkedAndRetried() throws InterruptedException {
        int lines = game.getStory().getLines().size();
        // Taps the lines from last to first, which is the wrong order for any story of two or more
        // lines.
        for (int i = lines - 1; i >= 0; i--) {
            buttonShowing(game.getStory().getLines().get(i)).performClick();
        }
        assertEquals("-15", score());
        int wrong = 0;
        for (int id : BUTTONS) {
            // The colour resource id is stored in the view tag, so a wrong button is counted by
            // comparing its tag with the buttonWrong id.
            if (Integer.valueOf(R.color.buttonWrong).equals(game.findViewById(id).getTag())) {
                wrong++;
            }
        }
        // All but one button end up marked wrong; a four-line story gives three.
        assertEquals(lines - 1, wrong);
        // The retry button is checked only after another 1000 ms of looper time.
        idle(1000);
        TextView retry = game.findViewById(R.id.retryButton);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        for (int i = 0; i < lines; i++) {
            Button button = buttonShowing(game.getStory().getLines().get(i));
            // After a retry, every line's button is back on the default colour tag and is
            // clickable again.
            assertEquals(R.color.buttonDefault, button.getTag());
            assertEquals(true, button.isClickable());
        }
    }

    @Test
    public void aLineTappedBeforeTheScreenIsRebuiltIsNotCountedTwice() {
        Button first = buttonShowing(game.getStory().getLines().get(0));
        first.performClick();
        // recreate destroys and rebuilds the activity as a configuration change would; the first
        // tap must survive it.
        controller.recreate();
        game = controller.get();
        idle(1600);
        View again = game.findViewById(first.getId());
        // Raw down and up events at (1, 1) go through the view's touch handling instead of calling
        // performClick.
        again.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        again.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
        Button second = buttonShowing(game.getStory().getLines().get(1));
        second.performClick();
        // The second line is numbered "2. ", so the replayed tap on the first line did not move
        // the count on to 3.
        assertEquals(true, second.getText().toString().startsWith("2. "));
    }
}
