/*
 * Robolectric tests of the listening stories game, where story parts are read by text-to-speech
 * and the player taps four option buttons in the order heard. The @Before method builds the
 * activity, triggers the speech engine's init and leaves one part spoken. spoken reads the shadow
 * engine's log, buttonShowing finds an option by its label, and score waits for the score written
 * on a worker thread. The right order scores 50; a wrong order gives -15 and tags buttons with
 * button_wrong.
 */
package com.cyrodor.baselibrary.mvp.view.games.stories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ListeningStoriesGameViewTest {
    /**
     * The four option buttons, scanned in this order by the helpers.
     */
    private static final int[] BUTTONS = {R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4};
    /**
     * A fresh activity is built for each test by start.
     */
    private ListeningStoriesGameView game;

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void start() {
        // A new user: the game shows no tutorial, so each part, the first too, is read aloud by itself
        game = Robolectric.buildActivity(ListeningStoriesGameView.class).setup().get();
        // One second of looper time for setup, then the test fires the engine's init callback
        // itself.
        idle(1000);
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(100);
    }

    private List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private Button buttonShowing(String text, boolean matching) {
        for (int id : BUTTONS) {
            Button button = game.findViewById(id);
            String shown = button.getText().toString();
            // Skips buttons already relabelled "Part n", which is what a tapped button becomes.
            // With matching set to false, it returns the first remaining button that does not show
            // the text.
            if (text.equals(shown) == matching && !shown.startsWith("Part")) {
                return button;
            }
        }
        throw new AssertionError("no button for " + text);
    }

    private String score() throws InterruptedException {
        // the score is written on a worker thread; the next round (1.5 s on) starts from 0 again
        for (int i = 0; i < 10; i++) {
            idle(10);
            Thread.sleep(20);
        }
        return ((TextView) game.findViewById(R.id.tvXp)).getText().toString();
    }

    @Test
    public void partsPickedInTheOrderPlayedScoreFifty() throws InterruptedException {
        for (int pick = 1; pick <= 4; pick++) {
            // Each pick causes one more part to be read, so before pick n there are exactly n
            // spoken texts.
            assertEquals(pick, spoken().size());
            Button button = buttonShowing(spoken().get(pick - 1), true);
            button.performClick();
            // A picked button is relabelled with its position in the order.
            assertEquals("Part " + pick, button.getText().toString());
            idle(100);
        }
        assertEquals("50", score());
    }

    @Test
    public void aWrongOrderCostsFifteenAndIsMarked() throws InterruptedException {
        // The first pick is a button that does not hold the first part read.
        buttonShowing(spoken().get(0), false).performClick();
        idle(100);
        for (int pick = 2; pick <= 4; pick++) {
            // No label equals "", so this picks the first button not yet picked.
            buttonShowing("", false).performClick();
            idle(100);
        }
        assertEquals("-15", score());
        int wrong = 0;
        for (int id : BUTTONS) {
            if (Integer.valueOf(R.drawable.button_wrong).equals(game.findViewById(id).getTag())) {
                wrong++;
            }
        }
        // At least one option must carry the button_wrong drawable as its tag.
        assertEquals(true, wrong > 0);
    }

    @Test
    public void playRepeatsThePartAndTheHintIsDimmedInLite() {
        // A raw ACTION_DOWN on the play animation view asks for the current part again.
        game.findViewById(R.id.lottiePlay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(100);
        assertEquals(2, spoken().size());
        // The replay must repeat the same part word for word.
        assertEquals(spoken().get(0), spoken().get(1));
        // Exactly half alpha, since the tolerance is zero.
        assertEquals(0.5f, game.findViewById(R.id.lottieHint).getAlpha(), 0f);
    }

    @Test
    public void aNewUserHearsTheFirstPartByItself() {
        // With no tutorial shown, only the first part has been read once setup is done.
        assertEquals(1, spoken().size());
    }
}
