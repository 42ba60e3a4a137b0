/*
 * Inflates the sentences game menu and resolves, for each of four games (fill the gap, order
 * sentence, speaking, true or false), a parallel trio of label, image and indicator. A separate
 * lockedGamesInfo view is resolved as well. Everything is looked up once under a plain View root
 * and kept in final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/sentences_game_menu.xml. */
public final class SentencesGameMenuBinding {
    /**
     * A plain View root means inflate casts nothing, so any root element type in the layout works.
     */
    private final View root;
    public final TextView lblFillTheGapGame;
    public final TextView lblOrderSentenceGame;
    public final TextView lblSpeakingGame;
    public final TextView lblTrueOrFalseGame;
    /**
     * The images pair one to one with the labels above by game name. Adding a game means adding a
     * label, an image and an indicator field together.
     */
    public final ImageView imgFillTheGapGame;
    public final ImageView imgOrderSentenceGame;
    public final ImageView imgSpeakingGame;
    public final ImageView imgTrueOrFalseGame;
    /**
     * The indicators are TextViews, so each game's indicator carries text rather than only a shape
     * or color.
     */
    public final TextView fillTheGapIndicator;
    public final TextView orderSentenceIndicator;
    public final TextView speakingIndicator;
    public final TextView trueOrFalseIndicator;
    /**
     * Typed as a plain View, enough for visibility or click handling.
     */
    public final View lockedGamesInfo;

    /**
     * A type mismatch throws ClassCastException at assignment, and an absent id leaves its field
     * null.
     */
    private SentencesGameMenuBinding(View root) {
        this.root = root;
        lblFillTheGapGame = root.findViewById(R.id.lblFillTheGapGame);
        lblOrderSentenceGame = root.findViewById(R.id.lblOrderSentenceGame);
        lblSpeakingGame = root.findViewById(R.id.lblSpeakingGame);
        lblTrueOrFalseGame = root.findViewById(R.id.lblTrueOrFalseGame);
        imgFillTheGapGame = root.findViewById(R.id.imgFillTheGapGame);
        imgOrderSentenceGame = root.findViewById(R.id.imgOrderSentenceGame);
        imgSpeakingGame = root.findViewById(R.id.imgSpeakingGame);
        imgTrueOrFalseGame = root.findViewById(R.id.imgTrueOrFalseGame);
        fillTheGapIndicator = root.findViewById(R.id.fillTheGapIndicator);
        orderSentenceIndicator = root.findViewById(R.id.orderSentenceIndicator);
        speakingIndicator = root.findViewById(R.id.speakingIndicator);
        trueOrFalseIndicator = root.findViewById(R.id.trueOrFalseIndicator);
        lockedGamesInfo = root.findViewById(R.id.lockedGamesInfo);
    }

    /**
     * Inflates with no parent, so the caller attaches getRoot().
     */
    public static SentencesGameMenuBinding inflate(LayoutInflater inflater) {
        return new SentencesGameMenuBinding(inflater.inflate(R.layout.sentences_game_menu, null, false));
    }

    public View getRoot() {
        return root;
    }
}
