/*
 * Shows the exam menu, which has three level buttons (levels 1, 2 and 3). Each button is a label
 * plus an icon, with the saved high score shown under it. onCreate inflates the view binding and
 * stores it in the binding field before super.onCreate runs. initViews, setListeners,
 * updateHighScores and resetViewState all read that field and throw
 * UninitializedPropertyAccessException through Intrinsics while it is unset.
 * GameConfig.INSTANCE.isEnabled() decides the locked state: when it is false, the medium and hard
 * rows are dimmed and get lock animations, and clicks on the menu's level labels open a dialog
 * instead of starting a level.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import android.util.TypedValue;
import helpers.AnimationHelper;
import helper.ExamHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.internal.Intrinsics;

import res.ColorIds;
import res.StringRes;
import res.ViewIds;

import base.AdsHelper;
import base.BaseActivity2;

import config.GameConfig;

import model.ExamRecord;

import data.AppComponentLocator;

import databinding.ExamMenuBinding;

import presenter.ExamMenuPresenter;

public final class ExamMenuView extends BaseActivity2 {
    /**
     * Set once in onCreate. Every read in this class first checks it for null and throws rather
     * than dereferencing an unset binding.
     */
    private ExamMenuBinding binding;

    /**
     * Click handler for the easy label. It does nothing while canInteract() is false. In the
     * locked version it shows the premium dialog and returns, so neither the press animation nor
     * the level start runs. Otherwise it animates the easy label together with its icon and starts
     * level 1.
     */
    private static final void onExamEasyClick(ExamMenuView screen, View view) {
        if (!screen.canInteract()) {
            return;
        }
        // The lock check comes after the canInteract gate, so a click that is ignored never opens
        // the dialog.
        if (!GameConfig.INSTANCE.isEnabled()) {
            screen.showPremiumDialog();
            return;
        }
        ExamMenuBinding binding = screen.binding;
        ExamMenuBinding current = null;
        if (binding == null) {
            // throwUninitializedPropertyAccessException throws, so the assignment after it never
            // runs; execution only continues past this block with a non-null binding.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        TextView lblExamEasy = binding.lblExamEasy;
        ExamMenuBinding binding1 = screen.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            current = binding1;
        }
        // The label and icon are passed together so both take part in the press animation. Level 1
        // matches the level 1 record that updateHighScores shows under this button.
        screen.animateButtonPress(lblExamEasy, current.imgExamEasy);
        screen.startExamLevel(1);
    }

    /**
     * Same flow as the easy handler but for level 2, except that the locked version opens
     * showPurchaseDialog rather than showPremiumDialog.
     */
    private static final void onExamMediumClick(ExamMenuView screen, View view) {
        if (screen.canInteract()) {
            if (GameConfig.INSTANCE.isEnabled()) {
                ExamMenuBinding binding = screen.binding;
                ExamMenuBinding current = null;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }
                TextView lblExamMedium = binding.lblExamMedium;
                ExamMenuBinding binding1 = screen.binding;
                if (binding1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    current = binding1;
                }
                screen.animateButtonPress(lblExamMedium, current.imgExamMedium);
                // Level 2 matches the intermediate high-score line filled in by updateHighScores.
                screen.startExamLevel(2);
            } else {
                screen.showPurchaseDialog();
            }
        }
    }

    /**
     * Same flow for level 3; locked clicks also go to showPurchaseDialog.
     */
    private static final void onExamHardClick(ExamMenuView screen, View view) {
        if (screen.canInteract()) {
            if (GameConfig.INSTANCE.isEnabled()) {
                ExamMenuBinding binding = screen.binding;
                ExamMenuBinding current = null;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }
                TextView lblExamHard = binding.lblExamHard;
                ExamMenuBinding binding1 = screen.binding;
                if (binding1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    current = binding1;
                }
                screen.animateButtonPress(lblExamHard, current.imgExamHard);
                screen.startExamLevel(3);
            } else {
                screen.showPurchaseDialog();
            }
        }
    }

    @Override
    public void initViews() {
        setHeaderVisible(false);
        // The flag set here only holds until the locked branch below, which calls setUnlocked
        // again with false or true. The final value therefore follows the second isEnabled() read.
        boolean enabled = GameConfig.INSTANCE.isEnabled();
        setUnlocked(enabled);
        // The three level labels and the three high-score lines get the primary text colour in one
        // applyTextColor call. The array size and slots 0 to 5 must stay in step.
        TextView[] textViewArr = new TextView[6];
        ExamMenuBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        TextView lblExamEasy = binding.lblExamEasy;
        // checkNotNullExpressionValue throws if the binding yields null for this label, using the
        // quoted expression text in the message.
        Intrinsics.checkNotNullExpressionValue(lblExamEasy, "binding.lblExamEasy");
        textViewArr[0] = lblExamEasy;
        ExamMenuBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        TextView lblExamMedium = binding2.lblExamMedium;
        Intrinsics.checkNotNullExpressionValue(lblExamMedium, "binding.lblExamMedium");
        textViewArr[1] = lblExamMedium;
        ExamMenuBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        TextView lblExamHard = binding3.lblExamHard;
        Intrinsics.checkNotNullExpressionValue(lblExamHard, "binding.lblExamHard");
        textViewArr[2] = lblExamHard;
        ExamMenuBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }
        TextView lblHighScoreBasic = binding4.lblHighScoreBasic;
        Intrinsics.checkNotNullExpressionValue(lblHighScoreBasic, "binding.lblHighScoreBasic");
        textViewArr[3] = lblHighScoreBasic;
        ExamMenuBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }
        TextView lblHighScoreIntermediate = binding5.lblHighScoreIntermediate;
        Intrinsics.checkNotNullExpressionValue(lblHighScoreIntermediate, "binding.lblHighScoreIntermediate");
        textViewArr[4] = lblHighScoreIntermediate;
        ExamMenuBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding6 = null;
        }
        TextView lblHighScoreAdvanced = binding6.lblHighScoreAdvanced;
        Intrinsics.checkNotNullExpressionValue(lblHighScoreAdvanced, "binding.lblHighScoreAdvanced");
        textViewArr[5] = lblHighScoreAdvanced;
        // The colour comes from GameConfig.StyleSet, so the locked texts later get a separate
        // colour from lockedTextColor() rather than this one.
        applyTextColor(textViewArr, GameConfig.StyleSet.INSTANCE.primaryTextColor());
        ExamMenuBinding binding7 = this.binding;
        if (binding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding7 = null;
        }
        // All three level icons get the same colour filter from getIconTint().
        binding7.imgExamEasy.setColorFilter(getIconTint());
        ExamMenuBinding binding8 = this.binding;
        if (binding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding8 = null;
        }
        binding8.imgExamMedium.setColorFilter(getIconTint());
        ExamMenuBinding binding9 = this.binding;
        if (binding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding9 = null;
        }
        binding9.imgExamHard.setColorFilter(getIconTint());
        ExamMenuBinding binding10 = this.binding;
        if (binding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding10 = null;
        }
        TextView lblExamEasy2 = binding10.lblExamEasy;
        Intrinsics.checkNotNullExpressionValue(lblExamEasy2, "binding.lblExamEasy");
        // Rounded corners are applied to the three level labels only, not to the high-score lines.
        setRoundCorners(lblExamEasy2);
        ExamMenuBinding binding11 = this.binding;
        if (binding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding11 = null;
        }
        TextView lblExamMedium2 = binding11.lblExamMedium;
        Intrinsics.checkNotNullExpressionValue(lblExamMedium2, "binding.lblExamMedium");
        setRoundCorners(lblExamMedium2);
        ExamMenuBinding binding12 = this.binding;
        if (binding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding12 = null;
        }
        TextView lblExamHard2 = binding12.lblExamHard;
        Intrinsics.checkNotNullExpressionValue(lblExamHard2, "binding.lblExamHard");
        setRoundCorners(lblExamHard2);
        ExamMenuBinding binding13 = this.binding;
        if (binding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding13 = null;
        }
        // Each level label shows two lines: the level name, then a second name in parentheses
        // after the newline.
        binding13.lblExamEasy.setText(getString(StringRes.text_basic) + "\n(" + getString(StringRes.text_beginner) + ")");
        ExamMenuBinding binding14 = this.binding;
        if (binding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding14 = null;
        }
        binding14.lblExamMedium.setText(getString(StringRes.text_intermediate) + "\n(" + getString(StringRes.text_general) + ")");
        ExamMenuBinding binding15 = this.binding;
        if (binding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding15 = null;
        }
        binding15.lblExamHard.setText(getString(StringRes.text_advanced) + "\n(" + getString(StringRes.text_expert) + ")");
        // Shrink the hard label when its translated text is long
        if (getString(StringRes.text_advanced).length() > 16) {
            // The length test counts only the characters of the advanced name, not the whole
            // two-line text. For example, a 17-character name triggers the shrink and a
            // 16-character name does not.
            ExamMenuBinding binding16 = this.binding;
            if (binding16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding16 = null;
            }
            TextView textView = binding16.lblExamHard;
            ExamMenuBinding binding17 = this.binding;
            if (binding17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding17 = null;
            }
            // The unit is pixels, matching getTextSize(), which returns pixels.
            // For example, 40 px becomes 32 px. The factor applies to the current size, so every
            // extra run of this block shrinks the label further.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding17.lblExamHard.getTextSize() * 0.8f);
        }
        // Locked version: show the lock texts, dim the locked levels and play the lock animations
        if (!GameConfig.INSTANCE.isEnabled()) {
            // Forces the unlocked flag to false even if onCreate set it from isExamUnlocked; the
            // else branch forces it to true.
            setUnlocked(false);
            // All three lock texts get the locked colour and become visible. Only the medium and
            // hard ones receive the full-version text here; the easy one keeps whatever text the
            // layout gives it.
            TextView[] textViewArr2 = new TextView[3];
            ExamMenuBinding binding18 = this.binding;
            if (binding18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding18 = null;
            }
            TextView lblExamEasyLockedText = binding18.lblExamEasyLockedText;
            Intrinsics.checkNotNullExpressionValue(lblExamEasyLockedText, "binding.lblExamEasyLockedText");
            textViewArr2[0] = lblExamEasyLockedText;
            ExamMenuBinding binding19 = this.binding;
            if (binding19 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding19 = null;
            }
            TextView lblExamMediumLockedText = binding19.lblExamMediumLockedText;
            Intrinsics.checkNotNullExpressionValue(lblExamMediumLockedText, "binding.lblExamMediumLockedText");
            textViewArr2[1] = lblExamMediumLockedText;
            ExamMenuBinding binding20 = this.binding;
            if (binding20 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding20 = null;
            }
            TextView lblExamHardLockedText = binding20.lblExamHardLockedText;
            Intrinsics.checkNotNullExpressionValue(lblExamHardLockedText, "binding.lblExamHardLockedText");
            textViewArr2[2] = lblExamHardLockedText;
            applyTextColor(textViewArr2, GameConfig.StyleSet.INSTANCE.lockedTextColor());
            ExamMenuBinding binding21 = this.binding;
            if (binding21 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding21 = null;
            }
            binding21.lblExamEasyLockedText.setVisibility(View.VISIBLE);
            ExamMenuBinding binding22 = this.binding;
            if (binding22 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding22 = null;
            }
            binding22.lblExamMediumLockedText.setVisibility(View.VISIBLE);
            ExamMenuBinding binding23 = this.binding;
            if (binding23 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding23 = null;
            }
            binding23.lblExamHardLockedText.setVisibility(View.VISIBLE);
            ExamMenuBinding binding24 = this.binding;
            if (binding24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding24 = null;
            }
            binding24.lblExamMediumLockedText.setText(getString(StringRes.text_locked_fullversion_touch));
            ExamMenuBinding binding25 = this.binding;
            if (binding25 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding25 = null;
            }
            binding25.lblExamHardLockedText.setText(getString(StringRes.text_locked_fullversion_touch));
            // The medium and hard labels and icons go to half opacity. The easy row is not in this
            // array and stays fully opaque. resetViewState restores exactly these four views to
            // 1.0.
            View[] viewArr = new View[4];
            ExamMenuBinding binding26 = this.binding;
            if (binding26 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding26 = null;
            }
            TextView lblExamMedium3 = binding26.lblExamMedium;
            Intrinsics.checkNotNullExpressionValue(lblExamMedium3, "binding.lblExamMedium");
            viewArr[0] = lblExamMedium3;
            ExamMenuBinding binding27 = this.binding;
            if (binding27 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding27 = null;
            }
            TextView lblExamHard3 = binding27.lblExamHard;
            Intrinsics.checkNotNullExpressionValue(lblExamHard3, "binding.lblExamHard");
            viewArr[1] = lblExamHard3;
            ExamMenuBinding binding28 = this.binding;
            if (binding28 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding28 = null;
            }
            ImageView imageView = binding28.imgExamMedium;
            Intrinsics.checkNotNullExpressionValue(imageView, "binding.imgExamMedium");
            viewArr[2] = imageView;
            ExamMenuBinding binding29 = this.binding;
            if (binding29 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding29 = null;
            }
            ImageView imageView2 = binding29.imgExamHard;
            Intrinsics.checkNotNullExpressionValue(imageView2, "binding.imgExamHard");
            viewArr[3] = imageView2;
            // The bound of 4 must match the array size above; the resetViewState loop uses the
            // same bound.
            for (int i = 0; i < 4; i++) {
                View view = viewArr[i];
                setViewAlpha(view, 0.5f);
            }
            // The lock animations are looked up by id instead of through the binding and cast to
            // LottieAnimationView. One is played for each locked level.
            LottieAnimationView[] lottieAnimationViewArr = {(LottieAnimationView) findViewById(ViewIds.lockAnimationExamMedium), (LottieAnimationView) findViewById(ViewIds.lockAnimationExamHard)};
            for (int i3 = 0; i3 < 2; i3++) {
                AnimationHelper.LottieAnimations.play(lottieAnimationViewArr[i3]);
            }
        } else {
            setUnlocked(true);
        }
        // super.initViews runs only after the level views are styled; the toolbar title and action
        // bar are set after it.
        super.initViews();
        setToolbarTitle(getString(StringRes.title_exam), ColorIds.examToolbar);
        setupActionBar();
    }

    @Override
    public void setListeners() {
        // super.setListeners runs first. The listeners below are attached to the three labels
        // only; this method gives the icons none.
        super.setListeners();
        ExamMenuBinding binding = this.binding;
        ExamMenuBinding current = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.lblExamEasy.setOnClickListener((v) -> ExamMenuView.onExamEasyClick(ExamMenuView.this, v));
        ExamMenuBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.lblExamMedium.setOnClickListener((v) -> ExamMenuView.onExamMediumClick(ExamMenuView.this, v));
        ExamMenuBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            current = binding3;
        }
        // Each lambda passes this activity into the static handler, which reads the binding again
        // at click time.
        current.lblExamHard.setOnClickListener((v) -> ExamMenuView.onExamHardClick(ExamMenuView.this, v));
    }

    /**
     * Fetches the saved record for levels 1, 2 and 3. For each record that exists, it writes the
     * high-score text, score and time into the matching line and makes that line visible. A null
     * record leaves its line untouched, so the line keeps its layout visibility or its text from
     * an earlier call. For example, a level 2 record with score 45 gives the high-score text, ":
     * 45/", and then ExamHelper's time text for its time.
     */
    @Override
    public void updateHighScores() {
        ExamRecord easyRecord = AppComponentLocator.INSTANCE.getInstance().getExamHighScore(this, 1);
        ExamRecord mediumRecord = AppComponentLocator.INSTANCE.getInstance().getExamHighScore(this, 2);
        ExamRecord hardRecord = AppComponentLocator.INSTANCE.getInstance().getExamHighScore(this, 3);
        // Only used in the hard branch, where the binding is copied into it after the null check.
        ExamMenuBinding current = null;
        if (easyRecord != null) {
            ExamMenuBinding binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            TextView textView = binding.lblHighScoreBasic;
            textView.setText(getString(StringRes.text_highscore) + ": " + easyRecord.getScore() + "/" + ExamHelper.Companion.getTimeText(easyRecord.getTime()));
            ExamMenuBinding binding2 = this.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            binding2.lblHighScoreBasic.setVisibility(View.VISIBLE);
        }
        if (mediumRecord != null) {
            ExamMenuBinding binding3 = this.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding3 = null;
            }
            TextView textView2 = binding3.lblHighScoreIntermediate;
            textView2.setText(getString(StringRes.text_highscore) + ": " + mediumRecord.getScore() + "/" + ExamHelper.Companion.getTimeText(mediumRecord.getTime()));
            ExamMenuBinding binding4 = this.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding4 = null;
            }
            binding4.lblHighScoreIntermediate.setVisibility(View.VISIBLE);
        }
        if (hardRecord != null) {
            ExamMenuBinding binding5 = this.binding;
            if (binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding5 = null;
            }
            TextView textView3 = binding5.lblHighScoreAdvanced;
            textView3.setText(getString(StringRes.text_highscore) + ": " + hardRecord.getScore() + "/" + ExamHelper.Companion.getTimeText(hardRecord.getTime()));
            ExamMenuBinding binding6 = this.binding;
            if (binding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                current = binding6;
            }
            current.lblHighScoreAdvanced.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses the locked styling that initViews applies to the same four views: the medium and
     * hard labels and icons return to full opacity, and both lock animations are set to GONE. The
     * three lock texts made visible in initViews are not hidden here.
     */
    @Override
    public void resetViewState() {
        super.resetViewState();
        View[] viewArr = new View[4];
        ExamMenuBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        TextView lblExamMedium = binding.lblExamMedium;
        Intrinsics.checkNotNullExpressionValue(lblExamMedium, "binding.lblExamMedium");
        viewArr[0] = lblExamMedium;
        ExamMenuBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        TextView lblExamHard = binding2.lblExamHard;
        Intrinsics.checkNotNullExpressionValue(lblExamHard, "binding.lblExamHard");
        viewArr[1] = lblExamHard;
        ExamMenuBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        ImageView imageView = binding3.imgExamMedium;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.imgExamMedium");
        viewArr[2] = imageView;
        ExamMenuBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }
        ImageView imageView2 = binding4.imgExamHard;
        Intrinsics.checkNotNullExpressionValue(imageView2, "binding.imgExamHard");
        viewArr[3] = imageView2;
        for (int i = 0; i < 4; i++) {
            View view = viewArr[i];
            setViewAlpha(view, 1.0f);
        }
        LottieAnimationView[] lottieAnimationViewArr = {(LottieAnimationView) findViewById(ViewIds.lockAnimationExamMedium), (LottieAnimationView) findViewById(ViewIds.lockAnimationExamHard)};
        for (int i2 = 0; i2 < 2; i2++) {
            LottieAnimationView lottieAnimationView = lottieAnimationViewArr[i2];
            lottieAnimationView.setVisibility(View.GONE);
        }
    }

    /**
     * The unlocked flag, presenter and screen name are set before the layout is inflated. The
     * binding field is assigned before super.onCreate, so any override reached from there finds it
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This first unlocked value comes from the stored exam-unlock state; initViews later
        // replaces it based on GameConfig.
        setUnlocked(AppComponentLocator.INSTANCE.getInstance().isExamUnlocked(this));
        setPresenter(new ExamMenuPresenter(this));
        setScreenName(ExamMenuView.class.getSimpleName());
        initPresenter();
        ExamMenuBinding inflate = ExamMenuBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        setBackEnabled(true);
        super.onCreate(savedInstanceState);
        // Ads are requested last, after super.onCreate, with the banner id from the ads provider.
        AdsHelper.AdsLoader.loadAds(this, getAdsProvider().getBannerId());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When shouldShowExam() holds on restart, the restart flag is cleared first and then level
        // 1 is started directly, without a tap on the menu.
        if (shouldShowExam()) {
            setRestartFlag(false);
            startExamLevel(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTitle(getTitleText(), getSubtitleText());
        // Running this on every resume means a record set during an exam appears as soon as this
        // menu is shown again.
        updateHighScores();
    }
}
