package gamebase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

import answers.AnswerData;
import base.BaseGameActivity;
import config.GameConfig;
import data.AppComponentLocator;
import helpers.AudioPlayer;
import model.StoryPart;

/**
 * The root of the list and story games: the story parts played so far, the part's audio (play button, its state),
 * the option buttons' backgrounds, and a round that is retried after a wrong answer.
 */
public abstract class BaseGameView extends BaseGameActivity {
    protected String TAG = getClass().getSimpleName();
    protected boolean isGameRunning;
    protected boolean isAdFinished;
    protected boolean isGameInProgress;
    protected boolean isRoundStarted;
    protected boolean isRunningInThisRound;
    protected boolean isTopicMode;
    protected boolean isLockerPremiumEnabled = GameConfig.Companion.isPremium();
    protected boolean shouldShowCallButton;
    protected boolean showTimer;
    protected boolean playing;
    protected boolean currentStoryIsPlaying;
    /** The game's id (its tutorial and progress number). */
    protected int maxStoryParts;
    protected int basicParts;
    /** The share of the parts played after which they come in order. */
    protected double maxTimeToPlay;
    protected int maxAttempts = 3;
    protected int currentLevel;
    protected int storyPartId;
    protected int playedCount;
    protected int totalStoryParts;
    protected double reviewThreshold;
    protected String tableName;
    protected StoryPart currentStory;
    protected Button btn1;
    protected Button btn2;
    protected Button btn3;
    protected Button btn4;
    protected TextView xpText;
    protected ImageView ivPlay;
    protected View ivPauseProgress;
    protected LottieAnimationView hintButton;
    protected int lightTextColor = android.graphics.Color.WHITE;
    protected int darkTextColor = android.graphics.Color.BLACK;
    private LottieAnimationView playButton;
    private int refreshDelay;
    private String segmentKey;
    private int optionsCount;

    @Override
    protected void configureGame() {
        super.configureGame();
        setupGameConfig();
    }

    /** The game's numbers: id, attempts, when the parts come in order. */
    public void setupGameConfig() {
        setGameMode(maxStoryParts);
        setLives(maxAttempts);
        setTimerEnabled(showTimer);
        reviewThreshold = maxTimeToPlay;
    }

    @Override
    public void startGame(String table, Integer id) {
        super.startGame(table, id);
        AppComponentLocator locator = AppComponentLocator.getInstance();
        totalStoryParts = locator.getStoryPartCount(this);
        playedCount = table == null ? 0 : locator.getCompletedCount(this, table);
        isGameInProgress = true;
        enableBottomButtons();
    }

    /** The game's buttons are live once a round starts. */
    public void enableBottomButtons() {
    }

    /** Picks the round's story parts of the game's table. */
    public void generateStoryParts(String table, int gameId) {
    }

    public void setDelayedRefreshTime(int ms) {
        refreshDelay = ms;
    }

    public void setSegmentKey(String key) {
        segmentKey = key;
    }

    public void setReviewMode(boolean review) {
    }

    public void setOptionsCount(int count) {
        optionsCount = count;
    }

    public void setGameLayout(LinearLayout layout) {
    }

    public void setDonutProgress(DonutProgress progress) {
        setTimerProgress(progress);
    }

    public void setXpTextView(TextView view) {
        xpText = view;
        setScoreTextView(view);
    }

    public TextView getInfoView() {
        return getHintView();
    }

    public void setToolbar(String title, int icon) {
        setHeader(title, icon);
    }

    public void initToolbarButtons() {
        setupToolbarActions();
    }

    public ImageView getToolbarIcon() {
        return findViewById(R.id.headerIcon);
    }

    public void setGameIcon(ImageView icon, String title, int color) {
        if (icon != null) {
            icon.setContentDescription(title);
        }
    }

    public void setPlayView(LottieAnimationView view) {
        playButton = view;
        ivPlay = findViewById(R.id.ivPlay);
        ivPauseProgress = findViewById(R.id.ivPauseProgress);
    }

    public LottieAnimationView getPlayButton() {
        return playButton;
    }

    public void setHintView(LottieAnimationView view) {
        hintButton = view;
    }

    public void setSkipView(LottieAnimationView view) {
    }

    public void setRepeatView(LottieAnimationView view) {
    }

    /** The views are laid out again: the round is played (again) after the refresh delay. */
    public void onRefreshView() {
    }

    public void scheduleRoundStart() {
        scheduleRoundStart(false);
    }

    public void scheduleRoundStart(boolean delay) {
    }

    /** The round's parts are on screen: the answers count from now. */
    public void onRoundReady() {
        isRunningInThisRound = true;
        onQuestionShown();
    }

    public void setTextLanguage(String table, Integer id, int level) {
        trackGameStart(table);
    }

    /** The play button is offered once the round is set up. */
    public void prepareCallButton() {
        shouldShowCallButton = true;
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void updateHintsImages(boolean used) {
        if (hintButton != null && isLockerPremiumEnabled) {
            hintButton.setAlpha(used ? 0.5f : 1f);
        }
    }

    /** The play button shows whether a part is being played. */
    public void setPlayButtonState() {
        if (playButton != null) {
            playButton.setAlpha(playing ? 0.65f : 1f);
        }
    }

    /** A part's audio ended: the options can be answered. */
    public void enableOptions() {
        playing = false;
        if (ivPlay != null) {
            ivPlay.setVisibility(View.GONE);
        }
        if (ivPauseProgress != null) {
            ivPauseProgress.setVisibility(View.GONE);
        }
        setPlayButtonState();
    }

    public void stopAudio() {
        AudioPlayer.getInstance().stop();
        playing = false;
    }

    public void onAudioStopped() {
        stopAudio();
    }

    /** The round is set up again (after a wrong answer or a rotation). */
    public void onLayoutReady() {
    }

    /** The button's background, from one drawable to another; the tag keeps the one it ends in. */
    public void setCustomBackground(Button button, int backgroundRes, int fromRes) {
        if (button != null) {
            button.setBackgroundResource(backgroundRes);
            button.setTag(backgroundRes);
        }
    }

    public void clearAttemptErrorsButtonsColors() {
        java.util.Arrays.fill(getLastColors(), R.drawable.button_default);
        clearLocks();
    }

    /** A part placed right: recorded as a right answer. */
    public void setButtonState(int partId) {
        AppComponentLocator.getInstance().addCorrectAnswer(this, getGameId(), partId);
    }

    /** A part placed wrong: recorded as a wrong answer. */
    public void showWrongStoryPart(int partId, int chosen) {
        AppComponentLocator.getInstance().addWrongAnswer(this, getGameId(), partId);
    }

    public void onCorrectAnswer(View view, int id, AnswerData answer) {
        super.onCorrectAnswer(view, id, (model.CharacterItem) null);
        isRunningInThisRound = false;
    }

    public void onWrongAnswer(View view, int id, int answerId) {
        onWrongAnswer(view, id, answerId, "");
    }

    @Override
    public void onWrongAnswer(View view, int id, int answerId, String answer) {
        super.onWrongAnswer(view, id, answerId, answer);
        isRunningInThisRound = false;
    }

    public void registerFirstCompletion(int id) {
        addCompletedCharacter(id);
    }

    public void addSessionXp(int points) {
        addPoints(points);
    }

    public void unlockAchievement(String achievement, String table, int goal) {
        checkAchievement(achievement, table, goal);
    }

    public void successToneAndAnimation() {
        playSuccessAnimation();
    }

    /** The wrong-answer feedback beyond the game's own sound: none. */
    public void failTone() {
    }

    /** A round won: the next one follows. */
    public void showCongrats() {
        scheduleNextRound();
    }

    /** After a wrong answer the round is set up again, unless the errors ended the game. */
    public void scheduleRetry() {
        if (isGameOver()) {
            endGame();
        } else {
            handler.postDelayed(() -> {
                onLayoutReady();
                isRunningInThisRound = true;
            }, 1500L);
        }
    }

    /** The next part in order: the one after those already completed. */
    public int getNextStoryPartId(String table, int gameId) {
        return playedCount % Math.max(totalStoryParts, 1) + 1;
    }

    public boolean isActionBlocked(int id) {
        return isButtonLocked(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Button[] buttons = {btn1, btn2, btn3, btn4};
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                outState.putString("button" + (i + 1) + "Text", buttons[i].getText().toString());
            }
        }
    }
}
