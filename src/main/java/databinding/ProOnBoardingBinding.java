/*
 * Inflates the pro onboarding layout and resolves its animation, title, description, action
 * button, close image and next arrow under a RelativeLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

/** View binding of layout/pro_on_boarding.xml. */
public final class ProOnBoardingBinding {
    private final RelativeLayout root;
    public final LottieAnimationView animationView;
    public final TextView titleText;
    public final TextView descriptionText;
    public final Button actionButton;
    /**
     * The close control is an ImageView, not a Button, so button-specific API is unavailable on it
     * without a cast.
     */
    public final ImageView closeButton;
    /**
     * Typed as a plain View, so any widget type may carry nextArrow in the layout.
     */
    public final View nextArrow;

    private ProOnBoardingBinding(RelativeLayout root) {
        this.root = root;
        animationView = root.findViewById(R.id.animationView);
        titleText = root.findViewById(R.id.titleText);
        descriptionText = root.findViewById(R.id.descriptionText);
        actionButton = root.findViewById(R.id.actionButton);
        closeButton = root.findViewById(R.id.closeButton);
        nextArrow = root.findViewById(R.id.nextArrow);
    }

    /**
     * The cast fails unless pro_on_boarding.xml's root is a RelativeLayout. No parent is attached.
     */
    public static ProOnBoardingBinding inflate(LayoutInflater inflater) {
        return new ProOnBoardingBinding((RelativeLayout) inflater.inflate(R.layout.pro_on_boarding, null, false));
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
