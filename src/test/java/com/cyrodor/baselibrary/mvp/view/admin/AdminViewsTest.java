/*
 * Robolectric tests of three admin screens: the general list, a word's, sentence's or story's
 * content, and a lesson list. Rows are taps in a RecyclerView that is laid out by hand. Each tap
 * either starts another screen, read back through getNextStartedActivity, or sends a JSON message
 * that AdminServer.received() collects in order. That list is cleared before each test so index 0
 * is the test's first message.
 */
package com.cyrodor.baselibrary.mvp.view.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.model.stories.Story;
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView;
import com.cyrodor.baselibrary.mvp.view.lessons.LessonListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import admin.AdminServer;
import data.AppComponentLocator;
import model.CharacterItem;

@RunWith(RobolectricTestRunner.class)
public class AdminViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearServer() {
        AdminServer.received().clear();
    }

    /**
     * A null key starts the screen with no extra; otherwise the value is put under that key before
     * setup, then the main looper is idled.
     */
    private static <T extends Activity> T start(Class<T> screen, String key, java.io.Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) intent.putExtra(key, value);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Measuring with 0 (unspecified) and laying out at 1000 by 2000 pixels makes the RecyclerView
     * create its rows, so getChildAt returns real views.
     */
    private static RecyclerView rows(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /**
     * Writes into the screen's shared text input, which the send rows include in their messages.
     */
    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.inputText)).setText(text);
    }

    private static String typed(Activity activity) {
        return ((EditText) activity.findViewById(R.id.inputText)).getText().toString();
    }

    @Test
    public void adminListSendsThePickedCodeSizeAndIntervalWithTheText() throws Exception {
        AdminGeneralListView admin = start(AdminGeneralListView.class, null, null);
        // Row 1 is the add row: three spinners, then the send button at child 3. Picking positions
        // 2, 1 and 9 sends code 102, size "15" and interval "3600000" (one hour in milliseconds),
        // and the input is emptied afterwards.
        ViewGroup add = (ViewGroup) rows(admin).getChildAt(1);
        ((Spinner) add.getChildAt(0)).setSelection(2);
        ((Spinner) add.getChildAt(1)).setSelection(1);
        ((Spinner) add.getChildAt(2)).setSelection(9);
        type(admin, "hello");
        add.getChildAt(3).performClick();
        JSONObject sent = AdminServer.received().get(0);
        assertEquals(102, sent.getInt("code"));
        assertEquals("15", sent.getString("size"));
        assertEquals("3600000", sent.getString("interval"));
        assertEquals("hello", sent.getString("text"));
        assertEquals("", typed(admin));

        // Row 0 edits: spinner position 14 sends code 135 with "flag" true; row 2 deletes:
        // position 3 sends code 142.
        ViewGroup edit = (ViewGroup) rows(admin).getChildAt(0);
        ((Spinner) edit.getChildAt(0)).setSelection(14);
        edit.getChildAt(1).performClick();
        assertEquals(135, AdminServer.received().get(1).getInt("code"));
        assertTrue(AdminServer.received().get(1).getBoolean("flag"));

        ViewGroup delete = (ViewGroup) rows(admin).getChildAt(2);
        ((Spinner) delete.getChildAt(0)).setSelection(3);
        delete.getChildAt(1).performClick();
        assertEquals(142, AdminServer.received().get(2).getInt("code"));
    }

    /**
     * Each control of the add row must be at least 48 dp wide, converted to pixels with the
     * display density; native graphics mode gives the views real measured widths.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachControlOfTheAddRowKeepsATappableWidthOnASmallScreen() {
        AdminGeneralListView admin = start(AdminGeneralListView.class, null, null);
        ViewGroup add = (ViewGroup) ((RecyclerView) admin.findViewById(R.id.recyclerView)).getChildAt(1);
        for (int i = 0; i < add.getChildCount(); i++) {
            assertTrue("control " + i, add.getChildAt(i).getWidth() >= 48 * admin.getResources().getDisplayMetrics().density);
        }
    }

    @Test
    public void adminContentOfAWordOpensItsGameAndSendsItsOtherActions() throws Exception {
        // Word 1 is loaded and its simplified form must appear as the subtitle; the screen offers
        // four rows for it.
        CharacterItem word = AppComponentLocator.Companion.getInstance().getCharacter(context, 1, false);
        AdminContentView admin = start(AdminContentView.class, "CARACTERER_TO_OPEN", word);
        assertEquals(word.getSimplified(), ((TextView) admin.findViewById(R.id.subtitle)).getText().toString());
        RecyclerView rows = rows(admin);
        assertEquals(4, rows.getAdapter().getItemCount());
        // Row 1 opens the multiple-choice game with the word's id, and row 0 opens the post screen
        // with the word itself.
        rows.getChildAt(1).performClick();
        Intent game = shadowOf(admin).getNextStartedActivity();
        assertEquals(MultiOptionGameView.class.getName(), game.getComponent().getClassName());
        assertEquals(word.id(), game.getIntExtra("id", 0));
        rows.getChildAt(0).performClick();
        Intent post = shadowOf(admin).getNextStartedActivity();
        assertEquals(AdminGeneratePostView.class.getName(), post.getComponent().getClassName());
        assertEquals(word.id(), ((CharacterItem) post.getSerializableExtra("CARACTERER_TO_OPEN")).id());
        // Row 3 sends code 1004 with the word's id and the typed note, then empties the input.
        type(admin, "note");
        rows.getChildAt(3).performClick();
        JSONObject sent = AdminServer.received().get(0);
        assertEquals(1004, sent.getInt("code"));
        assertEquals(word.id(), sent.getInt("character"));
        assertEquals("note", sent.getString("text"));
        assertEquals("", typed(admin));
    }

    @Test
    public void adminContentOfASentenceMakesItsQuizzesAndOfAStorySendsItsText() throws Exception {
        // For a sentence, row 2 opens the post screen in mode 4, the ordering quiz, with the same
        // sentence.
        model.Phrase phrase = AppComponentLocator.Companion.getInstance().getSentences(context).get(0);
        AdminContentView admin = start(AdminContentView.class, "FRASE_TO_OPEN", phrase);
        rows(admin).getChildAt(2).performClick();
        Intent quiz = shadowOf(admin).getNextStartedActivity();
        assertEquals(4, quiz.getIntExtra("KEY_POST_GAME_MODE", 0));
        assertEquals(phrase.id(), ((model.Phrase) quiz.getSerializableExtra("FRASE_TO_OPEN")).id());

        Story story = AppComponentLocator.Companion.getInstance().getStories(context).get(0);
        // For a story, the subtitle is its first item's title, and row 1 sends that item's text
        // under "story".
        AdminContentView storyAdmin = start(AdminContentView.class, "STORY_TO_OPEN", story);
        assertEquals(story.items().get(0).title(), ((TextView) storyAdmin.findViewById(R.id.subtitle)).getText().toString());
        rows(storyAdmin).getChildAt(1).performClick();
        assertEquals(story.items().get(0).text(), AdminServer.received().get(0).getString("story"));
    }

    @Test
    public void adminLessonListSendsTheLessonAndResetsTheSession() throws Exception {
        // The second lesson is used. Row 0 opens its post, row 2 sends its id, and row 1 resets
        // answer counts, as the count going from 1 to 0 for lesson 1 shows. It then opens the
        // lesson list and finishes the admin screen.
        com.cyrodor.baselibrary.mvp.model.lesson.Lesson lesson =
                AppComponentLocator.Companion.getInstance().getLessons(context).get(1);
        AdminLessonListView admin = start(AdminLessonListView.class, "lessons", lesson);
        RecyclerView rows = rows(admin);
        rows.getChildAt(0).performClick();
        Intent post = shadowOf(admin).getNextStartedActivity();
        assertEquals(lesson.id(), ((com.cyrodor.baselibrary.mvp.model.lesson.Lesson) post.getSerializableExtra("LESSON_TO_OPEN")).id());
        rows.getChildAt(2).performClick();
        assertEquals(lesson.id(), AdminServer.received().get(0).getInt("lesson"));

        AppComponentLocator.Companion.getInstance().addCorrectAnswer(context, 1, 1);
        assertEquals(1, (int) AppComponentLocator.Companion.getInstance().getAnswerCounts(context, 1).getFirst());
        rows.getChildAt(1).performClick();
        assertEquals(0, (int) AppComponentLocator.Companion.getInstance().getAnswerCounts(context, 1).getFirst());
        assertEquals(LessonListView.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(admin.isFinishing());
    }
}
