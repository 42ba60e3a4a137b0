/*
 * Binds the flashcard games menu, which repeats one pattern for four games: multi, pair, pinyin
 * and hanzi. Each game has a label, an icon and a filter group, and all but multi also have a
 * progress view. All fifteen lookups run in the constructor against the root that inflate returns,
 * so every field is ready once inflate returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/flashcards_game_menu.xml. */
public final class FlashcardsGameMenuBinding {
    /**
     * Kept as a plain View, and inflate does no cast, so the layout's top element may be any view
     * type.
     */
    private final View root;
    public final TextView lblMultiCardGame;
    public final TextView lblPairCardGame;
    public final TextView lblPinyinCardGame;
    public final TextView lblHanziCardGame;
    public final ImageView multiCardIcon;
    public final ImageView pairCardIcon;
    public final ImageView pinyinCardIcon;
    public final ImageView hanziCardIcon;
    /**
     * Only three progress fields exist, with none for the multi game, so code that loops over the
     * four games must skip progress for multi.
     */
    public final View pairProgress;
    public final View pinyinProgress;
    public final View hanziProgress;
    /**
     * The filter fields are ViewGroups, so callers can add, remove or iterate child views in them.
     */
    public final ViewGroup multiFilters;
    public final ViewGroup pairFilters;
    public final ViewGroup pinyinFilters;
    public final ViewGroup hanziFilters;

    private FlashcardsGameMenuBinding(View root) {
        this.root = root;
        // Each field is read from the id of the same name. An id missing from
        // flashcards_game_menu.xml leaves only that field null.
        lblMultiCardGame = root.findViewById(R.id.lblMultiCardGame);
        lblPairCardGame = root.findViewById(R.id.lblPairCardGame);
        lblPinyinCardGame = root.findViewById(R.id.lblPinyinCardGame);
        lblHanziCardGame = root.findViewById(R.id.lblHanziCardGame);
        multiCardIcon = root.findViewById(R.id.multiCardIcon);
        pairCardIcon = root.findViewById(R.id.pairCardIcon);
        pinyinCardIcon = root.findViewById(R.id.pinyinCardIcon);
        hanziCardIcon = root.findViewById(R.id.hanziCardIcon);
        pairProgress = root.findViewById(R.id.pairProgress);
        pinyinProgress = root.findViewById(R.id.pinyinProgress);
        hanziProgress = root.findViewById(R.id.hanziProgress);
        multiFilters = root.findViewById(R.id.multiFilters);
        pairFilters = root.findViewById(R.id.pairFilters);
        pinyinFilters = root.findViewById(R.id.pinyinFilters);
        hanziFilters = root.findViewById(R.id.hanziFilters);
    }

    public static FlashcardsGameMenuBinding inflate(LayoutInflater inflater) {
        // The inflated view is passed through uncast, which is what lets the constructor take any
        // View as root.
        return new FlashcardsGameMenuBinding(inflater.inflate(R.layout.flashcards_game_menu, null, false));
    }

    public View getRoot() {
        return root;
    }
}
