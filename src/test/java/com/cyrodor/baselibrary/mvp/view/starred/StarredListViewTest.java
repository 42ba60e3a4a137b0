/*
 * Drives the starred-list screen under Robolectric and checks the results both on screen (row
 * texts, toasts, dialogs, started intents) and in the shared AppComponentLocator store. Each test
 * opens the activity through start(), which lays out the RecyclerView so rows exist as children.
 * It then reads and clicks rows by position through cell() and types list names through name().
 * After a change, the tests relaunch the activity to see the rows rebuilt from the store, and they
 * read list counts from the locator rather than from the view.
 */
package com.cyrodor.baselibrary.mvp.view.starred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryListNonSingleTaskView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.AppComponentLocator;
import model.CharacterItem;
import starred.StarredList;

@RunWith(RobolectricTestRunner.class)
public class StarredListViewTest {

    /**
     * Application context from Robolectric, passed to every locator call so the test reads the
     * same app data the activity writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Singleton shared with the activity; the tests read its state after the view changes it.
     */
    private final AppComponentLocator data = AppComponentLocator.getInstance();

    /**
     * An optional "word" extra in the intent puts the rows in add/remove mode, as the third test
     * shows; without it, rows offer edit and delete.
     */
    private StarredListView start(Intent intent) {
        StarredListView view = Robolectric.buildActivity(StarredListView.class, intent).setup().get();
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Measuring and laying out the list makes the adapter bind its rows as children, which
        // cell() then reads by index; 2000 px of height leaves room for every row these tests use.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return view;
    }

    /** The text views of row [row] of the lists (name, then the row's buttons). */
    private static TextView cell(StarredListView view, int row, int cell) {
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Each row is a ViewGroup whose children are cells in order; the tests use index 0 for the
        // name, 1 for edit or Add/Remove and 2 for delete. The casts fail if a row isn't a
        // ViewGroup or a cell isn't a TextView.
        return (TextView) ((android.view.ViewGroup) list.getChildAt(row)).getChildAt(cell);
    }

    /**
     * One name field serves both creating (btnEnterName) and renaming (btnEditName); the button
     * passed in decides which action the click runs.
     */
    private static void name(StarredListView view, String name, int button) {
        ((TextView) view.findViewById(R.id.txtListName)).setText(name);
        view.findViewById(button).performClick();
    }

    @Test
    public void createRenameAndDeleteAList() {
        StarredListView view = start(new Intent(context, StarredListView.class));
        // With no lists stored, row 0 is the "New list" entry, and tapping it reveals the name
        // container.
        assertEquals("New list", cell(view, 0, 0).getText().toString());
        cell(view, 0, 0).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.containerListName).getVisibility());

        // An empty name is refused with a toast and nothing is stored.
        name(view, "", R.id.btnEnterName);
        assertEquals("Please enter a name for the list", ShadowToast.getTextOfLatestToast());
        assertEquals(0, data.getStarredListCount(context));

        name(view, "Animals", R.id.btnEnterName);
        assertEquals("List created", ShadowToast.getTextOfLatestToast());
        // Relaunching rebuilds the rows from the store; row 0 now shows the name in quotes
        // followed by its word count, 0 for a new list.
        view = start(new Intent(context, StarredListView.class));
        assertEquals("\"Animals\" (0)", cell(view, 0, 0).getText().toString());

        cell(view, 0, 1).performClick();
        name(view, "Pets", R.id.btnEditName);
        assertEquals("List updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Pets", data.getStarredLists(context).get(0).getName());

        cell(view, 0, 2).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the dialog click before the toast and the
        // count are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("List deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, data.getStarredListCount(context));
    }

    @Test
    public void aListNameOfSpacesIsAccepted() {
        StarredListView view = start(new Intent(context, StarredListView.class));
        cell(view, 0, 0).performClick();
        // The test expects a name made of two spaces to create one list.
        name(view, "  ", R.id.btnEnterName);
        assertEquals(1, data.getStarredListCount(context));
    }

    @Test
    public void addAndRemoveTheWordThenOpenTheList() {
        // Stores "Food" directly, so row 0 of the screen is that list.
        data.createStarredList(context, "Food", "");
        CharacterItem water = data.findCharacter(context, "水");
        // With a word passed in, cell 1 of a row reads "Add" while the word is not in that list.
        StarredListView view = start(new Intent(context, StarredListView.class).putExtra("word", water));
        assertEquals("Add", cell(view, 0, 1).getText().toString());
        cell(view, 0, 1).performClick();
        assertEquals("水 added to the list \"Food\"", ShadowToast.getTextOfLatestToast());
        StarredList food = data.getStarredLists(context).get(0);
        // The list keeps its words as text; holding one word, it is just that word's id as a
        // string.
        assertEquals(String.valueOf(water.getId()), food.getWords());

        // Relaunching lets cell 1 reflect the new membership, so the same click now removes the
        // word.
        view = start(new Intent(context, StarredListView.class).putExtra("word", water));
        cell(view, 0, 1).performClick();
        assertEquals("水 removed from the list \"Food\"", ShadowToast.getTextOfLatestToast());
        assertEquals(0, data.getStarredListWordCount(context, food.getId()));

        // Tapping the name opens the dictionary screen with the IS_STARRED flag and the whole
        // StarredList as a serializable extra.
        cell(view, 0, 0).performClick();
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(DictionaryListNonSingleTaskView.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IS_STARRED", false));
        assertEquals("Food", ((StarredList) open.getSerializableExtra("STARRED_LIST")).getName());
    }
}
