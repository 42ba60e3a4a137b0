/*
 * Exercises the story list and the story detail screen under Robolectric, checking rows, started
 * intents, spoken text and view visibility. Much of the behaviour depends on time. The tests
 * advance the main looper's clock with idle() so posted and delayed work runs before each check.
 * The list test also keeps its ActivityController, so it can take the activity through a full
 * pause-to-resume cycle, which stands for the return from the ad screen.
 */
package com.cyrodor.baselibrary.mvp.view.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdScreen;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.model.stories.Story;
import com.cyrodor.baselibrary.mvp.view.admin.AdminContentView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryViewsTest {

    /**
     * Advances Robolectric's main-looper clock by ms and runs every task due within that span; the
     * tests use it instead of real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void listOpensTheFreeStoryAndTheNextOnesAfterAnAd() {
        // Sets the "admin" preference before the list starts, and commit() writes it at once, so
        // the long-press check below runs with the flag on.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putBoolean("admin", true).commit();
        // The controller is kept so the activity can be cycled through its lifecycle later in the
        // test.
        ActivityController<StoryListView> controller = Robolectric.buildActivity(StoryListView.class).setup();
        StoryListView list = controller.get();
        RecyclerView rows = list.findViewById(R.id.storiesRecyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Three stories are expected; the first has its lock label gone, the second shows it.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.lblStoryLock).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.lblStoryLock).getVisibility());

        // Tapping the unlocked story starts the detail screen with storyId "1" as a string extra.
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(StoryDetailView.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("storyId"));

        // A long press opens the admin editor with the whole Story serialized under STORY_TO_OPEN.
        rows.getChildAt(2).performLongClick();
        Intent admin = shadowOf(list).getNextStartedActivity();
        assertEquals(AdminContentView.class.getName(), admin.getComponent().getClassName());
        assertEquals("3", ((Story) admin.getSerializableExtra("STORY_TO_OPEN")).getId());

        // Story 2 opens on the return from its rewarded ad
        idle(1000);
        // After a second of clock time, a tap on the locked row starts AdScreen instead of the
        // detail screen.
        rows.getChildAt(1).performClick();
        assertEquals(AdScreen.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Pause, stop, restart, start and resume act out coming back from AdScreen; on that return
        // the list starts the detail screen for story "2".
        controller.pause().stop().restart().start().resume();
        assertEquals("2", shadowOf(list).getNextStartedActivity().getStringExtra("storyId"));
    }

    @Test
    public void detailShowsTheStoryAndReadsItsPartsInTurn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailView.class).putExtra("storyId", "2");
        StoryDetailView detail = Robolectric.buildActivity(StoryDetailView.class, intent).setup().get();
        // 600 ms of clock time pass before the checks; by then the title, the header image and the
        // word rows are expected to be shown.
        idle(600);
        assertEquals("小猫和小狗", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.headerImage).getVisibility());
        RecyclerView words = detail.findViewById(R.id.recyclerView);
        words.measure(0, 0);
        words.layout(0, 0, 1080, 1920);
        // Each word row shows the hanzi and its pinyin with a tone number.
        View first = words.getChildAt(0);
        assertEquals("我", ((TextView) first.findViewById(R.id.lblWordHanzi)).getText().toString());
        assertEquals("wo3", ((TextView) first.findViewById(R.id.lblWordPinyin)).getText().toString());
        // Closes the dialog the screen may show on opening, if there is one.
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();

        // A single ACTION_DOWN event is reused for each button press; the buttons react to it
        // without a matching ACTION_UP.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0);
        detail.findViewById(R.id.playButton).dispatchTouchEvent(down);
        idle(100);
        // The play button creates a TextToSpeech instance. The test completes its start-up by
        // calling the listener with SUCCESS, and then expects the five parts to be spoken in order
        // as separate utterances.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(100);
        assertEquals(java.util.Arrays.asList("我有一只小猫。", "小猫喜欢喝牛奶。", "我的朋友有一只小狗。", "小狗喜欢跑步。",
                "它们是好朋友。"), shadowOf(speech).getSpokenTextList());
        // While the parts are read, the translation area shows the placeholder string.
        assertEquals(detail.getString(R.string.translationPlaceholder),
                ((TextView) detail.findViewById(R.id.translationText)).getText().toString());

        TextView translation = detail.findViewById(R.id.translationText);
        // Each press comes after a second of idle time and is checked after 400 ms; the first
        // press hides the translation, and the second shows it again.
        idle(1000);
        detail.findViewById(R.id.translationButton).dispatchTouchEvent(down);
        idle(400);
        assertEquals(View.GONE, translation.getVisibility());
        idle(1000);
        detail.findViewById(R.id.translationButton).dispatchTouchEvent(down);
        idle(400);
        assertEquals(View.VISIBLE, translation.getVisibility());
    }

    @Test
    public void missingStoryShowsTheErrorAndCloses() {
        // No story has id "99", so the test expects the load-error toast and the activity to
        // finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailView.class).putExtra("storyId", "99");
        StoryDetailView detail = Robolectric.buildActivity(StoryDetailView.class, intent).setup().get();
        idle(600);
        assertEquals(detail.getString(R.string.storyLoadError), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
