/*
 * Inflates the info layout and resolves its buttons, header text and four Lottie animation views
 * once, keeping each in a final public field so callers never search the tree again. An instance
 * comes only from inflate, after which the caller attaches getRoot() to a window or parent itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

/** The info layout (info.xml); the redeem code button is R.id.redeemButton. */
public final class InfoBinding {
    private final LinearLayout root;
    public final Button redeemCodeButton;
    public final Button closeButton;
    public final TextView headerText;
    public final LottieAnimationView telegramAnimation;
    public final LottieAnimationView instagramAnimation;
    public final LottieAnimationView linkedinAnimation;
    public final LottieAnimationView bloggerAnimation;
    public final View supportButton;
    public final View shareButton;
    public final View rateButton;
    public final View feedbackButton;

    /**
     * Each findViewById searches root's subtree, and its result is cast to the field's type at
     * assignment. A widget of another type in info.xml throws ClassCastException here, while a
     * missing id leaves that field null.
     */
    private InfoBinding(LinearLayout root) {
        this.root = root;
        redeemCodeButton = root.findViewById(R.id.redeemButton);
        closeButton = root.findViewById(R.id.closeButton);
        headerText = root.findViewById(R.id.infoHeader);
        telegramAnimation = root.findViewById(R.id.telegramAnimation);
        instagramAnimation = root.findViewById(R.id.instagramAnimation);
        linkedinAnimation = root.findViewById(R.id.linkedinAnimation);
        bloggerAnimation = root.findViewById(R.id.bloggerAnimation);
        supportButton = root.findViewById(R.id.supportButton);
        shareButton = root.findViewById(R.id.shareButton);
        rateButton = root.findViewById(R.id.rateButton);
        feedbackButton = root.findViewById(R.id.feedbackButton);
    }

    /**
     * No parent is passed and attachToRoot is false, so the XML root's layout params only take
     * effect once a parent adds the view. The cast fails if info.xml's root is not a LinearLayout.
     */
    public static InfoBinding inflate(LayoutInflater inflater) {
        return new InfoBinding((LinearLayout) inflater.inflate(R.layout.info, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
