/*
 * Robolectric tests for the tone quiz, opened on the word 朋友 through the CARACTERER_TO_OPEN extra.
 * Each test first idles the main looper so the question is in place. It then reads the four option
 * buttons and tells the right one apart from the rest by the toned text "péng you". Presses go
 * through the MultiOptionGameViewTest helpers. One test follows the score and error count across
 * an activity recreate; the other presses every wrong option until the end dialog shows.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToneGameViewTest {

    /**
     * Buttons come back in layout order, from first to fourth, so callers can loop over every
     * option.
     */
    private static Button[] options(ToneGameView game) {
        return new Button[]{game.findViewById(R.id.firstOption), game.findViewById(R.id.secondOption),
                game.findViewById(R.id.thirdOption), game.findViewById(R.id.fourthOption)};
    }

    /**
     * Passing right as true returns the first button whose text equals the expected reading, and
     * false returns the first one that differs; the == flips the match. If no button qualifies, an
     * AssertionError fails the test.
     */
    private static Button option(ToneGameView game, boolean right) {
        for (Button button : options(game)) {
            if (button.getText().toString().equals("péng you") == right) {
                return button;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void theWordsTonesAreAskedAndAnswersScore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToneGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "朋友");
        ActivityController<ToneGameView> controller = Robolectric.buildActivity(ToneGameView.class, intent).setup();
        ToneGameView game = controller.get();
        // Runs main-looper work due within 400 ms, so the question and option texts are set before
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(((TextView) game.findViewById(R.id.infoText)).getText().toString().startsWith("朋友"));
        HashSet<String> texts = new HashSet<>();
        for (Button button : options(game)) {
            texts.add(button.getText().toString());
            // NFD splits each tone mark into a base letter plus a combining mark, and the regex
            // then drops everything outside a–z. For example, "péng you" becomes "pengyou", so
            // every option must spell the same syllables.
            assertEquals("pengyou", java.text.Normalizer.normalize(button.getText(), java.text.Normalizer.Form.NFD)
                    .replaceAll("[^a-z]", ""));
        }
        // Four distinct strings in the set means no two buttons carry the same tone variant.
        assertEquals("four different tone variants", 4, texts.size());

        TextView score = game.findViewById(R.id.scoreText);
        Button wrong = option(game, false);
        MultiOptionGameViewTest.press(wrong);
        assertEquals("-1", score.getText().toString());
        // Pressing the same wrong button a second time must leave the error count at 1.
        MultiOptionGameViewTest.press(wrong);
        assertEquals("a wrong option is tried once", 1, game.getErrorCount());

        // Recreate destroys and rebuilds the activity, so the checks below show which question
        // state survives a configuration change.
        controller.recreate();
        ToneGameView played = controller.get();
        // the word stays asked and its tones stay hidden until answered
        assertTrue(((TextView) played.findViewById(R.id.infoText)).getText().toString().startsWith("朋友"));
        assertEquals(android.view.View.INVISIBLE, played.findViewById(R.id.detailText).getVisibility());
        MultiOptionGameViewTest.press(option(played, true));
        // The score goes from -1 to 4, so a right answer here adds 5.
        MultiOptionGameViewTest.waitFor(() -> ((TextView) played.findViewById(R.id.scoreText)).getText().toString().equals("4"));
        // After a right answer the detail text gives the reading in numbered-tone form.
        assertEquals("peng2 you5", ((TextView) played.findViewById(R.id.detailText)).getText().toString());
    }

    @Test
    public void threeMistakesEndTheGame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToneGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "朋友");
        ToneGameView game = Robolectric.buildActivity(ToneGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Exactly three buttons differ from the right reading. The assertNull before each press
        // shows the end dialog appears only after the third mistake.
        for (Button button : options(game)) {
            if (!button.getText().toString().equals("péng you")) {
                assertNull(game.getEndDialog());
                MultiOptionGameViewTest.press(button);
            }
        }
        assertTrue(game.getEndDialog().isShowing());
    }
}
