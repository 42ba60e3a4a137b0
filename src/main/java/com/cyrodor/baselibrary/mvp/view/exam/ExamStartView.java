/*
 * Shows the start screen for one exam. It reads the GameSession passed under the EXAM_PROGRESS
 * extra, takes its difficulty and fills the mode, duration, question-count and level labels from
 * ExamHelper and PricingRegion. Tapping start forwards that same session to ExamGame1View and
 * closes this screen; the back button calls onBackPressed. onCreate sets the binding before
 * super.onCreate, and initViews and setListeners throw if it is unset.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import helpers.ButtonBackgroundHelper;
import helper.ExamHelper;
import helper.PricingRegion;

import session.GameSession;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import res.ColorRes;
import res.StringRes;
import res.ViewIds;

import base.BaseActivity2;

import config.GameConfig;

import transitions.ActivityTransition;

import databinding.ExamStartBinding;

public final class ExamStartView extends BaseActivity2 {
    private ExamStartBinding binding;

    /**
     * Copies the EXAM_PROGRESS session into the game's intent, or null when this screen has no
     * intent or extras. Any other value type fails the GameSession cast. Calling finish() after
     * starting the game takes this screen off the back stack, so leaving the game does not return
     * here.
     */
    private static final void onStartExamClick(ExamStartView screen, View view) {
        Intent intent = new Intent(screen, (Class<?>) ExamGame1View.class);
        Intent intent2 = screen.getIntent();
        Bundle extras = intent2 != null ? intent2.getExtras() : null;
        intent.putExtra("EXAM_PROGRESS", (GameSession) (extras != null ? extras.getSerializable("EXAM_PROGRESS") : null));
        screen.startActivity(intent);
        ActivityTransition.applyEnterTransition(screen);
        screen.finish();
    }

    private static final void onBackClick(ExamStartView screen, View view) {
        screen.onBackPressed();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Levels 4 and 24 get the alternate start-button colour; every other level gets the
        // default colour.
        if (GameConfig.INSTANCE.getLevel() == 4 || GameConfig.INSTANCE.getLevel() == 24) {
            ExamStartBinding examStartBinding2 = this.binding;
            if (examStartBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                examStartBinding2 = null;
            }
            examStartBinding2.btnStartExam.setBackground(ButtonBackgroundHelper.INSTANCE.createBackground(this, ContextCompat.getColor(this, ColorRes.startButtonAlternate)));
        } else {
            ExamStartBinding examStartBinding3 = this.binding;
            if (examStartBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                examStartBinding3 = null;
            }
            examStartBinding3.btnStartExam.setBackground(ButtonBackgroundHelper.INSTANCE.createBackground(this, ContextCompat.getColor(this, ColorRes.startButtonDefault)));
        }
        ExamStartBinding examStartBinding4 = this.binding;
        if (examStartBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            examStartBinding4 = null;
        }
        examStartBinding4.btnBack.setColorFilter(getBackIconTint());
        ExamStartBinding examStartBinding5 = this.binding;
        if (examStartBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            examStartBinding5 = null;
        }
        // Six of the seven labels are found by id, so findViewById returns null for any id missing
        // from the layout; only the start button comes from the binding.
        TextView[] views = {findViewById(ViewIds.lblHskHanyu), findViewById(ViewIds.lblLevel), findViewById(ViewIds.lblLevelHanyu), findViewById(ViewIds.lblExamInfo), examStartBinding5.btnStartExam, findViewById(ViewIds.lblExamInfoExtra), findViewById(ViewIds.lblExamMode)};
        // Difficulty of the exam passed in by the caller; 1 when none is given
        int i = 1;
        applyTextColor(views, GameConfig.StyleSet.INSTANCE.primaryTextColor());
        // The difficulty stays at 1 only when the intent or its extras are missing. If extras
        // exist but hold no EXAM_PROGRESS entry, checkNotNull throws instead of falling back.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Serializable serializable = extras.getSerializable("EXAM_PROGRESS");
                Intrinsics.checkNotNull(serializable);
                i = ((GameSession) serializable).getDifficulty();
            }
        }
        TextView textView = (TextView) findViewById(ViewIds.lblExamMode);
        if (textView != null) {
            // The mode label shows the difficulty name upper-cased in the device's default locale;
            // difficulty 2, for example, shows the getDifficultyRes(2) string in capitals.
            String string = getString(ExamHelper.Companion.getDifficultyRes(i));
            Intrinsics.checkNotNullExpressionValue(string, "getString(ExamHelper.get\u2026ringResource(difficulty))");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String upperCase = string.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            textView.setText(upperCase);
        }
        TextView textView2 = (TextView) findViewById(ViewIds.lblExamInfoExtra);
        if (textView2 != null) {
            // Builds three lines: the duration from getDuration(difficulty) formatted by
            // getTimeText, the question count, and the mode name.
            textView2.setText(getString(StringRes.exam_duration) + ": " + ExamHelper.Companion.getTimeText(ExamHelper.Companion.getDuration(i)) + "\n" + getString(StringRes.exam_questions) + ": " + ExamHelper.Companion.getCountText(i) + "\n" + getString(StringRes.text_mode) + ": " + getString(ExamHelper.Companion.getModeRes(i)));
        }
        TextView textView3 = (TextView) findViewById(ViewIds.lblLevel);
        if (textView3 != null) {
            textView3.setText(getString(PricingRegion.Companion.getTitleRes(GameConfig.INSTANCE.getLevel())));
        }
        ((TextView) findViewById(ViewIds.lblLevelHanyu)).setText(getString(PricingRegion.Companion.getSubtitleRes(GameConfig.INSTANCE.getLevel())));
        // For difficulty 4, the info label's text is replaced with the missing-level message;
        // textView2 is reused to hold that label.
        if (i == 4 && (textView2 = (TextView) findViewById(ViewIds.lblExamInfo)) != null) {
            textView2.setText(getString(StringRes.missing_level_info));
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ExamStartBinding examStartBinding = this.binding;
        ExamStartBinding examStartBinding2 = null;
        if (examStartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            examStartBinding = null;
        }
        examStartBinding.btnStartExam.setOnClickListener((v) -> ExamStartView.onStartExamClick(ExamStartView.this, v));
        ExamStartBinding examStartBinding3 = this.binding;
        if (examStartBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            examStartBinding2 = examStartBinding3;
        }
        examStartBinding2.btnBack.setOnClickListener((v) -> ExamStartView.onBackClick(ExamStartView.this, v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is inflated and stored before super.onCreate, and finishSetup is called
        // last.
        ExamStartBinding inflate = ExamStartBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        super.onCreate(savedInstanceState);
        finishSetup();
    }
}
