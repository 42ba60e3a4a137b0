/*
 * Plays the card match game, where each round shows a picture and the player says whether it is
 * the card for the round's word. answer() reads the shown drawable's resource id to press the
 * right or the wrong button as asked. The test checks the round score, the button's color tag, the
 * revealed word, and that three wrong answers end the game with a total of −2.
 */
package com.cyrodor.baselibrary.mvp.view.games.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoTheCardMatchGameViewTest {

    private static void idle(long ms) {
        // Advances the main-looper clock by the given milliseconds so that delayed round work
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the button that says whether the picture shown is the round word's card, rightly or not. */
    private static View answer(DoTheCardMatchGameView game, boolean right) {
        ImageView picture = game.findViewById(R.id.characterImage);
        // The current character's picture card name is looked up as a drawable id in this package.
        int card = game.getResources().getIdentifier(game.getCurrentCharacter().getPictureCard(), "drawable",
                game.getPackageName());
        // The picture matches when its drawable was created from that id.
        boolean matches = shadowOf(picture.getDrawable()).getCreatedFromResId() == card;
        // matches == right picks the button. For example, a matching picture with right = false
        // gives false, so the false button is pressed, and that answer is wrong.
        View button = game.findViewById(matches == right ? R.id.trueButton : R.id.falseButton);
        // The buttons react to a touch-down alone.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return button;
    }

    private static String score(DoTheCardMatchGameView game) {
        return ((TextView) game.findViewById(R.id.roundScoreText)).getText().toString();
    }

    @Test
    public void aRightAnswerScoresAndThreeWrongOnesEndTheGame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoTheCardMatchGameView.class);
        DoTheCardMatchGameView game = Robolectric.buildActivity(DoTheCardMatchGameView.class, intent).setup().get();
        // 600 ms let the first round appear.
        idle(600);

        View right = answer(game, true);
        // A right answer makes the round score read "1".
        assertEquals("1", score(game));
        // The pressed button's tag holds the feedback color resource.
        assertEquals(R.color.correctAnswer, right.getTag());
        // After the answer, the round's word is shown.
        assertEquals(game.getCurrentCharacter().getSimplified(),
                ((TextView) game.findViewById(R.id.characterText)).getText().toString());

        for (int wrongs = 1; wrongs <= 3; wrongs++) {
            assertNull(game.getEndDialog());
            // 2100 ms let the next round begin, which resets the round score to "0".
            idle(2100);
            assertEquals("0", score(game));
            View wrong = answer(game, false);
            // Each wrong answer makes the round score read "-1".
            assertEquals("-1", score(game));
            assertEquals(R.color.wrongAnswer, wrong.getTag());
        }
        // One right and three wrong answers give 1 − 3 = −2.
        assertEquals(-2, game.getScore());
        // The end dialog is null before each of the three wrong answers and is showing after the
        // third.
        assertTrue(game.getEndDialog().isShowing());
    }
}
