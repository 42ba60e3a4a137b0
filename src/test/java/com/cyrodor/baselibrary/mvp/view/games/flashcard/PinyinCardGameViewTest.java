/*
 * Robolectric tests of the pinyin card game, which shows a picture and four buttons, one of which
 * carries the picture's toned pinyin. pictured finds the pictured card by reading the drawable's
 * resource entry name and looking it up among the picture cards. buttons then splits the four
 * buttons on that card's pinyin. The tests cover a right answer scoring 5 and being recorded, the
 * help tutorial text, and three wrong answers ending the game.
 */
package com.cyrodor.baselibrary.mvp.view.games.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.AppComponentLocator;
import model.CharacterItem;

@RunWith(RobolectricTestRunner.class)
public class PinyinCardGameViewTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The game as the flashcards menu opens it. */
    private static PinyinCardGameView start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinyinCardGameView.class);
        PinyinCardGameView game = Robolectric.buildActivity(PinyinCardGameView.class, intent).setup().get();
        // This game is given 600 ms of looper time, rather than 400, before the tests read its
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return game;
    }

    private static String text(PinyinCardGameView game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** The seed's word of the picture the game shows. */
    private static CharacterItem pictured(PinyinCardGameView game) {
        ImageView picture = game.findViewById(R.id.questionImage);
        // The Robolectric shadow remembers which resource id the drawable was created from. Its
        // entry name is compared with each card's getPictureCard value.
        String name = game.getResources().getResourceEntryName(shadowOf(picture.getDrawable()).getCreatedFromResId());
        for (CharacterItem item : AppComponentLocator.getInstance().getPictureCards(game)) {
            if (name.equals(item.getPictureCard())) {
                return item;
            }
        }
        // Returned when no card matches; buttons then fails with a NullPointerException on
        // tonedCharacter.
        return null;
    }

    private static List<Button> buttons(PinyinCardGameView game, boolean right) {
        String pinyin = pictured(game).tonedCharacter();
        List<Button> buttons = new ArrayList<>();
        for (int id : new int[]{R.id.buttonA, R.id.buttonB, R.id.buttonC, R.id.buttonD}) {
            Button button = game.findViewById(id);
            // Exact text match on the toned pinyin. The wrong-answer test builds this list once,
            // before tapping, because a tapped wrong button's text changes afterwards.
            if (pinyin.contentEquals(button.getText()) == right) {
                buttons.add(button);
            }
        }
        return buttons;
    }

    private static void tap(Button button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void thePinyinOfThePictureScores() throws InterruptedException {
        PinyinCardGameView game = start();
        CharacterItem word = pictured(game);
        // Exactly one button must carry the right pinyin, which leaves three wrong ones for the
        // other test.
        assertEquals(1, buttons(game, true).size());

        tap(buttons(game, true).get(0));
        waitFor(() -> "5".equals(text(game, R.id.scoreLabel)));
        // After a right answer, the subtitle shows the simplified word of the pictured card.
        assertEquals(word.getSimplified(), text(game, R.id.subTitle));
        assertTrue(AppComponentLocator.getInstance().isCardCompleted(game, "Pinyin_Card", game.getCurrentPinyinId()));
    }

    /** Pinyin cards and Multiple choice pinyin are told apart by their game ids. */
    @Test
    public void theHelpIconShowsThePinyinCardsTutorial() {
        PinyinCardGameView game = start();
        game.findViewById(R.id.helpIcon).performClick();
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Choose the pinyin of the picture.", message.getText().toString());
    }

    @Test
    public void aWrongPinyinShowsItsWordAndThreeEndTheGame() {
        PinyinCardGameView game = start();
        List<Button> wrong = buttons(game, false);
        tap(wrong.get(0));
        assertEquals("-1", text(game, R.id.scoreLabel));
        // A wrong button gets a new line and its own word in parentheses added to its text.
        assertTrue(wrong.get(0).getText().toString().contains("\n("));
        assertFalse(wrong.get(0).isClickable());
        assertNull(game.getEndDialog());

        // No looper time passes between the wrong taps; the third one must show the end dialog.
        tap(wrong.get(1));
        tap(wrong.get(2));
        assertTrue(game.getEndDialog().isShowing());
    }
}
