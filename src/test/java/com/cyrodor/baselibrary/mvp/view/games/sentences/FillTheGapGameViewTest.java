/*
 * Robolectric test of the fill-the-gap game on the sentence 我喜欢吃苹果. It also holds the waitFor and
 * press helpers that the other sentence tests in this package reuse. The gap text ends in "__",
 * and two buttons offer the right part and a decoy. After the right press, the test waits one
 * round and presses the next round's decoy. colorOf reads the ForegroundColorSpan over a part of
 * the gap text.
 */
package com.cyrodor.baselibrary.mvp.view.games.sentences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

@RunWith(RobolectricTestRunner.class)
public class FillTheGapGameViewTest {

    /**
     * Package-private so the other sentence tests can share it. It polls up to 500 times at 10 ms
     * steps, idling the main looper each time.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void press(Button button) {
        long now = SystemClock.uptimeMillis();
        // The event carries the current uptime as its down and event time.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** The colour of the span over the given part of the gap text. */
    private static int colorOf(TextView gap, String part) {
        Spanned text = (Spanned) gap.getText();
        int start = text.toString().indexOf(part);
        ForegroundColorSpan[] spans = text.getSpans(start, start + part.length(), ForegroundColorSpan.class);
        // ORing in 0xFF000000 forces full alpha, so the span colour can be compared with
        // Color.parseColor values, which are opaque; for example #70c656 becomes 0xFF70C656. Only
        // the first span found is read.
        return spans[0].getForegroundColor() | 0xFF000000;
    }

    private static Button button(FillTheGapGameView game, String text) {
        Button first = game.findViewById(R.id.firstAnswerButton);
        // If the first button does not show the text, the second is returned without being
        // checked.
        return first.getText().toString().equals(text) ? first : game.findViewById(R.id.secondAnswerButton);
    }

    @Test
    public void theRightPartFillsTheGapInGreenAndTheDecoyIsMarkedRed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillTheGapGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "我喜欢吃苹果");
        FillTheGapGameView game = Robolectric.buildActivity(FillTheGapGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TextView gap = game.findViewById(R.id.gapText);
        TextView score = game.findViewById(R.id.scoreText);
        assertEquals("我喜欢吃__", gap.getText().toString());
        assertTrue(gap.isShown());

        press(button(game, "苹果"));
        assertEquals("我喜欢吃苹果", gap.getText().toString());
        assertEquals(Color.parseColor("#70c656"), colorOf(gap, "苹果"));
        // The +10 arrives asynchronously, so the test polls for it instead of reading it at once.
        waitFor(() -> score.getText().toString().equals("10"));

        // Advances 2 s so that the next round's phrase and buttons are in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        String decoy = game.getCurrentPhrase().wrongAnswer();
        press(button(game, decoy));
        assertTrue(gap.getText().toString().contains(decoy));
        assertEquals(Color.parseColor("#D32F2F"), colorOf(gap, decoy));
        // This score is read straight after the press, with no wait.
        assertEquals("-5", score.getText().toString());
    }
}
