package gamebase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import base.BaseGameActivity;
import data.AppComponentLocator;
import helpers.AdHelper;
import model.CharacterItem;

/**
 * The base of the list games: they go through a word list (its position kept), with stroke data for each word;
 * the rounds, score and errors are the game bases'.
 */
public abstract class BaseGameView extends BaseGameActivity {
    private ArrayList<words.AppSettings> wordList;
    private int currentPosition;
    private boolean loadingNewWord;
    private boolean answered;
    private boolean skipWord;
    private int wordLevel;
    private final StringBuilder answerBuilder = new StringBuilder();
    private TextView topHintTextView;
    private TextView bottomHintTextView;

    /** The game's configuration, then its settings. */
    @Override
    protected void configureGame() {
        super.configureGame();
        initGameConfig();
        loadSettings();
    }

    public void initGameConfig() {
    }

    public void loadSettings() {
    }

    /** The score view sits in the header of the list games' layouts. */
    @Override
    public void initViews() {
        if (getScoreTextView() == null) {
            setCounterTextView(findViewById(R.id.scoreText));
        }
        super.initViews();
    }

    @Override
    public void showGameIntro() {
        super.showGameIntro();
        checkTutorial();
    }

    public void checkTutorial() {
    }

    /** The word is read aloud now (the stroke-count game's audio hook). */
    @Override
    public void showTutorial() {
        super.showTutorial();
        playCharacterSound(isPaused());
    }

    public void playCharacterSound(boolean paused) {
    }

    @Override
    public void onSettingsChanged() {
        super.onSettingsChanged();
        if (getCurrentCharacter() != null) {
            showCurrentHanzi();
        }
    }

    public void showCurrentHanzi() {
    }

    /** A word answered right is left for the next one. */
    @Override
    public void onCorrectAnswer(View view, int id, CharacterItem character) {
        super.onCorrectAnswer(view, id, character);
        answered = true;
        skipWord = true;
    }

    public void onCorrectButton(Button button) {
        onCorrectAnswer(button, getCurrentCharacterId(), getCurrentCharacter());
    }

    /** After a right answer the game goes on. */
    public void onAnswerChecked() {
        continueGame();
    }

    public void continueGame() {
        scheduleNextRound();
    }

    public void nextWord(ImageView view) {
    }

    public void loadNextWord(boolean restart) {
    }

    public void revealAnswer(Button view) {
    }

    public void onGameOver(View view) {
        endGame();
    }

    // The word list

    /** The words of the list, in the order of the dictionary. */
    public List<words.AppSettings> getWordList() {
        if (wordList == null) {
            wordList = new ArrayList<>();
            for (CharacterItem item : AppComponentLocator.getInstance().getAllCharacters(this)) {
                wordList.add(new words.AppSettings(item.getHanzi(), item.getId(), item.getLevel()));
            }
        }
        return wordList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /** The list position of the word, or the current position when the list doesn't hold it. */
    public int getPositionForId(int id) {
        for (int i = 0; i < getWordList().size(); i++) {
            if (getWordList().get(i).getWordId() == id) {
                return i;
            }
        }
        return currentPosition;
    }

    /** A word given (by id or hanzi) is asked, and the list goes on from it. */
    public boolean shouldKeepPosition(String question, Integer id, int mode) {
        if (question == null && id == null) {
            return false;
        }
        prepareRound(question, id, getDifficulty());
        return true;
    }

    public boolean isLoadingNewWord() {
        return loadingNewWord;
    }

    public void setLoadingNewWord(boolean loading) {
        loadingNewWord = loading;
    }

    public void setWordLevel(int level) {
        wordLevel = level;
    }

    public StringBuilder getAnswerBuilder() {
        return answerBuilder;
    }

    public boolean getCharacterSet() {
        return isTraditional();
    }

    public void setCurrentWordId(int id) {
        setCurrentCharacterId(id);
    }

    /**
     * The strokes of the current word: from the app's stroke files when it has all its characters, else as many
     * (unknown, empty) strokes as the word's stroke count.
     */
    @Override
    public AdHelper.StrokeData getStrokeData() {
        CharacterItem item = getCurrentCharacter();
        if (item == null) {
            return null;
        }
        ArrayList<List<android.graphics.PointF>> strokes = new ArrayList<>();
        String hanzi = item.getHanzi();
        for (int i = 0; i < hanzi.length(); i = hanzi.offsetByCodePoints(i, 1)) {
            AdHelper.StrokeData data = AdHelper.loadStrokeData(this, hanzi.substring(i));
            if (data == null) {
                return new AdHelper.StrokeData(Collections.nCopies(item.getStrokeCount(),
                        Collections.<android.graphics.PointF>emptyList()));
            }
            strokes.addAll(data.getStrokes());
        }
        return new AdHelper.StrokeData(strokes);
    }

    /** A sentence that uses the word, if the app has one. */
    public void showExample(String hanzi, CharacterItem item, TextView view) {
        view.setText(AppComponentLocator.getInstance().exampleSentence(this, hanzi));
    }

    // The flow of a round

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean shouldSkipWord() {
        return skipWord;
    }

    public void setSkipWord(boolean skip) {
        skipWord = skip;
    }

    /** The next word waits for a tap when auto-continue is off (settings "autoContinueDisabled"). */
    public boolean isManualContinue() {
        return preferences.AppPreferences.getInstance().isAutoContinueDisabled(this);
    }

    /** The list games have no continue button: the next word comes by itself. */
    public void showContinueButton() {
        View button = getContinueButton();
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    public void onAnswerRevealed() {
        stopTimer();
    }

    /** The word's audio is a short speech, left to finish. */
    public void stopSound() {
    }

    // The stroke-count game's names

    public void enableFullscreen() {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setShowHanziTitle(boolean show) {
    }

    public void setTag(String tag) {
        setTAG_LOG(tag);
    }

    public void setGameType(int gameId) {
        setGameMode(gameId);
    }

    public void setMaxErrors(int errors) {
        setLives(errors);
    }

    /** A list game goes through its whole list: it has no round count. */
    @Override
    public void setRoundCount(int rounds) {
    }

    public void setCurrentGame(String key) {
        setGameKey(key);
    }

    public void logGameStarted(String key) {
        trackGameStart(key);
    }

    public void updateToolbar() {
        updateProgress();
    }

    public int getPoints() {
        return getScore();
    }

    public void setPoints(int points) {
        setScore(points);
    }

    public void setButtonsEnabled(boolean enabled) {
        setRoundActive(enabled);
    }

    public void setGamePaused(boolean paused) {
        setPaused(paused);
    }

    public void resetRound() {
        clearLocks();
    }

    public void resetAnswerButtons() {
        resetOptionButtons();
    }

    public void logRound(CharacterItem item, Object extra, int game, int level, int errors) {
        saveHistory(item, extra, game, level, errors);
    }

    public void setButtonColors(View view, int toColorRes, int fromColorRes) {
        animateButtonColor(view, toColorRes, fromColorRes);
    }

    public void resetLastColors() {
        java.util.Arrays.fill(getLastColors(), R.color.buttonDefault);
    }

    public int getSelectedTextColor() {
        return getAnsweredTextColor();
    }

    public void disableButton(int id) {
        lockButton(id);
    }

    public boolean isButtonDisabled(int id) {
        return isButtonLocked(id);
    }

    public boolean canPlaySound() {
        return isSoundEnabled();
    }

    public int getPrimaryColor() {
        return androidx.core.content.ContextCompat.getColor(this, R.color.primary);
    }

    public boolean isProgressSyncEnabled() {
        return isStreakReached();
    }

    public void markAsLearned(int id) {
        addCompletedCharacter(id);
    }

    public void addEarnedPoints(int points) {
        addPoints(points);
    }

    public void finishRound() {
        onRoundFinished();
    }

    public void playCorrectFeedback() {
        playSuccessAnimation();
    }

    public void showTutorialDialog(int icon, String title, int colorRes, String subtitle, String text, int duration,
                                   int delay) {
        showInfoDialog(icon, title, colorRes, subtitle, text, duration, delay);
    }

    public void logVerbose(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public void initBottomBar() {
        setupBanner();
    }

    public void initMenu() {
        setupToolbarActions();
    }

    public void setupHeader(ImageView icon, String title, int color) {
        setupHelpButton(icon, title, color);
    }

    public View getRootContainer() {
        return findViewById(android.R.id.content);
    }

    public TextView getExampleTextView() {
        return findViewById(R.id.txtExample);
    }

    public void setSoundAnimationView(LottieAnimationView view) {
    }

    public TextView getHanziTextView() {
        return getHanziView();
    }

    public void setHanziTextView(TextView view) {
        setHanziView(view);
    }

    public TextView getWordInfoTextView() {
        return getPinyinView();
    }

    public void setWordInfoTextView(TextView view) {
        setPinyinView(view);
    }

    public TextView getTopHintTextView() {
        return topHintTextView;
    }

    public void setTopHintTextView(TextView view) {
        topHintTextView = view;
    }

    public TextView getBottomHintTextView() {
        return bottomHintTextView;
    }

    public void setBottomHintTextView(TextView view) {
        bottomHintTextView = view;
    }

    public TextView getResultTextView() {
        return detailTextView();
    }

    public void setResultTextView(TextView view) {
        setDetailTextView(view);
    }

    public TextView getHintTextView() {
        return hintView();
    }

    public void setHintTextView(TextView view) {
        setHintView(view);
    }

    public Button getFirstAnswerButton() {
        return firstOptionButton();
    }

    public void setFirstAnswerButton(Button button) {
        setFirstOptionButton(button);
    }

    public Button getSecondAnswerButton() {
        return secondOptionButton();
    }

    public void setSecondAnswerButton(Button button) {
        setSecondOptionButton(button);
    }

    public Button getThirdAnswerButton() {
        return thirdOptionButton();
    }

    public void setThirdAnswerButton(Button button) {
        setThirdOptionButton(button);
    }

    public Button getFourthAnswerButton() {
        return fourthOptionButton();
    }

    public void setFourthAnswerButton(Button button) {
        setFourthOptionButton(button);
    }
}
