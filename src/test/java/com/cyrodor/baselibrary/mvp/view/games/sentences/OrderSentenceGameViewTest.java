/*
 * Robolectric test of the sentence-ordering game on 我喜欢吃苹果, whose four part buttons show 我, 喜欢, 吃
 * and 苹果. Taps go through FillTheGapGameViewTest.press. The sentence view shows the parts placed
 * so far, then underscores. Once all four parts are placed, each part button's tag holds a
 * ColorIds value. A wrong order is marked, the board resets after a wait, and the right order then
 * builds the sentence.
 */
package com.cyrodor.baselibrary.mvp.view.games.sentences;

import static org.junit.Assert.assertEquals;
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

import res.ColorIds;

@RunWith(RobolectricTestRunner.class)
public class OrderSentenceGameViewTest {

    /**
     * Finds the part button by its shown text and throws an AssertionError naming that text if no
     * button shows it.
     */
    private static Button part(OrderSentenceGameView game, String text) {
        for (int id : new int[]{R.id.orderFraseOpcion1, R.id.orderFraseOpcion2, R.id.orderFraseOpcion3, R.id.orderFraseOpcion4}) {
            Button button = game.findViewById(id);
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError(text);
    }

    private static void tap(OrderSentenceGameView game, String... parts) {
        for (String text : parts) {
            FillTheGapGameViewTest.press(part(game, text));
        }
    }

    @Test
    public void tappingThePartsInOrderBuildsTheSentenceAndAWrongOrderIsMarked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSentenceGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "我喜欢吃苹果");
        OrderSentenceGameView game = Robolectric.buildActivity(OrderSentenceGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView sentence = game.findViewById(R.id.textFrase);
        TextView score = game.findViewById(R.id.timeText);

        tap(game, "我", "吃");
        // After two taps, the placed parts appear in tap order, followed by underscores.
        assertEquals("我吃____", sentence.getText().toString());
        tap(game, "喜欢", "苹果");
        // The order tapped was 我 吃 喜欢 苹果. Only the first and fourth positions agree with the
        // sentence, so 我 and 苹果 are tagged correct and 吃 and 喜欢 wrong.
        assertEquals("-3", score.getText().toString());
        assertEquals(ColorIds.answerCorrect, part(game, "我").getTag());
        assertEquals(ColorIds.answerWrong, part(game, "吃").getTag());
        assertEquals(ColorIds.answerWrong, part(game, "喜欢").getTag());
        assertEquals(ColorIds.answerCorrect, part(game, "苹果").getTag());

        // After 1.6 s the placed parts are cleared and the sentence shows only underscores.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("______", sentence.getText().toString());
        tap(game, "我", "喜欢", "吃", "苹果");
        assertEquals("我喜欢吃苹果", sentence.getText().toString());
        // The expected 7 equals the earlier -3 plus 10; it is polled because it is written
        // asynchronously.
        FillTheGapGameViewTest.waitFor(() -> score.getText().toString().equals("7"));
    }
}
