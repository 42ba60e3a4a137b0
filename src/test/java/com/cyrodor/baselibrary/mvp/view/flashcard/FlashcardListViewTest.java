/*
 * Tests the flashcard list screen against the shared card store. The tests cover the progress text
 * and donut, the locked and unlocked rows, and opening an unlocked card full screen. They also
 * cover the in-screen detail panel that lists a locked card's games, the grid-size toggle, and the
 * picture-only mode opened with intent extras. start() waits for loading to end and lays the
 * recycler out by hand, so that rows exist to be found by position.
 */
package com.cyrodor.baselibrary.mvp.view.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.time.Duration;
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
public class FlashcardListViewTest {

    /**
     * Polls up to 500 times with 10 ms real sleeps, about five seconds in all, and drains the main
     * looper after each sleep. The real sleeps give work on other threads time to post its
     * results. The final assert fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Unlocks the first count cards of the seed by completing both of their games, and returns the
     * whole card list.
     */
    private static List<CharacterItem> unlockCards(int count) {
        AppComponentLocator locator = AppComponentLocator.getInstance();
        List<CharacterItem> cards = locator.getPictureCards(RuntimeEnvironment.getApplication());
        for (int i = 0; i < count; i++) {
            locator.setCharacterCompleted(RuntimeEnvironment.getApplication(), "Multi_Opcion", cards.get(i).getId());
            locator.setCharacterCompleted(RuntimeEnvironment.getApplication(), "Multi_Opcion_Pinyin", cards.get(i).getId());
        }
        return cards;
    }

    private static FlashcardListView start(Intent intent) throws InterruptedException {
        FlashcardListView list = Robolectric.buildActivity(FlashcardListView.class, intent).setup().get();
        // The loading view going to GONE marks the end of the list load.
        waitFor(() -> list.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView recycler = list.findViewById(R.id.listRecycler);
        // Robolectric does not lay views out on its own, so the recycler is measured and laid out
        // at 320 by 2000 px here. Without this, findViewByPosition would return null. The 2000 px
        // height leaves room for positions 0 to 4 used below.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 320, 2000);
        return list;
    }

    private static String text(FlashcardListView list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowLockedAndUnlockedWithTheProgressAndALockedCardsGames() throws InterruptedException {
        List<CharacterItem> cards = unlockCards(3);
        // Card 4 gets only its first game completed, so it stays locked while its first game reads
        // "Completed".
        AppComponentLocator.getInstance().setCharacterCompleted(RuntimeEnvironment.getApplication(), "Multi_Opcion", cards.get(4).getId());
        FlashcardListView list = start(new Intent(RuntimeEnvironment.getApplication(), FlashcardListView.class));
        // Three of thirteen cards gives 3 × 100 / 13 ≈ 23.08, which the donut shows as 23.
        assertEquals("3 / 13 Flashcards", text(list, R.id.progressText));
        assertEquals(23, ((DonutProgress) list.findViewById(R.id.progressDonut)).getProgress(), 0f);
        RecyclerView recycler = list.findViewById(R.id.listRecycler);
        assertEquals(13, recycler.getAdapter().getItemCount());

        View unlocked = recycler.getLayoutManager().findViewByPosition(0);
        assertEquals(cards.get(0).getSimplified(), ((TextView) unlocked.findViewById(R.id.cardWord)).getText().toString());
        assertEquals(View.GONE, unlocked.findViewById(R.id.cardLock).getVisibility());
        unlocked.performClick();
        Intent fullScreen = shadowOf(list).getNextStartedActivity();
        assertEquals(FlashcardFullScreenView.class.getName(), fullScreen.getComponent().getClassName());
        // Position 0 opens full screen with id 1, the same extras that the full-screen test uses.
        assertEquals(1, fullScreen.getIntExtra("id", 0));
        assertTrue(fullScreen.getBooleanExtra("KEY_FROM_PICTURECARD_LIST", false));

        // Position 3 is the first card left locked by unlockCards(3).
        View locked = recycler.getLayoutManager().findViewByPosition(3);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.cardLock).getVisibility());
        locked.performClick();
        // Tapping a locked card opens a detail panel inside this screen instead of starting
        // another activity.
        assertEquals(View.VISIBLE, list.findViewById(R.id.flashcardDetail).getVisibility());
        assertEquals("Multiple choice", text(list, R.id.firstGameName));
        assertEquals("Play", text(list, R.id.firstGameStatus));
        list.findViewById(R.id.firstGameButton).performClick();
        Intent game = shadowOf(list).getNextStartedActivity();
        assertEquals(MultiOptionGameView.class.getName(), game.getComponent().getClassName());
        // The game is started with the locked card's own id.
        assertEquals(cards.get(3).getId(), game.getIntExtra("id", 0));

        // Back closes the detail panel first, rather than leaving the screen.
        list.onBackPressed();
        assertEquals(View.GONE, list.findViewById(R.id.flashcardDetail).getVisibility());

        recycler.getLayoutManager().findViewByPosition(4).performClick();
        // Card 4's "Multi_Opcion" was completed above, so its first game reads "Completed".
        assertEquals("Completed", text(list, R.id.firstGameStatus));
        list.findViewById(R.id.firstGameButton).performClick();
        // Tapping a completed game's button starts no activity.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theGridSizeButtonSwapsListAndPictureGrid() throws InterruptedException {
        FlashcardListView list = start(new Intent(RuntimeEnvironment.getApplication(), FlashcardListView.class));
        assertEquals(View.VISIBLE, list.findViewById(R.id.listRecycler).getVisibility());
        long now = SystemClock.uptimeMillis();
        // The toggle reacts to a touch-down, and one second of main-looper time lets the swap
        // finish.
        list.findViewById(R.id.gridSizeAnimation).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, list.findViewById(R.id.listRecycler).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.pictureRecycler).getVisibility());
    }

    @Test
    public void aNotificationsCardsOpenAsPicturesAllUnlockedWithoutProgress() throws InterruptedException {
        // These extras ask for picture mode with all cards unlocked. The one-character data string
        // yields a one-item list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashcardListView.class)
                .putExtra("KEY_PICTURECARDS", true).putExtra("KEY_PICTURECARDS_MODE", true)
                .putExtra("KEY_PICTURECARDS_DATA", "狗").putExtra("KEY_UNLOCK_ALL_CARDS", true);
        FlashcardListView list = start(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView pictures = list.findViewById(R.id.pictureRecycler);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(1, pictures.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.progressDonut).getVisibility());
        // The picture grid needs its own manual layout before its row can be found by position.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 320, 2000);
        assertEquals(View.GONE, pictures.getLayoutManager().findViewByPosition(0).findViewById(R.id.cardLock).getVisibility());
    }
}
