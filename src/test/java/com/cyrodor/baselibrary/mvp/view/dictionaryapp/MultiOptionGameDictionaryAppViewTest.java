/*
 * Drives the multi-option word game activity under Robolectric with sound switched off in the
 * "settings" preferences. A tap on the word must then show its meaning in a dialog. One wrong
 * answer followed by the right one must be counted, and the game must then record one of three
 * chapters as played and move to another chapter. The press and waitFor helpers send touch-downs
 * and poll the paused main looper.
 */
package com.cyrodor.baselibrary.mvp.view.dictionaryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MultiOptionGameDictionaryAppViewTest {

    /**
     * Only an ACTION_DOWN is sent, with no up event or click, so the test relies on the button
     * acting on touch-down alone.
     */
    private static void press(Button button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Checks up to 500 times, sleeping 10 ms and draining queued main-looper tasks between checks,
     * so it waits roughly five seconds of real time before the final assertion fails. The real
     * sleep lets work off the main thread finish, and idle() runs whatever that work posts.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void chaptersProgressAndTheSilentWordRunTheVariantsOverrides() throws Exception {
        // commit() writes synchronously, so sound is already off when the activity reads the
        // preference during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("sound", false).commit();
        MultiOptionGameDictionaryAppView game =
                Robolectric.buildActivity(MultiOptionGameDictionaryAppView.class).setup().get();
        // Moves the paused looper clock 600 ms ahead so delayed start-up tasks have run before the
        // first checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, game.findViewById(R.id.helpIcon).getVisibility());
        int chapter = game.getCurrentChapter();
        assertEquals(chapter, game.getCurrentCharacter().getLevel());
        assertEquals(0f, game.getProgressView().getProgress(), 0f);
        // A tap on the word without sound shows it as a message.
        View word = game.findViewById(R.id.hanziText);
        long now = SystemClock.uptimeMillis();
        word.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) message.findViewById(android.R.id.message)).getText().toString()
                .contains(game.getCurrentCharacter().getMeaning()));
        message.dismiss();

        Button[] options = {game.findViewById(R.id.optionButton1), game.findViewById(R.id.optionButton2),
                game.findViewById(R.id.optionButton3), game.findViewById(R.id.optionButton4)};
        // These ids line up by index with the four buttons, which lets the loop tell which button
        // holds the current character.
        int[] ids = {game.getOption1Id(), game.getOption2Id(), game.getOption3Id(), game.getOption4Id()};
        Button right = null;
        // A wrong button is pressed only while the error count is still zero, so exactly one wrong
        // answer is given wherever the right one sits. For example, with the right answer at index
        // 0, index 1 is pressed and indexes 2 and 3 are skipped.
        for (int i = 0; i < 4; i++) {
            if (ids[i] == game.getCurrentCharacterId()) {
                right = options[i];
            } else if (game.getErrorCount() == 0) {
                press(options[i]);
            }
        }
        assertEquals(1, game.getErrorCount());
        press(right);
        // The chapter of the right answer counts as played (1 of 3) and the next round jumps to another chapter.
        waitFor(() -> game.getProgressView().getProgress() == 33f);
        // Three more seconds of looper time let the next round load before the chapter is
        // compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(chapter, game.getCurrentChapter());
        assertEquals(33f, game.getProgressView().getProgress(), 0f);
        assertEquals(game.getCurrentChapter(), game.getCurrentCharacter().getLevel());
    }
}
