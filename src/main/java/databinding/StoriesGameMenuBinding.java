/*
 * Inflates the stories game menu and resolves four games (listening, order, write, read), each
 * with a label and an image. A lock view exists only for the write game, and record labels exist
 * for the listening, order and write games, but not for the read game. All views are looked up
 * once under a plain View root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/stories_game_menu.xml. */
public final class StoriesGameMenuBinding {
    private final View root;
    public final TextView lblListeningStoryGame;
    public final TextView lblOrderTheStoryGame;
    public final TextView lblWriteTheStoryGame;
    public final TextView lblReadTheStoryGame;
    /**
     * The images match the labels above by game name, one per game.
     */
    public final ImageView imgListeningStoryGame;
    public final ImageView imgOrderTheStoryGame;
    public final ImageView imgWriteTheStoryGame;
    public final ImageView imgReadTheStoryGame;
    /**
     * A single lock view, resolved only for the write-the-story game.
     */
    public final View lockWriteTheStoryGame;
    /**
     * Three record labels. The read-the-story game has none, so code that loops over all four
     * games must skip it here.
     */
    public final TextView recordsListeningStories;
    public final TextView recordsOrderTheStory;
    public final TextView recordsWriteTheStory;

    /**
     * A type mismatch throws ClassCastException at assignment, and an absent id gives null.
     */
    private StoriesGameMenuBinding(View root) {
        this.root = root;
        lblListeningStoryGame = root.findViewById(R.id.lblListeningStoryGame);
        lblOrderTheStoryGame = root.findViewById(R.id.lblOrderTheStoryGame);
        lblWriteTheStoryGame = root.findViewById(R.id.lblWriteTheStoryGame);
        lblReadTheStoryGame = root.findViewById(R.id.lblReadTheStoryGame);
        imgListeningStoryGame = root.findViewById(R.id.imgListeningStoryGame);
        imgOrderTheStoryGame = root.findViewById(R.id.imgOrderTheStoryGame);
        imgWriteTheStoryGame = root.findViewById(R.id.imgWriteTheStoryGame);
        imgReadTheStoryGame = root.findViewById(R.id.imgReadTheStoryGame);
        lockWriteTheStoryGame = root.findViewById(R.id.lockWriteTheStoryGame);
        recordsListeningStories = root.findViewById(R.id.recordsListeningStories);
        recordsOrderTheStory = root.findViewById(R.id.recordsOrderTheStory);
        recordsWriteTheStory = root.findViewById(R.id.recordsWriteTheStory);
    }

    /**
     * Inflates with no parent. The caller attaches getRoot().
     */
    public static StoriesGameMenuBinding inflate(LayoutInflater inflater) {
        return new StoriesGameMenuBinding(inflater.inflate(R.layout.stories_game_menu, null, false));
    }

    public View getRoot() {
        return root;
    }
}
