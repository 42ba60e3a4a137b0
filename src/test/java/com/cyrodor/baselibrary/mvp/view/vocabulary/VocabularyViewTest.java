/*
 * Checks the vocabulary screen, reached either from the home screen or directly with a word extra.
 * openFromHome() starts HomeView with the package's launch intent, taps the vocabulary label and
 * replays the intent it started, so the screen receives the same extras it gets in the app. The
 * tests cover the unit pager and title, the keep-screen-on window flag chosen in settings, the
 * sound toggle and the tutorial that shows only once.
 */
package com.cyrodor.baselibrary.mvp.view.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.home.HomeView;
import com.cyrodor.baselibrary.mvp.view.settings.SettingsView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import data.AppComponentLocator;

@RunWith(RobolectricTestRunner.class)
public class VocabularyViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The target class is asserted before the activity is built, so a wrong destination fails here
     * rather than later.
     */
    private VocabularyView openFromHome() {
        HomeView home = Robolectric.buildActivity(HomeView.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        home.findViewById(R.id.lblVocabulary).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VocabularyView.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VocabularyView.class, intent).setup().get();
    }

    @Test
    public void unitsArePagesAndTheMenuOpensOne() {
        VocabularyView vocabulary = openFromHome();
        ViewPager pager = vocabulary.findViewById(R.id.vocabularyPager);
        // Opened from home, the pager has one page per unit: 4 pages, with page 3 titled "YCT 3".
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("YCT 3", pager.getAdapter().getPageTitle(3));
        assertEquals("Vocabulary", ((TextView) vocabulary.findViewById(R.id.title)).getText().toString());

        // The first pager child holds a menu; the test expects tapping its entry 1 to move the
        // pager to page 2.
        ViewGroup menu = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        menu.getChildAt(1).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void keepScreenOnKeepsTheVocabularyScreenOn() {
        // Tapping the keep-screen button in settings stores the choice; the vocabulary screen
        // opened afterwards is expected to set FLAG_KEEP_SCREEN_ON on its window.
        Robolectric.buildActivity(SettingsView.class).setup().get().findViewById(R.id.keepScreenButton).performClick();
        VocabularyView vocabulary = openFromHome();
        // Masking with the flag isolates that one bit, so other window flags don't affect the
        // comparison.
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                vocabulary.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void theEyeButtonTogglesTheSound() {
        VocabularyView vocabulary = openFromHome();
        // After a second of idle time, a lone ACTION_DOWN on the eye button turns sound on; the
        // toast is checked after a further 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        vocabulary.findViewById(R.id.eyeButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
        assertEquals(true, vocabulary.isSoundEnabled());
    }

    @Test
    public void aWordFromANotificationOpensItsUnit() {
        // The word goes in under "wordVocabulary", the extra this test treats as a notification's.
        Intent intent = new Intent(context, VocabularyView.class)
                .putExtra("wordVocabulary", AppComponentLocator.getInstance().findCharacter(context, "冷"));
        VocabularyView vocabulary = Robolectric.buildActivity(VocabularyView.class, intent).setup().get();
        ViewPager pager = vocabulary.findViewById(R.id.vocabularyPager);
        // Opened with a word, the title names that word's unit, and the pager holds 2 pages with
        // page 1 selected.
        assertEquals("Vocabulary: YCT 3", ((TextView) vocabulary.findViewById(R.id.title)).getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theTutorialShowsOnceAndIsSavedAsShown() {
        Intent intent = new Intent(context, VocabularyView.class)
                .putExtra("wordVocabulary", AppComponentLocator.getInstance().findCharacter(context, "冷"));
        // The screen is opened twice, with a second of idle time each, and toasts are counted
        // across both openings; exactly one is expected, so the second opening must find the
        // tutorial already marked as shown.
        for (int opening = 0; opening < 2; opening++) {
            Robolectric.buildActivity(VocabularyView.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
