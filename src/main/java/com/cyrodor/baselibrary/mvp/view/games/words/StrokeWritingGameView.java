/*
 * Runs a stroke-writing game screen: the player traces a character on a drawing canvas, and the
 * screen loads characters, reacts to stroke results and records progress. loadSettings maps the
 * stored tolerance level onto ToleranceSettings, while initViews, initListeners and initGameConfig
 * wire up the views and game parameters that the inherited base flow uses. Navigation, resets and
 * dialogs end by reloading a character through loadCharacter or by clearing the canvas, resuming
 * and replaying the stroke animation, often after short main-looper delays. A completed character
 * gives feedback on the UI thread and starts a background thread that updates stored counters,
 * then posts score changes back to the UI thread.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import base.ActivityNavigator;

import managers.AnalyticsTracker;
import helpers.Analytics;
import helpers.AnimationHelper;
import managers.ErrorSelectionProvider;
import managers.GameEffectsManager;
import managers.GameScoreManager;
import managers.InterstitialAdManager;
import helpers.ToleranceSettings;

import gamebase.BaseGameView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView;
import com.cyrodor.baselibrary.mvp.view.base.StrokeWritingDataStudioView;

import res.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import res.StringRes;
import res.ViewIds;

import base.BaseActivity;
import base.TutorialDialog;

import animation.ColorAnimator;
import config.GameConfig;
import model.CharacterItem;
import data.AppComponentLocator;
import presenters.StrokeWritingPresenter;
import styling.TextViewStyler;
import utils.StringUtils;

import java.util.Objects;

/**
 * Extends BaseGameView and overrides its hooks; most state (current index, position, score, views)
 * lives behind the base getters and setters, so these methods read and write it through them.
 */
public final class StrokeWritingGameView extends BaseGameView {

    /**
     * Read in loadSettings and used only by the non-success branch of flashBackground.
     */
    private int defaultBgColor;
    /**
     * Lottie button bound in initViews; its animation shows whether the current character is
     * stored as completed, and tapping it shows the same status as a toast.
     */
    private LottieAnimationView btnAnimation;

    @Override
    public boolean isLocked(int i2) {
        // Returns false for any index, so no character is locked in this view.
        return false;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        this.defaultBgColor = ContextCompat.getColor(this, ColorIds.default_background);

        // Every band is centered on 1.0, since min plus max is 2 in each case. Moving from very
        // low to very high widens it from ±0.2 (0.8–1.2) through ±0.3, ±0.45 (the default) and
        // ±0.6 up to ±0.7 (0.3–1.7). Any value not listed uses the default 0.55–1.45.
        switch (AppComponentLocator.Companion.getInstance().getTolerance(this)) {
            case "KEY_TOLERANCE_VERY_LOW":
                ToleranceSettings.INSTANCE.setMinTolerance(0.8d);
                ToleranceSettings.INSTANCE.setMaxTolerance(1.2d);
                break;
            case "KEY_TOLERANCE_LOW":
                ToleranceSettings.INSTANCE.setMinTolerance(0.7d);
                ToleranceSettings.INSTANCE.setMaxTolerance(1.3d);
                break;
            case "KEY_TOLERANCE_HIGH":
                ToleranceSettings.INSTANCE.setMinTolerance(0.4d);
                ToleranceSettings.INSTANCE.setMaxTolerance(1.6d);
                break;
            case "KEY_TOLERANCE_VERY_HIGH":
                ToleranceSettings.INSTANCE.setMinTolerance(0.3d);
                ToleranceSettings.INSTANCE.setMaxTolerance(1.7d);
                break;
            default:
                ToleranceSettings.INSTANCE.setMinTolerance(0.55d);
                ToleranceSettings.INSTANCE.setMaxTolerance(1.45d);
                break;
        }
    }

    @Override
    public void onDialogAccepted() {
        // Same restart sequence as onDialogDismissed: wipe the canvas, resume, replay the stroke
        // animation, then show the tutorial overlay.
        super.onDialogAccepted();
        clearCanvas();
        resumeGame();
        playStrokeAnimation();
        showTutorialOverlay();
    }

    @Override
    protected void resetGame(boolean z) {
        // Marks a pending reset so the next loadCharacter takes its reset branch, which calls
        // resetProgress and clears the flag again.
        setResetPending(true);
        setGuideVisible(false);
        resetStrokes();
        setStrokeIndex(0);

        // The character is reloaded at 150 ms and the canvas is restarted at 350 ms, so the clear
        // and stroke animation run about 200 ms after the new character has loaded.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            loadCharacter(null, null);
        }, 150);

        Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.postDelayed(() -> {
            clearCanvas();
            resumeGame();
            playStrokeAnimation();
        }, 350);
    }

    @Override
    protected void onResetRequested() {
        super.onResetRequested();
        resetGame(true);
    }

    @Override
    protected void playAudio(boolean z) {
        InterstitialAdManager adManager = InterstitialAdManager.Companion.getInstance();
        CharacterItem character = getCurrentCharacter();
        // Passes the current character's audio name, or null when no character is set, to
        // InterstitialAdManager.show rather than playing a sound here.
        adManager.show(this, character != null ? character.getAudioName() : null);
    }

    @Override
    protected void onResumeDrawing() {
        super.onResumeDrawing();
        // Same restart as resetGame's delayed step, but immediate and without reloading the
        // character.
        clearCanvas();
        resumeGame();
        playStrokeAnimation();
    }

    @Override
    protected void showHint() {
        // When hints are blocked only a short toast appears; otherwise the base hint runs, the
        // hint buffer is emptied and the hint animation plays.
        if (!isHintBlocked()) {
            super.showHint();
            StringUtils.clear(getHintBuffer());
            animateHint();
        } else {
            Toast.makeText(this, getString(StringRes.hint_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void loadCharacter(String str, Integer num) {
        int position;
        // The base load runs first, and a finished game stops here before any index or view
        // changes.
        super.loadCharacter(str, num);

        if (isGameOver()) return;

        try {
            trackGame("StrokeWriting");

            // On first load oldIndex is -1, the value initGameConfig sets, so the new-character
            // block below runs unless getCurrentIndex() is still -1 after the branches.
            int oldIndex = isFirstLoad() ? -1 : getCurrentIndex();

            // The character is chosen in one of three ways. A request through str or num selects
            // it, and its position is looked up from its index. A pending reset clears stored
            // progress, drops the flag and looks the position up the same way. Otherwise the index
            // is read from the character at the current position.
            if (selectRequestedCharacter(str, num, getCharacterSet())) {
                position = findPosition(getCurrentIndex());
                setCurrentPosition(position);
            } else if (isResetPending()) {
                resetProgress("StrokeWriting");
                setResetPending(false);
                position = findPosition(getCurrentIndex());
                setCurrentPosition(position);
            } else {
                setCurrentIndex(getCharacters().get(getCurrentPosition()).getIndex());
            }

            AppComponentLocator.AppSettings appSettings = AppComponentLocator.Companion;
            // The position is saved before the title is set, so it persists even if a later step
            // throws into the catch below.
            appSettings.getInstance().saveLastPosition(this, getCurrentPosition());
            setTitleText(getCharacters().get(getCurrentPosition()).getName());

            // A full setup runs only when the index differs from the one before this call;
            // reloading the same character only refreshes the stroke info in the else branch.
            if (getCurrentIndex() != oldIndex) {
                StringUtils.clear(getHintBuffer());
                resetState();

                setCurrentCharacter(appSettings.getInstance().getCharacter(this, getCurrentIndex(), getLanguage()));

                View resultView = getResultView();
                // Values 0 and 4 are View.VISIBLE and View.INVISIBLE; the result, meaning and
                // stroke info views are hidden now, and the last two are shown again by the
                // delayed task below.
                if (resultView != null && resultView.getVisibility() == 0) {
                    View resultView2 = getResultView();
                    if (resultView2 != null) resultView2.setVisibility(4);
                }

                View meaningView = getMeaningView();
                if (meaningView != null) meaningView.setVisibility(4);
                View strokeInfoView = getStrokeInfoView();
                if (strokeInfoView != null) strokeInfoView.setVisibility(4);

                // The button reflects the stored completion flag for this game and index: the
                // success color with the completed file, and the error color with the
                // not-completed file.
                if (appSettings.getInstance().isCharacterCompleted(this, "StrokeWriting", getCurrentIndex())) {
                    AnimationHelper animationHelper = AnimationHelper.INSTANCE;
                    animationHelper.playAnimation(this.btnAnimation, "animations/buttons/btn_completed.json", getSuccessColor());
                    AnimationHelper.animateColor(animationHelper, this.btnAnimation, getSuccessColor(), getSuccessColor(), 0.0f, null, 0, 56, null);
                } else {
                    AnimationHelper animationHelper2 = AnimationHelper.INSTANCE;
                    animationHelper2.playAnimation(this.btnAnimation, "animations/buttons/btn_not_completed.json", getErrorColor());
                    AnimationHelper.animateColor(animationHelper2, this.btnAnimation, getErrorColor(), getErrorColor(), 0.0f, null, 0, 56, null);
                }

                // Filled in 500 ms later on the main looper. The meaning reads "[transcription]
                // meaning", for example "[ab] water". A null character, stroke string or stroke
                // info view throws inside this task's own try, which leaves the meaning and stroke
                // info views hidden.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    try {
                        if (getMeaningView() != null) {
                            CharacterItem character = getCurrentCharacter();
                            Objects.requireNonNull(character);
                            String transcription = getTranscription(character);
                            CharacterItem character2 = getCurrentCharacter();
                            getMeaningView().setText("[" + transcription + "] " + (character2 != null ? character2.getMeaning() : null));
                        }

                        String strokes = getCharacters().get(getCurrentPosition()).getStrokes();
                        Objects.requireNonNull(strokes);
                        CharacterItem currentCharacter = getCurrentCharacter();
                        TextView infoView = getStrokeInfoView();
                        Objects.requireNonNull(infoView);
                        showStrokes(strokes, currentCharacter, infoView);

                        if (getMeaningView() != null) getMeaningView().setVisibility(0);
                        if (getStrokeInfoView() != null) getStrokeInfoView().setVisibility(0);
                        animateInfoViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500);

                // Timer and score restart only for a new character; input is re-enabled here
                // because onStrokeFailed turns it off.
                resetTimer();
                startTimer();
                setScore(0);
                setInputEnabled(true);
                GameScoreManager.Companion.getInstance().showScore(getScoreView());

                // The tutorial overlay appears 500 ms later, and only while the "TUTORIAL_TRAZOS"
                // tutorial is still pending.
                if (isTutorialPending("TUTORIAL_TRAZOS")) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        showTutorialOverlay();
                    }, 500);
                }
                setFinished(false);
            } else {
                // Same character, so only the stroke info is redrawn; a null stroke string or info
                // view throws here and is logged by the outer catch.
                String strokes = getCharacters().get(getCurrentPosition()).getStrokes();
                Objects.requireNonNull(strokes);
                CharacterItem currentCharacter = getCurrentCharacter();
                TextView infoView = getStrokeInfoView();
                Objects.requireNonNull(infoView);
                showStrokes(strokes, currentCharacter, infoView);
            }
        } catch (Exception e) {
            // Any exception during the load is printed and reported as an error event instead of
            // reaching the caller.
            e.printStackTrace();
            AnalyticsTracker.Companion.getInstance().logError(this, "ERROR_JUEGO_TRAZOS");
        }
    }

    @Override
    public void initViews() {
        // Views are bound through the setters before super.initViews() runs, so the base call
        // finds them already set.
        setDrawingView(findViewById(ViewIds.drawing_view));
        setTemplateDrawingView(findViewById(ViewIds.template_drawing_view));
        setOverlayDrawingView(findViewById(ViewIds.overlay_drawing_view));

        DrawingView drawingView = getDrawingView();
        // Undo and redo are enabled on the main drawing canvas only.
        if (drawingView != null) drawingView.setUndoAndRedoEnable(true);

        if (getDrawingView() != null) {
            ViewTreeObserver viewTreeObserver = getDrawingView().getViewTreeObserver();
            if (viewTreeObserver != null) {
                // The listener removes itself on its first layout pass, so the screen and canvas
                // sizes are logged once.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getDrawingView() != null) {
                            ViewTreeObserver observer = getDrawingView().getViewTreeObserver();
                            if (observer != null)
                                observer.removeOnGlobalLayoutListener(this);
                        }
                        logDebugInfo(getTag(),
                                "Screen size: " + getScreenWidth() + " x " + getScreenHeight() + " \n" +
                                        "Drawing size: " + (getDrawingView() != null ? getDrawingView().getHeight() : null) + " x " + (getDrawingView() != null ? getDrawingView().getWidth() : null));
                    }
                });
            }
        }

        setTitleView(findViewById(ViewIds.title_text));
        setSubtitleView(findViewById(ViewIds.subtitle_text));
        setStrokeInfoView(findViewById(ViewIds.stroke_info_text));
        this.btnAnimation = findViewById(ViewIds.completed_button);
        setProgressView(findViewById(ViewIds.progress_donut));
        setMeaningView(findViewById(ViewIds.meaning_text));
        setResultView(findViewById(ViewIds.result_text));

        // 8 is View.GONE and text color 0 is fully transparent, so the title, subtitle and sound
        // button take no space and show no text.
        if (getTitleView() != null) getTitleView().setVisibility(8);
        if (getSubtitleView() != null) getSubtitleView().setVisibility(8);
        if (getSoundButton() != null) getSoundButton().setVisibility(8);
        if (getTitleView() != null) getTitleView().setTextColor(0);
        if (getSubtitleView() != null) getSubtitleView().setTextColor(0);

        // Apply customized text styles
        TextViewStyler.applyTypefaces(new TextView[]{getMeaningView(), getScoreView(), getExampleView()}, GameConfig.StyleSet.INSTANCE.getRegularTypeface());
        TextViewStyler.applyTypeface(getResultView(), GameConfig.StyleSet.INSTANCE.getBoldTypeface());

        super.initViews();
        setupToolbar(getString(StringRes.strokeWriting), DrawableIds.ic_stroke_writing);
        initBanner();
        initBottomBar();

        setupHeader(getHeaderImage(), getString(StringRes.strokeWriting), ErrorSelectionProvider.INSTANCE.getHeaderColor(this));

        // The guide button's alpha mirrors the stored guide setting: opaque when on, 0.25 when
        // off. The guide touch listener keeps it in step afterwards.
        if (AppComponentLocator.Companion.getInstance().isGuideEnabled(this)) {
            if (getGuideButton() != null) getGuideButton().setAlpha(1.0f);
        } else {
            if (getGuideButton() != null) getGuideButton().setAlpha(0.25f);
        }

        // The data studio button is shown only when that setting is on; it opens
        // StrokeWritingDataStudioView, and finish() closes this screen.
        if (AppComponentLocator.Companion.getInstance().isDataStudioEnabled(this)) {
            if (getStudioButton() != null) getStudioButton().setVisibility(0);
            if (getStudioButton() != null) getStudioButton().setImageResource(DrawableIds.ic_stroke_writing);
            if (getStudioButton() != null)
                getStudioButton().setOnClickListener(v -> {
                    startActivity(new Intent(this, StrokeWritingDataStudioView.class));
                    finish();
                });
        }
    }

    @Override
    public void initAnimations() {
        setSuccessAnimation(findViewById(ViewIds.success_animation));
        setFailAnimation(findViewById(ViewIds.fail_animation));
        setCompleteAnimation(findViewById(ViewIds.complete_animation));
        // Animation views are set before the base initAnimations call.
        super.initAnimations();
    }

    @Override
    protected void onStrokeFailed() {
        // Within this class, input is turned back on only in loadCharacter's new-character setup.
        setInputEnabled(false);

        int color = getBackgroundColor();
        if (AppComponentLocator.Companion.getInstance().useWhiteBackground(this)) {
            // -1 is the ARGB value of opaque white, used when the white background setting is on.
            color = -1;
        }
        final int bgColor = color;
        // The background fades to the error color over 150 ms, and the fade back starts at 200 ms,
        // giving a brief flash.
        ColorAnimator.animateBackground(getRootLayout(), bgColor, getErrorColor(), 150, 0);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            ColorAnimator.animateBackground(getRootLayout(), getErrorColor(), bgColor, 150, 0);
        }, 200);

        showError();
        saveAttempt(getCurrentIndex(), -1, "");
        Analytics.INSTANCE.trackFailure(this);
    }

    @Override
    protected void onStrokeChecked(boolean z) {
        // Only a correct check flashes the background; the overlay canvas is cleared and a tap is
        // tracked in both cases.
        if (z) {
            flashBackground(true);
        }
        DrawingView overlayView = getOverlayDrawingView();
        if (overlayView != null) overlayView.clear();
        Analytics.INSTANCE.trackTap(this);
    }

    // Briefly tints the background and fades back to the normal background color
    private void flashBackground(boolean correct) {
        // Uses the same white-or-background base color as onStrokeFailed. When correct, it fades
        // to the success color over 150 ms and starts back at 350 ms, leaving about 200 ms at full
        // color. Otherwise it fades to defaultBgColor over 100 ms and back from 150 ms.
        int color = getBackgroundColor();
        if (AppComponentLocator.Companion.getInstance().useWhiteBackground(this)) {
            color = -1;
        }
        final int bgColor = color;

        if (correct) {
            ColorAnimator.animateBackground(getRootLayout(), bgColor, getSuccessColor(), 150, 0);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                ColorAnimator.animateBackground(getRootLayout(), getSuccessColor(), bgColor, 150, 0);
            }, (long) 350);
        } else {
            ColorAnimator.animateBackground(getRootLayout(), bgColor, this.defaultBgColor, 100, 0);
            Handler handler2 = new Handler(Looper.getMainLooper());
            handler2.postDelayed(() -> {
                ColorAnimator.animateBackground(getRootLayout(), this.defaultBgColor, bgColor, 100, 0);
            }, (long) 150);
        }
    }

    @Override
    public void onCharacterCompleted(View view, int i2, CharacterItem characterItem) {
        // The completed character is stored before the base handler runs, so the base sees it.
        setCurrentCharacter(characterItem);
        super.onCharacterCompleted(view, i2, characterItem);

        flashBackground(true);

        playSuccess();
        GameEffectsManager.Companion.getInstance().vibrate(this, 0);
        // recordAnswer works on a background thread and posts its score changes to the UI thread.
        // If this method runs on the main thread, those changes land after checkLevelEnd below has
        // run.
        recordAnswer();

        AnimationHelper animationHelper = AnimationHelper.INSTANCE;
        // Plays the completed animation in the accent color, then tints the button with the
        // success color, matching what loadCharacter shows for a completed character.
        animationHelper.playAnimation(this.btnAnimation, "animations/buttons/btn_completed.json", getAccentColor());
        AnimationHelper.animateColor(animationHelper, this.btnAnimation, getSuccessColor(), getSuccessColor(), 0.0f, null, 0, 56, null);

        trackGame("StrokeWriting");
        checkLevelEnd();
    }

    @Override
    protected void onPreviousClicked(ImageView imageView) {
        super.onPreviousClicked(imageView);
        // The reload runs 150 ms after the base click handler, with null arguments, so
        // loadCharacter gets no explicit character request.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            loadCharacter(null, null);
        }, 150);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        if (getMeaningView() != null) {
            // Tapping the meaning text speaks the current character's pronunciation, or passes
            // null when no character is set.
            getMeaningView().setOnClickListener(v -> {
                CharacterItem character = getCurrentCharacter();
                speak(character != null ? character.getPronunciation() : null);
            });
        }

        if (getHintButton() != null) {
            getHintButton().setOnTouchListener((v, event) -> {
                // Only ACTION_DOWN is handled. It returns true even when interaction is disabled,
                // so the touch is consumed without a hint; every other action returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isInteractionEnabled()) {
                        AnimationHelper.INSTANCE.animateColors(getHintButton(), getPressedColor(), getAccentColor());
                        Analytics.INSTANCE.trackTap(this);
                        showHint();
                    }
                    return true;
                }
                return false;
            });
        }

        if (getGuideButton() != null) {
            getGuideButton().setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isInteractionEnabled()) {
                        AnimationHelper.animateColor(AnimationHelper.INSTANCE, getGuideButton(), getPressedColor(), getAccentColor(), 0.0f, null, 0, 56, null);
                        Analytics.INSTANCE.trackTap(this);

                        // The setting is read back after toggling, so the toast and alpha follow
                        // the stored value rather than the previous one.
                        AppComponentLocator.AppSettings appSettings = AppComponentLocator.Companion;
                        appSettings.getInstance().toggleGuide(this);

                        if (appSettings.getInstance().isGuideEnabled(this)) {
                            Toast.makeText(this, getString(StringRes.guide_enabled), Toast.LENGTH_SHORT).show();
                            if (getGuideButton() != null) getGuideButton().setAlpha(1.0f);
                        } else {
                            Toast.makeText(this, getString(StringRes.guide_disabled), Toast.LENGTH_SHORT).show();
                            if (getGuideButton() != null) getGuideButton().setAlpha(0.25f);
                        }
                    }
                    return true;
                }
                return false;
            });
        }

        if (this.btnAnimation != null) {
            this.btnAnimation.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isInteractionEnabled()) {
                        Analytics.INSTANCE.trackTap(this);
                        // The toast reports the stored completion flag for the current index.
                        int messageRes = AppComponentLocator.Companion.getInstance().isCharacterCompleted(this, "StrokeWriting", getCurrentIndex()) ?
                                StringRes.character_completed : StringRes.character_not_completed;
                        Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    protected void initGameConfig() {
        // Set to -1 before the base config runs; loadCharacter relies on this for its first-load
        // comparison.
        setCurrentIndex(-1);
        setGameId(6);
        setGameType(7);
        setMaxRounds(20);
        setPassRate(0.5);
        setTimeKey("TIME_PLAYED_STROKE_WRITING");
        setTimeStatKey("GAME_STROKE_WRITING_TIME");

        // Clamps a stale saved position: with 20 characters, a position of 25 becomes 0.
        if (getCurrentPosition() >= getCharacters().size()) {
            setCurrentPosition(0);
        }

        setDrawingMode(true);
        super.initGameConfig();
        // Set after the super call, so any level count the base assigns there is replaced by 6.
        setLevelCount(6);
    }

    @Override
    protected void updateGuide(boolean z) {
        // z forces the base guide logic even when the guide setting is off; with the setting off
        // and z false, the guide is hidden.
        if (z || AppComponentLocator.Companion.getInstance().isGuideEnabled(this)) {
            super.updateGuide(z);
        } else {
            setGuideVisible(false);
            hideGuide();
        }
    }

    @Override
    public void onGameStarted() {
        super.onGameStarted();
        // Window flags are applied again after the base start, as onCreate also does.
        applyWindowFlags();
    }

    @Override
    public void showTutorial() {
        // The dialog appears only while the tutorial should still be shown. It carries a summary
        // built from the play-time key and the correct and failure counters that recordAnswer
        // increments.
        if (AppComponentLocator.Companion.getInstance().shouldShowTutorial(this, "TUTORIAL_TRAZOS")) {
            showTutorialDialog(0, "", DrawableIds.ic_tutorial, "",
                    AppComponentLocator.Companion.getInstance().getStatsSummary(this, "TIME_PLAYED_STROKE_WRITING", "CONTADOR_ACIERTOS_STROKE_WRITING", "CONTADOR_FALLOS_STROKE_WRITING"), 3500, 500);
        }
    }

    @Override
    public void onDialogDismissed() {
        super.onDialogDismissed();
        clearCanvas();
        resumeGame();
        playStrokeAnimation();
        showTutorialOverlay();
    }

    @Override
    protected void onNextClicked(ImageView imageView) {
        super.onNextClicked(imageView);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            loadCharacter(null, null);
        }, 150);
    }

    public void recordAnswer() {
        // The index is captured before the thread starts, so a character change during the
        // background work does not change which entry is updated.
        final int index = getCurrentIndex();
        new Thread() {
            @Override
            public void run() {
                AppComponentLocator.AppSettings appSettings = AppComponentLocator.Companion;
                // The correct-answer counter rises on every call. isCompleted then decides whether
                // a correct or a wrong answer is stored, and a wrong one also raises the failure
                // counter.
                appSettings.getInstance().incrementCounter(StrokeWritingGameView.this, "CONTADOR_ACIERTOS_STROKE_WRITING");
                if (isCompleted()) {
                    appSettings.getInstance().addCorrectAnswer(StrokeWritingGameView.this, 7, index);
                } else {
                    appSettings.getInstance().addWrongAnswer(StrokeWritingGameView.this, 7, index);
                    appSettings.getInstance().incrementCounter(StrokeWritingGameView.this, "CONTADOR_FALLOS_STROKE_WRITING");
                }

                final int points;
                // The first completion of an index stores the flag and earns 5 points; an already
                // completed index earns 1. For example, a first finish takes the score from 0 to
                // 5, and finishing it again adds 1.
                if (!appSettings.getInstance().isCharacterCompleted(StrokeWritingGameView.this, "StrokeWriting", index)) {
                    appSettings.getInstance().setCharacterCompleted(StrokeWritingGameView.this, "StrokeWriting", index);
                    points = 5;
                } else {
                    points = 1;
                }

                // Score and view updates return to the UI thread. Points equal to 5 mark a first
                // completion, so only then is the character added as completed.
                runOnUiThread(() -> {
                    if (points == 5) StrokeWritingGameView.this.addCompletedCharacter(index);
                    setScore(getScore() + points);
                    StrokeWritingGameView.this.addPoints(points);
                    GameScoreManager.Companion.getInstance().addScore(StrokeWritingGameView.this, getScoreView(), 1, true);
                    StrokeWritingGameView.this.checkAchievement("logroStrokeWriting", "StrokeWriting", GameConfig.Companion.getAchievementGoal());
                    callRefresh();
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Restarts drawing 150 ms after request code 1039 returns RESULT_OK (-1), and only when
        // auto-play is on.
        if (i2 == 1039 && i3 == -1 && isAutoPlayEnabled()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                clearCanvas();
                resumeGame();
                playStrokeAnimation();
            }, 150);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Window setup, presenter, screen name and orientation come first. The layout is set
        // before super.onCreate(bundle), so view lookups during the base call see this layout.
        setupWindow();
        setPresenter(new StrokeWritingPresenter(this));
        setScreenName(StrokeWritingGameView.class.getSimpleName());
        lockOrientation();
        setContentView(LayoutIds.activity_stroke_writing_game);
        applyWindowFlags();
        super.onCreate(bundle);
        initAds();

        // With auto-play on and the tutorial still due, drawing restarts 150 ms after creation.
        if (isAutoPlayEnabled()) {
            if (AppComponentLocator.Companion.getInstance().shouldShowTutorial(this, "TUTORIAL_TRAZOS")) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    clearCanvas();
                    resumeGame();
                    playStrokeAnimation();
                }, 150);
            }
        }
    }
}
