/*
 * Checks the flashcard games menu, where each game unlocks once enough picture cards are unlocked.
 * The tests cover the lock labels and counts, the always-open multi card game, and the dialog
 * shown when a locked title is tapped. Cards are unlocked through the shared card store before the
 * menu is built, and start() waits until the hanzi progress view is gone before anything is read.
 */
package com.cyrodor.baselibrary.mvp.view.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.flashcard.MultiCardGameView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import data.AppComponentLocator;
import model.CharacterItem;

@RunWith(RobolectricTestRunner.class)
public class FlashcardsGameMenuViewTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Same polling loop as in the list test: up to 500 real 10 ms sleeps, each followed by
        // draining the main looper, then a final assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(FlashcardsGameMenuView menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    /** Unlocks the first cards of the seed: both their games completed. */
    public static void unlockCards(int count) {
        AppComponentLocator locator = AppComponentLocator.getInstance();
        List<CharacterItem> cards = locator.getPictureCards(RuntimeEnvironment.getApplication());
        for (int i = 0; i < count; i++) {
            locator.setCharacterCompleted(RuntimeEnvironment.getApplication(), "Multi_Opcion", cards.get(i).getId());
            locator.setCharacterCompleted(RuntimeEnvironment.getApplication(), "Multi_Opcion_Pinyin", cards.get(i).getId());
        }
    }

    private static FlashcardsGameMenuView start() throws InterruptedException {
        FlashcardsGameMenuView menu = Robolectric.buildActivity(FlashcardsGameMenuView.class).setup().get();
        // The hanzi progress view going to GONE marks the end of the menu's loading.
        waitFor(() -> menu.findViewById(R.id.hanziProgress).getVisibility() == View.GONE);
        return menu;
    }

    @Test
    public void gamesUnlockAtTheirShareOfUnlockedCards() throws InterruptedException {
        // 13 cards: pair needs (int) 4.55 = 4, pinyin (int) 9.75 = 9, hanzi (int) 12.35 = 12.
        unlockCards(3);
        FlashcardsGameMenuView menu = start();
        // With 3 cards unlocked and a pair threshold of 4, the pair title is blank and its lock
        // label asks for 4 − 3 = 1 more card.
        assertEquals("", text(menu, R.id.lblPairCardGame));
        assertEquals("Unlock 1 more cards to play", text(menu, R.id.PAIR_LOCK_LABEL));
        assertEquals("Multi card", text(menu, R.id.lblMultiCardGame));

        // This unlocks the first 9 cards; the first 3 were already unlocked, so the total is 9.
        // That meets the pair threshold of 4 and the pinyin threshold of 9, while hanzi needs 12 −
        // 9 = 3 more.
        unlockCards(9);
        // A second menu is built so that the new count is read.
        menu = start();
        assertEquals("Pair cards", text(menu, R.id.lblPairCardGame));
        assertEquals(View.GONE, menu.findViewById(R.id.PAIR_LOCK_LABEL).getVisibility());
        assertEquals("Pinyin cards", text(menu, R.id.lblPinyinCardGame));
        // An alpha of 1 marks the pinyin icon as unlocked, shown fully opaque.
        assertEquals(1f, menu.findViewById(R.id.pinyinCardIcon).getAlpha(), 0f);
        assertEquals("Unlock 3 more cards to play", text(menu, R.id.HANZI_LOCK_LABEL));
    }

    @Test
    public void multiCardIsOpenAndATapOnALockedTitleTellsWhatIsMissing() throws InterruptedException {
        FlashcardsGameMenuView menu = start();
        menu.findViewById(R.id.lblMultiCardGame).performClick();
        assertEquals(MultiCardGameView.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Moves the main-looper clock one second ahead before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View title = menu.findViewById(R.id.lblPairCardGame);
        int[] at = new int[2];
        // The title is hit with real touch coordinates, 10 px inside its top-left corner in window
        // coordinates. The down and up events go through the decor view, so the view on top at
        // that point receives them, unlike performClick.
        title.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            menu.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A locked game starts no activity, only a dialog. The dialog's count of 4 matches the
        // pair threshold with no cards unlocked.
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need to unlock 4 more cards to play this game.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
