/*
 * Robolectric tests that drive the Hanzi spelling game by tapping its character buttons, then
 * check the score, the answer line, the completion record and the end dialog. start builds a fresh
 * activity and advances the main looper so the first card is dealt. type taps the buttons whose
 * labels match, or do not match, the characters of the current word. waitFor polls for results
 * that reach the views later than the tap.
 */
package com.cyrodor.baselibrary.mvp.view.games.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.AppComponentLocator;

@RunWith(RobolectricTestRunner.class)
public class HanziCardGameViewTest {
    /**
     * The eight character buttons that type scans in this order for each character of the word.
     */
    private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.button7, R.id.button8};

    /**
     * Polls up to 500 times, 10 ms apart, for about 5 s in all. Each pass idles the main looper so
     * that updates posted from other threads reach the views. The final assertion fails if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The game as the flashcards menu opens it. */
    private static HanziCardGameView start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HanziCardGameView.class);
        HanziCardGameView game = Robolectric.buildActivity(HanziCardGameView.class, intent).setup().get();
        // Advances the paused main looper by 400 ms so that delayed setup work has run before a
        // test reads any view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return game;
    }

    private static String text(HanziCardGameView game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Types the word's characters, or (right = false) other characters, one button each. */
    private static void type(HanziCardGameView game, boolean right) {
        String word = game.currentCard().getSimplified();
        List<Button> used = new ArrayList<>();
        for (int i = 0; i < word.length(); i++) {
            for (int id : BUTTONS) {
                Button button = game.findViewById(id);
                // The match flips with right. With true it picks an unused button that shows the
                // i-th character; with false it picks any unused button that shows something else.
                // The used list stops one button being tapped twice, so a word with a repeated
                // character needs two different buttons.
                if (!used.contains(button) && button.getText().toString().equals(word.substring(i, i + 1)) == right) {
                    used.add(button);
                    // A bare ACTION_DOWN is enough to reach the button's touch handling; no click
                    // is performed.
                    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    break;
                }
            }
        }
    }

    @Test
    public void theWordSpelledScores() throws InterruptedException {
        HanziCardGameView game = start();
        String word = game.currentCard().getSimplified();
        // Before any typing, the answer line holds one space-separated slot for each character of
        // the word.
        assertEquals(word.length(), text(game, R.id.answer_text).split(" ").length);

        type(game, true);
        waitFor(() -> "5".equals(text(game, R.id.score_text)));
        // split("") yields the single characters, so a two-character word AB is expected to show
        // as "A B".
        assertEquals(String.join(" ", word.split("")), text(game, R.id.answer_text));
        assertTrue(AppComponentLocator.getInstance().isCardCompleted(game, "Hanzi_Card", game.currentCardId()));
    }

    @Test
    public void aWrongWordLocksTheButtonsAndThreeEndTheGame() {
        HanziCardGameView game = start();
        type(game, false);
        // A wrong word drops the score from 0 to -1 at once, with no waiting.
        assertEquals("-1", text(game, R.id.score_text));
        assertFalse(game.findViewById(R.id.button1).isClickable());
        assertNull(game.getEndDialog());

        for (int round = 0; round < 2; round++) {
            // Advances 1.9 s before each further wrong word; the third wrong word must leave the
            // end dialog showing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            type(game, false);
        }
        assertTrue(game.getEndDialog().isShowing());
    }
}
