/*
 * Builds the menu screen for the four sentence games. Labels and icons get the theme color and
 * font, and the order-sentence and speaking entries are shown dimmed with lock animations when the
 * premium flag is off. Each label tap goes through a static handler that checks canClick, then
 * either animates the selection and starts that game's activity, or falls back to the premium
 * dialog or, for true-or-false, a rewarded unlock. onRestart opens the true-or-false game once a
 * reward is reported, and showMenuItems undoes the locked look.
 */
package com.cyrodor.baselibrary.mvp.view.games;

import helpers.AnimationHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.sentences.FillTheGapGameView;
import com.cyrodor.baselibrary.mvp.view.games.sentences.OrderSentenceGameView;
import com.cyrodor.baselibrary.mvp.view.games.sentences.SpeakingGameView;
import com.cyrodor.baselibrary.mvp.view.games.sentences.TrueOrFalseGameView;

import controller.ToolbarController;

import styling.TextViewStyler;

import kotlin.collections.CollectionsKt;

import databinding.SentencesGameMenuBinding;

import base.AdsHelper;
import base.BaseActivity2;

import config.GameConfig;

import data.AppComponentLocator;

public final class SentencesGameMenuView extends BaseActivity2 {
    /**
     * Assigned in onCreate before super.onCreate. Every other method reads its views through it,
     * so none of them may run before that assignment.
     */
    private SentencesGameMenuBinding binding;

    @Override
    public void applyLabelTexts() {
        // Each game's "new" label shows until one of its items is completed. The same applies to
        // every showNewIndicator call here.
        showNewIndicator(CollectionsKt.arrayListOf(new String[]{"Rellena_Hueco"}), this.binding.fillTheGapIndicator, true);
        // The true-or-false indicator is shown whatever the premium flag says, although tapping
        // that game without premium leads to the rewarded unlock rather than the game.
        showNewIndicator(CollectionsKt.arrayListOf(new String[]{"True_Or_False"}), this.binding.trueOrFalseIndicator, true);
        // Order-sentence and speaking games are only available with the premium version
        if (GameConfig.FLAGS.isPremium()) {
            showNewIndicator(CollectionsKt.arrayListOf(new String[]{"Ordena_Frase"}), this.binding.orderSentenceIndicator, true);
            showNewIndicator(CollectionsKt.arrayListOf(new String[]{"Speaking"}), this.binding.speakingIndicator, true);
        }
    }

    @Override
    public void initViews() {
        setHomeButtonVisible(false);
        GameConfig.FeatureFlags featureFlags = GameConfig.FLAGS;
        setPremium(featureFlags.isPremium());
        // All four icons get the same theme tint, locked or not. The locked pair is dimmed only
        // afterwards, through alpha.
        this.binding.imgFillTheGapGame.setColorFilter(getThemeColor());
        this.binding.imgOrderSentenceGame.setColorFilter(getThemeColor());
        this.binding.imgSpeakingGame.setColorFilter(getThemeColor());
        this.binding.imgTrueOrFalseGame.setColorFilter(getThemeColor());
        TextView lblFillTheGapGame = this.binding.lblFillTheGapGame;
        setRoundCorners(lblFillTheGapGame);
        TextView lblTrueOrFalseGame = this.binding.lblTrueOrFalseGame;
        setRoundCorners(lblTrueOrFalseGame);
        TextView lblOrderSentenceGame = this.binding.lblOrderSentenceGame;
        setRoundCorners(lblOrderSentenceGame);
        TextView lblSpeakingGame = this.binding.lblSpeakingGame;
        setRoundCorners(lblSpeakingGame);
        // All four labels, including the locked ones, get the configured font in a single call.
        TextView[] textViewArr = new TextView[4];
        textViewArr[0] = this.binding.lblFillTheGapGame;
        textViewArr[1] = this.binding.lblOrderSentenceGame;
        textViewArr[2] = this.binding.lblSpeakingGame;
        textViewArr[3] = this.binding.lblTrueOrFalseGame;
        TextViewStyler.applyFont(textViewArr, GameConfig.StyleSet.INSTANCE.getFont());
        // Reads the same FLAGS instance captured above, so it agrees with the value just passed to
        // setPremium. On the premium path no view is dimmed and the lock animations are not
        // started.
        if (!featureFlags.isPremium()) {
            // Locked state: dim the premium games and play their lock animations
            setPremium(false);
            View[] viewArr = new View[4];
            TextView lblOrderSentenceGame2 = this.binding.lblOrderSentenceGame;
            viewArr[0] = lblOrderSentenceGame2;
            TextView lblSpeakingGame2 = this.binding.lblSpeakingGame;
            viewArr[1] = lblSpeakingGame2;
            ImageView imgOrderSentenceGame = this.binding.imgOrderSentenceGame;
            viewArr[2] = imgOrderSentenceGame;
            ImageView imgSpeakingGame = this.binding.imgSpeakingGame;
            viewArr[3] = imgSpeakingGame;
            // 0 is View.VISIBLE, which reveals the locked-games info view.
            this.binding.lockedGamesInfo.setVisibility(0);
            // Covers four views: the order-sentence and speaking labels and icons drop to half
            // opacity. Fill-the-gap and true-or-false stay fully opaque.
            for (int i = 0; i < 4; i++) {
                setViewAlpha(viewArr[i], 0.5f);
            }
            // The two lock animations are looked up by id rather than through binding, and
            // playLockAnimation is called for each.
            LottieAnimationView[] lottieAnimationViewArr = new LottieAnimationView[2];
            LottieAnimationView findViewById = findViewById(R.id.lockAnimationOrderSentence);
            lottieAnimationViewArr[0] = findViewById;
            LottieAnimationView findViewById2 = findViewById(R.id.lockAnimationSpeaking);
            lottieAnimationViewArr[1] = findViewById2;
            for (LottieAnimationView lottieAnimationView : lottieAnimationViewArr) {
                AnimationHelper.INSTANCE.playLockAnimation(lottieAnimationView);
            }
        } else {
            setPremium(true);
        }
        // The base initViews runs only after the locked or unlocked state is set. The toolbar
        // title and color are applied after the base call.
        super.initViews();
        setToolbarTitle(getString(R.string.sentences_games_title), R.color.sentences_games_color);
        setupToolbar();
    }

    @Override
    public void setupClickListeners() {
        // Base listeners are registered first. Each of the four label listeners then passes this
        // activity to a static handler.
        super.setupClickListeners();
        SentencesGameMenuView sentencesGameMenuView = this;
        this.binding.lblFillTheGapGame.setOnClickListener(view -> onFillTheGapGameClick(sentencesGameMenuView, view));
        this.binding.lblOrderSentenceGame.setOnClickListener(view -> onOrderSentenceGameClick(sentencesGameMenuView, view));
        this.binding.lblSpeakingGame.setOnClickListener(view -> onSpeakingGameClick(sentencesGameMenuView, view));
        this.binding.lblTrueOrFalseGame.setOnClickListener(view -> onTrueOrFalseGameClick(sentencesGameMenuView, view));
    }

    /**
     * Fill-the-gap has no premium check, so any tap that passes canClick animates and launches it.
     */
    private static final void onFillTheGapGameClick(SentencesGameMenuView sentencesGameMenuView, View it) {
        if (sentencesGameMenuView.canClick()) {
            TextView lblFillTheGapGame = sentencesGameMenuView.binding.lblFillTheGapGame;
            // The selection animation starts before the game activity is launched.
            sentencesGameMenuView.animateGameSelection(lblFillTheGapGame, sentencesGameMenuView.binding.imgFillTheGapGame);
            sentencesGameMenuView.startGame(FillTheGapGameView.class);
        }
    }

    /**
     * Without premium the tap opens the premium dialog and nothing is animated or launched. The
     * flag is re-read on each tap, so a change to it takes effect on the next tap without
     * rebuilding the screen.
     */
    private static final void onOrderSentenceGameClick(SentencesGameMenuView sentencesGameMenuView, View it) {
        if (sentencesGameMenuView.canClick()) {
            if (GameConfig.FLAGS.isPremium()) {
                TextView lblOrderSentenceGame = sentencesGameMenuView.binding.lblOrderSentenceGame;
                sentencesGameMenuView.animateGameSelection(lblOrderSentenceGame, sentencesGameMenuView.binding.imgOrderSentenceGame);
                sentencesGameMenuView.startGame(OrderSentenceGameView.class);
            } else {
                sentencesGameMenuView.showPremiumDialog();
            }
        }
    }

    private static final void onSpeakingGameClick(SentencesGameMenuView sentencesGameMenuView, View it) {
        if (sentencesGameMenuView.canClick()) {
            if (GameConfig.FLAGS.isPremium()) {
                TextView lblSpeakingGame = sentencesGameMenuView.binding.lblSpeakingGame;
                sentencesGameMenuView.animateGameSelection(lblSpeakingGame, sentencesGameMenuView.binding.imgSpeakingGame);
                sentencesGameMenuView.startGame(SpeakingGameView.class);
            } else {
                sentencesGameMenuView.showPremiumDialog();
            }
        }
    }

    /**
     * Uses the same canClick guard as the other handlers, written with early returns. A
     * non-premium tap leads to showRewardedUnlock instead of the premium dialog. The game is later
     * opened from onRestart when isRewardEarned reports true.
     */
    private static final void onTrueOrFalseGameClick(SentencesGameMenuView sentencesGameMenuView, View it) {
        if (!sentencesGameMenuView.canClick()) {
            return;
        }
        if (GameConfig.FLAGS.isPremium()) {
            TextView lblTrueOrFalseGame = sentencesGameMenuView.binding.lblTrueOrFalseGame;
            sentencesGameMenuView.animateGameSelection(lblTrueOrFalseGame, sentencesGameMenuView.binding.imgTrueOrFalseGame);
            sentencesGameMenuView.startGame(TrueOrFalseGameView.class);
            return;
        }
        sentencesGameMenuView.showRewardedUnlock();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Premium state starts from the app component here, while initViews calls setPremium again
        // from GameConfig.FLAGS and the click handlers read FLAGS directly.
        setPremium(AppComponentLocator.AppComponentHolder.getInstance().isPremium(this));
        setToolbarController(new ToolbarController(this));
        setScreenName(SentencesGameMenuView.class.getSimpleName());
        prepareWindow();
        // Inflating and setting the content view before super.onCreate means binding is already
        // set if the base onCreate calls initViews, setupClickListeners or applyLabelTexts.
        SentencesGameMenuBinding sentencesGameMenuBindingC = SentencesGameMenuBinding.inflate(getLayoutInflater());
        this.binding = sentencesGameMenuBindingC;
        setContentView(sentencesGameMenuBindingC.getRoot());
        setShowToolbar(true);
        super.onCreate(savedInstanceState);
        // The banner loads with its default subscription flag.
        AdsHelper.AdsLoader.loadAds(this, getAppSettings().getAdUnitId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme(getPrimaryColor(), getSecondaryColor());
        // Theme and "new" indicators are refreshed on every resume, so coming back from a game
        // updates them without recreating the activity.
        applyLabelTexts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning after the true-or-false game was unlocked: open it directly
        if (isRewardEarned()) {
            // The flag is cleared before the game starts, so a later restart of this screen does
            // not launch the true-or-false game again. No canClick check is made on this path.
            setRewardEarned(false);
            TextView lblTrueOrFalseGame = this.binding.lblTrueOrFalseGame;
            this.animateGameSelection(lblTrueOrFalseGame, this.binding.imgTrueOrFalseGame);
            startGame(TrueOrFalseGameView.class);
        }
    }

    /**
     * Reverses the locked state set in initViews. Fill-the-gap views are left unchanged.
     */
    @Override
    public void showMenuItems() {
        super.showMenuItems();
        // Six views are restored to full opacity: the locked pair, plus the true-or-false label
        // and icon, which initViews never dims.
        View[] viewArr = new View[6];
        TextView lblOrderSentenceGame = this.binding.lblOrderSentenceGame;
        viewArr[0] = lblOrderSentenceGame;
        ImageView imgOrderSentenceGame = this.binding.imgOrderSentenceGame;
        viewArr[1] = imgOrderSentenceGame;
        TextView lblSpeakingGame = this.binding.lblSpeakingGame;
        viewArr[2] = lblSpeakingGame;
        ImageView imgSpeakingGame = this.binding.imgSpeakingGame;
        viewArr[3] = imgSpeakingGame;
        TextView lblTrueOrFalseGame = this.binding.lblTrueOrFalseGame;
        viewArr[4] = lblTrueOrFalseGame;
        ImageView imgTrueOrFalseGame = this.binding.imgTrueOrFalseGame;
        viewArr[5] = imgTrueOrFalseGame;
        for (int i = 0; i < 6; i++) {
            setViewAlpha(viewArr[i], 1.0f);
        }
        LottieAnimationView[] lottieAnimationViewArr = new LottieAnimationView[2];
        LottieAnimationView findViewById = findViewById(R.id.lockAnimationOrderSentence);
        lottieAnimationViewArr[0] = findViewById;
        LottieAnimationView findViewById2 = findViewById(R.id.lockAnimationSpeaking);
        lottieAnimationViewArr[1] = findViewById2;
        // 8 is View.GONE, so the lock animations are removed from layout rather than just made
        // invisible.
        for (LottieAnimationView lottieAnimationView : lottieAnimationViewArr) {
            lottieAnimationView.setVisibility(8);
        }
    }
}
