/*
 * Robolectric tests of the dictionary list and word screens. The list is reached from the home
 * screen, and a ViewPager page is read as rows of TextViews through currentPage. Searches are run
 * through the search field's editor action, and tapped rows or buttons start the next screen,
 * which next builds from the started intent. Word pages are also built directly from an intent
 * carrying a CharacterItem. Some results arrive after a delay or from outside the main thread, so
 * tests either advance the looper with idle or poll with waitFor.
 */
package com.cyrodor.baselibrary.mvp.view.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrodor.adapters.viewpageindicator.TitlePageIndicatorCustom;
import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView;
import com.cyrodor.baselibrary.mvp.view.home.HomeView;
import com.cyrodor.baselibrary.mvp.view.starred.StarredListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import data.AppComponentLocator;
import model.CharacterItem;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * The Robolectric application, used for locator calls, preferences and the clipboard.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each a 10 ms real sleep followed by running the tasks now due on the
        // main looper, about five seconds in all. The sleep gives other threads time to post their
        // results, and idle runs what they posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private static void touch(View view) {
        // Sends only a finger-down event, with no up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, built from the intent it started it with. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the next started intent and checks its target class before building that screen
        // from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The dictionary as the home screen's words entry opens it. */
    private DictionaryListView openDictionary() {
        HomeView home = Robolectric.buildActivity(HomeView.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        home.findViewById(R.id.imgWords).performClick();
        // The words entry starts DictionaryListNonSingleTaskView, which is returned as its
        // supertype DictionaryListView.
        return next(home, DictionaryListNonSingleTaskView.class);
    }

    private static ViewGroup currentPage(DictionaryListView dictionary) {
        ViewPager pager = dictionary.findViewById(R.id.dictionary_view_pager);
        // The pager keeps neighbouring pages as children. The one shown is the child whose left
        // edge equals the pager's scroll offset: a pager 480 wide scrolled to 480 shows the child
        // whose left is 480.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                // Returns the page's first child, the container whose children are the word rows.
                return (ViewGroup) ((ViewGroup) page).getChildAt(0);
            }
        }
        // Reached when no child lines up with the scroll offset.
        throw new AssertionError("no page shown");
    }

    private static String row(DictionaryListView dictionary, int row) {
        // Rows are counted from 0 by their position in the shown page's container.
        return ((TextView) currentPage(dictionary).getChildAt(row)).getText().toString();
    }

    private static void search(DictionaryListView dictionary, String keyword) {
        EditText search = dictionary.findViewById(R.id.searchField);
        search.setText(keyword);
        // Acts as the keyboard's search key, and 150 ms of looper time lets the results appear.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(150);
    }

    private DictionaryWordView openWord(String hanzi) {
        CharacterItem word = AppComponentLocator.getInstance().findCharacter(context, hanzi);
        Intent intent = new Intent(context, DictionaryWordView.class).putExtra("word", word);
        return Robolectric.buildActivity(DictionaryWordView.class, intent).setup().get();
    }

    @Test
    public void browsingShowsTheLevelsAndATappedWordOpensItsPage() {
        DictionaryListView dictionary = openDictionary();
        ViewPager pager = dictionary.findViewById(R.id.dictionary_view_pager);
        // Three level pages; the page at index 1 is titled YCT 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("YCT 2", pager.getAdapter().getPageTitle(1));
        TextView first = (TextView) currentPage(dictionary).getChildAt(0);
        assertEquals("猫  māo  cat", first.getText().toString());

        ((TextView) currentPage(dictionary).getChildAt(9)).performClick();
        DictionaryWordView page = next(dictionary, DictionaryWordView.class);
        assertEquals("朋友", text(page, R.id.textWord));
        assertEquals("péng you", text(page, R.id.titleText));
        assertEquals("friend", text(page, R.id.formattedWordText));
    }

    @Test
    public void searchShowsTheWordsFoundOrSaysNoneWasFound() {
        DictionaryListView dictionary = openDictionary();
        EditText search = dictionary.findViewById(R.id.searchField);
        search.setText("pengyou");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(150);
        ViewPager pager = dictionary.findViewById(R.id.dictionary_view_pager);
        assertEquals("pengyou", pager.getAdapter().getPageTitle(0));
        // A search puts a results page titled with the keyword in front of the three level pages,
        // which makes four.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, currentPage(dictionary).getChildCount());
        assertEquals("朋友  péng you  friend", ((TextView) currentPage(dictionary).getChildAt(0)).getText().toString());

        search.setText("xyz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(150);
        // A search that matches nothing leaves only a toast naming the keyword.
        assertEquals("No word found for xyz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLevelTabsFollowTheSearchResults() {
        DictionaryListView dictionary = openDictionary();
        search(dictionary, "pengyou");
        // The indicator's first child holds one tab per page: the results tab at 0 and the last
        // level at 3.
        ViewGroup tabs = (ViewGroup) ((TitlePageIndicatorCustom) dictionary.findViewById(R.id.dictionary_indicator)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("pengyou", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("YCT 3", ((TextView) tabs.getChildAt(3)).getText().toString());
        tabs.getChildAt(3).performClick();
        ViewPager pager = dictionary.findViewById(R.id.dictionary_view_pager);
        // Clicking tab 3 moves the pager to that page.
        assertEquals("YCT 3", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void searchFindsPinyinWhateverItsSpacesAndTones() {
        DictionaryListView dictionary = openDictionary();
        // Spaces, tone numbers and tone marks are tried in turn; each keyword titles the results
        // page as typed and finds 朋友 in the first row.
        for (String keyword : new String[]{"peng you", "peng2you5", "péngyou"}) {
            search(dictionary, keyword);
            assertEquals(keyword, dictionary.<ViewPager>findViewById(R.id.dictionary_view_pager).getAdapter().getPageTitle(0));
            assertEquals("朋友  péng you  friend", row(dictionary, 0));
        }
        search(dictionary, "nǚ'ér");
        assertEquals("女儿  nǚ ér  daughter", row(dictionary, 0));
        search(dictionary, "māo");
        assertEquals("猫  māo  cat", row(dictionary, 0));
        // māo finds both 猫 and 熊猫, in that row order.
        assertEquals("熊猫  xióng māo  panda", row(dictionary, 1));
    }

    @Test
    public void theAdminsOneCharacterDictionaryListsOnlyWordsOfOneCharacter() {
        // The flag is committed before the home screen is built.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("admin", true).commit();
        HomeView home = Robolectric.buildActivity(HomeView.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        home.findViewById(R.id.imgWords).performLongClick();
        // The list is started only after a delay, so 300 ms of looper time passes before the
        // intent is taken.
        idle(300);
        DictionaryListView dictionary = next(home, DictionaryListNonSingleTaskView.class);
        assertEquals(12, currentPage(dictionary).getChildCount());
        for (int i = 0; i < 12; i++) {
            // Each row begins with the characters and then a space, so the second char is a space
            // only for one-character words: 猫 gives a space, 朋友 gives 友.
            assertEquals(" ", row(dictionary, i).substring(1, 2));
        }
    }

    @Test
    public void aStarredListsWordPageWalksThatList() throws Exception {
        AppComponentLocator data = AppComponentLocator.getInstance();
        // The list's words are given as character ids joined by a comma, 猫 first and then 狗.
        data.createStarredList(context, "Pets", data.findCharacter(context, "猫").getId() + "," + data.findCharacter(context, "狗").getId());
        StarredListView lists = Robolectric.buildActivity(StarredListView.class).setup().get();
        RecyclerView recycler = lists.findViewById(R.id.recyclerView);
        // The RecyclerView creates its item views only after it is measured and laid out, here
        // within 480 by 2000 pixels.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        ((ViewGroup) recycler.getChildAt(0)).getChildAt(0).performClick();
        DictionaryListView dictionary = next(lists, DictionaryListNonSingleTaskView.class);
        ((TextView) currentPage(dictionary).getChildAt(1)).performClick();
        DictionaryWordView page = next(dictionary, DictionaryWordView.class);
        assertEquals("Word (2/2)", text(page, R.id.title));
        // Next from the last of the two words wraps round to the first, 猫.
        touch(page.findViewById(R.id.btnNext));
        idle(400);
        assertEquals("Word (1/2)", text(page, R.id.title));
        assertEquals("猫", text(page, R.id.textWord));

        // Row 1 of the māo results is 熊猫, and its page counts it as word 11 of 50, not as a search
        // result. That title is polled with waitFor rather than read at once.
        search(dictionary, "māo");
        ((TextView) currentPage(dictionary).getChildAt(1)).performClick();
        DictionaryWordView panda = next(dictionary, DictionaryWordView.class);
        waitFor(() -> text(panda, R.id.title).equals("Word (11/50)"));
    }

    @Test
    public void theWordPageShowsTheWordAndItsSections() {
        DictionaryWordView page = openWord("吃饭");
        assertEquals("吃饭", text(page, R.id.textWord));
        assertEquals("chī fàn", text(page, R.id.titleText));
        assertEquals("to have a meal", text(page, R.id.formattedWordText));
        assertEquals("New", text(page, R.id.textWordStatus));
        assertEquals("Radicals", text(page, R.id.radicalHint));
        View eat = page.findViewById(R.id.radical1);
        assertEquals(View.VISIBLE, eat.getVisibility());
        assertEquals("(chī) to eat", ((TextView) eat.findViewById(R.id.translationDescription)).getText().toString());
        // radical2 is hidden.
        assertEquals("饭 is no word of the dictionary", View.GONE, page.findViewById(R.id.radical2).getVisibility());
        assertEquals("Entry", text(page, R.id.entriesTitle));

        DictionaryWordView teacher = openWord("老师");
        // The occurrences title counts 2 example sentences, and the text begins with the first of
        // them.
        assertEquals("Occurrences [2]", text(teacher, R.id.textOccurrencesTitle));
        assertTrue(text(teacher, R.id.textOccurrences).startsWith("她是我的老师 She is my teacher."));
    }

    @Test
    public void theLevelBadgeShowsTheWordsLevelAndListsIt() {
        DictionaryWordView page = openWord("游泳");
        assertEquals("YCT 3", text(page, R.id.hskLevelText));
        page.findViewById(R.id.hskLevelText).performClick();
        DictionaryListView level = next(page, DictionaryListNonSingleTaskView.class);
        // The badge opens a list of just that level, titled YCT3: and holding 16 rows.
        assertEquals("YCT3:", level.<ViewPager>findViewById(R.id.dictionary_view_pager).getAdapter().getPageTitle(0));
        assertEquals(16, currentPage(level).getChildCount());
    }

    private static void assertTitleReadable(Activity screen) {
        // The header background must be a ColorDrawable; the title fails to read when its text
        // colour equals that background colour.
        int header = ((ColorDrawable) screen.findViewById(R.id.header).getBackground()).getColor();
        assertTrue(header != ((TextView) screen.findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void theHeaderTitlesOfTheWordPageAndTheListsCanBeRead() throws Exception {
        DictionaryListView dictionary = openDictionary();
        ((TextView) currentPage(dictionary).getChildAt(4)).performClick();
        DictionaryWordView page = next(dictionary, DictionaryWordView.class);
        waitFor(() -> text(page, R.id.title).equals("Word (5/50)"));
        assertTitleReadable(page);
        // The like button starts the starred lists after a delay, titled with the word to be
        // added.
        touch(page.findViewById(R.id.btnLike));
        idle(600);
        StarredListView lists = next(page, StarredListView.class);
        assertEquals("Add to list: 书", text(lists, R.id.title));
        assertTitleReadable(lists);
    }

    @Test
    public void translateSendsTheWordShown() {
        DictionaryWordView page = openWord("朋友");
        touch(page.findViewById(R.id.translateButton));
        // The started intent's data URI carries the word in its text query parameter.
        assertEquals("朋友", shadowOf(page).getNextStartedActivity().getData().getQueryParameter("text"));
    }

    @Test
    public void nextAndPreviousWrapAround() throws Exception {
        CharacterItem first = AppComponentLocator.getInstance().findCharacter(context, "猫");
        // Position 0 with the first word gives Word (1/50).
        Intent intent = new Intent(context, DictionaryWordView.class).putExtra("word", first).putExtra("position", 0);
        DictionaryWordView page = Robolectric.buildActivity(DictionaryWordView.class, intent).setup().get();
        waitFor(() -> text(page, R.id.title).equals("Word (1/50)"));

        // Previous from the first word wraps to the 50th, 高兴.
        touch(page.findViewById(R.id.btnPrevious));
        idle(400);
        assertEquals("Word (50/50)", text(page, R.id.title));
        assertEquals("高兴", text(page, R.id.textWord));

        // 700 ms of looper time passes before the next tap.
        idle(700);
        touch(page.findViewById(R.id.btnNext));
        idle(400);
        assertEquals("Word (1/50)", text(page, R.id.title));
        assertEquals("猫", text(page, R.id.textWord));
    }

    @Test
    public void tappingTheWordCopiesIt() {
        DictionaryWordView page = openWord("猫");
        page.findViewById(R.id.textWord).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("猫", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Mo '猫' J12", ShadowToast.getTextOfLatestToast());

        // Tapping a radical row copies that radical's character, here 吃.
        openWord("吃饭").findViewById(R.id.radical1).performClick();
        assertEquals("吃", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsTheWordAndItsReading() {
        DictionaryWordView page = openWord("猫");
        page.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The share button starts a chooser, and the SEND intent it wraps sits in EXTRA_INTENT.
        // Its text is the word followed by its reading in parentheses.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("猫 (mao1)", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Sharing '猫 (mao1)' with your friends", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStrokeDemoDrawsEachStrokeOfTheWord() {
        // The colour is set before the page is built. 大 (dà) takes tone 4, and "#2196F3", which
        // carries no alpha, is asserted as the opaque 0xFF2196F3.
        AppComponentLocator.getInstance().setToneColor4(context, "#2196F3");
        DictionaryWordView page = openWord("大");
        DrawingView strokes = page.findViewById(R.id.drawing_view);
        assertEquals(View.VISIBLE, strokes.getVisibility());
        // Two seconds of looper time let the demo draw all 3 strokes.
        idle(2000);
        assertEquals(3, strokes.getStrokes().size());
        assertEquals("tone 4 in the colour chosen in Settings", 0xFF2196F3, strokes.getBrushSettings().getColor());

        page = openWord("朋友");
        DrawingView friend = page.findViewById(R.id.drawing_view);
        // After six seconds the demo rests on the last character, 友, so the view holds its 4
        // strokes; pressing play and waiting 3.5 s shows the 8 strokes of 朋.
        idle(6000);
        assertEquals("友", 4, friend.getStrokes().size());
        page.findViewById(R.id.btnPlayStrokes).performClick();
        idle(3500);
        assertEquals("朋 again", 8, friend.getStrokes().size());
        assertTrue(friend.isShown());
    }

    @Test
    public void theAdminsToolsWorkOnAWordOpenedByItsCharacter() {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("admin", true).commit();
        // The word is opened by a character string under its own extra key instead of a
        // CharacterItem.
        DictionaryWordView page = Robolectric.buildActivity(DictionaryWordView.class,
                new Intent(context, DictionaryWordView.class).putExtra("CARACTERER_TO_OPEN", "大")).setup().get();
        page.findViewById(R.id.titleText).performLongClick();
        assertEquals("大 (dà): big", ShadowToast.getTextOfLatestToast());

        idle(2000);
        DrawingView pad = page.findViewById(R.id.drawing_view);
        // The first touch shows an empty drawing pad; a second touch 600 ms later hides it again.
        touch(page.findViewById(R.id.wordImage));
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(0, pad.getStrokes().size());
        idle(600);
        touch(page.findViewById(R.id.wordImage));
        assertEquals(View.GONE, pad.getVisibility());
    }

    @Test
    public void speakReadsTheWordOrSaysSpeechIsUnavailable() {
        DictionaryWordView page = openWord("狗");
        touch(page.findViewById(R.id.btnHeadphones));
        idle(600);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test calls the init listener with SUCCESS itself, and only then reads what was
        // spoken.
        speech.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals("狗", speech.getLastSpokenText());

        // The preference is changed while the page is open, and the next tap finds speech
        // unavailable.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("textToSpeech", false).commit();
        idle(700);
        touch(page.findViewById(R.id.btnHeadphones));
        idle(600);
        assertEquals("Speech is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportErrorWritesToTheContentAddress() {
        DictionaryWordView page = openWord("书");
        touch(page.findViewById(R.id.error_button));
        idle(300);
        // The error button starts a SENDTO intent after 300 ms; its body gives both forms of the
        // character, then its reading and meaning.
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:errors@yct3lite.example", mail.getDataString());
        assertEquals("书/書 [shū] book", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
