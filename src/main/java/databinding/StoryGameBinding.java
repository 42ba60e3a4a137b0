/*
 * Inflates the story game layout and resolves its fail, correct and remaining labels, the
 * translation text and its ScrollView, the empty-story label, and the counter, loading and results
 * views under a plain View root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/story_game.xml. */
public final class StoryGameBinding {
    private final View root;
    /**
     * Three separate labels, one each for fails, correct answers and remaining items.
     */
    public final TextView lblFails;
    public final TextView lblCorrect;
    public final TextView lblRemaining;
    public final TextView lblTranslation;
    public final TextView lblEmptyStory;
    /**
     * The translation label is held alongside its ScrollView, so scrolling is driven through this
     * field and not through the label.
     */
    public final ScrollView scrollViewTranslation;
    public final View layoutCounters;
    /**
     * Plain Views, enough for toggling visibility without knowing the concrete widget.
     */
    public final View loadingView;
    public final TextView counterText;
    public final View resultsView;

    private StoryGameBinding(View root) {
        this.root = root;
        lblFails = root.findViewById(R.id.lblFails);
        lblCorrect = root.findViewById(R.id.lblCorrect);
        lblRemaining = root.findViewById(R.id.lblRemaining);
        lblTranslation = root.findViewById(R.id.lblTranslation);
        lblEmptyStory = root.findViewById(R.id.lblEmptyStory);
        scrollViewTranslation = root.findViewById(R.id.scrollViewTranslation);
        layoutCounters = root.findViewById(R.id.layoutCounters);
        loadingView = root.findViewById(R.id.loadingView);
        counterText = root.findViewById(R.id.counterText);
        resultsView = root.findViewById(R.id.resultsView);
    }

    /**
     * Root is a plain View, so no cast is needed. The caller attaches getRoot().
     */
    public static StoryGameBinding inflate(LayoutInflater inflater) {
        return new StoryGameBinding(inflater.inflate(R.layout.story_game, null, false));
    }

    public View getRoot() {
        return root;
    }
}
