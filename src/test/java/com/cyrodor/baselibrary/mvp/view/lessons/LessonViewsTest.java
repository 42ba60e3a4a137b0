/*
 * Robolectric tests drive the lesson list and lesson page activities through their widgets: the
 * list opened from the course menu with the shared open helper, its grid and search box, and the
 * page's web view and buttons. Lesson pages are reached only through openFirstLesson, which taps
 * the first grid cell and builds the activity from the intent that tap started, so each page test
 * begins from what a user tap would launch. Delayed behaviour, such as search results and the work
 * behind the error dialog, is moved forward by idling the main looper through later rather than by
 * sleeping.
 */
package com.cyrodor.baselibrary.mvp.view.lessons;

import static com.cyrodor.baselibrary.mvp.view.course.CourseMenuViewTest.open;
import static com.cyrodor.baselibrary.mvp.view.course.CourseMenuViewTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.model.lesson.Lesson;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonViewsTest {

    /**
     * Runs every task posted to the main looper that falls due within the given milliseconds of
     * fake time. later(0) runs only the work already due.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Checks that the tap really started a LessonDetailView, then builds that activity from the
     * same intent so the page gets whatever extras the list put on it. The grid must have laid out
     * at least one child, or getChildAt(0) returns null.
     */
    private static LessonDetailView openFirstLesson() {
        LessonListView list = open(LessonListView.class, R.id.lblLessons);
        RecyclerView grid = list.findViewById(R.id.recycler_lessons);
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LessonDetailView.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LessonDetailView.class, intent).setup().get();
    }

    @Test
    public void freeLessonsShowInTheGridAndOpenTheirPage() {
        LessonListView list = open(LessonListView.class, R.id.lblLessons);
        // Two free lessons give the plural form here. The search test below expects the singular
        // "1 lesson" for one result.
        assertEquals("2 lessons", ((TextView) list.findViewById(R.id.txtLessonCount)).getText().toString());
        // Index 1 is the second grid cell. texts returns the strings of its text views, and the
        // first of these is the title.
        assertEquals("My family", texts(((RecyclerView) list.findViewById(R.id.recycler_lessons)).getChildAt(1)).get(0));

        LessonDetailView page = openFirstLesson();
        assertEquals("你好! Greetings", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        // Robolectric's shadow records the URL handed to the web view instead of rendering it, so
        // this checks which asset file the first lesson maps to.
        assertEquals("file:///android_asset/lessons/1.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withSharingOnTheWarningButtonStillReportsAndTheShareButtonShares() {
        // commit, unlike apply, finishes the write before the page is built and reads the sharing
        // setting.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("share", true).commit();
        LessonDetailView page = openFirstLesson();
        // The same ACTION_DOWN event is dispatched to both buttons and no ACTION_UP follows, so
        // the test expects each button to act on the down event alone.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        page.findViewById(R.id.action_button).dispatchTouchEvent(down);
        // The started intent wraps the real one, which is read from its EXTRA_INTENT extra. The
        // same applies to the share intent below.
        Intent report = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Report an error: Lesson - 你好! Greetings", report.getStringExtra(Intent.EXTRA_SUBJECT));
        // Lets a second of posted work run before the second touch is sent.
        later(1000);
        page.findViewById(R.id.share_button).dispatchTouchEvent(down);
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("你好! Greetings - a lesson I am studying."));
    }

    @Test
    public void searchFindsLessonsOrSaysThereAreNone() {
        LessonListView list = open(LessonListView.class, R.id.lblLessons);
        list.findViewById(R.id.btn_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutSearch).getVisibility());
        EditText search = list.findViewById(R.id.txtLessonSearch);

        // The leading space and the upper case are still expected to match the "My family" lesson,
        // giving one result.
        search.setText(" FAMILY");
        // The count is read only after 750 ms of looper time, so a search that runs later than the
        // keystroke has already finished.
        later(750);
        assertEquals("1 lesson", ((TextView) list.findViewById(R.id.txtLessonCount)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.layout_no_results).getVisibility());

        // A query that matches nothing. Its angle brackets must come back literally in the
        // no-results message.
        search.setText("<drinks>");
        later(750);
        assertEquals("0 lessons", ((TextView) list.findViewById(R.id.txtLessonCount)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_no_results).getVisibility());
        // The raw query appears in quotes on a second line.
        assertEquals("No results\n'<drinks>'", ((TextView) list.findViewById(R.id.txt_no_results)).getText().toString());
    }

    @Test
    public void aPageThatFailsOffersToRetryOrLeaveAndARetryThatLoadsShowsIt() {
        LessonDetailView page = openFirstLesson();
        WebView web = page.findViewById(R.id.webView);
        // Stub request for the main frame at the lesson's own asset URL, which is what a failed
        // page load reports.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("file:///android_asset/lessons/1.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        // Stub error passed to the page's web view client.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -1; }
            public CharSequence getDescription() { return "failed"; }
        };
        // Calls the client the page installed directly, as a failed load would. The client is
        // expected to show an AlertDialog.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button retries. later(0) runs the posted reload before the finished load is
        // simulated, and after that the web view must be visible.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        later(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, request.getUrl().toString());
        assertEquals(View.VISIBLE, web.getVisibility());

        // A second failure raises a new dialog, so the latest dialog is fetched again.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button gives up: a toast explains that the lesson failed and the activity
        // finishes.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        later(0);
        assertEquals("The lesson could not be loaded.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
