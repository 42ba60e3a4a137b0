/*
 * Robolectric tests of the pair game, where six word tiles p1–p6 are matched with six picture
 * cards img1–img6. Each picture card has a label imgNHanzi that carries its word. start opens the
 * board on 猫 and advances the looper 400 ms; the score is read from txt_timer. The tests check
 * right and wrong pairs, the end of the game by the clock, the tile layout under native graphics,
 * the help text and the source of the labels.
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
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PairCardGameViewTest {
    private static final int[] WORDS = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6};
    /**
     * PICTURES and LABELS are parallel: index i names a picture card and the label on that same
     * card.
     */
    private static final int[] PICTURES = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6};
    /**
     * The label views whose text is compared with the word tiles.
     */
    private static final int[] LABELS = {R.id.img1Hanzi, R.id.img2Hanzi, R.id.img3Hanzi, R.id.img4Hanzi,
            R.id.img5Hanzi, R.id.img6Hanzi};

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A board around the cat card (猫, the notification's word). */
    private static PairCardGameView start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PairCardGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "猫");
        PairCardGameView game = Robolectric.buildActivity(PairCardGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return game;
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static String text(PairCardGameView game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static String score(PairCardGameView game) {
        // The game writes its score into the txt_timer view.
        return text(game, R.id.txt_timer);
    }

    @Test
    public void aWordAndItsPictureScore() throws InterruptedException {
        PairCardGameView game = start();
        String word = text(game, R.id.p1);
        int picture = -1;
        // Finds the picture whose label equals the word on p1; if several match, the last one
        // wins. If none matches, picture stays -1 and the PICTURES lookup below throws.
        for (int i = 0; i < 6; i++) {
            if (word.equals(text(game, LABELS[i]))) {
                picture = i;
            }
        }
        tap(game.findViewById(R.id.p1));
        tap(game.findViewById(PICTURES[picture]));

        waitFor(() -> "5".equals(score(game)));
        // The tile's tag holds the id of its background drawable, so the test can tell it was
        // marked correct.
        assertEquals(R.drawable.bg_card_correct, game.findViewById(R.id.p1).getTag());
    }

    @Test
    public void aWrongPairIsMarkedAndTheClockEndsTheGameAtTheErrorLimit() {
        PairCardGameView game = start();
        for (int pair = 0; pair < 2; pair++) {
            // other starts at the second tile and skips tiles showing the same word as p1, so
            // tapping two words in a row is always a wrong pair.
            int other = 1;
            while (text(game, WORDS[other]).equals(text(game, R.id.p1))) {
                other++;
            }
            tap(game.findViewById(R.id.p1));
            tap(game.findViewById(WORDS[other]));
            // The score falls by one for each wrong pair: -1 after the first, -2 after the second.
            assertEquals(String.valueOf(-1 - pair), score(game));
            assertEquals(R.drawable.bg_card_wrong, game.findViewById(R.id.p1).getTag());
            // Advances 1.1 s before the next pair; two wrong pairs alone must not end the game.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        assertNull(game.getEndDialog());

        // Advancing 50 s of looper time lets the game's clock run out, after which the end dialog
        // must be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(game.getEndDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTwoCharacterWordFitsItsTileAndTheTilesOfARowLineUp() {
        PairCardGameView game = start();
        for (int id : WORDS) {
            TextView tile = game.findViewById(id);
            // Single-character tiles pass at once. A longer word must have a laid-out text height
            // no greater than its tile, so both characters fit; the tile text is the failure
            // message.
            assertTrue(tile.getText() + "", tile.length() < 2 || tile.getLayout().getHeight() <= tile.getHeight());
            // Each tile's top must equal the top of the first child in its row, so all tiles in a
            // row line up.
            assertEquals(tile.getText() + "", ((android.view.ViewGroup) tile.getParent()).getChildAt(0).getTop(), tile.getTop());
        }
    }

    @Test
    public void theHelpIconShowsThePairCardsTutorial() {
        PairCardGameView game = start();
        game.findViewById(R.id.helpIcon).performClick();
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Match each word with its picture.", message.getText().toString());
    }

    @Test
    public void theBoardDealsPictureCards() {
        // Built without the extra, so the board is dealt in the default way.
        PairCardGameView game = Robolectric.buildActivity(PairCardGameView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        java.util.List<String> cards = new java.util.ArrayList<>();
        for (model.CharacterItem card : data.AppComponentLocator.getInstance().getPictureCards(game)) {
            cards.add(card.getSimplified());
        }
        for (int label : LABELS) {
            // Each label must be the simplified form of some card returned by getPictureCards.
            assertTrue(text(game, label), cards.contains(text(game, label)));
        }
    }
}
