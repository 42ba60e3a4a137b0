/*
 * Inflates the story detail layout and resolves six control animations plus a translation text
 * view under a LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

/** View binding of layout/story_detail.xml. */
public final class StoryDetailBinding {
    private final LinearLayout root;
    /**
     * Every control here is a LottieAnimationView rather than a Button, so click listeners and
     * animation state go on the same view.
     */
    public final LottieAnimationView playButton;
    public final LottieAnimationView colorPaletteButton;
    public final LottieAnimationView hanziButton;
    public final LottieAnimationView pinyinButton;
    public final LottieAnimationView levelButton;
    public final LottieAnimationView translationButton;
    /**
     * The only plain text view bound in this layout.
     */
    public final TextView translationText;

    private StoryDetailBinding(LinearLayout root) {
        this.root = root;
        playButton = root.findViewById(R.id.playButton);
        colorPaletteButton = root.findViewById(R.id.colorPaletteButton);
        hanziButton = root.findViewById(R.id.hanziButton);
        pinyinButton = root.findViewById(R.id.pinyinButton);
        levelButton = root.findViewById(R.id.levelButton);
        translationButton = root.findViewById(R.id.translationButton);
        translationText = root.findViewById(R.id.translationText);
    }

    /**
     * The cast fails unless story_detail.xml's root is a LinearLayout. No parent is attached.
     */
    public static StoryDetailBinding inflate(LayoutInflater inflater) {
        return new StoryDetailBinding((LinearLayout) inflater.inflate(R.layout.story_detail, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
