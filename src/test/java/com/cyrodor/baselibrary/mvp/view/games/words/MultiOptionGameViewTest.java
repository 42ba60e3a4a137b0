/*
 * Robolectric tests for the four-option meaning quiz, plus helpers that the other word-game tests
 * in this package call. waitFor polls a condition while running the main looper. newSpeech clears
 * the speech engine shared across tests. press sends a touch-down event, which is how the games
 * take a tap. The tests cover the word passed in the intent, scoring, a locked wrong answer,
 * recreation, three errors ending the game, the game-over message, and a restart that reads the
 * new word aloud.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MultiOptionGameViewTest {

    /**
     * Polls up to 500 times, each time sleeping 10 ms and then running every due task on the main
     * looper, so results that a worker thread posts back get applied; that is about five seconds
     * of real time, and the final assertTrue fails if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The games' speech starts afresh: it lives as long as the process, which the tests share. */
    public static void newSpeech() throws ReflectiveOperationException {
        // Reflection on the singleton's private "speech" field; getDeclaredField throws
        // NoSuchFieldException if no field has that name.
        java.lang.reflect.Field speech = managers.InterstitialAdManager.class.getDeclaredField("speech");
        speech.setAccessible(true);
        speech.set(managers.InterstitialAdManager.getInstance(), null);
    }

    /**
     * Sends only ACTION_DOWN with the current uptime; the other game tests use this to answer.
     */
    static void press(Button button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static Button[] options(MultiOptionGameView game) {
        return new Button[]{game.findViewById(R.id.optionButton1), game.findViewById(R.id.optionButton2),
                game.findViewById(R.id.optionButton3), game.findViewById(R.id.optionButton4)};
    }

    /**
     * The right option is the one reading "friend", which holds only for the 朋友 intent; with right
     * set to false, the first other option is returned.
     */
    private static Button option(MultiOptionGameView game, boolean right) {
        for (Button button : options(game)) {
            if (button.getText().toString().equals("friend") == right) {
                return button;
            }
        }
        throw new AssertionError();
    }

    private static String score(MultiOptionGameView game) {
        return ((TextView) game.findViewById(R.id.scoreText)).getText().toString();
    }

    @Test
    public void theWordOfTheIntentIsAskedAndAnswersScore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiOptionGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "朋友");
        ActivityController<MultiOptionGameView> controller = Robolectric.buildActivity(MultiOptionGameView.class, intent).setup();
        MultiOptionGameView game = controller.get();
        // 400 ms of looper time lets the word and options appear before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("朋友", ((TextView) game.findViewById(R.id.hanziText)).getText().toString());
        assertEquals("péng you", ((TextView) game.findViewById(R.id.pinyinText)).getText().toString());

        Button wrong = option(game, false);
        press(wrong);
        assertEquals("-1", score(game));
        // After a wrong press, the option's text changes to the form "X (Y): Z", as the pattern
        // requires.
        assertTrue(wrong.getText().toString().matches(".+ \\(.+\\): .+"));
        press(wrong);
        // Pressing the same wrong option again leaves the error count at 1.
        assertEquals("a locked wrong answer costs nothing more", 1, game.getErrorCount());

        // After recreation, the score of -1 and the word are still there.
        controller.recreate();
        game = controller.get();
        assertEquals("-1", score(game));
        assertEquals("朋友", ((TextView) game.findViewById(R.id.hanziText)).getText().toString());
        press(option(game, true));
        MultiOptionGameView played = game;
        // -1 + 5 = 4, added off the main thread, so the test waits for it.
        waitFor(() -> score(played).equals("4"));
    }

    @Test
    public void threeErrorsEndTheGame() {
        MultiOptionGameView game = Robolectric.buildActivity(MultiOptionGameView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Pressing each of the three options whose text differs from the meaning gives three
        // errors, and that ends the game.
        String meaning = game.getCurrentCharacter().getMeaning();
        for (Button button : options(game)) {
            if (!button.getText().toString().equals(meaning)) {
                assertEquals(null, game.getEndDialog());
                press(button);
            }
        }
        assertTrue(game.getEndDialog().isShowing());
    }

    @Test
    public void gameOverShowsTheGamesScoreAndPlayAgainReadsTheNewWord() throws Exception {
        MultiOptionGameView game = Robolectric.buildActivity(MultiOptionGameView.class).setup().get();
        // Rounds 0 and 1 press the right option (+5 each); round 2 presses all three wrong options
        // (-1 each), giving 5 + 5 - 3 = 7 and two words learned.
        for (int round = 0; round < 3; round++) {
            // 1600 ms lets each round's word and options appear before the meaning is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            String meaning = game.getCurrentCharacter().getMeaning();
            for (Button button : options(game)) {
                if (button.getText().toString().equals(meaning) == (round < 2)) {
                    press(button);
                }
            }
            // In round 0 this waits for the first points; after that the score is already
            // non-zero, so it returns at once.
            waitFor(() -> !score(game).equals("0"));
        }
        TextView message = game.getEndDialog().findViewById(android.R.id.message);
        assertEquals("Score: 7\nWords learned: 2", message.getText().toString());

        // Play again: the restart hook reads the new round's word (a fresh speech engine gets it when ready)
        java.lang.reflect.Field speech = managers.InterstitialAdManager.class.getDeclaredField("speech");
        speech.setAccessible(true);
        // The same reset as newSpeech, so the restart creates a new engine.
        speech.set(managers.InterstitialAdManager.getInstance(), null);
        game.getEndDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // onInit is called directly with SUCCESS, so the game's queued reading runs on the engine
        // that the restart created.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The text spoken must be the audio of the word shown after the restart.
        assertEquals(game.getCurrentCharacter().getAudio(), engine.getLastSpokenText());
    }
}
