/*
 * Shows a help screen of icon buttons, looping illustrations and help texts. onCreate inflates the
 * layout binding and stores it in the binding field. setupAnimations, setupButtonAnimations and
 * the click handler all read that field afterwards. initViews runs the base setup and starts the
 * looping illustrations through setupAnimations, then fills three labels and styles the help
 * texts. setupButtonAnimations loads each button's Lottie animation in its color and gives the
 * listed buttons a click handler that replays a color animation and logs the click.
 */
package com.cyrodor.baselibrary.mvp.view.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import base.BaseActivity2;

import config.GameConfig;

import databinding.HelpBinding;

import presenter.ViewPresenter;

import res.ColorIds;
import res.StringRes;
import res.ViewIds;

import styling.TextViewStyler;

import helpers.Analytics;
import helpers.AnimationHelper;

/**
 * Activity built on BaseActivity2. It overrides onCreate, setupButtonAnimations and initViews. The
 * color getters, setupToolbar, setupToolbarTitle and setPresenter it calls are inherited, not
 * defined here.
 */
public final class HelpView extends BaseActivity2 {

    /**
     * Generated view binding for the inflated help layout. It is null until onCreate assigns it,
     * so any method that reads it must run after onCreate's inflate step. setupAnimations checks
     * it for null before each use, while setupButtonAnimations and onToggleClick dereference it
     * directly.
     */
    private HelpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order in onCreate is: presenter, screen name, toolbar, inflate, setContentView, and
        // super.onCreate last. All three setup calls run before any content view is set.
        setPresenter(new ViewPresenter(this));
        // The screen name is the class's simple name, "HelpView", so renaming the class changes
        // the name passed here.
        setScreenName(HelpView.class.getSimpleName());
        setupToolbar();

        // The binding is inflated with this activity's layout inflater, and its root view becomes
        // the content view two steps below.
        HelpBinding inflate = HelpBinding.inflate(getLayoutInflater());
        // Throws with the given text in its message if inflate returned null, so a null binding is
        // never stored.
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        // Setting the content view before super.onCreate means the base class's onCreate runs with
        // the help layout already attached to the activity.
        setContentView(inflate.getRoot());

        // The base onCreate is called last rather than first, after the presenter, screen name,
        // toolbar and layout are all in place.
        super.onCreate(savedInstanceState);
    }


    /**
     * Configures five Lottie views from asset paths: a swipe hint and four pet illustrations. Each
     * view goes through the same steps: load the JSON asset, set speed 1 (the normal playback
     * rate), set repeat count -1, then play. Only the swipe view has a layer recolored. Every
     * block re-reads binding, so calling this before onCreate assigns it throws.
     */
    public void setupAnimations() {
        HelpBinding helpBinding = binding;
        // When binding is still null, this throws an UninitializedPropertyAccessException naming
        // "binding" and the method stops at this point.
        if (helpBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding = null;
        }
        // The path is resolved against the app's assets by name when this runs, so a misspelled
        // path shows up only at run time.
        helpBinding.animSwipe.setAnimation("animations/other/swipe.json");
        HelpBinding helpBinding1 = binding;
        if (helpBinding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding1 = null;
        }
        // A speed of 1 keeps the animation at the rate authored in the file. For example, 2 would
        // play it twice as fast.
        helpBinding1.animSwipe.setSpeed(1f);
        HelpBinding helpBinding2 = binding;
        if (helpBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding2 = null;
        }
        // A repeat count of -1 is Lottie's infinite repeat value, so the swipe hint loops until
        // something stops it.
        helpBinding2.animSwipe.setRepeatCount(-1);
        AnimationHelper lottieAnimations = AnimationHelper.LottieAnimations;
        HelpBinding helpBinding3 = binding;
        if (helpBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding3 = null;
        }
        // Passes the layer named "line/swipe-left Outlines" and the accent color to
        // AnimationHelper.setLayerColor. The name must match a layer inside swipe.json. The four
        // pet views below get no such call, so this method leaves their colors as authored.
        lottieAnimations.setLayerColor(helpBinding3.animSwipe, "line/swipe-left Outlines", this.getAccentColor());
        HelpBinding helpBinding4 = binding;
        if (helpBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding4 = null;
        }
        // Playback starts only after the asset, speed, repeat count and layer color are set, so
        // the first loop already runs with those settings.
        helpBinding4.animSwipe.playAnimation();
        HelpBinding helpBinding5 = binding;
        if (helpBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding5 = null;
        }
        // The four pet views follow the same load, speed, repeat and play steps as the swipe view,
        // with assets from the bingo animation folder.
        helpBinding5.animPetBrush.setAnimation("animations/bingo/PET_BRUSH.json");
        HelpBinding helpBinding6 = binding;
        if (helpBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding6 = null;
        }
        helpBinding6.animPetBrush.setSpeed(1f);
        HelpBinding helpBinding7 = binding;
        if (helpBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding7 = null;
        }
        // Same infinite repeat value as the swipe hint, so this illustration also keeps looping.
        helpBinding7.animPetBrush.setRepeatCount(-1);
        HelpBinding helpBinding8 = binding;
        if (helpBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding8 = null;
        }
        helpBinding8.animPetBrush.playAnimation();
        HelpBinding helpBinding9 = binding;
        if (helpBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding9 = null;
        }
        helpBinding9.animPetEarphones.setAnimation("animations/bingo/PET_EARPHONES.json");
        HelpBinding helpBinding10 = binding;
        if (helpBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding10 = null;
        }
        helpBinding10.animPetEarphones.setSpeed(1f);
        HelpBinding helpBinding11 = binding;
        if (helpBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding11 = null;
        }
        helpBinding11.animPetEarphones.setRepeatCount(-1);
        HelpBinding helpBinding12 = binding;
        if (helpBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding12 = null;
        }
        helpBinding12.animPetEarphones.playAnimation();

        HelpBinding helpBinding13 = binding;
        if (helpBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding13 = null;
        }
        // Third pet illustration. The same four steps apply, each guarded by its own null check on
        // binding.
        helpBinding13.animPetFind.setAnimation("animations/bingo/PET_FIND.json");
        HelpBinding helpBinding14 = binding;
        if (helpBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding14 = null;
        }
        helpBinding14.animPetFind.setSpeed(1f);
        HelpBinding helpBinding15 = binding;
        if (helpBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding15 = null;
        }
        helpBinding15.animPetFind.setRepeatCount(-1);
        HelpBinding helpBinding16 = binding;
        if (helpBinding16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding16 = null;
        }
        helpBinding16.animPetFind.playAnimation();

        HelpBinding helpBinding17 = binding;
        if (helpBinding17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding17 = null;
        }
        // Last of the five views. Its playAnimation call ends the method, so by then all five
        // views are playing.
        helpBinding17.animPetAchievement.setAnimation("animations/bingo/PET_ACHIEVEMENT.json");
        HelpBinding helpBinding18 = binding;
        if (helpBinding18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding18 = null;
        }
        helpBinding18.animPetAchievement.setSpeed(1f);
        HelpBinding helpBinding19 = binding;
        if (helpBinding19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding19 = null;
        }
        helpBinding19.animPetAchievement.setRepeatCount(-1);
        HelpBinding helpBinding20 = binding;
        if (helpBinding20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            helpBinding20 = null;
        }
        helpBinding20.animPetAchievement.playAnimation();
    }

    /**
     * Calls the base version first, then does four things in order: it builds the list of buttons
     * that get click handlers, loads each button's animation tinted with its color, sets starting
     * colors for the two completion buttons, and attaches the click handlers. binding is read here
     * without a null check, so this requires onCreate to have assigned it.
     */
    @Override
    public void setupButtonAnimations() {
        super.setupButtonAnimations();
        // Only the buttons in this list receive the click listener at the end. A button left out
        // still gets its animation loaded below but does nothing when tapped.
        ArrayList buttonsWithAnimation = CollectionsKt.arrayListOf(new LottieAnimationView[]{
                binding.ibHeadphones,
                binding.ibLike,
                binding.ibCard,
                binding.ibCard,
                binding.ibWrite,
                binding.ibOpenOutside,
                binding.ibMic,
                binding.ibSplit,
                binding.ibHanzi,
                binding.ibNumber,
                binding.ibHelp,
                binding.ibRestart,
                binding.ibRefresh,
                binding.ibVisibility,
                binding.ibPrevious,
                binding.ibNext,
                binding.ibWriteStyle,
                binding.ibStrokeWidth,
                binding.ibGrid,
                binding.ibNotCompleted,
                binding.ibCompleted,
                binding.ibGridSize,
                binding.ibColorPalette,
                binding.ibPinyin,
                binding.ibLevel,
                binding.ibTranslation,
                binding.ibLikeOutlined,
                binding.ibAdd,
                binding.ibSort,
                binding.ibEyeglasses,
                binding.ibErase,
                binding.ibClean,
                binding.ibWarning,
                binding.ibMaximize,
                binding.ibPlay,
                binding.ibPause,
                binding.ibStop,
                binding.ibPlayStrokes,
                binding.ibSettings,
                binding.ibSearch,
                binding.ibClose,
                binding.ibDelete,
                binding.ibSideMenu,
        });

        // Each button gets its own asset under animations/buttons and the button color.
        // ibNotCompleted and ibCompleted are the exceptions, using the not-completed and completed
        // colors. The trailing arguments 0, 8 and null are the same in every call.
        AnimationHelper lottieAnimations = AnimationHelper.LottieAnimations;
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibHeadphones, "animations/buttons/btn_headphones.json", this.getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibLike, "animations/buttons/btn_like.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibCard, "animations/buttons/btn_card.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibWrite, "animations/buttons/btn_write.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibOpenOutside, "animations/buttons/btn_open_outside.json", getButtonColor(), 0, 8, null);

        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibMic, "animations/buttons/btn_mic.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibSplit, "animations/buttons/btn_split.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibHanzi, "animations/buttons/btn_hanzi.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibNumber, "animations/buttons/btn_number.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibHelp, "animations/buttons/btn_help.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibRestart, "animations/buttons/btn_restart.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibRefresh, "animations/buttons/btn_refresh.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibVisibility, "animations/buttons/btn_visibility.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibPrevious, "animations/buttons/btn_previous.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibNext, "animations/buttons/btn_next.json", getButtonColor(), 0, 8, null);

        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibWriteStyle, "animations/buttons/btn_write_style.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibStrokeWidth, "animations/buttons/btn_stroke_width.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibGrid, "animations/buttons/btn_grid.json", getButtonColor(), 0, 8, null);
        // The two completion buttons are tinted with their state colors instead of getButtonColor.
        // The click handler keeps these colors when they are tapped.
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibNotCompleted, "animations/buttons/btn_not_completed.json", getNotCompletedColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibCompleted, "animations/buttons/btn_completed.json", getCompletedColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibGridSize, "animations/buttons/btn_grid_size.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibColorPalette, "animations/buttons/btn_color_palette.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibPinyin, "animations/buttons/btn_pinyin.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibLevel, "animations/buttons/btn_level.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibTranslation, "animations/buttons/btn_translation.json", getButtonColor(), 0, 8, null);

        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibLikeOutlined, "animations/buttons/btn_like_outlined.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibAdd, "animations/buttons/btn_add.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibSort, "animations/buttons/btn_sort.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibEyeglasses, "animations/buttons/btn_eyeglasses.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibErase, "animations/buttons/btn_erase.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibClean, "animations/buttons/btn_clean.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibWarning, "animations/buttons/btn_warning.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibMaximize, "animations/buttons/btn_maximize.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibPlay, "animations/buttons/btn_play.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibPause, "animations/buttons/btn_pause.json", getButtonColor(), 0, 8, null);

        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibStop, "animations/buttons/btn_stop.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibPlayStrokes, "animations/buttons/btn_play_strokes.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibSettings, "animations/buttons/btn_settings.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibSearch, "animations/buttons/btn_search.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibClose, "animations/buttons/btn_close.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibDelete, "animations/buttons/btn_delete.json", getButtonColor(), 0, 8, null);
        AnimationHelper.loadButtonAnimation(lottieAnimations, binding.ibSideMenu, "animations/buttons/btn_side_menu.json", getButtonColor(), 0, 8, null);

        // ibNotCompleted gets a color animation from the accent color to the not-completed color.
        // ibCompleted gets the completed color as both start and end. The trailing arguments match
        // the ones the click handler uses.
        AnimationHelper.animateColor(lottieAnimations, binding.ibNotCompleted, getAccentColor(), getNotCompletedColor(), 0f, null, 0, 56, null);
        AnimationHelper.animateColor(lottieAnimations, binding.ibCompleted, getCompletedColor(), getCompletedColor(), 0f, null, 0, 56, null);

        // The list is a raw ArrayList, so each element is cast back to LottieAnimationView. Each
        // lambda captures its own button, which lets onToggleClick tell which one was pressed.
        Iterator it = buttonsWithAnimation.iterator();
        while (it.hasNext()) {
            LottieAnimationView imageAnimationView = (LottieAnimationView) it.next();
            // The handler decides its branch from the captured button rather than from the clicked
            // view v, which is passed along unused.
            imageAnimationView.setOnClickListener(v -> {
                onToggleClick(imageAnimationView, this, v);
            });
        }
    }

    // Completion buttons keep their own state color; every other button animates from the accent to the button color.
    private static final void onToggleClick(LottieAnimationView button, HelpView activity, View it) {
        // Both checks throw if a captured value is null. The strings "$button" and "this$0" serve
        // only as labels in the exception message.
        Intrinsics.checkNotNullParameter(button, "$button");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Buttons are matched by view id, not by reference. Tapping ibCompleted reruns the
        // animation with the completed color at both ends, the same call setupButtonAnimations
        // made for it.
        if (button.getId() == activity.binding.ibCompleted.getId()) {
            AnimationHelper lottieAnimations = AnimationHelper.LottieAnimations;
            LottieAnimationView lottieAnimationView = activity.binding.ibCompleted;
            AnimationHelper.animateColor(lottieAnimations, lottieAnimationView, activity.getCompletedColor(), activity.getCompletedColor(), 0f, null, 0, 56, null);
        } else if (button.getId() == activity.binding.ibNotCompleted.getId()) {
            AnimationHelper lottieAnimations2 = AnimationHelper.LottieAnimations;
            LottieAnimationView lottieAnimationView2 = activity.binding.ibNotCompleted;
            AnimationHelper.animateColor(lottieAnimations2, lottieAnimationView2, activity.getNotCompletedColor(), activity.getNotCompletedColor(), 0f, null, 0, 56, null);
        } else {
            // Any other listed button lands here. For example, tapping ibPlay animates ibPlay from
            // the accent color to the button color, which leaves it in the same color it was
            // loaded with.
            AnimationHelper lottieAnimations3 = AnimationHelper.LottieAnimations;
            AnimationHelper.animateColor(lottieAnimations3, button, activity.getAccentColor(), activity.getButtonColor(), 0.0f, null, 0, 56, null);
        }
        // The click is logged after the color animation on every branch, so each tap on a listed
        // button is recorded once.
        Analytics.INSTANCE.logButtonClick(activity);
    }

    /**
     * Runs the base setup first, then starts the illustration loops and fills three labels. After
     * that it styles the help texts and sets the toolbar title. The labels are filled before the
     * style pass, which includes those same three views.
     */
    @Override
    public void initViews() {
        super.initViews();

        // setupAnimations reads binding, so initViews must run after onCreate has assigned it. The
        // next two lines join a start and an end string with a slash: for example "A" and "B" give
        // "A/B".
        setupAnimations();
        ((TextView) findViewById(ViewIds.firstPairText)).setText(getString(StringRes.firstPairStart) + "/" + getString(StringRes.firstPairEnd));
        ((TextView) findViewById((ViewIds.secondPairText))).setText(getString(StringRes.secondPairStart) + "/" + getString(StringRes.secondPairEnd));

        // The dictionary label gets its string lowercased with the device's default locale. The
        // result therefore depends on that locale; under a Turkish locale, for example, "I"
        // becomes a dotless "ı", not "i".
        TextView textView = (TextView) findViewById(ViewIds.openDictionaryText);
        String string = getString(StringRes.openDictionaryForStarred);
        // Each of these checks throws with its message text if the checked value is null, before
        // the value is used.
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.openDictionaryForStarred)");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        String lowerCase = string.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        // The lowercased text replaces whatever the layout put in this view. Its style is applied
        // later with the rest of the array.
        textView.setText(lowerCase);

        // Collects the help text views in layout order, with the two pair labels and the
        // dictionary label placed among them. Every id must exist in the current layout for
        // findViewById to return a view. The array order only matters if the styler depends on it.
        TextView[] textViews = new TextView[]{
                (TextView) findViewById(ViewIds.helpText1),
                (TextView) findViewById(ViewIds.helpText2),

                (TextView) findViewById(ViewIds.helpText3),
                (TextView) findViewById(ViewIds.helpText4),
                (TextView) findViewById(ViewIds.helpText5),
                (TextView) findViewById(ViewIds.helpText6),

                (TextView) findViewById(ViewIds.helpText7),
                (TextView) findViewById(ViewIds.helpText8),
                (TextView) findViewById(ViewIds.helpText9),
                (TextView) findViewById(ViewIds.helpText10),
                (TextView) findViewById(ViewIds.helpText11),
                (TextView) findViewById(ViewIds.helpText12),
                (TextView) findViewById(ViewIds.helpText13),
                (TextView) findViewById(ViewIds.helpText14),
                (TextView) findViewById(ViewIds.helpText15),
                (TextView) findViewById(ViewIds.helpText16),
                (TextView) findViewById(ViewIds.helpText17),

                (TextView) findViewById(ViewIds.helpText18),
                (TextView) findViewById(ViewIds.helpText19),
                (TextView) findViewById(ViewIds.helpText20),
                (TextView) findViewById(ViewIds.helpText21),
                (TextView) findViewById(ViewIds.helpText22),
                (TextView) findViewById(ViewIds.helpText23),
                (TextView) findViewById(ViewIds.helpText24),
                (TextView) findViewById(ViewIds.helpText25),
                (TextView) findViewById(ViewIds.helpText26),
                (TextView) findViewById(ViewIds.helpText27),
                (TextView) findViewById(ViewIds.helpText28),
                (TextView) findViewById(ViewIds.helpText29),
                (TextView) findViewById(ViewIds.helpText30),
                (TextView) findViewById(ViewIds.helpText31),
                (TextView) findViewById(ViewIds.helpText32),
                (TextView) findViewById(ViewIds.helpText33),
                (TextView) findViewById(ViewIds.helpText34),
                (TextView) findViewById(ViewIds.firstPairText),
                (TextView) findViewById(ViewIds.helpText35),
                (TextView) findViewById(ViewIds.secondPairText),
                (TextView) findViewById(ViewIds.helpText36),
                (TextView) findViewById(ViewIds.helpText37),
                (TextView) findViewById(ViewIds.helpText38),
                (TextView) findViewById(ViewIds.helpText39),
                (TextView) findViewById(ViewIds.helpText40),
                (TextView) findViewById(ViewIds.helpText41),

                (TextView) findViewById(ViewIds.helpText42),
                (TextView) findViewById(ViewIds.openDictionaryText),
                (TextView) findViewById(ViewIds.helpText43),
                (TextView) findViewById(ViewIds.helpText44),

                (TextView) findViewById(ViewIds.helpText45),
                (TextView) findViewById(ViewIds.helpText46),
                (TextView) findViewById(ViewIds.helpText47),
                (TextView) findViewById(ViewIds.helpText48),

                (TextView) findViewById(ViewIds.helpText49),
                (TextView) findViewById(ViewIds.helpText50),
                (TextView) findViewById(ViewIds.helpText51),
                (TextView) findViewById(ViewIds.helpText52),
                (TextView) findViewById(ViewIds.helpText53),
                (TextView) findViewById(ViewIds.helpText54),
                (TextView) findViewById(ViewIds.helpText55),
                (TextView) findViewById(ViewIds.helpText56),
                (TextView) findViewById(ViewIds.helpText57),
                (TextView) findViewById(ViewIds.helpText58),
                (TextView) findViewById(ViewIds.helpText59),
                (TextView) findViewById(ViewIds.helpText60),
                (TextView) findViewById(ViewIds.helpText61),
                (TextView) findViewById(ViewIds.helpText62),
                (TextView) findViewById(ViewIds.helpText63),
        };

        // Applies GameConfig's current text style to every view in the array in one call, so the
        // three labels set above are styled along with the help texts.
        TextViewStyler.applyStyle(textViews, GameConfig.StyleSet.INSTANCE.getTextStyle());
        // Sets the toolbar title from the helpTitle string, with helpColor passed as the color id.
        // This is the last step of initViews.
        setupToolbarTitle(getString(StringRes.helpTitle), ColorIds.helpColor);
    }
}
