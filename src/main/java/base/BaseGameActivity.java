package base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import data.AppComponentLocator;

/**
 * The base of the round games: the views and options each game binds, under the names the games use; the rounds
 * and scoring are ActivityNavigator's.
 */
public abstract class BaseGameActivity extends ActivityNavigator {
    private TextView hanziView;
    private TextView pinyinView;
    private TextView scoreTextView;
    private TextView infoTextView;
    private final Button[] optionButtons = new Button[4];
    private final int[] optionIds = new int[4];
    private int hits;
    private int rounds;
    private int roundsPerAd;
    private LottieAnimationView successAnimation;
    private LottieAnimationView failAnimation;

    /** The listener hook of each game runs with the base's listeners. */
    @Override
    public void initListeners() {
        super.initListeners();
        setListeners();
    }

    public void setListeners() {
    }

    @Override
    protected void saveGameState(Bundle state) {
        super.saveGameState(state);
        state.putIntArray("optionIds", optionIds);
        for (int i = 0; i < 4; i++) {
            if (optionButtons[i] != null) {
                state.putCharSequence("button" + (i + 1) + "Text", optionButtons[i].getText());
                state.putInt("button" + (i + 1) + "TextColor", optionButtons[i].getCurrentTextColor());
                if (optionButtons[i].getTag() instanceof Integer) {
                    state.putInt("button" + (i + 1) + "Color", (Integer) optionButtons[i].getTag());
                }
            }
        }
    }

    @Override
    public void restoreGameState(Bundle state) {
        super.restoreGameState(state);
        System.arraycopy(state.getIntArray("optionIds"), 0, optionIds, 0, 4);
        if (scoreTextView != null) {
            scoreTextView.setText(String.valueOf(getScore()));
        }
        for (int i = 0; i < 4; i++) {
            if (optionButtons[i] != null && state.containsKey("button" + (i + 1) + "Text")) {
                optionButtons[i].setText(state.getCharSequence("button" + (i + 1) + "Text"));
                optionButtons[i].setTextColor(state.getInt("button" + (i + 1) + "TextColor"));
                if (state.containsKey("button" + (i + 1) + "Color")) {
                    animateButtonColor(optionButtons[i], state.getInt("button" + (i + 1) + "Color"),
                            state.getInt("button" + (i + 1) + "Color"));
                }
            }
        }
    }

    // Presenter slot and window

    public void setToolbarController(Object controller) {
        setPresenter(controller);
    }

    /** The user's theme for the game screens. */
    public void applyTheme() {
        setTheme(AppComponentLocator.getInstance().getUserTheme(this));
    }

    // Views

    public TextView getHanziView() {
        return hanziView;
    }

    public void setHanziView(TextView view) {
        hanziView = view;
    }

    public TextView getPinyinView() {
        return pinyinView;
    }

    public void setPinyinView(TextView view) {
        pinyinView = view;
    }

    /** The view a long press on the word goes to. */
    public View getCharacterView() {
        return hanziView;
    }

    /** These games go on to the next round by themselves: they have no continue button. */
    public View getContinueButton() {
        return null;
    }

    public void setScoreTextView(TextView view) {
        scoreTextView = view;
    }

    /** The score view (it sits by the timer). */
    public TextView getTimerView() {
        return scoreTextView;
    }

    public void setInfoTextView(TextView view) {
        infoTextView = view;
    }

    public TextView getHintView() {
        return infoTextView;
    }

    public Button getOptionButton1() {
        return optionButtons[0];
    }

    public void setOptionButton1(Button button) {
        optionButtons[0] = button;
    }

    public Button getOptionButton2() {
        return optionButtons[1];
    }

    public void setOptionButton2(Button button) {
        optionButtons[1] = button;
    }

    public Button getOptionButton3() {
        return optionButtons[2];
    }

    public void setOptionButton3(Button button) {
        optionButtons[2] = button;
    }

    public Button getOptionButton4() {
        return optionButtons[3];
    }

    public void setOptionButton4(Button button) {
        optionButtons[3] = button;
    }

    public void setSuccessAnimation(LottieAnimationView view) {
        successAnimation = view;
    }

    public void setFailAnimation(LottieAnimationView view) {
        failAnimation = view;
    }

    public void setStreakAnimation(LottieAnimationView view) {
    }

    public void setLevelAnimation(LottieAnimationView view) {
    }

    public void setCelebrationAnimation(LottieAnimationView view) {
    }

    /** The word's hanzi in the script chosen. */
    public void refreshCharacterViews() {
        if (hanziView != null && getCurrentCharacter() != null) {
            hanziView.setText(getHanziText(getCurrentCharacter()));
        }
    }

    public String getHanziText(model.CharacterItem item) {
        return item == null ? null : isTraditional() ? item.getTraditional() : item.getHanzi();
    }

    /** The word's pinyin with tone marks. */
    public String getPinyin(model.CharacterItem item) {
        return item == null ? null : item.tonedCharacter();
    }

    // Options

    public int getOption1Id() {
        return optionIds[0];
    }

    public void setOption1Id(int id) {
        optionIds[0] = id;
    }

    public int getOption2Id() {
        return optionIds[1];
    }

    public void setOption2Id(int id) {
        optionIds[1] = id;
    }

    public int getOption3Id() {
        return optionIds[2];
    }

    public void setOption3Id(int id) {
        optionIds[2] = id;
    }

    public int getOption4Id() {
        return optionIds[3];
    }

    public void setOption4Id(int id) {
        optionIds[3] = id;
    }

    /** A new round's options: none locked, all tappable. */
    public void resetOptionButtons() {
        for (Button button : optionButtons) {
            if (button != null) {
                button.setClickable(true);
            }
        }
        clearLocks();
    }

    /** The right option grows and shrinks back; the success animation plays. */
    public void animateCorrectButton(View view) {
        if (view != null) {
            view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150L)
                    .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150L));
        }
        if (successAnimation != null) {
            successAnimation.playAnimation();
        }
    }

    @Override
    public void onWrongAnswer(View view, int id, int answerId, String answer) {
        super.onWrongAnswer(view, id, answerId, answer);
        if (failAnimation != null) {
            failAnimation.playAnimation();
        }
    }

    // Rounds

    /** The start of a round is logged with the game's key; every roundsPerAd rounds an interstitial is asked for. */
    public void trackGameStart(String key) {
        android.util.Log.i("Games", "round of " + key);
        rounds++;
        if (roundsPerAd > 0 && rounds % roundsPerAd == 0) {
            AdsHelper.AdsLoader.setupAds(this, false, true);
        }
    }

    public void setRoundsPerAd(int rounds) {
        roundsPerAd = rounds;
    }

    /** The word is read aloud now, in the game's own way. */
    public void speakCharacter() {
        onSpeakCharacter(isPaused());
    }

    public void onSpeakCharacter(boolean paused) {
    }

    /** The word is read aloud at the start of a round once the game's tutorial has been seen, if sound is on. */
    public boolean shouldAutoPlay(String tutorialKey) {
        return isSoundEnabled() && !AppComponentLocator.getInstance().shouldShowTutorial(this, tutorialKey);
    }

    /** The question is on screen: its time runs. */
    public void onQuestionShown() {
        setRoundActive(true);
        startTimer();
    }

    public void showAnswerDetails(View view) {
    }

    /** The game ends when the errors reach the limit. */
    public void onMaxErrorsReached(View view) {
        endGame();
    }

    /** The round's result has been stored: the score view and progress are up to date. */
    public void onRoundFinished() {
        updateProgress();
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }
}
