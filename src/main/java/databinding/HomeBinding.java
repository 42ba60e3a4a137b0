/*
 * Binds the home screen: an image and a label for each section, the banner, the controls for
 * switching the Hsk version, four container groups for the game areas, and five spacer fields. The
 * constructor looks up everything except the spacers, which it always sets to null. The only way
 * to get an instance is inflate, which also casts the top element to RelativeLayout. A caller
 * attaches getRoot() and reads the fields directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/home.xml. The spacers are in wide and compact layout variants only: null here. */
public final class HomeBinding {
    /**
     * The declared RelativeLayout type is why inflate casts, and it fixes what home.xml's top
     * element must be.
     */
    private final RelativeLayout root;
    /**
     * Nine section images are paired with nine labels by name. Only the Hsk-switch image has no
     * matching lbl field; its text control is btnSwitchHskVersion.
     */
    public final ImageView imgWords;
    public final ImageView imgWordGames;
    public final ImageView imgVocabulary;
    public final ImageView imgVocabularyGames;
    public final ImageView imgFlashcards;
    public final ImageView imgFlashcardsGames;
    public final ImageView imgStories;
    public final ImageView imgStoryGames;
    public final ImageView imgCourse;
    public final ImageView imgSwitchHskVersion;
    public final TextView lblWords;
    public final TextView lblWordGames;
    public final TextView lblVocabulary;
    public final TextView lblVocabularyGames;
    public final TextView lblFlashcards;
    public final TextView lblFlashcardsGames;
    public final TextView lblStories;
    public final TextView lblStoryGames;
    public final TextView lblCourse;
    /**
     * lblBanner has no image beside it, unlike the other labels.
     */
    public final TextView lblBanner;
    /**
     * A TextView used as the switch control; a click listener attaches to it as to any View.
     */
    public final TextView btnSwitchHskVersion;
    /**
     * Typed RelativeLayout, so the layout must declare that type at this id, or the assignment
     * throws ClassCastException.
     */
    public final RelativeLayout containerSwitchHskVersion;
    /**
     * The four root* fields are ViewGroups, so callers can show, hide or fill each game area as
     * one unit.
     */
    public final ViewGroup rootWordGames;
    public final ViewGroup rootSentenceGames;
    public final ViewGroup rootStoryGames;
    public final ViewGroup rootFlashcardGames;
    /**
     * All five spacers are assigned null in the constructor and never looked up, so callers must
     * check them for null before use.
     */
    public final View compactSpacer;
    public final View wideSpacer1;
    public final View wideSpacer2;
    public final View wideSpacer3;
    public final View wideSpacer4;

    /**
     * Each lookup searches the whole tree under root. An id missing from home.xml nulls only its
     * own field, and the failure appears later at the caller.
     */
    private HomeBinding(RelativeLayout root) {
        this.root = root;
        imgWords = root.findViewById(R.id.imgWords);
        imgWordGames = root.findViewById(R.id.imgWordGames);
        imgVocabulary = root.findViewById(R.id.imgVocabulary);
        imgVocabularyGames = root.findViewById(R.id.imgVocabularyGames);
        imgFlashcards = root.findViewById(R.id.imgFlashcards);
        imgFlashcardsGames = root.findViewById(R.id.imgFlashcardsGames);
        imgStories = root.findViewById(R.id.imgStories);
        imgStoryGames = root.findViewById(R.id.imgStoryGames);
        imgCourse = root.findViewById(R.id.imgCourse);
        imgSwitchHskVersion = root.findViewById(R.id.imgSwitchHskVersion);
        lblWords = root.findViewById(R.id.lblWords);
        lblWordGames = root.findViewById(R.id.lblWordGames);
        lblVocabulary = root.findViewById(R.id.lblVocabulary);
        lblVocabularyGames = root.findViewById(R.id.lblVocabularyGames);
        lblFlashcards = root.findViewById(R.id.lblFlashcards);
        lblFlashcardsGames = root.findViewById(R.id.lblFlashcardsGames);
        lblStories = root.findViewById(R.id.lblStories);
        lblStoryGames = root.findViewById(R.id.lblStoryGames);
        lblCourse = root.findViewById(R.id.lblCourse);
        lblBanner = root.findViewById(R.id.lblBanner);
        btnSwitchHskVersion = root.findViewById(R.id.btnSwitchHskVersion);
        containerSwitchHskVersion = root.findViewById(R.id.containerSwitchHskVersion);
        rootWordGames = root.findViewById(R.id.rootWordGames);
        rootSentenceGames = root.findViewById(R.id.rootSentenceGames);
        rootStoryGames = root.findViewById(R.id.rootStoryGames);
        rootFlashcardGames = root.findViewById(R.id.rootFlashcardGames);
        compactSpacer = null;
        wideSpacer1 = null;
        wideSpacer2 = null;
        wideSpacer3 = null;
        wideSpacer4 = null;
    }

    public static HomeBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the top element comes back unattached, and
        // its layout_ attributes get no parent params until the caller adds it.
        return new HomeBinding((RelativeLayout) inflater.inflate(R.layout.home, null, false));
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
