/*
 * Robolectric tests drive the stroke-data studio screen through its buttons and a simulated
 * finger, then check its status text, toasts, the strokes on its drawing views and what was stored
 * through AppComponentLocator. Each test builds the studio with open, which stores the list of
 * characters to work on before the activity is built, so the studio can read that list while it is
 * set up. Strokes are written as percentages of the main view's size. The main looper is advanced
 * by hand with idle, so delayed replays and item changes run before anything is asserted.
 */
package com.cyrodor.baselibrary.mvp.view.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView;
import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryWordView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import data.AppComponentLocator;
import helpers.AdHelper;

@RunWith(RobolectricTestRunner.class)
public class StrokeWritingDataStudioViewTest {

    /**
     * The Robolectric application, used for every locator call and for writing the settings
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within millis, so work the studio posts with a
        // delay happens before the next assertion; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The studio on these characters, as the word page's long press opens it. */
    private StrokeWritingDataStudioView open(String... hanzi) {
        // The characters are stored before the activity exists, so they must be set first. They
        // are copied into an ArrayList rather than passed as the fixed-size list that
        // Arrays.asList returns.
        AppComponentLocator.getInstance().setStrokeWritingItems(context, new ArrayList<>(Arrays.asList(hanzi)));
        return Robolectric.buildActivity(StrokeWritingDataStudioView.class).setup().get();
    }

    private static String text(StrokeWritingDataStudioView studio, int id) {
        return ((TextView) studio.findViewById(id)).getText().toString();
    }

    private static void tap(StrokeWritingDataStudioView studio, int id) {
        studio.findViewById(id).performClick();
        // Lets any work the click posted, such as a toast, run before the caller asserts.
        idle(0);
    }

    private static List<List<PointF>> shown(StrokeWritingDataStudioView studio) {
        // The strokes the main view currently holds, each a list of points; tests compare it with
        // what was written or saved to check a replay.
        return ((DrawingView) studio.findViewById(R.id.mainDrawingView)).getStrokes();
    }

    /** Writes the strokes with a finger on the main view. */
    private static void write(StrokeWritingDataStudioView studio, List<List<PointF>> strokes) {
        View view = studio.findViewById(R.id.mainDrawingView);
        for (List<PointF> stroke : strokes) {
            for (int i = 0; i < stroke.size(); i++) {
                // The first point of a stroke is a finger down, the last a finger up, and any
                // between are moves. A two-point stroke is just DOWN then UP, and a one-point
                // stroke would send only DOWN because i == 0 is checked first.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // Points are given in percent of the view, so x 20 on a view 500 pixels wide lands
                // at 100 pixels; event time and meta state are left at 0.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                        stroke.get(i).x * view.getWidth() / 100, stroke.get(i).y * view.getHeight() / 100, 0));
            }
        }
    }

    private static List<List<PointF>> twoStrokes() {
        // One horizontal stroke of two points and one vertical stroke of three, which is why
        // finishing reports 2 strokes.
        return Arrays.asList(Arrays.asList(new PointF(20, 20), new PointF(80, 20)),
                Arrays.asList(new PointF(50, 10), new PointF(50, 50), new PointF(50, 90)));
    }

    /** Play reacts to the finger going down; the replay draws a stroke every 400 ms. */
    private static void play(StrokeWritingDataStudioView studio) {
        // Only a finger-down event is sent, with no matching up.
        studio.findViewById(R.id.playButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // At one stroke per 400 ms, 5000 ms is long enough to replay up to 12 strokes.
        idle(5000);
    }

    @Test
    public void theWordPagesLongPressOpensNothingButForTheAdminStartsOnItsFirstCharacter() {
        // The word page for 老师 is built straight from an intent carrying its CharacterItem, as the
        // dictionary would open it.
        Intent intent = new Intent(context, DictionaryWordView.class)
                .putExtra("word", AppComponentLocator.getInstance().findCharacter(context, "老师"));
        DictionaryWordView page = Robolectric.buildActivity(DictionaryWordView.class, intent).setup().get();
        page.findViewById(R.id.textWord).performLongClick();
        page.findViewById(R.id.btnOpenOutside).performLongClick();
        // Neither long press, on the word or on the open-outside button, starts an activity while
        // the admin flag is unset.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // commit writes synchronously, and a new page is built after it so the flag is already set
        // when that page is created.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("admin", true).commit();
        page = Robolectric.buildActivity(DictionaryWordView.class, intent).setup().get();
        page.findViewById(R.id.textWord).performLongClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        // The studio is built from the exact intent the page started, so it works on the page's
        // characters: 老 is the first of the two in 老师.
        StrokeWritingDataStudioView studio = Robolectric.buildActivity(StrokeWritingDataStudioView.class, started).setup().get();
        assertEquals("老 - (1 of 2)\nDATA OK (6 strokes)", text(studio, R.id.statusText));
        assertEquals("老", text(studio, R.id.hanziText));
        // The hint view holds the 6 strokes that the status line reports for 老.
        assertEquals(6, ((DrawingView) studio.findViewById(R.id.hintDrawingView)).getStrokes().size());
        tap(studio, R.id.startButton);
        assertEquals("Start writing", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, studio.findViewById(R.id.finishButton).getVisibility());
    }

    @Test
    public void finishingAndSavingWithNothingWrittenSayWhy() {
        // With nothing written, finishing and saving each answer with a toast, and nothing is
        // stored for the character.
        StrokeWritingDataStudioView studio = open("你");
        tap(studio, R.id.startButton);
        tap(studio, R.id.finishButton);
        assertEquals("There is nothing to finish!", ShadowToast.getTextOfLatestToast());
        tap(studio, R.id.saveButton);
        assertEquals("There is nothing to save!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppComponentLocator.getInstance().getStrokeData(context, "你"));
    }

    @Test
    public void finishingCountsTheStrokesWritten() {
        StrokeWritingDataStudioView studio = open("你");
        tap(studio, R.id.startButton);
        write(studio, twoStrokes());
        tap(studio, R.id.finishButton);
        assertEquals("Writing ended with 2 strokes\nPress SAVE button to save this data to database", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, studio.findViewById(R.id.saveButton).getVisibility());
        // a replay before saving plays what was written, and the save still has it
        List<List<PointF>> written = new ArrayList<>(studio.getWrittenStrokes().getStrokes());
        play(studio);
        assertEquals(written, shown(studio));
        tap(studio, R.id.saveButton);
        // The stored data is parsed back with AdHelper.parseStrokes and must equal what was
        // written point for point.
        assertEquals(written, AdHelper.instance.parseStrokes(AppComponentLocator.getInstance().getStrokeData(context, "你")).getStrokes());
    }

    @Test
    public void savedStrokesReadBackEqualAndANewScreenPlaysThem() {
        StrokeWritingDataStudioView studio = open("你");
        tap(studio, R.id.startButton);
        write(studio, twoStrokes());
        // Captured before finishing here, so it also shows that finishing does not change the
        // written strokes.
        List<List<PointF>> written = new ArrayList<>(studio.getWrittenStrokes().getStrokes());
        tap(studio, R.id.finishButton);
        tap(studio, R.id.saveButton);
        assertEquals("Data saved OK!", ShadowToast.getTextOfLatestToast());
        // After saving, the status line reports the character's data as stored in the database.
        assertEquals("你 - (1 of 1)\nHANZI DATA OK ON DATABASE", text(studio, R.id.statusText));
        assertEquals(written, AdHelper.instance.parseStrokes(AppComponentLocator.getInstance().getStrokeData(context, "你")).getStrokes());

        // A second studio on the same character finds the saved data: its status counts the 2
        // saved strokes, and play replays them.
        StrokeWritingDataStudioView again = open("你");
        assertEquals("你 - (1 of 1)\nDATA OK (2 strokes)", text(again, R.id.statusText));
        play(again);
        assertEquals(written, shown(again));
    }

    @Test
    public void playWithoutSavedStrokesPlaysTheShippedOnesElseNothing() {
        // 大 has shipped strokes but nothing saved, so play shows the shipped ones from
        // AdHelper.loadStrokes.
        StrokeWritingDataStudioView studio = open("大", "龍");
        play(studio);
        assertEquals(AdHelper.instance.loadStrokes(context, "大").getStrokes(), shown(studio));

        // 龍 has neither saved nor shipped strokes, so the status reads NO DATA and play draws
        // nothing.
        StrokeWritingDataStudioView none = open("龍");
        assertEquals("龍 - (1 of 1)\nNO DATA", text(none, R.id.statusText));
        play(none);
        assertEquals("Nothing to play!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shown(none).size());
    }

    @Test
    public void writingTheReferenceStrokesCompletesTheItemAndMovesOn() {
        // The shipped strokes of 大 are written through write's percentage scaling; this completes
        // the first item.
        StrokeWritingDataStudioView studio = open("大", "小");
        tap(studio, R.id.startButton);
        write(studio, AdHelper.instance.loadStrokes(context, "大").getStrokes());
        assertEquals("大\nHANZI COMPLETED!", ShadowToast.getTextOfLatestToast());
        // The move to the next item is delayed, so a second of looper time passes before the
        // status shows 小, item 2 of 2, with its 3 strokes.
        idle(1000);
        assertEquals("小 - (2 of 2)\nDATA OK (3 strokes)", text(studio, R.id.statusText));
        assertEquals("小", text(studio, R.id.hanziText));
    }
}
