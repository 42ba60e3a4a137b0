/*
 * Robolectric tests for the pinyin quiz, which shows a word's pinyin and four two-character
 * options. The first test checks the pinyin, the header and help-icon colours, the penalty for a
 * wrong option, that the miss is recorded against the asked word, and the score and meaning after
 * the right answer. The second test uses native graphics to check that a long meaning leaves the
 * four buttons the same height and keeps the strip holding the congratulation animation inside its
 * parent.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import data.AppComponentLocator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MultiOptionPinyinGameViewTest {

    @Test
    public void thePinyinAsksForTheWordAndAnswersScore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiOptionPinyinGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "朋友");
        MultiOptionPinyinGameView game = Robolectric.buildActivity(MultiOptionPinyinGameView.class, intent).setup().get();
        // 600 ms of looper time lets the question and options appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("péng you", ((TextView) game.findViewById(R.id.imagen_visual)).getText().toString());
        assertTrue("the white title stands on a colour", game.findViewById(R.id.header).getBackground() instanceof ColorDrawable);
        // The help icon's background colour must differ from the header's, so the icon stays
        // visible on it.
        assertNotEquals("the help icon shows on it", ((ColorDrawable) game.findViewById(R.id.header).getBackground()).getColor(),
                ((ColorDrawable) game.findViewById(R.id.helpIcon).getBackground()).getColor());
        Button right = null;
        Button wrong = null;
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
            Button button = game.findViewById(id);
            // Every option is exactly two characters long; the wrong button ends up as the last
            // option that is not 朋友.
            assertEquals(2, button.getText().length());
            if (button.getText().toString().equals("朋友")) {
                right = button;
            } else {
                wrong = button;
            }
        }
        TextView score = game.findViewById(R.id.testoBoton);
        MultiOptionGameViewTest.press(wrong);
        assertEquals("-1", score.getText().toString());
        // A wrong option's text gains a new line that opens with a parenthesis.
        assertTrue(wrong.getText().toString().contains("\n("));
        int asked = AppComponentLocator.getInstance().getCharacterId(game, "朋友");
        // The second value of getAnswerCounts is checked as the miss count, and it is recorded
        // against 朋友's id, not against the word on the wrong button.
        assertEquals("the miss is the asked word's", 1, (int) AppComponentLocator.getInstance().getAnswerCounts(game, asked).getSecond());
        MultiOptionGameViewTest.press(right);
        // -1 + 5 = 4, added off the main thread.
        MultiOptionGameViewTest.waitFor(() -> score.getText().toString().equals("4"));
        assertEquals("friend", ((TextView) game.findViewById(R.id.testo_texto)).getText().toString());
    }

    /** The text measured as the screen draws it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongMeaningLeavesEveryOptionWhole() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiOptionPinyinGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "运动");
        MultiOptionPinyinGameView game = Robolectric.buildActivity(MultiOptionPinyinGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("sport, to exercise", ((TextView) game.findViewById(R.id.testo_texto)).getText().toString());
        View strip = (View) game.findViewById(R.id.animacioncongrats).getParent();
        assertEquals(game.findViewById(R.id.button1).getHeight(), game.findViewById(R.id.button4).getHeight());
        // The strip's bottom edge must lie within its parent's height.
        assertTrue(strip.getBottom() <= ((View) strip.getParent()).getHeight());
    }
}
