/*
 * Builds the pager's pages from the app's data locator. load fills parallel title and page lists:
 * a search-result page first when one exists, then either a starred list's page or one page per
 * level. Every change of search, sort or starred order goes through reload, which rebuilds those
 * lists and notifies the pager. Because getItemPosition always answers POSITION_NONE,
 * instantiateItem then recreates every page view. Each page is a scroll view of plain text rows,
 * and a tapped row reports the word's position from positionOf to the screen, which also serves as
 * the Context for views and data calls.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import data.AppComponentLocator;
import model.CharacterItem;
import starred.StarredList;

/**
 * The dictionary's pages: the words of each YCT level, or of a starred list; a search puts its results first. A tapped
 * word goes to the screen with its position among all words, or among the starred list's words (the word page's list)
 * when the list holds it.
 * Opened with KEY_ONE_HANZI_ONLY, the pages list only the words of one character.
 */
public class DictionaryAdapter extends PagerAdapter {
    private final DictionaryListView view;
    private final boolean showAll;
    private final StarredList starredList;
    private final List<String> titles = new ArrayList<>();
    private final List<List<CharacterItem>> pages = new ArrayList<>();
    /**
     * Holds every word by default but is replaced by the starred list's words in starred mode;
     * positionOf and the word count read it.
     */
    private List<CharacterItem> allWords = new ArrayList<>();
    /**
     * Null until a search finds something; once set, each later load keeps the results page in
     * front.
     */
    private List<CharacterItem> results;
    private String keyword;
    private boolean meaningsShown = true;
    /**
     * Toggled by onSortPressed and applied by sorted on the next load.
     */
    private boolean sortedByPinyin;

    public DictionaryAdapter(FragmentManager fragmentManager, DictionaryListView view, String key, String sentence,
                             boolean showAll, StarredList starredList) {
        this.view = view;
        this.showAll = showAll;
        this.starredList = starredList;
        load();
        if (key != null && !key.isEmpty()) {
            // A key wins over a sentence; either is searched as a keyword without animation, and
            // if nothing is found only a message shows.
            selectKeyword(key, false);
        } else if (sentence != null && !sentence.isEmpty()) {
            selectKeyword(sentence, false);
        }
    }

    private void load() {
        AppComponentLocator data = AppComponentLocator.getInstance();
        allWords = data.getAllCharacters(view);
        titles.clear();
        pages.clear();
        if (results != null) {
            titles.add(keyword);
            pages.add(sorted(results));
        }
        if (starredList != null) {
            // The starred words are loaded in the stored sort order, which onLikePressed toggles
            // before reloading.
            allWords = data.loadStarredWords(view, data.getStarredListWordIds(view, starredList.getId()),
                    data.getStarredSortOrder(view));
            titles.add(starredList.getName());
            pages.add(sorted(allWords));
        } else {
            for (int level : data.getLevels(view)) {
                titles.add("YCT " + level);
                pages.add(sorted(data.getCharactersByLevel(view, level)));
            }
        }
    }

    private List<CharacterItem> sorted(List<CharacterItem> words) {
        // Copies the list, so filtering and sorting do not touch the list passed in.
        List<CharacterItem> list = new ArrayList<>(words);
        if (view.getIntent().getBooleanExtra("KEY_ONE_HANZI_ONLY", false)) {
            // With the flag set, a word stays only if its simplified form is a single character.
            list.removeIf(word -> word.getSimplified().length() != 1);
        }
        if (sortedByPinyin) {
            // Orders by plain pinyin with String.compareTo, which compares by character code and
            // so is case-sensitive.
            Collections.sort(list, (a, b) -> a.getPinyinPlain().compareTo(b.getPinyinPlain()));
        }
        return list;
    }

    public void refresh() {
        // Only notifies without reloading; because of POSITION_NONE the page views are still
        // recreated, so display-only changes show.
        notifyDataSetChanged();
    }

    public void reload() {
        load();
        notifyDataSetChanged();
    }

    /** Searches the keyword: its results become the first page, or the screen says nothing was found. */
    public void selectKeyword(String keyword, boolean animate) {
        List<CharacterItem> found = AppComponentLocator.getInstance().searchCharacters(view, keyword);
        if (found.isEmpty()) {
            // The message is a resource text with KEYWORD replaced by the searched text.
            view.showMessage(view.getString(R.string.wordNotFound).replace("KEYWORD", keyword), false);
            return;
        }
        // Keyword and results are kept only when the search finds words, so a failed search leaves
        // the current pages unchanged.
        this.keyword = keyword;
        results = found;
        reload();
        // The pager is looked up on the screen by id; if the layout has none, the reload still
        // happens but no page is selected.
        ViewPager pager = view.findViewById(R.id.dictionary_view_pager);
        if (pager != null) {
            // The results page is at index 0, since load puts it first.
            pager.setCurrentItem(0, animate);
        }
    }

    public void onSpeechResult(String keyword, boolean animate) {
        selectKeyword(keyword, animate);
    }

    /** Opens the word written so. */
    public void onCharacterSelected(String hanzi, boolean animate) {
        CharacterItem item = AppComponentLocator.getInstance().findCharacter(view, hanzi);
        if (item != null) {
            view.onCharacterClick(positionOf(item), item);
        } else {
            // When no word is written exactly so, the text is searched instead.
            selectKeyword(hanzi, animate);
        }
    }

    /** Developer mode: how many words there are. */
    public void onIconLongPressed() {
        view.showMessage(allWords.size() + " " + view.getString(R.string.words), false);
    }

    public void onSortPressed() {
        sortedByPinyin = !sortedByPinyin;
        reload();
    }

    public void onEyeglassesPressed() {
        meaningsShown = !meaningsShown;
        notifyDataSetChanged();
    }

    /** Starred mode: the list's sort order changes. */
    public void onLikePressed() {
        AppComponentLocator data = AppComponentLocator.getInstance();
        // For a stored order of 0 or 1 this toggles it: 0 becomes 1 and 1 becomes 0.
        data.setStarredSortOrder(view, 1 - data.getStarredSortOrder(view));
        reload();
    }

    public boolean areMeaningsShown() {
        // showAll forces meanings on whatever the eyeglasses toggle says.
        return meaningsShown || showAll;
    }

    private int positionOf(CharacterItem item) {
        int position = indexOf(allWords, item);
        // A word missing from allWords is looked up among all words; if it is missing there too,
        // position 0 is used.
        return position >= 0 ? position : Math.max(indexOf(AppComponentLocator.getInstance().getAllCharacters(view), item), 0);
    }

    private static int indexOf(List<CharacterItem> words, CharacterItem item) {
        for (int i = 0; i < words.size(); i++) {
            // Matched by id rather than by equals, so a word from another list with the same id is
            // found.
            if (words.get(i).getId() == item.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(view);
        page.setOrientation(LinearLayout.VERTICAL);
        for (CharacterItem item : pages.get(position)) {
            TextView row = new TextView(view);
            row.setText(item.getSimplified() + "  " + item.tonedCharacter() + (areMeaningsShown() ? "  " + item.getMeaning() : ""));
            row.setTextSize(20);
            row.setPadding(24, 16, 24, 16);
            // positionOf runs at tap time, so it uses allWords as last loaded.
            row.setOnClickListener(v -> view.onCharacterClick(positionOf(item), item));
            page.addView(row);
        }
        ScrollView scroll = new ScrollView(view);
        scroll.addView(page);
        // The returned scroll view is the page's key object, which isViewFromObject compares and
        // destroyItem removes.
        container.addView(scroll);
        return scroll;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
