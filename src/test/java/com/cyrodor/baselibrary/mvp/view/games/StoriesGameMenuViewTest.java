/*
 * Checks the stories games menu. Write the story is locked and dimmed and answers with the PRO
 * dialog. Order the story starts an ad first, read the story only shows a toast, and listening
 * opens directly. The second test marks lines solved in the shared store and checks that the menu
 * shows the solved count out of all lines.
 */
package com.cyrodor.baselibrary.mvp.view.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.stories.ListeningStoriesGameView;

import java.time.Duration;

import data.AppComponentLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoriesGameMenuViewTest {

    @Test
    public void writeIsLockedOrderAsksForPremiumListeningOpens() {
        StoriesGameMenuView menu = Robolectric.buildActivity(StoriesGameMenuView.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lockWriteTheStoryGame).getVisibility());
        assertEquals(0.5f, menu.findViewById(R.id.lblWriteTheStoryGame).getAlpha(), 0f);
        // With nothing solved, the listening stories record reads "0/3".
        assertEquals("0/3", ((TextView) menu.findViewById(R.id.recordsListeningStories)).getText().toString());

        menu.findViewById(R.id.lblWriteTheStoryGame).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This game is part of the PRO version.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog is dismissed before the next taps.
        dialog.dismiss();

        // Order: a rewarded ad first (the game opens when the menu comes back)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.findViewById(R.id.lblOrderTheStoryGame).performClick();
        // The ad screen is matched here by its class name string.
        assertEquals("ads.AdScreen", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Each tap is preceded by one second of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.findViewById(R.id.lblReadTheStoryGame).performClick();
        // Read the story starts nothing and only shows a toast.
        assertEquals("Read the story coming soon", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.findViewById(R.id.lblListeningStoryGame).performClick();
        assertEquals(ListeningStoriesGameView.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderTheStoryCountsItsSolvedLinesOutOfAllLines() {
        for (int line = 1; line <= 4; line++) {
            AppComponentLocator.getInstance().markSolved(RuntimeEnvironment.getApplication(), "Order_The_Story", line);
        }
        StoriesGameMenuView menu = Robolectric.buildActivity(StoriesGameMenuView.class).setup().get();
        // The 15 is the total line count the menu shows next to the solved count.
        assertEquals("4/15", ((TextView) menu.findViewById(R.id.recordsOrderTheStory)).getText().toString());
    }
}
