/*
 * Tests for the pinyin-typing game. The start helpers optionally mark the tutorial as seen in the
 * "settings" preferences, then build the activity with or without a word extra and idle 600 ms.
 * Keys are pressed by sending ACTION_DOWN touch events. The input line shows one underscore for
 * each part still to type. Several tests finish a round by tapping A until no underscore is left,
 * then idle 3000 ms so the next round can load. The tests cover scoring, wrong tones, the tutorial
 * with spoken words, the paid help buttons and replaying from the end dialog.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;

import model.CharacterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class WritePinyinGameViewTest {

    /** Opened with a word (as a push does) by a user who has seen the tutorial. */
    private static WritePinyinGameView start() {
        // commit writes synchronously, so the tutorial flag is stored before setup reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("TUTORIAL_ESCRIBE_PINYIN", true).commit();
        return start(new Intent(RuntimeEnvironment.getApplication(), WritePinyinGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "大"));
    }

    private static WritePinyinGameView start(Intent intent) {
        WritePinyinGameView game = Robolectric.buildActivity(WritePinyinGameView.class, intent).setup().get();
        // 600 ms lets the first round's delayed main-looper work finish before tests read the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return game;
    }

    /** A new user opens the game from the word games' menu. */
    private static WritePinyinGameView startNew() {
        return start(new Intent(RuntimeEnvironment.getApplication(), WritePinyinGameView.class));
    }

    /**
     * Only ACTION_DOWN is dispatched, at (1, 1) inside the key, and the tests rely on each key
     * acting on that event alone.
     */
    private static void type(WritePinyinGameView game, int... keys) {
        for (int key : keys) {
            long now = SystemClock.uptimeMillis();
            game.findViewById(key).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
    }

    private static String input(WritePinyinGameView game) {
        return ((TextView) game.findViewById(R.id.txtUserInput)).getText().toString();
    }

    @Test
    public void theTonedPinyinTypedInFullScores() throws Exception {
        WritePinyinGameView game = start();
        // For the character 大 there are two slots: "d" fills the first and the toned "à" fills the
        // second.
        assertEquals("_ _", input(game));
        assertTrue("the white title stands on a colour", game.findViewById(R.id.header).getBackground() instanceof ColorDrawable);
        assertNotEquals("the help icon shows on it", ((ColorDrawable) game.findViewById(R.id.header).getBackground()).getColor(),
                ((ColorDrawable) game.findViewById(R.id.helpIcon).getBackground()).getColor());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.txtCharacter).getVisibility());
        type(game, R.id.btnD);
        assertEquals("d _", input(game));
        type(game, R.id.btnRestart);
        assertEquals("the delete key takes the letter back", "_ _", input(game));
        // The tone key comes before the vowel: tone 4 followed by A gives "à".
        type(game, R.id.btnD, R.id.btnTone4, R.id.btnA);
        assertEquals("d à", input(game));
        // A full right answer with no help taken brings the score from 0 to 5, with no error
        // counted.
        MultiOptionGameViewTest.waitFor(() -> ((TextView) game.findViewById(R.id.txtScore)).getText().toString().equals("5"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.txtCharacter).getVisibility());
        assertEquals(0, game.getErrorCount());
    }

    @Test
    public void aWrongToneIsMarkedAndCostsAPoint() {
        WritePinyinGameView game = start();
        // Tone 2 gives "á", which is judged at once. The score drops to -1, the input turns the
        // wrong colour and one error is recorded.
        type(game, R.id.btnD, R.id.btnTone2, R.id.btnA);
        assertEquals("d á", input(game));
        assertEquals("-1", ((TextView) game.findViewById(R.id.txtScore)).getText().toString());
        assertEquals(game.getWrongColor(), ((TextView) game.findViewById(R.id.txtUserInput)).getCurrentTextColor());
        assertEquals(1, game.getErrorCount());
        // Once an answer is judged, the input ignores further keys.
        type(game, R.id.btnA);
        assertEquals("a judged answer takes no more keys", "d á", input(game));
    }

    @Test
    public void aNewUserSeesHowItWorksWithTheWordReadOnTheFirstRoundOnly() throws Exception {
        MultiOptionGameViewTest.newSpeech();
        WritePinyinGameView game = startNew();
        assertTrue(game.isTutorialShowing());
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow never calls the init listener by itself, so the test reports SUCCESS by hand;
        // only then does the game speak the plain pinyin.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(game.getCurrentCharacter().getPinyinPlain(), speech.getLastSpokenText());
        // The first dialog shown is the tutorial; dismissing it lets keys reach the game.
        ShadowDialog.getShownDialogs().get(0).dismiss();
        while (input(game).contains("_")) {
            type(game, R.id.btnA);
        }
        CharacterItem first = game.getCurrentCharacter();
        // After the 3000 ms pause a new character is current, and the tutorial is not shown for
        // this second round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNotSame(first, game.getCurrentCharacter());
        assertFalse(game.isTutorialShowing());
    }

    @Test
    public void theStartDialogClosingByItselfCostsNoPoint() {
        WritePinyinGameView game = startNew();
        ShadowDialog.getShownDialogs().get(0).dismiss();
        // With the start dialog dismissed and 4 s passed, the latest dialog is closed and the
        // score is still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, game.getScore());
    }

    @Test
    public void theEyeShowsTheWordForOnePointARound() {
        WritePinyinGameView game = start();
        // Two taps on the eye in one round cost only one point: the score is -1, not -2.
        type(game, R.id.btnHelpOne, R.id.btnHelpOne);
        assertEquals(View.VISIBLE, game.findViewById(R.id.txtCharacter).getVisibility());
        assertEquals(-1, game.getScore());
        while (input(game).contains("_")) {
            type(game, R.id.btnA);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        int before = game.getScore();
        type(game, R.id.btnHelpOne);
        // The eye's one-per-round limit resets for the new round, so the next tap costs a point
        // again.
        assertEquals("the next round's eye works again", before - 1, game.getScore());
    }

    @Test
    public void listenReadsTheHiddenWordForAPoint() throws Exception {
        MultiOptionGameViewTest.newSpeech();
        WritePinyinGameView game = start();
        assertEquals(0, game.getScore());
        // Unlike the keyboard keys, this help button is triggered with a click.
        game.findViewById(R.id.btnHelpTwo).performClick();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(game.getCurrentCharacter().getPinyinPlain(), speech.getLastSpokenText());
        assertEquals(-1, game.getScore());
    }

    @Test
    public void aPushOpeningAndPlayAgainStartAtZero() {
        WritePinyinGameView game = start(new Intent(RuntimeEnvironment.getApplication(), WritePinyinGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "大"));
        assertEquals(0, game.getScore());
        // Rounds are played until the game shows its end dialog; each outer pass fills the input
        // and waits for the next round.
        while (game.getEndDialog() == null) {
            while (input(game).contains("_")) {
                type(game, R.id.btnA);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        // The positive button starts a new game, which after a 600 ms idle begins at score 0.
        game.getEndDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, game.getScore());
    }
}
