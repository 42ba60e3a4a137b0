/*
 * Robolectric tests for the board game, where twelve tiles show six Chinese words and their
 * English meanings, built from the semicolon-separated list in the intent. tap finds a tile by its
 * text and sends it only a touch-down event. The first test matches pairs in both orders and
 * checks the mismatch penalty, the toast, that no speech engine is created, the end dialog and the
 * final score. The second test uses native graphics to check that each tile's text fits inside the
 * tile.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardGameViewTest {
    /**
     * The word and meaning pairs of the first test's intent, used to find both tiles of each pair.
     */
    private static final String[][] PAIRS = {{"你", "you"}, {"好", "good"}, {"我", "I, me"}, {"老师", "teacher"},
            {"朋友", "friend"}, {"学生", "student"}};

    /**
     * Twelve tile ids, two for each of the six pairs.
     */
    private static final int[] TILES = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6, R.id.p7, R.id.p8,
            R.id.p9, R.id.p10, R.id.p11, R.id.p12};

    private static void tap(BoardGameView game, String text) {
        for (int id : TILES) {
            TextView tile = game.findViewById(id);
            if (tile.getText().toString().equals(text)) {
                long now = SystemClock.uptimeMillis();
                // Only ACTION_DOWN is sent, using the current uptime as both down time and event
                // time, so the tiles must act on touch down.
                tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                return;
            }
        }
        throw new AssertionError("no tile " + text);
    }

    private static String score(BoardGameView game) {
        return ((TextView) game.findViewById(R.id.counter_text)).getText().toString();
    }

    @Test
    public void pairsMatchInEitherOrderAndSixEndTheBoard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "你;好;我;老师;朋友;学生;");
        // Clears the speech held by the InterstitialAdManager singleton, so this activity does not
        // reuse an engine from an earlier test.
        MultiOptionGameViewTest.newSpeech();
        BoardGameView game = Robolectric.buildActivity(BoardGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tap(game, "你");
        tap(game, "good");
        // A mismatched pair costs one point, taking the score from 0 to -1.
        assertEquals("-1", score(game));
        // 1100 ms lets the mismatched selection clear before the next pair is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        tap(game, "friend");
        // Tapping the meaning first and the word second still matches, and the toast shows the
        // word, its pinyin and its meaning.
        tap(game, "朋友");
        assertEquals("朋友 (péng you) friend", ShadowToast.getTextOfLatestToast());
        assertNull("the English is not read in the Chinese voice", ShadowTextToSpeech.getLastTextToSpeechInstance());
        // -1 + 5 = 4: a match is worth five points, and the score is waited for because it is
        // added off the main thread.
        MultiOptionGameViewTest.waitFor(() -> score(game).equals("4"));
        // Tile p1 is kept so that the test can check, once the board has ended, that it no longer
        // takes clicks.
        View matched = game.findViewById(R.id.p1);
        for (String[] pair : PAIRS) {
            if (!pair[0].equals("朋友")) {
                // The end dialog must not appear before the last pair is matched.
                assertNull(game.getEndDialog());
                tap(game, pair[0]);
                tap(game, pair[1]);
            }
        }
        assertTrue(game.getEndDialog().isShowing());
        assertFalse(matched.isClickable());
        // The last pair's points, added on a worker thread, reach the game-over dialog
        TextView message = game.getEndDialog().findViewById(android.R.id.message);
        // 29 = -1 + 6 × 5, with all six pairs counted as words learned.
        MultiOptionGameViewTest.waitFor(() -> message.getText().toString().equals("Score: 29\nWords learned: 6"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyWordAndMeaningFitsItsTileWhole() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "大;热;吃饭;苹果;老师;朋友;");
        BoardGameView game = Robolectric.buildActivity(BoardGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The header's background must be a plain ColorDrawable.
        assertTrue("the white title stands on a colour", game.findViewById(R.id.header).getBackground() instanceof ColorDrawable);
        for (int id : TILES) {
            TextView tile = game.findViewById(id);
            String text = tile.getText().toString();
            // The text's laid-out height must not exceed the tile's height, and any text that is
            // not only Latin letters, spaces, commas and parentheses must fit on one line.
            assertTrue(text, tile.getLayout().getHeight() <= tile.getHeight());
            assertTrue(text, text.matches("[a-zA-Z ,()]+") || tile.getLineCount() == 1);
        }
    }
}
