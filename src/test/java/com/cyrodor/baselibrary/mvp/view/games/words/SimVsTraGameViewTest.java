/*
 * Robolectric tests for the game that asks whether a word's simplified and traditional forms are
 * the same. start opens the game on the word in the intent and lets 600 ms of looper time pass.
 * Answering "not equal" for 老师 scores 5 and shows 老師 and ≠. For 朋友, whose two forms are the same,
 * "not equal" costs 3 points, and three wrong answers end the game.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimVsTraGameViewTest {

    private static SimVsTraGameView start(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimVsTraGameView.class)
                .putExtra("CARACTERER_TO_OPEN", word);
        SimVsTraGameView game = Robolectric.buildActivity(SimVsTraGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return game;
    }

    private static String text(SimVsTraGameView game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void formsThatDifferAreNotEqual() throws Exception {
        SimVsTraGameView game = start("老师");
        assertEquals("老师", text(game, R.id.simplifiedCharacter));
        // The traditional form shows "?" until the question is answered.
        assertEquals("?", text(game, R.id.traditionalCharacter));
        MultiOptionGameViewTest.press(game.findViewById(R.id.notEqualButton));
        MultiOptionGameViewTest.waitFor(() -> text(game, R.id.score).equals("5"));
        assertEquals("老師", text(game, R.id.traditionalCharacter));
        // The sign between the two forms shows the answer once it has been revealed.
        assertEquals("≠", text(game, R.id.equalsSign));
    }

    @Test
    public void aWrongAnswerCostsThreeAndThreeEndTheGame() {
        SimVsTraGameView game = start("朋友");
        MultiOptionGameViewTest.press(game.findViewById(R.id.notEqualButton));
        // The penalty is 3 points, from 0 to -3, and the traditional form is revealed even though
        // the answer was wrong.
        assertEquals("-3", text(game, R.id.score));
        assertEquals("朋友", text(game, R.id.traditionalCharacter));
        // Each round waits 2100 ms for the next word, then presses the opposite of the right
        // answer, bringing the error count to three.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            String word = game.getCurrentCharacter().getHanzi();
            boolean same = word.equals(game.getCurrentCharacter().getTraditional());
            MultiOptionGameViewTest.press((Button) game.findViewById(same ? R.id.notEqualButton : R.id.equalButton));
        }
        // The end dialog is checked after the same 2100 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(game.getEndDialog().isShowing());
    }
}
