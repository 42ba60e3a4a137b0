/*
 * Binds the full-screen flashcard: a close image, five animated buttons, the phrase text and a
 * background view, all under one FrameLayout root and found once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

/** View binding of layout/flashcard_full_screen.xml. */
public final class FlashcardFullScreenBinding {
    private final FrameLayout root;
    public final ImageView closeButton;
    /**
     * The five buttons are LottieAnimationView, so an ImageView declared at any of these ids would
     * make the assignment throw ClassCastException.
     */
    public final LottieAnimationView reportButton;
    public final LottieAnimationView likeButton;
    public final LottieAnimationView audioButton;
    public final LottieAnimationView previousButton;
    public final LottieAnimationView nextButton;
    public final TextView phraseText;
    /**
     * Typed as plain View, so only View members such as setBackgroundColor are reachable without a
     * cast.
     */
    public final View background;

    private FlashcardFullScreenBinding(FrameLayout root) {
        this.root = root;
        closeButton = root.findViewById(R.id.closeButton);
        reportButton = root.findViewById(R.id.reportButton);
        likeButton = root.findViewById(R.id.likeButton);
        audioButton = root.findViewById(R.id.audioButton);
        previousButton = root.findViewById(R.id.previousButton);
        nextButton = root.findViewById(R.id.nextButton);
        phraseText = root.findViewById(R.id.phraseText);
        background = root.findViewById(R.id.background);
    }

    public static FlashcardFullScreenBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root arrives unattached and the caller must add it before
        // the card shows.
        return new FlashcardFullScreenBinding((FrameLayout) inflater.inflate(R.layout.flashcard_full_screen, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
