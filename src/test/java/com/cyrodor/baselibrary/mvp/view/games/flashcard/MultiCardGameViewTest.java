/*
 * Robolectric tests of the multiple-choice card game, opened on the 猫 card through the
 * CARACTERER_TO_OPEN extra. start builds the activity and advances the looper 400 ms. cards splits
 * the four card views by whether their content description is "cat", and tap sends a raw
 * ACTION_DOWN. The right card must raise the score to 5 and record card 1 under "Multi_Card". Each
 * wrong card must lock, and the third must show the end dialog.
 */
package com.cyrodor.baselibrary.mvp.view.games.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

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
public class MultiCardGameViewTest {

    /**
     * Polls up to 500 times at 10 ms steps, idling the main looper each time. It fails if the
     * condition still does not hold after that.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The game on the cat card (猫, the notification's word). */
    private static MultiCardGameView start() {
        // The extra picks which word the game opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiCardGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "猫");
        MultiCardGameView game = Robolectric.buildActivity(MultiCardGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        return game;
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static List<View> cards(MultiCardGameView game, boolean right) {
        List<View> cards = new ArrayList<>();
        for (int id : new int[]{R.id.multicard1, R.id.multicard2, R.id.multicard3, R.id.multicard4}) {
            View card = game.findViewById(id);
            // Comparing the result with right returns the cards described as "cat" when right is
            // true, and all other cards when it is false.
            if ("cat".contentEquals(card.getContentDescription()) == right) {
                cards.add(card);
            }
        }
        return cards;
    }

    @Test
    public void theCardOfTheWordScores() throws InterruptedException {
        MultiCardGameView game = start();
        assertEquals("猫", ((TextView) game.findViewById(R.id.multi_card_info)).getText().toString());
        // Exactly one of the four cards is the right one, so the wrong list used in the next test
        // has three entries.
        assertEquals(1, cards(game, true).size());

        tap(cards(game, true).get(0));
        waitFor(() -> "5".contentEquals(((TextView) game.findViewById(R.id.multi_card_score)).getText()));
        // In this data, card id 1 is expected to be the 猫 card that was just answered.
        assertTrue(AppComponentLocator.getInstance().isCardCompleted(game, "Multi_Card", 1));
    }

    @Test
    public void wrongCardsAreLockedAndThreeEndTheGame() {
        MultiCardGameView game = start();
        List<View> wrong = cards(game, false);
        tap(wrong.get(0));
        assertEquals("-1", ((TextView) game.findViewById(R.id.multi_card_score)).getText().toString());
        // A wrong card stops being clickable once it has been tapped.
        assertFalse(wrong.get(0).isClickable());
        assertEquals(null, game.getEndDialog());

        // No looper time passes between these wrong taps, so the dialog must appear straight after
        // the third one.
        tap(wrong.get(1));
        tap(wrong.get(2));
        assertNotNull(game.getEndDialog());
        assertTrue(game.getEndDialog().isShowing());
    }
}
