/*
 * Robolectric tests of the onboarding screen that is started with a game name in KEY_GAME. The
 * tests step through its pages with tapAndWait and read each title, then check that closing
 * finishes the screen and starts the named game's activity.
 */
package com.cyrodor.baselibrary.mvp.view.proversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.words.ToneGameView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProOnBoardingViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ProOnBoardingView start() {
        Intent intent = new Intent(context, ProOnBoardingView.class).putExtra("KEY_GAME", "ToneGameView");
        return Robolectric.buildActivity(ProOnBoardingView.class, intent).setup().get();
    }

    private static String text(ProOnBoardingView screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks and then runs 400 ms of looper time, so work the click posts within that time is done
     * before the title is read.
     */
    private static void tapAndWait(ProOnBoardingView screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void itsThreePagesAdvance() {
        ProOnBoardingView screen = start();
        assertEquals("Try YCT 3 Lite PRO", text(screen, R.id.titleText));
        // The first page moves on from actionButton and the second from nextArrow. On the last
        // page actionButton's label changes to Subscribe.
        tapAndWait(screen, R.id.actionButton);
        assertEquals("No limits", text(screen, R.id.titleText));
        tapAndWait(screen, R.id.nextArrow);
        assertEquals("Keep your progress", text(screen, R.id.titleText));
        assertEquals("Subscribe", text(screen, R.id.actionButton));
    }

    @Test
    public void closingStartsTheGameNamedByKeyGame() {
        ProOnBoardingView screen = start();
        // The class named in KEY_GAME decides which activity the close button starts.
        screen.findViewById(R.id.closeButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ToneGameView.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
