/*
 * Runs a three-page PRO onboarding shown before a game. currentPage is 0, 1 or 2; the next arrow
 * and the action button both move one page forward. From the last page, the close button, or back,
 * the activity finishes and launches the game named by the KEY_GAME extra. Each page change hides
 * the title, description and animation, then after 350 ms sets a new Lottie asset and new texts.
 * currentPage and gameClassName survive recreation through onSaveInstanceState and are redrawn in
 * onCreate.
 */
package com.cyrodor.baselibrary.mvp.view.proversion;

import helpers.AppInfo;
import helpers.ButtonBackgroundHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.cyrodor.baselibrary.mvp.view.games.sentences.FillTheGapGameView;
import com.cyrodor.baselibrary.mvp.view.games.sentences.OrderSentenceGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.SimVsTraGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.StrokeCountGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.StrokeWritingGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.ToneGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.WritePinyinGameView;

import transitions.ActivityTransition;

import res.ColorRes;
import res.StringRes;

import databinding.ProOnBoardingBinding;

import base.BaseActivity2;

import config.GameConfig;

public final class ProOnBoardingView extends BaseActivity2 {
    private ProOnBoardingBinding binding;
    /**
     * 0 is the first page, 1 the onboarding page, and 2 or more the subscribe page. Only the
     * advance methods increase it, and nothing decreases it except the restore path in onCreate.
     */
    private int currentPage = 0;
    /**
     * Simple class name of the game to open on exit, taken from the KEY_GAME extra or saved state.
     * A null or empty value means no game is started.
     */
    private String gameClassName;

    /**
     * INVISIBLE keeps each view's layout space, so nothing shifts during the 350 ms gap before the
     * next page appears.
     */
    private void hideContentViews() {
        binding.animationView.setVisibility(View.INVISIBLE);
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.descriptionText.setVisibility(View.INVISIBLE);
    }

    private void playAnimation(String animationAsset) {
        LottieAnimationView luckyCatAnimationView = binding.animationView;
        luckyCatAnimationView.setAnimation(animationAsset);
        // The animation loops until another asset replaces it.
        luckyCatAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        luckyCatAnimationView.playAnimation();
    }

    private void showFirstPage() {
        String titlePage1 = getString(StringRes.proOnBoardingTitlePage1);
        // Every "PRO" in the title becomes the app name plus " PRO". For example, "Try PRO" in an
        // app named "Foo" reads "Try Foo PRO".
        binding.titleText.setText(titlePage1.replace(
                "PRO",
                AppInfo.Companion.getAppName(
                        this,
                        getPackageName()
                ) + " PRO"
        ));
        binding.descriptionText.setText(getString(StringRes.proOnBoardingTextPage1));
        binding.titleText.setVisibility(View.VISIBLE);
        binding.descriptionText.setVisibility(View.VISIBLE);

        playAnimation("animations/bingo/PET_THANKS.json");

        binding.animationView.setVisibility(View.VISIBLE);

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
        }, 350);
    }

    private void advanceToOnboardingPage() {
        // The page count rises at once, before the delayed redraw. A second tap within 350 ms
        // therefore already sees page 1 and moves on to the subscribe page.
        currentPage++;
        hideContentViews();

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            playAnimation("animations/bingo/PET_ONBOARDING.json");

            binding.animationView.setVisibility(View.VISIBLE);
            binding.titleText.setText(getString(StringRes.proOnBoardingTitlePage2));
            binding.descriptionText.setText(getString(StringRes.proOnBoardingTextPage2));
            binding.titleText.setVisibility(View.VISIBLE);
            binding.descriptionText.setVisibility(View.VISIBLE);
        }, 350);
    }

    private void advanceToSubscribePage() {
        currentPage++;
        hideContentViews();

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            playAnimation("animations/bingo/PET_SUBSCRIBE.json");

            binding.animationView.setVisibility(View.VISIBLE);
            binding.titleText.setText(getString(StringRes.proOnBoardingTitlePage3));
            binding.descriptionText.setText(getString(StringRes.proOnBoardingTextPage3));
            binding.titleText.setVisibility(View.VISIBLE);
            binding.descriptionText.setVisibility(View.VISIBLE);
            // Only the subscribe page relabels the action button; the earlier pages keep the text
            // from the layout.
            binding.actionButton.setText(getString(StringRes.subscribeButtonText));
        }, 350);
    }

    @Override
    public void readGameExtra() {
        super.readGameExtra();

        final Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Without KEY_GAME, gameClassName keeps its current value, which can be null or a
                // restored name.
                if (extras.containsKey("KEY_GAME")) {
                    gameClassName = extras.getString("KEY_GAME");
                }
            }
        }
    }

    @Override
    public void finishAndLaunchGame() {
        // finish runs first, and the game is then started from this finishing activity. The close
        // transition applies whether or not a game follows.
        finish();
        ActivityTransition.applyCloseTransition(this);
        try {
            if (gameClassName != null && gameClassName.length() > 0) {
                Intent intent = new Intent();
                // The name is matched against the simple class names of seven game views. For an
                // unmatched name the intent gets no target class, and any exception from starting
                // it is caught and only printed.
                if (gameClassName.equals(ToneGameView.class.getSimpleName())) {
                    intent.setClass(this, ToneGameView.class);
                } else if (gameClassName.equals(FillTheGapGameView.class.getSimpleName())) {
                    intent.setClass(this, FillTheGapGameView.class);
                } else if (gameClassName.equals(OrderSentenceGameView.class.getSimpleName())) {
                    intent.setClass(this, OrderSentenceGameView.class);
                } else if (gameClassName.equals(WritePinyinGameView.class.getSimpleName())) {
                    intent.setClass(this, WritePinyinGameView.class);
                } else if (gameClassName.equals(StrokeWritingGameView.class.getSimpleName())) {
                    intent.setClass(this, StrokeWritingGameView.class);
                } else if (gameClassName.equals(StrokeCountGameView.class.getSimpleName())) {
                    intent.setClass(this, StrokeCountGameView.class);
                } else if (gameClassName.equals(SimVsTraGameView.class.getSimpleName())) {
                    intent.setClass(this, SimVsTraGameView.class);
                }

                startActivity(intent);
                ActivityTransition.applyOpenTransition(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // Fonts come from GameConfig.StyleSet: the button font for the action button, the text
        // font for both labels.
        applyFont(binding.actionButton, GameConfig.StyleSet.INSTANCE.getButtonFont());
        applyFont(binding.titleText, GameConfig.StyleSet.INSTANCE.getTextFont());
        applyFont(binding.descriptionText, GameConfig.StyleSet.INSTANCE.getTextFont());

        binding.closeButton.setColorFilter(Color.WHITE);

        // The action button gets a background built from the proButton colour.
        binding.actionButton.setBackground(ButtonBackgroundHelper.INSTANCE.createBackground(this, ContextCompat.getColor(
                this,
                ColorRes.proButton
        )));
    }

    @Override
    protected void restoreState(@NonNull Bundle bundle) {
        super.restoreState(bundle);
        // A missing key gives 0 and a null class name. Negative values are clamped to 0. Values
        // above 2 fall into the default branches and count as the last page.
        currentPage = bundle.getInt("currentPage");
        gameClassName = bundle.getString("className");
        if (currentPage < 0) {
            currentPage = 0;
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Close skips the remaining pages and exits at once, on any page.
        binding.closeButton.setOnClickListener(clickedView -> {
            finishAndLaunchGame();
        });

        binding.nextArrow.setOnClickListener(clickedView -> {
            // The arrow and the action button share the same page logic: pages 0 and 1 advance,
            // and any higher value exits and launches the game.
            switch (currentPage) {
                case 0: // Page 1
                    advanceToOnboardingPage();
                    break;
                case 1: // Page 2
                    advanceToSubscribePage();
                    break;
                default: // Page 3, start game
                    finishAndLaunchGame();
            }
        });

        binding.actionButton.setOnClickListener(clickedView -> {
            switch (currentPage) {
                case 0: // Page 1
                    advanceToOnboardingPage();
                    break;
                case 1: // Page 2
                    advanceToSubscribePage();
                    break;
                default: // Page 3, start game
                    finishAndLaunchGame();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not return to an earlier page. It acts like close and never calls the base
        // onBackPressed.
        finishAndLaunchGame();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        binding = ProOnBoardingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The binding is inflated and set as content before super.onCreate, so it is ready before
        // the page setup below runs.
        super.onCreate(savedInstanceState);
        setTAG_LOG(ProOnBoardingView.class.getSimpleName());

        if (savedInstanceState != null && savedInstanceState.containsKey("currentPage")) {
            restoreState(savedInstanceState);
            // Advancing increments the page again, so step back before showing it
            switch (currentPage) {
                case 0: // Page 1
                    showFirstPage();
                    break;
                case 1: // Page 2
                    // A saved 1 becomes 0, and the advance method raises it back to 1, so the
                    // stored page is redrawn rather than skipped.
                    currentPage--;
                    advanceToOnboardingPage();
                    break;
                default: // Page 3
                    // A saved 2 goes to 1, and advanceToSubscribePage returns it to 2.
                    currentPage--;
                    advanceToSubscribePage();
            }
        } else {
            showFirstPage();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match those read by restoreState, and the "currentPage" key is what onCreate
        // checks before restoring.
        outState.putInt("currentPage", currentPage);
        outState.putString("className", gameClassName);
    }
}
