/*
 * Covers two help screens. One test checks the legend texts on the help view, waits for both
 * animations to load, makes their views visible by hand, and checks that one animation loops and
 * the other plays only when tapped. The other test opens the information page once for each
 * boolean extra and checks the title and the asset the web view loaded. It also checks that with
 * no extra nothing is loaded.
 */
package com.cyrodor.baselibrary.mvp.view.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Lottie loads its animations on a worker thread, which reports back through the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus a looper idle, so about 5 s, before the final
        // assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theLegendShowsItsIconsAndATapAnimatesOne() throws Exception {
        HelpView help = Robolectric.buildActivity(HelpView.class, new Intent(context, HelpView.class)).setup().get();
        assertEquals("Help", ((TextView) help.findViewById(R.id.title)).getText().toString());
        assertEquals("start/end", ((TextView) help.findViewById(R.id.firstPairText)).getText().toString());
        assertEquals("open the dictionary to star words", ((TextView) help.findViewById(R.id.openDictionaryText)).getText().toString());
        LottieAnimationView swipe = help.findViewById(R.id.animSwipe);
        LottieAnimationView play = help.findViewById(R.id.ibPlay);
        // Visibility changes below only take effect once both compositions have loaded.
        waitFor(() -> swipe.getComposition() != null && play.getComposition() != null);
        // Robolectric leaves the window hidden; Lottie starts what was asked for once its view is shown.
        swipe.onVisibilityAggregated(true);
        assertTrue("the illustrations loop", swipe.isAnimating());
        // The play icon stays still when shown and starts animating only after a tap.
        play.onVisibilityAggregated(true);
        assertFalse(play.isAnimating());
        play.performClick();
        assertTrue(play.isAnimating());
    }

    @Test
    public void eachExtraOpensItsInformationPage() {
        // Each row holds the boolean extra's key, the expected title and the page's path under the
        // app's assets.
        String[][] pages = {
                {"KEY_TERMS_OF_USE_PRIVACY", "Legal", "legal/legal_en.html"},
                {"KEY_HSK_V3_INFORMATION", "HSK 3.0 information", "lessons/hsk_v3_information_page_en.html"},
                {"KEY_HSK_V2_INFORMATION", "HSK 2.0 information", "lessons/hsk_v2_information_page_en.html"}};
        for (String[] page : pages) {
            Intent intent = new Intent(context, InformationPageView.class).putExtra(page[0], true);
            InformationPageView view = Robolectric.buildActivity(InformationPageView.class, intent).setup().get();
            assertEquals(page[1], ((TextView) view.findViewById(R.id.title)).getText().toString());
            assertEquals("file:///android_asset/" + page[2], shadowOf(view.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        }
        InformationPageView none = Robolectric.buildActivity(InformationPageView.class, new Intent(context, InformationPageView.class)).setup().get();
        // Without any of the extras, the web view is never given a URL.
        assertNull(shadowOf(none.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
