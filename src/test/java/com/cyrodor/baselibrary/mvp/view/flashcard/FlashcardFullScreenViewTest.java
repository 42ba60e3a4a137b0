/*
 * Drives the full-screen flashcard viewer through the card store singleton shared with the other
 * flashcard tests. The first picture card is unlocked by completing both of its games. The test
 * opens the viewer on that card, flips the picture and likes the card, then moves to the next
 * card, which has no games completed. That card stays locked, refuses both audio and like, and two
 * steps back wrap around to the last card.
 */
package com.cyrodor.baselibrary.mvp.view.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import data.AppComponentLocator;
import model.CharacterItem;

@RunWith(RobolectricTestRunner.class)
public class FlashcardFullScreenViewTest {

    /**
     * Sends only a touch-down, because the buttons here are driven by touch events rather than
     * performClick. The 1100 ms of main-looper time then let any delayed work queued by the touch
     * run before the test asserts anything.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static String text(FlashcardFullScreenView screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnlockedCardFlipsAndIsLikedAndTheNextLockedOneRefuses() {
        AppComponentLocator locator = AppComponentLocator.getInstance();
        List<CharacterItem> cards = locator.getPictureCards(RuntimeEnvironment.getApplication());
        // A card counts as unlocked here once both "Multi_Opcion" and "Multi_Opcion_Pinyin" are
        // completed, and the second card has neither, so it shows as locked.
        locator.setCharacterCompleted(RuntimeEnvironment.getApplication(), "Multi_Opcion", cards.get(0).getId());
        locator.setCharacterCompleted(RuntimeEnvironment.getApplication(), "Multi_Opcion_Pinyin", cards.get(0).getId());
        // Id 1 opens on cards.get(0), as the assertions below show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashcardFullScreenView.class)
                .putExtra("id", 1).putExtra("KEY_FROM_PICTURECARD_LIST", true);
        FlashcardFullScreenView screen = Robolectric.buildActivity(FlashcardFullScreenView.class, intent).setup().get();
        // Lets the screen's startup delays finish before its labels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(cards.get(0).getSimplified(), text(screen, R.id.flashcard_word));
        assertEquals(cards.get(0).getMeaning(), text(screen, R.id.flashcard_translation));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nextButton).getVisibility());

        screen.findViewById(R.id.flashcard_picture).performClick();
        // The first tap flips the card and 300 ms let it settle, which leaves the translation
        // invisible. The second tap is checked without idling, and the translation is visible
        // again at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.flashcard_translation).getVisibility());
        screen.findViewById(R.id.flashcard_picture).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flashcard_translation).getVisibility());

        tap(screen.findViewById(R.id.likeButton));
        assertTrue(locator.isFavorite(screen, cards.get(0).getId()));

        tap(screen.findViewById(R.id.nextButton));
        assertEquals(cards.get(1).getSimplified(), text(screen, R.id.flashcard_word));
        // A locked card still shows its word, but its translation is replaced by the "Locked card"
        // text.
        assertEquals("Locked card", text(screen, R.id.flashcard_translation));
        tap(screen.findViewById(R.id.audioButton));
        assertEquals("Locked card", ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.likeButton));
        // Liking a locked card does not mark it as a favorite.
        assertFalse(locator.isFavorite(screen, cards.get(1).getId()));

        tap(screen.findViewById(R.id.previousButton));
        // Starting from index 1, the first step back reaches index 0 and the second wraps around
        // to the last card.
        tap(screen.findViewById(R.id.previousButton));
        assertEquals(cards.get(cards.size() - 1).getSimplified(), text(screen, R.id.flashcard_word));
    }
}
