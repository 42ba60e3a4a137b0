/*
 * Robolectric tests for the write-the-story activity. Setup waits until the word bank RecyclerView
 * has items, which are split off the main thread, then lets 1100 ms more pass and collects the
 * story's simplified words, without punctuation, into words in the order they must be typed. tap
 * looks for a key whose text equals the word, or differs from it for a wrong tap, scrolling each
 * position into layout first, and retries for up to ten rounds. The tests check the points for
 * right and wrong keys, that a rotation keeps the game, the end panel, the translation text and
 * the analytics log, and the smaller award on a story already completed.
 */
package com.cyrodor.baselibrary.mvp.view.games.stories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.AppComponentLocator;
import model.StoryPart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WriteTheStoryGameViewTest {
    /**
     * Any token equal to one of these after trimming is left out of words, so the tests never tap
     * it.
     */
    private static final List<String> PUNCTUATION = Arrays.asList("!", "\"", ",", ".", ":", ";", "?", "。");
    private ActivityController<WriteTheStoryGameView> controller;
    private WriteTheStoryGameView game;
    /**
     * Filled in start with every part's words in order, and read by the tests by position.
     */
    private final ArrayList<String> words = new ArrayList<>();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void start() throws InterruptedException {
        controller = Robolectric.buildActivity(WriteTheStoryGameView.class).setup();
        game = controller.get();
        // the story is split into words on a worker thread
        while (bank().getAdapter() == null || bank().getAdapter().getItemCount() == 0) {
            Thread.sleep(20);
            idle(100);
        }
        // the first part is read and its word bank built anew
        idle(1100);
        for (StoryPart part : game.getStory().getParts()) {
            for (String token : part.getSimplifiedWords()) {
                if (!PUNCTUATION.contains(token.trim())) {
                    words.add(token);
                }
            }
        }
    }

    private RecyclerView bank() {
        return game.findViewById(R.id.recyclerSentence);
    }

    private void tap(String word, boolean right) {
        // Up to ten passes over the bank, each followed by 500 ms of looper time so that keys
        // which arrive late are found; after the tenth pass the test fails.
        for (int tries = 0; tries < 10; tries++, idle(500)) {
            for (int i = 0; i < bank().getAdapter().getItemCount(); i++) {
                // keys out of sight are not laid out
                bank().scrollToPosition(i);
                idle(10);
                // A ViewHolder exists only for a laid-out position, which is why the scroll and
                // idle come first.
                TextView key = (TextView) bank().findViewHolderForAdapterPosition(i).itemView;
                // With right set to false, this taps the first key whose text differs from the
                // word, whichever it is.
                if (word.equals(key.getText().toString()) == right) {
                    key.performClick();
                    // 300 ms lets the tap's posted result run before the points are read.
                    idle(300);
                    return;
                }
            }
        }
        throw new AssertionError("no key for " + word);
    }

    private String points() {
        return ((TextView) game.findViewById(R.id.lblPoints)).getText().toString();
    }

    @Test
    public void theRightWordScoresAWrongOneCostsAPointRotationKeepsTheGameAndTheEndPanelShowsAtTheEnd() {
        tap(words.get(0), true);
        // On a story not yet completed, the right first word gives 3 points, and the wrong key
        // below takes that down to 2.
        assertEquals("3", points());
        tap(words.get(1), false);
        assertEquals("2", points());
        assertEquals(View.GONE, game.findViewById(R.id.layoutEndGame).getVisibility());
        // a rotation keeps the score and the word bank
        game = controller.recreate().get();
        assertEquals("2", points());
        // Starts again at the second word, because the wrong tap did not use it up.
        for (String word : words.subList(1, words.size())) {
            tap(word, true);
        }
        // The end panel and the translation are checked after 1100 ms of looper time.
        idle(1100);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layoutEndGame).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.lblTranslation).getVisibility());
        // each part's translation ends in one stop
        assertEquals(-1, ((TextView) game.findViewById(R.id.lblTranslation)).getText().toString().indexOf(".."));
        // the story completed is logged as a right response
        assertEquals(true, ShadowLog.getLogsForTag("AnalyticsTracker").stream()
                .anyMatch(log -> log.msg.equals("RESPONSE_WRITE_THE_STORY_OK in WriteTheStoryGameView")));
    }

    @Test
    public void aRightWordOfACompletedStoryScoresOne() {
        // Marking the story completed at this game's position before the first tap cuts a right
        // word's award from 3 to 1.
        AppComponentLocator.getInstance().markCompleted(game, "Write_The_Story", game.getGamePosition());
        tap(words.get(0), true);
        assertEquals("1", points());
    }
}
