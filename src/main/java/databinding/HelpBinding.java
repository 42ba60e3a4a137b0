/*
 * Binds the help screen: five illustration animations and a legend of forty-two icon entries.
 * Every one of these forty-seven views is a LottieAnimationView, and each is looked up once, by
 * id, under a LinearLayout root. A caller inflates the binding, attaches getRoot(), and can then
 * start or configure any animation through its field. The binding links no view to another and
 * sets no listener or animation itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

/** The help layout (help.xml): the illustrations and the buttons of the legend. */
public final class HelpBinding {
    /**
     * All forty-seven fields are resolved from this root, so they share its lifetime.
     */
    private final LinearLayout root;
    /**
     * The anim fields are the illustrations, kept apart from the ib legend entries only by their
     * prefix.
     */
    public final LottieAnimationView animSwipe;
    public final LottieAnimationView animPetBrush;
    public final LottieAnimationView animPetEarphones;
    public final LottieAnimationView animPetFind;
    public final LottieAnimationView animPetAchievement;
    /**
     * The ib fields start the legend. Adding an entry takes three matching pieces: a field here,
     * its lookup in the constructor and a view with that id in help.xml. Without the view the
     * lookup quietly yields null.
     */
    public final LottieAnimationView ibHeadphones;
    public final LottieAnimationView ibLike;
    public final LottieAnimationView ibCard;
    public final LottieAnimationView ibWrite;
    public final LottieAnimationView ibOpenOutside;
    public final LottieAnimationView ibMic;
    public final LottieAnimationView ibSplit;
    public final LottieAnimationView ibHanzi;
    public final LottieAnimationView ibNumber;
    public final LottieAnimationView ibHelp;
    public final LottieAnimationView ibRestart;
    public final LottieAnimationView ibRefresh;
    public final LottieAnimationView ibVisibility;
    public final LottieAnimationView ibPrevious;
    public final LottieAnimationView ibNext;
    public final LottieAnimationView ibWriteStyle;
    public final LottieAnimationView ibStrokeWidth;
    public final LottieAnimationView ibGrid;
    public final LottieAnimationView ibNotCompleted;
    /**
     * ibNotCompleted and ibCompleted are two separate views with separate ids; nothing here keeps
     * one hidden while the other shows.
     */
    public final LottieAnimationView ibCompleted;
    public final LottieAnimationView ibGridSize;
    public final LottieAnimationView ibColorPalette;
    public final LottieAnimationView ibPinyin;
    public final LottieAnimationView ibLevel;
    public final LottieAnimationView ibTranslation;
    /**
     * ibLikeOutlined is a view separate from ibLike, so each needs its own animation set by the
     * caller.
     */
    public final LottieAnimationView ibLikeOutlined;
    public final LottieAnimationView ibAdd;
    public final LottieAnimationView ibSort;
    public final LottieAnimationView ibEyeglasses;
    public final LottieAnimationView ibErase;
    public final LottieAnimationView ibClean;
    public final LottieAnimationView ibWarning;
    public final LottieAnimationView ibMaximize;
    /**
     * Play, pause and stop are three independent views; the binding ties none of them to playback
     * state.
     */
    public final LottieAnimationView ibPlay;
    public final LottieAnimationView ibPause;
    public final LottieAnimationView ibStop;
    public final LottieAnimationView ibPlayStrokes;
    public final LottieAnimationView ibSettings;
    public final LottieAnimationView ibSearch;
    public final LottieAnimationView ibClose;
    public final LottieAnimationView ibDelete;
    public final LottieAnimationView ibSideMenu;

    /**
     * The lookups are independent tree searches from root, so their order does not matter. Because
     * every field is typed LottieAnimationView, a plain ImageView at any of these ids makes its
     * assignment throw ClassCastException.
     */
    private HelpBinding(LinearLayout root) {
        this.root = root;
        animSwipe = root.findViewById(R.id.animSwipe);
        animPetBrush = root.findViewById(R.id.animPetBrush);
        animPetEarphones = root.findViewById(R.id.animPetEarphones);
        animPetFind = root.findViewById(R.id.animPetFind);
        animPetAchievement = root.findViewById(R.id.animPetAchievement);
        ibHeadphones = root.findViewById(R.id.ibHeadphones);
        ibLike = root.findViewById(R.id.ibLike);
        ibCard = root.findViewById(R.id.ibCard);
        ibWrite = root.findViewById(R.id.ibWrite);
        ibOpenOutside = root.findViewById(R.id.ibOpenOutside);
        ibMic = root.findViewById(R.id.ibMic);
        ibSplit = root.findViewById(R.id.ibSplit);
        ibHanzi = root.findViewById(R.id.ibHanzi);
        ibNumber = root.findViewById(R.id.ibNumber);
        ibHelp = root.findViewById(R.id.ibHelp);
        ibRestart = root.findViewById(R.id.ibRestart);
        ibRefresh = root.findViewById(R.id.ibRefresh);
        ibVisibility = root.findViewById(R.id.ibVisibility);
        ibPrevious = root.findViewById(R.id.ibPrevious);
        ibNext = root.findViewById(R.id.ibNext);
        ibWriteStyle = root.findViewById(R.id.ibWriteStyle);
        ibStrokeWidth = root.findViewById(R.id.ibStrokeWidth);
        ibGrid = root.findViewById(R.id.ibGrid);
        ibNotCompleted = root.findViewById(R.id.ibNotCompleted);
        ibCompleted = root.findViewById(R.id.ibCompleted);
        ibGridSize = root.findViewById(R.id.ibGridSize);
        ibColorPalette = root.findViewById(R.id.ibColorPalette);
        ibPinyin = root.findViewById(R.id.ibPinyin);
        ibLevel = root.findViewById(R.id.ibLevel);
        ibTranslation = root.findViewById(R.id.ibTranslation);
        ibLikeOutlined = root.findViewById(R.id.ibLikeOutlined);
        ibAdd = root.findViewById(R.id.ibAdd);
        ibSort = root.findViewById(R.id.ibSort);
        ibEyeglasses = root.findViewById(R.id.ibEyeglasses);
        ibErase = root.findViewById(R.id.ibErase);
        ibClean = root.findViewById(R.id.ibClean);
        ibWarning = root.findViewById(R.id.ibWarning);
        ibMaximize = root.findViewById(R.id.ibMaximize);
        ibPlay = root.findViewById(R.id.ibPlay);
        ibPause = root.findViewById(R.id.ibPause);
        ibStop = root.findViewById(R.id.ibStop);
        ibPlayStrokes = root.findViewById(R.id.ibPlayStrokes);
        ibSettings = root.findViewById(R.id.ibSettings);
        ibSearch = root.findViewById(R.id.ibSearch);
        ibClose = root.findViewById(R.id.ibClose);
        ibDelete = root.findViewById(R.id.ibDelete);
        ibSideMenu = root.findViewById(R.id.ibSideMenu);
    }

    public static HelpBinding inflate(LayoutInflater inflater) {
        // Throws ClassCastException if help.xml's top element is not a LinearLayout. Because no
        // parent is passed, the returned root stays unattached.
        return new HelpBinding((LinearLayout) inflater.inflate(R.layout.help, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
