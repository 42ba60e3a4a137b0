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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import answers.AnswerData;
import base.BaseGameActivity;
import config.GameConfig;
import data.AppComponentLocator;
import helpers.AdHelper;
import helpers.AudioPlayer;
import managers.GameEffectsManager;
import managers.GameScoreManager;
import model.CharacterItem;
import model.StoryPart;

/**
 * The base of the list games: they go through a word list (its position kept), with stroke data for each word;
 * the rounds, score and errors are the game bases'. The story games play story parts (their audio, the play button)
 * on option buttons, and retry a round after a wrong answer.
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
    // The story games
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

    /** The game's configuration (the root's, with the game's config), then its settings. */
    @Override
    protected void configureGame() {
        super.configureGame();
        initGameConfig();
        loadSettings();
    }

    protected void initGameConfig() {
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

    /** The story games' play and hint buttons are there when their listeners are set (before initAnimations). */
    @Override
    public void setupListeners() {
        super.setupListeners();
        if (playButton == null) {
            setPlayView(findViewById(R.id.lottiePlay));
            hintButton = findViewById(R.id.lottieHint);
        }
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

    // The story games

    /** The game's numbers: id, attempts, when the parts come in order. */
    public void setupGameConfig() {
        if (maxStoryParts == 0) {
            return;
        }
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
        onCorrectAnswer(view, id, (model.CharacterItem) null);
        isRunningInThisRound = false;
    }

    public void onWrongAnswer(View view, int id, int answerId) {
        onWrongAnswer(view, id, answerId, "");
    }

    @Override
    protected void onWrongAnswer(View view, int id, int answerId, String answer) {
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

    // Stroke writing

    /** A word of the stroke-writing list: its id, hanzi and strokes (one a line, "x,y" points on the 100 x 100 grid). */
    public static class StrokeItem {
        private final int index;
        private final String name;
        private final String strokes;

        StrokeItem(int index, String name, String strokes) {
            this.index = index;
            this.name = name;
            this.strokes = strokes;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getStrokes() {
            return strokes;
        }
    }

    private ArrayList<StrokeItem> strokeItems;
    private List<List<android.graphics.PointF>> expectedStrokes;
    private final StringBuilder hintBuffer = new StringBuilder();
    private com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView templateDrawingView;
    private com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView overlayDrawingView;
    private TextView strokeSubtitleView;
    private TextView meaningView;
    private TextView strokeInfoView;
    private TextView resultView;
    private int loads;
    private boolean resetPending;
    private boolean drawingMode;
    private int strokeIndex;
    private int hintedStrokes;
    private int written;
    private int maxRounds;
    private double passRate;
    private int levelCount;

    /**
     * The words whose characters all have stroke data, each character drawn in its share of the square, side by
     * side; the list goes on from the position the learner left it at.
     */
    public List<StrokeItem> getCharacters() {
        if (strokeItems == null) {
            strokeItems = new ArrayList<>();
            for (CharacterItem item : AppComponentLocator.getInstance().getAllCharacters(this)) {
                String strokes = strokeText(item.getHanzi());
                if (strokes != null) {
                    strokeItems.add(new StrokeItem(item.getId(), item.getHanzi(), strokes));
                }
            }
            setCurrentPosition(AppComponentLocator.getInstance().getLastPosition(this));
        }
        return strokeItems;
    }

    private String strokeText(String hanzi) {
        int n = hanzi.codePointCount(0, hanzi.length());
        StringBuilder text = new StringBuilder();
        for (int i = 0, k = 0; i < hanzi.length(); i = hanzi.offsetByCodePoints(i, 1), k++) {
            AdHelper.StrokeData data = AdHelper.loadStrokeData(this, hanzi.substring(i));
            if (data == null) {
                return null;
            }
            for (List<android.graphics.PointF> stroke : data.getStrokes()) {
                for (android.graphics.PointF p : stroke) {
                    text.append(String.format(java.util.Locale.ROOT, "%.1f,%.1f ",
                            p.x / n + 100f * k / n, p.y / n + 50f - 50f / n));
                }
                text.append('\n');
            }
        }
        return text.toString();
    }

    public int findPosition(int index) {
        for (int i = 0; i < getCharacters().size(); i++) {
            if (getCharacters().get(i).getIndex() == index) {
                return i;
            }
        }
        return getCurrentPosition();
    }

    /** The word the Intent gave (by id or hanzi), when it is in the list. */
    public boolean selectRequestedCharacter(String question, Integer id, boolean traditional) {
        if (question == null && id == null) {
            return false;
        }
        int wanted = id != null ? id : AppComponentLocator.getInstance().getCharacterId(this, question);
        for (StrokeItem item : getCharacters()) {
            if (item.getIndex() == wanted) {
                setCurrentIndex(wanted);
                return true;
            }
        }
        return false;
    }

    public int getCurrentIndex() {
        return getCurrentCharacterId();
    }

    public void setCurrentIndex(int index) {
        setCurrentCharacterId(index);
    }

    /** The round starts on the game's character: the root starts it under this name too. */
    @Override
    public void startNewGame(String question, Integer id) {
        super.startNewGame(question, id);
        loadCharacter(question, id);
    }

    protected void loadCharacter(String question, Integer id) {
        loads++;
        keepLastRound();
    }

    public boolean isFirstLoad() {
        return loads <= 1;
    }

    public boolean isResetPending() {
        return resetPending;
    }

    public void setResetPending(boolean pending) {
        resetPending = pending;
    }

    public void trackGame(String key) {
        setGameKey(key);
    }

    public void resetProgress(String key) {
        trackGameStart(key);
    }

    public boolean getLanguage() {
        return isTraditional();
    }

    public String getTranscription(CharacterItem item) {
        return getPinyin(item);
    }

    public void setTitleText(String text) {
        if (getTitleView() != null) {
            getTitleView().setText(text);
        }
    }

    /** The character's strokes: the guide shows them all, the canvas those written; the view tells their count. */
    public void showStrokes(String strokes, CharacterItem item, TextView view) {
        ArrayList<List<android.graphics.PointF>> parsed = new ArrayList<>();
        for (String line : strokes.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            ArrayList<android.graphics.PointF> stroke = new ArrayList<>();
            for (String point : line.trim().split(" ")) {
                String[] xy = point.split(",");
                stroke.add(new android.graphics.PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
            }
            parsed.add(stroke);
        }
        expectedStrokes = parsed;
        setStrokeData(new AdHelper.StrokeData(parsed));
        if (templateDrawingView != null) {
            templateDrawingView.clear();
            for (List<android.graphics.PointF> stroke : parsed) {
                templateDrawingView.addStroke(stroke);
            }
        }
        redrawStrokes();
        view.setText(parsed.size() + " " + getString(parsed.size() == 1 ? R.string.strokeSingular : R.string.strokePlural));
        updateGuide(false);
    }

    /** The canvas shows the strokes written so far. */
    private void redrawStrokes() {
        if (getDrawingView() != null && expectedStrokes != null) {
            getDrawingView().clear();
            for (int i = 0; i < strokeIndex && i < expectedStrokes.size(); i++) {
                getDrawingView().addStroke(expectedStrokes.get(i));
            }
        }
    }

    /** After the stroke demo the canvas goes back to the strokes written. */
    @Override
    public void scheduleNextStroke() {
        super.scheduleNextStroke();
        handler.postDelayed(this::redrawStrokes, 600L);
    }

    /**
     * A stroke drawn on the overlay is checked against the next stroke of the character (ToleranceSettings): a
     * match is written on the canvas and the last one completes the character; any other fails.
     */
    private void checkStroke(List<android.graphics.PointF> drawn) {
        if (!isInteractionEnabled() || expectedStrokes == null || strokeIndex >= expectedStrokes.size()) {
            if (overlayDrawingView != null) {
                overlayDrawingView.clear();
            }
            return;
        }
        boolean matches = helpers.ToleranceSettings.INSTANCE.matches(drawn, expectedStrokes.get(strokeIndex));
        onStrokeChecked(matches);
        if (!matches) {
            onStrokeFailed();
            return;
        }
        strokeIndex++;
        redrawStrokes();
        if (strokeIndex == expectedStrokes.size()) {
            setInputEnabled(false);
            onCharacterCompleted(getDrawingView(), getCurrentIndex(), getCurrentCharacter());
        }
    }

    protected void onStrokeChecked(boolean matches) {
    }

    protected void onStrokeFailed() {
    }

    public void onCharacterCompleted(View view, int id, CharacterItem character) {
        onCorrectAnswer(view, id, character);
    }

    /** A failed stroke is a wrong answer: marked, counted; the game ends when the errors reach the limit. */
    public void showError() {
        onWrongAnswer(overlayDrawingView, getCurrentIndex(), -1, "");
        GameEffectsManager.getInstance().playEffect(this, 1);
        if (resultView != null) {
            resultView.setText(R.string.strokeWrong);
            resultView.setVisibility(View.VISIBLE);
        }
        if (isGameOver()) {
            endGame();
        }
    }

    /** The last attempt at a character: the stroke (-1: failed) and its points. */
    public void saveAttempt(int id, int stroke, String points) {
        getSharedPreferences("settings", MODE_PRIVATE).edit().putString("STROKE_ATTEMPT_" + id, stroke + ";" + points).apply();
    }

    /** Written without hints for at least the pass rate of its strokes. */
    public boolean isCompleted() {
        return expectedStrokes != null && expectedStrokes.size() - hintedStrokes >= passRate * expectedStrokes.size();
    }

    /** A character written: the game ends after its rounds or at the error limit, else the next one follows. */
    public void checkLevelEnd() {
        written++;
        if (isGameOver() || written >= maxRounds) {
            endGame();
        } else {
            handler.postDelayed(() -> {
                setCurrentPosition((getCurrentPosition() + 1) % getCharacters().size());
                loadCharacter(null, null);
            }, 1500L);
        }
    }

    /** The progress ring: the share of the list's words written. */
    public void callRefresh() {
        if (getProgressView() != null && !getCharacters().isEmpty()) {
            getProgressView().setProgress(AppComponentLocator.getInstance().getCompletedCount(this, "StrokeWriting")
                    * 100 / getCharacters().size());
        }
    }

    @Override
    public void startGame() {
        super.startGame();
        written = 0;
    }

    /** A new character: nothing written, no hint, no result. */
    public void resetState() {
        resetStrokes();
        strokeIndex = 0;
        hintedStrokes = 0;
        clearLocks();
        if (resultView != null) {
            resultView.setVisibility(View.INVISIBLE);
        }
    }

    public void resetStrokes() {
        if (getDrawingView() != null) {
            getDrawingView().clear();
        }
        if (overlayDrawingView != null) {
            overlayDrawingView.clear();
        }
    }

    public void setStrokeIndex(int index) {
        strokeIndex = index;
    }

    /** The character is written again from its first stroke. */
    public void clearCanvas() {
        resetStrokeDemo();
        resetStrokes();
        strokeIndex = 0;
    }

    public void resumeGame() {
        setInputEnabled(true);
        setPaused(false);
    }

    public void setInputEnabled(boolean enabled) {
        setRoundActive(enabled);
        if (overlayDrawingView != null) {
            overlayDrawingView.setDrawingEnabled(enabled && drawingMode);
        }
    }

    public void setFinished(boolean finished) {
        setPaused(finished);
    }

    public void animateInfoViews() {
        onQuestionShown();
    }

    public boolean isTutorialPending(String tutorialKey) {
        return AppComponentLocator.getInstance().isTutorialPending(this, tutorialKey);
    }

    /** A story game shows no tutorial: each round, the first too, is read by itself while sound is on. */
    @Override
    public boolean shouldShowTutorial(String tutorialKey) {
        return currentStory != null ? isSoundEnabled() : super.shouldShowTutorial(tutorialKey);
    }

    /** The word is read aloud. */
    public void showTutorialOverlay() {
        playAudio(isPaused());
    }

    public boolean isAutoPlayEnabled() {
        return AppComponentLocator.getInstance().isAutoEnabled(this);
    }

    public void playSuccess() {
        playSuccessAnimation();
        GameEffectsManager.getInstance().playEffect(this, 0);
    }

    // Guide and hints

    protected void updateGuide(boolean force) {
        setGuideVisible(true);
    }

    public void setGuideVisible(boolean visible) {
        if (templateDrawingView != null) {
            templateDrawingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void hideGuide() {
        setGuideVisible(false);
    }

    public boolean isHintBlocked() {
        return !isInteractionEnabled() || expectedStrokes == null || strokeIndex >= expectedStrokes.size();
    }

    /** The next stroke shows on the overlay; it counts as hinted. */
    protected void showHint() {
        hintedStrokes++;
        hintBuffer.append(strokeIndex);
        if (overlayDrawingView != null) {
            overlayDrawingView.clear();
            overlayDrawingView.addStroke(expectedStrokes.get(strokeIndex));
        }
    }

    public void animateHint() {
        if (overlayDrawingView != null) {
            overlayDrawingView.setAlpha(0f);
            overlayDrawingView.animate().alpha(1f).setDuration(400L);
        }
    }

    public StringBuilder getHintBuffer() {
        return hintBuffer;
    }

    // Buttons: previous, next, reset, replay of the strokes, hint

    @Override
    public void initListeners() {
        super.initListeners();
        if (overlayDrawingView != null) {
            overlayDrawingView.setOnDrawListener(this::checkStroke);
        }
        ImageView previous = findViewById(R.id.previousButton);
        if (previous != null) {
            previous.setOnClickListener(v -> onPreviousClicked(previous));
            ImageView next = findViewById(R.id.nextButton);
            next.setOnClickListener(v -> onNextClicked(next));
            findViewById(R.id.resetButton).setOnClickListener(v -> onResetRequested());
            findViewById(R.id.playStrokesButton).setOnClickListener(v -> onResumeDrawing());
        }
    }

    protected void onPreviousClicked(ImageView view) {
        setCurrentPosition((getCurrentPosition() + getCharacters().size() - 1) % getCharacters().size());
    }

    protected void onNextClicked(ImageView view) {
        setCurrentPosition((getCurrentPosition() + 1) % getCharacters().size());
    }

    protected void onResetRequested() {
    }

    protected void onResumeDrawing() {
    }

    protected void resetGame(boolean full) {
    }

    public boolean isLocked(int id) {
        return isButtonLocked(id);
    }

    // Dialogs: the stats message closed, a game played again

    @Override
    public void onGameResumed() {
        super.onGameResumed();
        onDialogDismissed();
    }

    @Override
    public void onGameRestarted() {
        super.onGameRestarted();
        onDialogAccepted();
    }

    public void onDialogAccepted() {
    }

    public void onDialogDismissed() {
    }

    @Override
    protected void onGameReady() {
        super.onGameReady();
        onGameStarted();
    }

    public void onGameStarted() {
    }

    // Rotation: the word, its strokes written and hinted, the characters written

    @Override
    protected void saveGameState(Bundle state) {
        super.saveGameState(state);
        state.putIntArray("strokeWriting", new int[]{getCurrentPosition(), strokeIndex, hintedStrokes, written});
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        int[] saved = state.getIntArray("strokeWriting");
        if (getDrawingView() != null && saved != null) {
            int score = getScore();
            setCurrentPosition(saved[0]);
            loadCharacter(null, null);
            setScore(score);
            strokeIndex = saved[1];
            hintedStrokes = saved[2];
            written = saved[3];
            redrawStrokes();
            GameScoreManager.getInstance().showScore(this, getScoreView(), score, true);
        }
    }

    // Window and settings

    public void lockOrientation() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void applyWindowFlags() {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setDrawingMode(boolean drawing) {
        drawingMode = drawing;
    }

    public void setMaxRounds(int rounds) {
        maxRounds = rounds;
    }

    public void setPassRate(double rate) {
        passRate = rate;
    }

    /** The YCT levels. */
    public void setLevelCount(int count) {
        levelCount = count;
    }

    /** The list games' time key is the time played, which their stats read. */
    @Override
    public void setTimeKey(String key) {
        super.setTimeKey(key);
        setTimePlayedKey(key);
    }

    public void setTimeStatKey(String key) {
        setGameTimeKey(key);
    }

    public void logDebugInfo(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    // Colours and views

    public int getBackgroundColor() {
        return androidx.core.content.ContextCompat.getColor(this, R.color.default_background);
    }

    public int getSuccessColor() {
        return androidx.core.content.ContextCompat.getColor(this, R.color.correctAnswer);
    }

    public int getErrorColor() {
        return androidx.core.content.ContextCompat.getColor(this, R.color.wrongAnswer);
    }

    public int getPressedColor() {
        return androidx.core.content.ContextCompat.getColor(this, R.color.primary);
    }

    public View getRootLayout() {
        return ((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    public TextView getExampleView() {
        return getExampleTextView();
    }

    public LottieAnimationView getGuideButton() {
        return findViewById(R.id.guideButton);
    }

    public ImageView getStudioButton() {
        return findViewById(R.id.studioButton);
    }

    public View getSoundButton() {
        return findViewById(R.id.reproduceSoundButton);
    }

    public void setTemplateDrawingView(com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView view) {
        templateDrawingView = view;
    }

    public com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView getOverlayDrawingView() {
        return overlayDrawingView;
    }

    public void setOverlayDrawingView(com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView view) {
        overlayDrawingView = view;
    }

    @Override
    public TextView getSubtitleView() {
        return strokeSubtitleView != null ? strokeSubtitleView : super.getSubtitleView();
    }

    public void setSubtitleView(TextView view) {
        strokeSubtitleView = view;
    }

    public TextView getMeaningView() {
        return meaningView;
    }

    public void setMeaningView(TextView view) {
        meaningView = view;
    }

    public TextView getStrokeInfoView() {
        return strokeInfoView;
    }

    public void setStrokeInfoView(TextView view) {
        strokeInfoView = view;
    }

    public TextView getResultView() {
        return resultView;
    }

    public void setResultView(TextView view) {
        resultView = view;
    }

    public void setCompleteAnimation(LottieAnimationView view) {
        setCelebrationAnimation(view);
    }
}
