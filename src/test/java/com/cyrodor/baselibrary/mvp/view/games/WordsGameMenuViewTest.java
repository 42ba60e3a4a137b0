/*
 * Checks the words games menu. The tones game is locked, dimmed and answers a tap with the PRO
 * dialog, and multiple choice opens directly. Stroke count goes through the ad screen, which
 * starts the game when tapped and then finishes itself.
 */
package com.cyrodor.baselibrary.mvp.view.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ads.AdScreen;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.StrokeCountGameView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WordsGameMenuViewTest {

    @Test
    public void premiumGamesAreLockedAndFreeGamesOpen() {
        WordsGameMenuView menu = Robolectric.buildActivity(WordsGameMenuView.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lockAnimationTonos).getVisibility());
        // The locked game is dimmed to half alpha.
        assertEquals(0.5f, menu.findViewById(R.id.tonos).getAlpha(), 0f);

        menu.findViewById(R.id.tonos).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This game is part of the PRO version.",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The locked game starts no activity.
        assertNull(shadowOf(menu).getNextStartedActivity());

        // One second passes on the main looper before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.findViewById(R.id.imgMultiopcion).performClick();
        assertEquals(MultiOptionGameView.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void strokeCountOpensAfterItsRewardedAd() {
        WordsGameMenuView menu = Robolectric.buildActivity(WordsGameMenuView.class).setup().get();
        menu.findViewById(R.id.imgContadorTrazos).performClick();
        Intent shown = shadowOf(menu).getNextStartedActivity();
        assertEquals(AdScreen.class.getName(), shown.getComponent().getClassName());

        // The ad screen is built from the intent the menu started, so it carries what the menu put
        // in it. Tapping the first child of its content root ends the ad.
        AdScreen ad = Robolectric.buildActivity(AdScreen.class, shown).setup().get();
        ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(StrokeCountGameView.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // The ad screen starts the stroke count game and then finishes itself.
        assertTrue(ad.isFinishing());
    }
}
