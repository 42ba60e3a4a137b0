/*
 * Checks the sentences games menu. Premium games show a lock, are dimmed, and answer a tap with a
 * premium dialog instead of opening. Fill the gap opens directly. True or false first starts the
 * ad screen and opens its game only when the menu resumes after the ad.
 */
package com.cyrodor.baselibrary.mvp.view.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.AdScreen;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.sentences.FillTheGapGameView;
import com.cyrodor.baselibrary.mvp.view.games.sentences.TrueOrFalseGameView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SentencesGameMenuViewTest {

    @Test
    public void thePremiumGamesShowTheLockAndOfferThePro() {
        SentencesGameMenuView menu = Robolectric.buildActivity(SentencesGameMenuView.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lockAnimationOrderSentence).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lockAnimationSpeaking).getVisibility());
        // Locked games are dimmed to half alpha.
        assertEquals(0.5f, menu.findViewById(R.id.lblSpeakingGame).getAlpha(), 0f);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lockedGamesInfo).getVisibility());

        menu.findViewById(R.id.lblSpeakingGame).performClick();
        // The premium tap starts no activity, only the dialog whose message is checked next.
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.premiumGameLocked),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // 700 ms pass on the main looper before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        menu.findViewById(R.id.lblFillTheGapGame).performClick();
        assertEquals(FillTheGapGameView.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trueOrFalseOpensOnTheReturnFromItsRewardedAd() {
        ActivityController<SentencesGameMenuView> controller = Robolectric.buildActivity(SentencesGameMenuView.class).setup();
        controller.get().findViewById(R.id.lblTrueOrFalseGame).performClick();
        // True or false first starts the ad screen instead of the game.
        assertEquals(AdScreen.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Pausing, stopping, restarting and resuming the same menu plays out a return from the ad
        // screen. On resume, the menu starts the true or false game.
        controller.pause().stop().restart().start().resume();
        assertEquals(TrueOrFalseGameView.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
