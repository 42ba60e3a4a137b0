/*
 * Robolectric tests for the stroke-count quiz, where four buttons offer counts for a word opened
 * through the intent. A wrong count costs 1 point and a right count scores 5. Errors add up across
 * rounds, and three end the game with a dialog showing the total. The last test checks, for this
 * game and the tone game, that the statistics dialog is shown on the first opening only.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StrokeCountGameViewTest {

    /**
     * Opens on 朋友, whose right count in these tests is "12".
     */
    private static StrokeCountGameView start() {
        return start("朋友");
    }

    private static StrokeCountGameView start(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrokeCountGameView.class)
                .putExtra("CARACTERER_TO_OPEN", word);
        StrokeCountGameView game = Robolectric.buildActivity(StrokeCountGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return game;
    }

    private static Button[] buttons(StrokeCountGameView game) {
        return new Button[]{game.findViewById(R.id.btnAnswer1), game.findViewById(R.id.btnAnswer2),
                game.findViewById(R.id.btnAnswer3), game.findViewById(R.id.btnAnswer4)};
    }

    @Test
    public void theRightCountIsAmongTheFourAndScores() throws Exception {
        StrokeCountGameView game = start();
        assertEquals("朋友", ((TextView) game.findViewById(R.id.txtHanzi)).getText().toString());
        Button right = null;
        Button wrong = null;
        for (Button button : buttons(game)) {
            // Any button other than "12" counts as wrong; wrong ends up as the last such button.
            if (button.getText().toString().equals("12")) {
                right = button;
            } else {
                wrong = button;
            }
        }
        TextView score = game.findViewById(R.id.scoreText);
        MultiOptionGameViewTest.press(wrong);
        // The score goes from 0 to -1.
        assertEquals("-1", score.getText().toString());
        MultiOptionGameViewTest.press(right);
        // -1 + 5 = 4, added off the main thread.
        MultiOptionGameViewTest.waitFor(() -> score.getText().toString().equals("4"));
    }

    @Test
    public void gameOverShowsTheScoreOfAllRounds() throws Exception {
        StrokeCountGameView game = start();
        TextView score = game.findViewById(R.id.scoreText);
        for (int round = 0; round < 3; round++) {
            // The right answer is the number of strokes in the stroke data of the current word.
            String right = String.valueOf(game.getStrokeData().getStrokes().size());
            Button[] options = buttons(game);
            // Sorting on the boolean puts false before true, so the right count ends up in
            // options[3] and options[0] is wrong.
            Arrays.sort(options, java.util.Comparator.comparing(b -> b.getText().toString().equals(right)));
            // Every round starts with one wrong press, so the three rounds bring three errors.
            // Rounds 0 and 1 each show -1 + 5 = 4 on the counter, and round 2 ends at -1, so the
            // dialog shows 4 + 4 - 1 = 7 and two words learned.
            MultiOptionGameViewTest.press(options[0]);
            if (round < 2) {
                MultiOptionGameViewTest.press(options[3]);
                MultiOptionGameViewTest.waitFor(() -> score.getText().toString().equals("4"));
                // One second of looper time moves on to the next word.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        assertEquals("Score: 7\nWords learned: 2", ((TextView) game.getEndDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void threeWrongCountsEndTheGame() {
        StrokeCountGameView game = start();
        for (Button button : buttons(game)) {
            // The three buttons other than "12" are pressed one by one; the dialog must stay
            // absent until the third.
            if (!button.getText().toString().equals("12")) {
                assertNull(game.getEndDialog());
                MultiOptionGameViewTest.press(button);
            }
        }
        assertTrue(game.getEndDialog().isShowing());
    }

    @Test
    public void theCountOfRiceTakesItsSixStrokes() throws Exception {
        StrokeCountGameView game = start("米饭");
        for (Button button : buttons(game)) {
            // "13" is the count taken as right for 米饭, worth 5 points on the first press.
            if (button.getText().toString().equals("13")) {
                MultiOptionGameViewTest.press(button);
            }
        }
        TextView score = game.findViewById(R.id.scoreText);
        MultiOptionGameViewTest.waitFor(() -> score.getText().toString().equals("5"));
    }

    @Test
    public void aGamesStatisticsShowOnItsFirstOpeningOnly() {
        // Each game is opened twice, and only one new dialog must appear in total, with text
        // starting "Time played".
        for (Class<? extends Activity> game : Arrays.asList(StrokeCountGameView.class, ToneGameView.class)) {
            // The count is taken per game, because dialogs from the previous game stay in the
            // shown list.
            int shown = ShadowDialog.getShownDialogs().size();
            for (int opening = 0; opening < 2; opening++) {
                Robolectric.buildActivity(game).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            }
            // The first dialog shown for this game is the statistics one.
            TextView text = ShadowDialog.getShownDialogs().get(shown).findViewById(android.R.id.message);
            assertTrue(text.getText().toString().startsWith("Time played"));
        }
    }
}
