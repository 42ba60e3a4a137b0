package base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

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
    private TextView hintLabel;
    private boolean timerVisible = true;
    private TextView detailTextView;
    private TextView characterTextView;
    private TextView titleTextView;
    private final java.util.ArrayList<Integer> recentIds = new java.util.ArrayList<>();
    private int skipCount;

    /** The listener hook of each game runs with the base's listeners. */
    @Override
    public void initListeners() {
        super.initListeners();
        setListeners();
        setTouchListeners();
    }

    public void setListeners() {
        setOnClickListeners();
    }

    @Override
    public void initViews() {
        super.initViews();
        if (!timerVisible && getTimerProgress() != null) {
            getTimerProgress().setVisibility(View.GONE);
        }
    }

    public void bindViews() {
        findViews();
    }

    @Override
    public void initAnimations() {
        super.initAnimations();
        bindAnimations();
        bindAnimationViews();
    }

    public void bindAnimations() {
        findAnimationViews();
    }

    /** A change of script redraws the options. */
    @Override
    public void onSettingsChanged() {
        super.onSettingsChanged();
        refreshOptionTexts();
        refreshDisplay();
        if (getCurrentCharacter() != null) {
            updateSimplifiedText();
        }
    }

    /** A key the game handles itself goes no further. */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return onInterceptKey(keyCode) || handleExitCode(keyCode) || super.onKeyDown(keyCode, event);
    }

    public boolean onInterceptKey(int keyCode) {
        return handleKeyCode(keyCode);
    }

    public void refreshOptionTexts() {
        onMoveResetAnim();
        refreshRound();
        restoreButtonTexts();
        refreshTexts();
        refreshButtons();
        onCharacterSetChanged();
    }

    @Override
    protected void saveGameState(Bundle state) {
        super.saveGameState(state);
        state.putIntArray("optionIds", optionIds);
        state.putSerializable("cardCharacterToLoad", cardCharacterToLoad);
        state.putInt("levelId", levelId);
        state.putInt("triesCounter", triesCounter);
        state.putSerializable("currentPhrase", currentPhrase);
        state.putInt("answerState", answerState);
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
        currentPhrase = (model.Phrase) state.getSerializable("currentPhrase");
        answerState = state.getInt("answerState");
        super.restoreGameState(state);
        System.arraycopy(state.getIntArray("optionIds"), 0, optionIds, 0, 4);
        cardCharacterToLoad = (model.CharacterItem) state.getSerializable("cardCharacterToLoad");
        levelId = state.getInt("levelId");
        triesCounter = state.getInt("triesCounter");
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

    // Flashcards

    private TextView cardCountTextView;
    private TextView cardSelectionTextView;
    private TextView subtitleView;
    private TextView hintButton;
    private TextView gameTitle;
    private TextView counterScore;
    private android.widget.ImageView coinAnimation;
    private LottieAnimationView resultAnimation;
    private LottieAnimationView correctAnimation;
    private LottieAnimationView wrongAnimation;
    private LottieAnimationView coinsAnimation;
    private LottieAnimationView levelUpAnimation;
    private LottieAnimationView confettiAnimation;
    private model.CharacterItem cardCharacterToLoad;
    private int levelId;
    private int levelStory;
    private int triesCounter;
    private int triesAllowed = 3;
    private int animTimeSegundos;
    private int speedAnim;
    private final int[] cardIndexes = new int[4];

    // The pair-card game's names
    private int itemsPerRound;
    private int enterDelay;

    /** A round's start under the pair-card and hanzi-card games' name. */
    @Override
    public void loadWord(String question, Integer id) {
        super.loadWord(question, id);
        startNewRound(question, id);
    }

    public void startNewRound(String tablename, Integer wordId) {
    }

    /** The first round is on: the game's stats or tutorial. */
    @Override
    protected void onGameReady() {
        super.onGameReady();
        onGameLoaded();
    }

    public void onGameLoaded() {
    }

    /** Game over: the board takes no more taps. */
    @Override
    protected void endGame() {
        disableBoard(null);
        super.endGame();
    }

    public void disableBoard(View view) {
    }

    /** The next picture card (the pair-card game takes its cards by number), none of the last skip-count picks. */
    public void selectNextCharacter(String tablename, int wordId) {
        pickCharacter(() -> new java.util.Random().nextInt(getCardCount()) + 1);
    }

    /** The board is cleared: the game ends when the errors reached the limit, else a new board follows. */
    public void onBoardCompleted() {
        showEndOfRound();
    }

    /** The round's clock starts. */
    public void startRound() {
        resetTimer();
        startTimer();
    }

    public boolean isSilentRound() {
        return false;
    }

    public boolean isInputEnabled() {
        return !isPaused() && (getEndDialog() == null || !getEndDialog().isShowing());
    }

    public void lockView(int id) {
        lockButton(id);
    }

    public boolean isViewLocked(int id, boolean unused) {
        return isButtonLocked(id);
    }

    /** Shows the view's background drawable; the tag keeps it. */
    public void transitionBackground(View view, int toDrawableRes, int fromDrawableRes) {
        view.setBackgroundResource(toDrawableRes);
        view.setTag(toDrawableRes);
    }

    public int highlightTextColor() {
        return getAnsweredTextColor();
    }

    public String characterText(model.CharacterItem item) {
        return getHanziText(item);
    }

    public String pronunciationText(model.CharacterItem item) {
        return getPinyin(item);
    }

    public void updateScore(int score) {
        setScore(score);
    }

    public void showPointsEarned(int points) {
        addPoints(points);
    }

    public void markCharacterLearned(int id) {
        addCompletedCharacter(id);
    }

    /** A review of a word the Intent named is not recorded. */
    public boolean isStatsRecordingEnabled() {
        return !isReviewMode();
    }

    /** The game's score so far ("<key>_SCORE" in "game_progress": a change of "settings" would redraw the board). */
    public void saveGameProgress(String key) {
        getSharedPreferences("game_progress", MODE_PRIVATE).edit().putInt(key + "_SCORE", getScore()).apply();
    }

    public void loadGameConfig(String key) {
        setGameKey(key);
    }

    public int selectionMode() {
        return getDifficulty();
    }

    public int currentCharacterId() {
        return getCurrentCharacterId();
    }

    /** The pair-card game's cards (by number, 1 to this). */
    public int totalCharacters() {
        return getCardCount();
    }

    public int playedRounds() {
        return roundCount();
    }

    public int currentLevel() {
        return getDifficulty();
    }

    public void logRoundStart(String question, Integer id, int game, int rounds, int level) {
        managers.AnalyticsTracker.getInstance().logEvent(this, "GAME_" + game + "_ROUND_" + rounds + "_LEVEL_" + level);
    }

    public void showFeedbackMessage(int icon, String title, int colorRes, String subtitle, String text, int duration,
                                    int delay, boolean unused) {
        if (infoTextView != null) {
            infoTextView.setText(text);
            infoTextView.setVisibility(View.VISIBLE);
        }
    }

    public void showInfoMessage(int icon, String title, int colorRes, String subtitle, String text, int duration,
                                int delay) {
        showInfoDialog(icon, title, colorRes, subtitle, text, duration, delay);
    }

    public void setHeaderLayout(LinearLayout header) {
    }

    /** The header's counter: the score (the donut shows the time). */
    public void setTimerTextView(TextView view) {
        setScoreTextView(view);
    }

    public void setGameIconView(ImageView view) {
    }

    public void setupActionBar() {
        setupToolbarActions();
    }

    public ImageView helpButton() {
        return getHelpIcon();
    }

    public void setComboAnimationView(LottieAnimationView view) {
        setStreakAnimation(view);
    }

    public void setLevelUpAnimationView(LottieAnimationView view) {
        setLevelUpAnimation(view);
    }

    public void setCoinsAnimationView(LottieAnimationView view) {
        setCoinsAnimation(view);
    }

    /** Seconds a board may take. */
    public void setRoundLimit(int seconds) {
        setRoundDuration(seconds);
    }

    public void setTimeSegmentKey(String key) {
        setGameTimeKey(key);
    }

    public void setItemsPerRound(int items) {
        itemsPerRound = items;
    }

    public void setEnterDelay(int ms) {
        enterDelay = ms;
    }

    public void loadCardImage(ImageView view, cards.CardView card) {
        showCardPicture(view, card);
    }

    /** The card games' hooks under their names: configuration, views, listeners, the round, restore, tutorial. */
    @Override
    protected void configureGame() {
        super.configureGame();
        initGameSettings();
        initGameConfig();
        initGameOptions();
        onResumeGame();
        prepareGameStart();
        initGameState();
        setupGameConfig();
    }

    public void initGameSettings() {
    }

    public void findViews() {
        setTimerProgress(getCircularProgressBar());
    }

    public void findAnimationViews() {
        setSuccessAnimation(correctAnimation);
        setFailAnimation(wrongAnimation);
    }

    public void setOnClickListeners() {
    }

    @Override
    public void startGame(String question, Integer id) {
        super.startGame(question, id);
        prepareGameStyle(question, id);
        onGameFinished(question, id);
        loadNewPhrase(question, id);
        loadNextQuestion(question, id);
    }

    public void prepareGameStyle(String gameCategory, Integer categoryPosition) {
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        onRestoreInstanceTypeSpecific(state);
    }

    public void onRestoreInstanceTypeSpecific(Bundle bundle) {
    }

    /** The true-or-false game's sentence is read too (its onContentRequested). */
    @Override
    public void showTutorial() {
        super.showTutorial();
        enableTutorial();
        initTutorial();
        onContentRequested(isPaused());
    }

    public void enableTutorial() {
    }

    public void onMoveResetAnim() {
    }

    /** The round's card: the picture card of the word given (by hanzi or card number), else a random other one. */
    public void loadGameCategory(String gameCategory, Integer categoryPosition, int story) {
        int previous = levelId;
        if (categoryPosition != null && categoryPosition > 0) {
            levelId = categoryPosition;
        } else if (gameCategory != null && AppComponentLocator.getInstance().getPictureCardNumber(this, gameCategory) > 0) {
            levelId = AppComponentLocator.getInstance().getPictureCardNumber(this, gameCategory);
        } else {
            do {
                levelId = new java.util.Random().nextInt(getCardCount()) + 1;
            } while (getCardCount() > 1 && levelId == previous);
        }
        triesCounter = 0;
        clearLocks();
    }

    public int getCardCount() {
        return AppComponentLocator.getInstance().getPictureCardCount(this);
    }

    /** The round's prompt: the card's word in the script chosen. */
    public void refreshGameInfo() {
        if (cardSelectionTextView != null && cardCharacterToLoad != null) {
            cardSelectionTextView.setText(getHanziText(cardCharacterToLoad));
        }
    }

    public String getCardDescription(model.CharacterItem item) {
        return item.getMeaning();
    }

    /** The card the player picked is the round's: the round ends and the next one comes. */
    public void correctCardSelected(View view, int id, model.CharacterItem character) {
        onCorrectAnswer(view, id, character);
        animateCorrectButton(view);
    }

    public void wrongCardSelected(View view, int id, int selectedId) {
        wrongCardSelected(view, id, selectedId, "");
    }

    public void wrongCardSelected(View view, int id, int selectedId, String data) {
        triesCounter++;
        onWrongAnswer(view, id, selectedId, data);
    }

    /** After the tries allowed the answer is shown: the game ends if the errors reached the limit, else the next round comes. */
    public void showCorrectAnswer(View view) {
        setRoundActive(false);
        stopTimer();
        if (isGameOver()) {
            endGame();
        } else {
            scheduleNextRound();
        }
    }

    /** The round is over: the next one comes. */
    public void enableBottomSheet() {
        stopTimer();
        scheduleNextRound();
    }

    public void initBottomMenuOption() {
    }

    public void enableCards() {
    }

    public void initBottomMenuOptionsButton(int id) {
        lockButton(id);
    }

    public boolean isDoubleTap(int id) {
        return isButtonLocked(id);
    }

    public boolean isFinalAnim() {
        return isRoundActive();
    }

    public void setRewardGame(boolean active) {
        setRoundActive(active);
    }

    public void setGamePaused(boolean paused) {
        setPaused(paused);
    }

    public void validateCardTouchSetup(android.widget.ImageView view, cards.CardView card) {
        view.setContentDescription(card.getCardName() == null ? null : card.getCardName().getMeaning());
    }

    public void showCardPicture(android.widget.ImageView view, cards.CardView card) {
        view.setImageResource(card.getPicture());
    }

    public void setCardEnabled(android.widget.ImageView view) {
        view.clearColorFilter();
    }

    public void setCardDisabled(android.widget.ImageView view) {
        view.setColorFilter(android.graphics.Color.LTGRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    public int getBackgroundRestoreColor() {
        return android.graphics.Color.TRANSPARENT;
    }

    public void resetGameTime() {
        resetTimer();
    }

    public void startCountdown() {
        startTimer();
    }

    public void setGameName(String key) {
        setGameKey(key);
    }

    public void initGameRecords(String key) {
        trackGameStart(key);
    }

    public void registerNewCorrectCard(int id) {
        addCompletedCharacter(id);
    }

    public void addCoins(int coins) {
        addPoints(coins);
    }

    /** Only right answers at the first try are recorded as right. */
    public boolean isSuccessRate() {
        return isStreakReached();
    }

    /** Review rounds (a word the Intent named) are not written to the history. */
    public boolean isStoryDisabled() {
        return isReviewMode();
    }

    public void showStoryDialog(model.CharacterItem item, Object extra, int game, int mode, int errors) {
        saveHistory(item, extra, game, getElapsedTime(), errors);
    }

    public boolean isBeginnerLevel() {
        return isTraditional();
    }

    public void setActivityName(String name) {
        setScreenName(name);
    }

    public void checkTutorialState() {
        applyTheme();
    }

    public void showMessageCard(String title, int colorRes) {
        setupToolbar(title, colorRes);
    }

    public void setGameHelpPanel() {
        setupToolbarActions();
    }

    public void setGameQuitPanel() {
    }

    public void setupGameInfoButton(android.widget.ImageView icon, String title, int color) {
        setupHelpButton(icon, title, color);
    }

    public android.widget.ImageView getInfoImageView() {
        return getHelpIcon();
    }

    public void disableVirtualKeyboard() {
    }

    public void setGameId(int id) {
        setGameMode(id);
    }

    public void setTriesAllowed(int tries) {
        triesAllowed = tries;
        setLives(tries);
    }

    public int getTriesAllowed() {
        return triesAllowed;
    }

    public int getTriesCounter() {
        return triesCounter;
    }

    public void setAnimTimeSegundos(int seconds) {
        animTimeSegundos = seconds;
        setRoundDuration(seconds);
    }

    public void setGameTimeName(String key) {
        setTimePlayedKey(key);
    }

    public void setGameTimeSegmentName(String key) {
        setGameTimeKey(key);
    }

    public void setTimedGame(boolean timed) {
        setTimerEnabled(timed);
    }

    public int getAnimTimeSegundos() {
        return animTimeSegundos;
    }

    public String getGameTimeName() {
        return null;
    }

    public String getGameTimeSegmentName() {
        return null;
    }

    public boolean isTimedGame() {
        return true;
    }

    public boolean isRewardGame() {
        return isRoundActive();
    }

    public int getSpeedAnim() {
        return speedAnim;
    }

    public void setSpeedAnim(int speed) {
        speedAnim = speed;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getLevelStory() {
        return levelStory;
    }

    public model.CharacterItem getCardCharacterToLoad() {
        return cardCharacterToLoad;
    }

    public void setCardCharacterToLoad(model.CharacterItem item) {
        cardCharacterToLoad = item;
    }

    public int getCardIndex1() { return cardIndexes[0]; }
    public void setCardIndex1(int index) { cardIndexes[0] = index; }
    public int getCardIndex2() { return cardIndexes[1]; }
    public void setCardIndex2(int index) { cardIndexes[1] = index; }
    public int getCardIndex3() { return cardIndexes[2]; }
    public void setCardIndex3(int index) { cardIndexes[2] = index; }
    public int getCardIndex4() { return cardIndexes[3]; }
    public void setCardIndex4(int index) { cardIndexes[3] = index; }

    public TextView getCardCountTextView() { return cardCountTextView; }
    public void setCardCountTextView(TextView view) { cardCountTextView = view; }
    public TextView getCardSelectionTextView() { return cardSelectionTextView; }
    public void setCardSelectionTextView(TextView view) { cardSelectionTextView = view; }
    /** The card's name and description go where the game bound its count and sound views. */
    public TextView getCharacterNameTextView() { return hintButton; }
    public TextView getCharacterInfoTextView() { return cardCountTextView; }
    public TextView getSubtitleView() { return subtitleView; }
    public TextView getHintButton() { return hintButton != null ? hintButton : findViewById(R.id.hintButton); }
    public void setHintButton(TextView view) { hintButton = view; }
    public TextView getGameTitle() { return gameTitle; }
    public void setGameTitle(TextView view) { gameTitle = view; }
    public TextView getCounterScore() { return counterScore; }
    public void setCounterScore(TextView view) { counterScore = view; }
    public android.widget.ImageView getCoinAnimation() { return coinAnimation; }
    public void setCoinAnimation(android.widget.ImageView view) { coinAnimation = view; }
    public com.github.lzyzsd.circleprogress.DonutProgress getCircularProgressBar() { return getTimerProgress(); }
    public void setCircularProgressBar(com.github.lzyzsd.circleprogress.DonutProgress view) { setTimerProgress(view); }
    public LottieAnimationView getResultAnimation() { return resultAnimation; }
    public void setResultAnimation(LottieAnimationView view) { resultAnimation = view; }
    public LottieAnimationView getCorrectAnimation() { return correctAnimation; }
    public void setCorrectAnimation(LottieAnimationView view) { correctAnimation = view; setSuccessAnimation(view); }
    public LottieAnimationView getWrongAnimation() { return wrongAnimation; }
    public void setWrongAnimation(LottieAnimationView view) { wrongAnimation = view; setFailAnimation(view); }
    public LottieAnimationView getCoinsAnimation() { return coinsAnimation; }
    public void setCoinsAnimation(LottieAnimationView view) { coinsAnimation = view; }
    public LottieAnimationView getLevelUpAnimation() { return levelUpAnimation; }
    public void setLevelUpAnimation(LottieAnimationView view) { levelUpAnimation = view; }
    public LottieAnimationView getConfettiAnimation() { return confettiAnimation; }
    public void setConfettiAnimation(LottieAnimationView view) { confettiAnimation = view; }

    // Presenter slot and window

    public void setToolbarController(BasePresenter controller) {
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
    public TextView getCharacterView() {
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

    /** The game hears when the success animation has played. */
    public void setSuccessAnimation(LottieAnimationView view) {
        successAnimation = view;
        if (view != null) {
            view.addAnimatorListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    onAnimationFinished(view);
                    handleAnimation(view);
                }
            });
        }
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
    protected void onWrongAnswer(View view, int id, int answerId, String answer) {
        super.onWrongAnswer(view, id, answerId, answer);
        answerState = 2;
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

    /** The word read aloud on a tap (the dictionary-app game's audio call). */
    public void playAudio() {
        speakCharacter();
    }

    /** A tap may act while a round runs and the game is not paused. */
    public boolean isInteractionEnabled() {
        return isRoundActive() && !isPaused();
    }

    /** Without sound the word is not read at the start of a round. */
    public boolean isTutorialDisabled() {
        return !isSoundEnabled();
    }

    public void setCountdownEnabled(boolean enabled) {
        setTimerEnabled(enabled);
    }

    public void setHelpButtonVisibility(int visibility) {
        if (getHelpIcon() != null) {
            getHelpIcon().setVisibility(visibility);
        }
    }

    /** The word and its pinyin under the dictionary-app game's names. */
    public TextView getWordTextView() {
        return getHanziView();
    }

    public TextView getMeaningTextView() {
        return getPinyinView();
    }

    /** The ring that shows the game's progress. */
    public com.github.lzyzsd.circleprogress.DonutProgress getProgressView() {
        return getTimerProgress();
    }

    /** A tap on the word reads it aloud. */
    public View getAudioButton() {
        return getHanziView();
    }

    /** The subtitle line where the game's layout has one; null hides it. */
    @Override
    public void setSubtitle(String subtitle) {
        TextView view = findViewById(R.id.subtitle);
        if (view != null) {
            view.setText(subtitle);
            view.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        }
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

    // The multiple-choice pinyin game's names

    public void setupLayout() {
        applyTheme();
    }

    public void applyLayout() {
        applyLayout(getLocale(), getRegion());
    }

    public boolean isFinished() {
        return isGameOver();
    }

    public TextView titleLabel() {
        return infoTextView;
    }

    public void setTitleLabel(TextView view) {
        infoTextView = view;
    }

    public TextView pinyinLabel() {
        return pinyinView;
    }

    public void setPinyinLabel(TextView view) {
        pinyinView = view;
    }

    public TextView hintView() {
        return hintLabel;
    }

    public void setHintView(TextView view) {
        hintLabel = view;
    }

    public TextView targetView() {
        return scoreTextView;
    }

    public void setTargetView(TextView view) {
        scoreTextView = view;
    }

    public Button optionButton1() {
        return optionButtons[0];
    }

    public Button optionButton2() {
        return optionButtons[1];
    }

    public Button optionButton3() {
        return optionButtons[2];
    }

    public Button optionButton4() {
        return optionButtons[3];
    }

    public void setProgressView(com.github.lzyzsd.circleprogress.DonutProgress view) {
        setTimerProgress(view);
    }

    public void resetGameSession(String key) {
        setGameKey(key);
    }

    public void registerGameStart(String key) {
        trackGameStart(key);
    }

    public void beginSession(String question, Integer id, int level) {
        prepareRound(question, id, level);
    }

    public int playerId() {
        return getDifficulty();
    }

    public int currentId() {
        return getCurrentCharacterId();
    }

    public model.CharacterItem currentCharacter() {
        return getCurrentCharacter();
    }

    public void showHintLater() {
        onQuestionShown();
    }

    public void setupTimer() {
        resetTimer();
    }

    public int currentScore() {
        return getScore();
    }

    public void applyScore(int score) {
        setScore(score);
    }

    public void setAnswerEnabled(boolean enabled) {
        setRoundActive(enabled);
    }

    public boolean shouldShowTutorial(String tutorialKey) {
        return shouldAutoPlay(tutorialKey);
    }

    public void showInterstitial() {
        showInterstitial(false);
    }

    /** The word is read aloud (the pinyin game's audio hook). */
    public void showInterstitial(boolean force) {
    }

    public boolean isHintShown() {
        return isReviewMode();
    }

    public void showHint(model.CharacterItem item, Object extra, int game, long elapsed, int errors) {
        saveHistory(item, extra, game, elapsed, errors);
    }

    public long hintText() {
        return getElapsedTime();
    }

    public int roundCount() {
        return getErrorCount();
    }

    public int maxErrors() {
        return getMaxErrors();
    }

    public void setBusy(boolean busy) {
        setPaused(busy);
    }

    /** The header shows the game's title (the icon is the layout's). */
    public void setHeader(String title, int iconRes) {
        setScreenTitle(title);
    }

    public android.widget.ImageView logoImage() {
        return getHelpIcon();
    }

    public void setLogo(android.widget.ImageView icon, String title, int color) {
        setupHelpButton(icon, title, color);
    }

    public void setNightsAnimation(LottieAnimationView view) {
        setFailAnimation(view);
    }

    public void setCongratsAnimation(LottieAnimationView view) {
        setSuccessAnimation(view);
    }

    public void setPlayAnimation(LottieAnimationView view) {
    }

    public void setWinAnimation(LottieAnimationView view) {
    }

    public void setBackgroundAnimation(LottieAnimationView view) {
    }

    public void playSuccessAnimation() {
        if (successAnimation != null) {
            successAnimation.playAnimation();
        }
    }

    public void setOptionColors(View view, int toColorRes, int fromColorRes) {
        animateButtonColor(view, toColorRes, fromColorRes);
    }

    public int buttonTextColor() {
        return getAnsweredTextColor();
    }

    public int defaultTextColor() {
        return getDefaultTextColor();
    }

    public void markCorrect(View view) {
        animateCorrectButton(view);
    }

    public void registerId(int id) {
        lockButton(id);
    }

    public boolean isOptionLocked(int id) {
        return isButtonLocked(id);
    }

    public boolean isOptionLocked(int id, boolean unused) {
        return isButtonLocked(id);
    }

    public void clearOptionStates() {
        resetOptionButtons();
    }

    public int[] lastColors() {
        return getLastColors();
    }

    public void finishRoundCheck() {
        scheduleNextRound();
    }

    /** The game ends when the errors reach the limit. */
    public void onRoundEnd(View view) {
        endGame();
    }

    /** The wrong option shows what it stands for. */
    public void showOptionText(View view) {
    }

    public int option1Index() {
        return getOption1Id();
    }

    public void setOption1Index(int index) {
        setOption1Id(index);
    }

    public int option2Index() {
        return getOption2Id();
    }

    public void setOption2Index(int index) {
        setOption2Id(index);
    }

    public int option3Index() {
        return getOption3Id();
    }

    public void setOption3Index(int index) {
        setOption3Id(index);
    }

    public int option4Index() {
        return getOption4Id();
    }

    public void setOption4Index(int index) {
        setOption4Id(index);
    }

    /** The word a long press goes to: the hanzi, or the pinyin in a game that asks for the hanzi. */
    public View longClickView() {
        return getCharacterView() != null ? getCharacterView() : pinyinLabel();
    }

    public boolean checkBonusEligible() {
        return isStreakReached();
    }

    public void nextRoundId(int id) {
        addCompletedCharacter(id);
    }

    public void rewardPoints(int points) {
        addPoints(points);
    }

    public void unlockAchievement(String achievement, String table, int goal) {
        checkAchievement(achievement, table, goal);
    }

    public void nextRound() {
        onRoundFinished();
    }

    public String pinyinOf(model.CharacterItem item) {
        return getPinyin(item);
    }

    public String displayTextOf(model.CharacterItem item) {
        return getHanziText(item);
    }

    public void setTimeLimit(int seconds) {
        setRoundDuration(seconds);
    }

    public void setPlayedTimeKey(String key) {
        setTimePlayedKey(key);
    }

    public void setTimeKey(String key) {
        setGameTimeKey(key);
    }

    public void setRoundsPerGame(int rounds) {
        setRoundsPerAd(rounds);
    }

    public void setMaxWrong(int errors) {
        setLives(errors);
    }

    public void setTimerVisible(boolean visible) {
        timerVisible = visible;
    }

    public void showStatsDialog(int icon, String title, int colorRes, String subtitle, String text, int duration,
                                int delay) {
        showInfoDialog(icon, title, colorRes, subtitle, text, duration, delay);
    }

    // The tone game's names

    public void setTouchListeners() {
    }

    public void refreshDisplay() {
    }

    public void setRoundCount(int gameId) {
        setGameMode(gameId);
    }

    public void setLivesCount(int lives) {
        setLives(lives);
    }

    /** The options keep the layout's text size. */
    public void setOptionTextSize(int size) {
    }

    public void logGameStart(String key) {
        trackGameStart(key);
    }

    public void loadCharacters(String question, Integer id, int level) {
        prepareRound(question, id, level);
    }

    public int characterPool() {
        return getDifficulty();
    }

    public int currentCharacterIndex() {
        return getCurrentCharacterId();
    }

    public void setOptionsEnabled(boolean enabled) {
        setRoundActive(enabled);
    }

    public int score() {
        return getScore();
    }

    public int mistakeCount() {
        return getErrorCount();
    }

    public int maxMistakes() {
        return getMaxErrors();
    }

    public long answerMode() {
        return getElapsedTime();
    }

    public void showCharacterIntro(model.CharacterItem item, Object extra, int game, long elapsed, int errors) {
        saveHistory(item, extra, game, elapsed, errors);
    }

    public void onRoundReady() {
        onQuestionShown();
    }

    /** The word is read aloud now, in the tone game's way. */
    public void refreshTutorialHint() {
        showGameAd(isPaused());
    }

    public void showGameAd(boolean force) {
    }

    public void refreshProgressView() {
        updateProgress();
    }

    public boolean isProgressTracked() {
        return isStreakReached();
    }

    public void addLearnedCharacter(int id) {
        addCompletedCharacter(id);
    }

    public void addReward(int points) {
        addPoints(points);
    }

    public void onAnswerProcessed() {
        onRoundFinished();
    }

    /** The game ends (the errors reached the limit). */
    public void onGameFinished(View view) {
        endGame();
    }

    public void markAnswered(int id) {
        lockButton(id);
    }

    public void animateOptionColor(View view, int toColorRes, int fromColorRes) {
        animateButtonColor(view, toColorRes, fromColorRes);
    }

    public void prepareOptions() {
        resetOptionButtons();
    }

    public int selectedTextColor() {
        return getAnsweredTextColor();
    }

    public String characterLabel(model.CharacterItem item) {
        return getHanziText(item);
    }

    /** The question: the word and its meaning. */
    public String infoLabel(model.CharacterItem item) {
        return getHanziText(item) + "\n" + item.getMeaning();
    }

    public void setupBackButton() {
        setupToolbarActions();
    }

    /** The sound icon reads the word aloud. */
    public void setupSoundButton() {
        View sound = findViewById(com.cyrodor.baselibrary.R.id.helpIcon);
        if (sound != null) {
            sound.setOnLongClickListener(v -> {
                refreshTutorialHint();
                return true;
            });
        }
    }

    public android.widget.ImageView helpIcon() {
        return getHelpIcon();
    }

    public void setupHelpIcon(android.widget.ImageView icon, String title, int color) {
        setupHelpButton(icon, title, color);
    }

    public TextView infoTextView() {
        return infoTextView;
    }

    public TextView scoreTextView() {
        return scoreTextView;
    }

    public TextView detailTextView() {
        return detailTextView;
    }

    public void setDetailTextView(TextView view) {
        detailTextView = view;
    }

    public TextView characterTextView() {
        return characterTextView;
    }

    public void setCharacterTextView(TextView view) {
        characterTextView = view;
    }

    public TextView titleTextView() {
        return titleTextView;
    }

    public void setTitleTextView(TextView view) {
        titleTextView = view;
    }

    public Button firstOptionButton() {
        return optionButtons[0];
    }

    public void setFirstOptionButton(Button button) {
        optionButtons[0] = button;
    }

    public Button secondOptionButton() {
        return optionButtons[1];
    }

    public void setSecondOptionButton(Button button) {
        optionButtons[1] = button;
    }

    public Button thirdOptionButton() {
        return optionButtons[2];
    }

    public void setThirdOptionButton(Button button) {
        optionButtons[2] = button;
    }

    public Button fourthOptionButton() {
        return optionButtons[3];
    }

    public void setFourthOptionButton(Button button) {
        optionButtons[3] = button;
    }

    public void setRecordAnimation(LottieAnimationView view) {
    }

    // The simplified-vs-traditional game's names

    public boolean handleExitCode(int keyCode) {
        return false;
    }

    public void updateSimplifiedText() {
    }

    public void onAnimationFinished(LottieAnimationView view) {
    }

    public void setLayoutType(int type) {
    }

    public void prepareWindow() {
        applyTheme();
    }

    /** The rounds keep their own pace. */
    public void setStartDelay(int milliseconds) {
    }

    public void setRoundTime(int seconds) {
        setRoundDuration(seconds);
    }

    public void setTimed(boolean timed) {
        setTimerEnabled(timed);
    }

    /** These games give no hints. */
    public void setHintsEnabled(boolean enabled) {
    }

    public void refreshHints() {
    }

    public void setCountdownVisibility(int visibility) {
        setTimerVisible(visibility == View.VISIBLE);
    }

    public void initSounds() {
        setupSoundButton();
    }

    public void initVibration() {
        setupBackButton();
    }

    public void initAds() {
        setupBanner();
    }

    public android.widget.ImageView titleIcon() {
        return getHelpIcon();
    }

    public void setupTitle(android.widget.ImageView icon, String title, int color) {
        setupHelpButton(icon, title, color);
    }

    /** The word is asked by the given id or hanzi, else at random from the level chosen. */
    public void handleRoundResult(String question, Integer id, int unused) {
        prepareRound(question, id, getDifficulty());
    }

    public boolean difficulty() {
        return isTraditional();
    }

    public int currentWordId() {
        return getCurrentCharacterId();
    }

    public model.CharacterItem currentWord() {
        return getCurrentCharacter();
    }

    public void setCurrentWord(model.CharacterItem word) {
        setCurrentCharacter(word);
    }

    public void startRoundTimer() {
        onQuestionShown();
    }

    public void resetRoundState() {
        resetOptionButtons();
    }

    public void animateBackgroundColor(View view, int toColorRes, int fromColorRes) {
        animateButtonColor(view, toColorRes, fromColorRes);
    }

    public void onCorrectFeedback() {
        playSuccessAnimation();
    }

    /** The fail animation already plays with the wrong answer. */
    public void onWrongFeedback() {
    }

    public void highlightWrongAnswer(View view) {
        showAnswerDetails(view);
        hideWrong(view);
    }

    public boolean isStatsEnabled() {
        return isStreakReached();
    }

    public void addLearnedWord(int id) {
        addCompletedCharacter(id);
    }

    public void showPoints(int points) {
        addPoints(points);
    }

    public void scheduleNextWord() {
        scheduleNextRound();
    }

    public boolean isDialogVisible() {
        return isReviewMode();
    }

    public void showWordDialog(model.CharacterItem item, Object extra, int game, long elapsed, int errors) {
        saveHistory(item, extra, game, elapsed, errors);
    }

    public long dialogTitle() {
        return getElapsedTime();
    }

    public int dialogColor() {
        return getErrorCount();
    }

    /** The hanzi in colours of their tones (settings "toneColors"). */
    public boolean useToneColors() {
        return AppComponentLocator.getInstance().getColorSetting(this) != 0;
    }

    /** The word's page may open once the round is answered. */
    public boolean canOpenDetails() {
        return !isRoundActive();
    }

    public void openWordDetail(model.CharacterItem word) {
        if (word != null) {
            startActivity(new android.content.Intent(this,
                    com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryWordView.class).putExtra("word", word));
        }
    }

    /** The word's pinyin with tone digits and its YCT level. */
    public String formatDetails(model.CharacterItem word) {
        return word.pinyin() + " · YCT " + word.level();
    }

    public void setGameLayout(android.widget.LinearLayout layout) {
    }

    public void setScoreView(TextView view) {
        scoreTextView = view;
    }

    public TextView translationView() {
        return pinyinView;
    }

    public void setTranslationView(TextView view) {
        pinyinView = view;
    }

    public TextView detailsView() {
        return detailTextView;
    }

    public void setDetailsView(TextView view) {
        detailTextView = view;
    }

    public TextView messageView() {
        return hintLabel;
    }

    public void setMessageView(TextView view) {
        hintLabel = view;
    }

    public Button equalButton() {
        return optionButtons[0];
    }

    public void setEqualButton(Button button) {
        optionButtons[0] = button;
    }

    public Button notEqualButton() {
        return optionButtons[1];
    }

    public void setNotEqualButton(Button button) {
        optionButtons[1] = button;
    }

    public void setTimeUpAnimation(LottieAnimationView view) {
    }

    // The board game's names

    public void setLogTag(String tag) {
        setScreenName(tag);
    }

    /** The tiles keep their own pace. */
    public void setAnimationDuration(int milliseconds) {
    }

    public void setMaxTime(int seconds) {
        setRoundDuration(seconds);
    }

    /** The board always keeps score. */
    public void setScoreEnabled(boolean enabled) {
    }

    public void setStatsGameId(int gameId) {
        setGameMode(gameId);
    }

    public boolean isContinuedGame() {
        return isReviewMode();
    }

    /** Tiles take taps until the game is over. */
    public boolean isGameActive() {
        return !isGameOver() && (getEndDialog() == null || !getEndDialog().isShowing());
    }

    public void setSelectedCharacter(model.CharacterItem item) {
        setCurrentCharacter(item);
    }

    /** The game's table, whose words count for its achievement. */
    public void updateTableInfo(String table) {
        setGameKey(table);
    }

    public int getUserId() {
        return getDifficulty();
    }

    public int getGameLevel() {
        return getDifficulty();
    }

    /** What the board's answer tiles show (settings "boardAnswerMode"): 1 pinyin, 2 meaning (the default). */
    public int getAnswerMode() {
        return getSharedPreferences("settings", MODE_PRIVATE).getInt("boardAnswerMode", 2);
    }

    public void setSkipCount(int count) {
        skipCount = count;
    }

    public void loadRandomCharacter(String table) {
        loadRandomCharacter(table, getUserId());
    }

    /** A random word of the level (0: any), none of the last skipCount picks (at least the last one). */
    public void loadRandomCharacter(String table, int level) {
        pickCharacter(() -> AppComponentLocator.getInstance().getRandomCharacter(this, level).getId());
    }

    private void pickCharacter(java.util.function.IntSupplier random) {
        int id;
        int tries = 0;
        do {
            id = random.getAsInt();
        } while (recentIds.contains(id) && ++tries < 100);
        setCurrentCharacterId(id);
        recentIds.add(id);
        while (recentIds.size() > Math.max(skipCount, 1)) {
            recentIds.remove(0);
        }
    }

    /** The words given by the Intent, if any (the board game fills them itself). */
    public boolean loadCharacterIds(String question, Integer id, int level) {
        return false;
    }

    public void fillCharacters() {
    }

    public boolean useAlternativeCharacter() {
        return isTraditional();
    }

    public String getCharacterText(model.CharacterItem item) {
        return getHanziText(item);
    }

    public String getPronunciationText(model.CharacterItem item) {
        return getPinyin(item);
    }

    public void registerGameStart(model.CharacterItem item, Object extra, int game, int mode, int level) {
        saveHistory(item, extra, game, mode, level);
    }

    /** A message: as a toast, or as a dialog that closes itself after duration ms (never, if 0). */
    public void showMessage(int icon, String title, int colorRes, String subtitle, String text, int duration,
                            int delay, boolean asToast) {
        if (asToast) {
            showMessage(text);
        } else {
            showInfoDialog(icon, title, colorRes, subtitle, text, duration, delay);
        }
    }

    public void showMessage(int icon, String title, int colorRes, String subtitle, String text, int duration,
                            int delay) {
        showMessage(icon, title, colorRes, subtitle, text, duration, delay, false);
    }

    public void showBoardCompleted() {
        playSuccessAnimation();
    }

    public void finishGame() {
        endGame();
    }

    public boolean isViewDisabled(int id, boolean unused) {
        return isButtonLocked(id);
    }

    private int previousBackground;

    /** The background drawable a tile leaves for the next one set. */
    public void setPreviousBackground(int drawableRes) {
        previousBackground = drawableRes;
    }

    /** Sets the tile's background drawable; the tag keeps it for the saved state. */
    public void animateBackground(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
            view.setTag(drawableRes);
        }
    }

    public int getHighlightTextColor() {
        return getAnsweredTextColor();
    }

    public boolean shouldRecordProgress() {
        return isStreakReached();
    }

    public void onNewCharacterLearned(int id) {
        addCompletedCharacter(id);
    }

    public void showPointsGained(int points) {
        addPoints(points);
    }

    public void refreshProgress() {
        onRoundFinished();
    }

    public void initHeader() {
        setupToolbarActions();
    }

    public void initFooter() {
        setupBanner();
    }

    public android.widget.ImageView getHeaderImageView() {
        return getHelpIcon();
    }

    public void loadHeaderImage(android.widget.ImageView icon, String title, int color) {
        setupHelpButton(icon, title, color);
    }

    public void setBoardLayout(android.widget.LinearLayout layout) {
    }

    public TextView getInfoTextView() {
        return titleTextView;
    }

    public void setCounterTextView(TextView view) {
        scoreTextView = view;
    }

    public void setCorrectAnimationView(LottieAnimationView view) {
        setSuccessAnimation(view);
    }

    public void setWrongAnimationView(LottieAnimationView view) {
        setFailAnimation(view);
    }

    public void setTimeAnimationView(LottieAnimationView view) {
    }

    public void setCompletedAnimationView(LottieAnimationView view) {
    }

    // Sentence games

    /** What the rounds ask: words, or (set by the sentence games) sentences. */
    private static final int SENTENCES = 2;
    private int itemType;
    private model.Phrase currentPhrase;
    /** 0 while the round waits for an answer, 1 once a right answer shows, 2 once a wrong one shows. */
    private int answerState;
    private int hintCost;
    private int timerSeconds;
    private boolean tutorialShown;
    private boolean progressEnabled;
    private boolean hintsMode;
    private String helpTitle;
    private android.view.ViewGroup progressContainer;
    private TextView titleView;
    private TextView firstHintView;
    private TextView solutionFullPhraseView;
    private TextView solutionPhraseView;
    private TextView questionView;
    private TextView answerView1;
    private TextView answerView2;
    private TextView overlayTextView;
    private LinearLayout orderLayout;
    private LottieAnimationView[] extraAnimations = new LottieAnimationView[3];

    /**
     * A sentence round: the sentence of the id given, else the sentence written as the question, else a random
     * sentence other than the last one; its id becomes the round's item id.
     */
    @Override
    public void prepareRound(String question, Integer id, int level) {
        if (itemType != SENTENCES) {
            super.prepareRound(question, id, level);
            return;
        }
        data.AppComponentLocator locator = data.AppComponentLocator.getInstance();
        model.Phrase asked = question == null ? null : locator.getSentence(this, question);
        int phraseId = id != null && id > 0 ? id : asked != null ? asked.getId() : 0;
        java.util.List<model.Phrase> all = locator.getSentences(this);
        while (phraseId == 0 || all.size() > 1 && phraseId == getCurrentCharacterId() && id == null && asked == null) {
            phraseId = all.get(new java.util.Random().nextInt(all.size())).getId();
        }
        super.prepareRound(null, phraseId, level);
        answerState = 0;
        resetTimer();
    }

    @Override
    public void onCorrectAnswer(View view, int id, model.CharacterItem character) {
        super.onCorrectAnswer(view, id, character);
        answerState = 1;
        stopTimer();
    }

    /** The answer is over: the game ends when the errors reach the limit, else the next round follows. */
    public void showEndOfRound() {
        if (isGameOver()) {
            endGame();
        } else {
            scheduleNextRound();
        }
    }

    public void onRoundCompleted() {
        showEndOfRound();
    }

    public void onAnswerFinished() {
        showEndOfRound();
    }

    /** A wrong order: the game ends at the error limit, else the same sentence is tried again shortly. */
    public void onAnswerFailed() {
        if (isGameOver()) {
            endGame();
        } else {
            handler.postDelayed(this::resetSelection, 1500L);
        }
    }

    /** The time ran out: the sentence is skipped. */
    public void setTimerFinished(boolean finished) {
        if (finished) {
            setRoundActive(false);
            showEndOfRound();
        }
    }

    // Hooks of the sentence games

    protected void initGameConfig() {
    }

    public void initGameOptions() {
    }

    public void onResumeGame() {
    }

    public void prepareGameStart() {
    }

    public void initGameState() {
    }

    public void onGameFinished(String question, Integer id) {
        answerState = 0;
    }

    protected void loadNewPhrase(String question, Integer id) {
        answerState = 0;
    }

    public void loadNextQuestion(String question, Integer id) {
        answerState = 0;
    }

    public void bindAnimationViews() {
    }

    public void restoreButtonTexts() {
    }

    protected void refreshTexts() {
    }

    protected void initTutorial() {
    }

    public void showQuestion() {
    }

    protected void showSolution() {
    }

    /** Makes the options of the sentence tappable again after a wrong try. */
    protected void resetSelection() {
        setWrongAnswerShown(false);
        resetOptionButtons();
    }

    public void onContentRequested(boolean force) {
    }

    public boolean isLevelLocked(int level) {
        return false;
    }

    /** The help icon's tap: the game's help, in a message that closes itself. */
    public void onHelpSelected() {
        showInfoDialog(0, helpTitle, 0, "", getString(R.string.sentenceGamesHelp), 3500, 0);
    }

    public void onInstructionsDismissed() {
    }

    @Override
    public void onOverlayDismissed() {
        super.onOverlayDismissed();
        onInstructionsDismissed();
    }

    // The sentence

    public model.Phrase getCurrentPhrase() {
        return currentPhrase;
    }

    public void setCurrentPhrase(model.Phrase phrase) {
        currentPhrase = phrase;
    }

    public model.Phrase currentPhrase() {
        return currentPhrase;
    }

    public void setPhraseStatus(model.Phrase phrase) {
        currentPhrase = phrase;
    }

    public model.Phrase getRewardedRun() {
        return currentPhrase;
    }

    public void setRewardedRun(model.Phrase phrase) {
        currentPhrase = phrase;
    }

    public int getCurrentPhraseId() {
        return getCurrentCharacterId();
    }

    public int questionId() {
        return getCurrentCharacterId();
    }

    /** The sentences show in the traditional script when it is chosen. */
    public boolean isPrimaryLanguage() {
        return isTraditional();
    }

    public boolean isAlternateScript() {
        return isTraditional();
    }

    public boolean isEnglishMode() {
        return isTraditional();
    }

    /** The sentence in the script chosen. */
    public String sentenceText(model.Phrase phrase) {
        return getPhraseText(phrase);
    }

    /** The sentence's pinyin, with tone marks. */
    public String getPhraseInfo(model.Phrase phrase) {
        return phrase == null || phrase.getPinyin() == null ? ""
                : textprocessing.TextProcessor.getInstance().tonedReading(phrase.getPinyin());
    }

    public String formatPhrase(model.Phrase phrase) {
        return getPhraseInfo(phrase);
    }

    public String phraseLabel(model.Phrase phrase) {
        return getPhraseInfo(phrase);
    }

    /** The pinyin shows under the solution while the pinyin setting is on. */
    public boolean isPhoneticVisible() {
        return data.AppComponentLocator.getInstance().getPinyinSetting(this) != 0;
    }

    public boolean isPronunciationEnabled() {
        return isPhoneticVisible();
    }

    /** Reads the text aloud. */
    public void speak(String text) {
        managers.InterstitialAdManager.getInstance().play(this, text);
    }

    public void showTranslation(String text) {
        speak(text);
    }

    public void readAloud(String text) {
        speak(text);
    }

    // Configuration and rounds

    public int getGameMode() {
        return getGameId();
    }

    public int getTimer() {
        return timerSeconds;
    }

    public void setTimer(int seconds) {
        timerSeconds = seconds;
        setRoundDuration(seconds);
    }

    public void setQuestionCount(int seconds) {
        setTimer(seconds);
    }

    public void setSegmentKey(String key) {
        setGameTimeKey(key);
    }

    public int getLives() {
        return getMaxErrors();
    }

    public void setUsesTimer(boolean timed) {
        setTimerEnabled(timed);
    }

    public void setQuestionsPerRound(int rounds) {
        setRoundsPerAd(rounds);
    }

    /** Mode 2: the rounds ask sentences. */
    public void setAnswerMode(int mode) {
        itemType = mode;
    }

    public int getResumeMode() {
        return itemType;
    }

    public void setResumeMode(int mode) {
        setAnswerMode(mode);
    }

    public void setStartMode(int mode) {
        setAnswerMode(mode);
    }

    /** The games' layouts are their own; the start needs no further mode or delay. */
    public void setLayoutMode(int mode) {
    }

    public void setGameLayoutType(int type) {
    }

    /** Points are counted as the games add them. */
    public void setScoreMultiplier(double multiplier) {
    }

    public void setPrimaryColor(int colorRes) {
    }

    public boolean getTutorialShown() {
        return tutorialShown;
    }

    public void setTutorialShown(boolean shown) {
        tutorialShown = shown;
    }

    public boolean getHintsMode() {
        return hintsMode;
    }

    public void setHintsMode(boolean hints) {
        hintsMode = hints;
    }

    public boolean getProgressEnabled() {
        return progressEnabled;
    }

    public void setProgressEnabled(boolean enabled) {
        progressEnabled = enabled;
    }

    public void setOptionEnabled(boolean enabled) {
        setProgressEnabled(enabled);
    }

    public void setHintCost(int points) {
        hintCost = points;
    }

    public boolean isHintEnabled() {
        return hintCost > 0;
    }

    public BasePresenter getTransitionManager() {
        return getPresenter();
    }

    public void setTransitionManager(BasePresenter presenter) {
        setPresenter(presenter);
    }

    public void clearGameState(String game) {
        trackGameStart(game);
    }

    public void trackGameScreen(String game) {
        trackGameStart(game);
    }

    public void registerGame(String game) {
        trackGameStart(game);
    }

    /** Logs the round's setting (level or round count) with the game's name. */
    public void saveScoreKey(String game, int value) {
        android.util.Log.i("Games", game + " " + value);
    }

    public void loadGameData(String game, int level) {
        saveScoreKey(game, level);
    }

    public void logGameRound(String game, int round) {
        saveScoreKey(game, round);
    }

    /** The sentences have no levels. */
    public int getScoreKey() {
        return 0;
    }

    public void reportGameResult(String question, Integer id, int level) {
        prepareRound(question, id, level);
    }

    public void startRound(String question, Integer id, int level) {
        prepareRound(question, id, level);
    }

    public boolean isGameFinished() {
        return isGameOver();
    }

    public boolean getHasLevelsLeft() {
        return isReviewMode();
    }

    public int getCurrentStage() {
        return getErrorCount();
    }

    public long getStartTime() {
        return getElapsedTime();
    }

    public int getLevelName() {
        return getErrorCount();
    }

    public void showNextLevel(model.CharacterItem item, model.Phrase phrase, int game, int mode, int stage) {
        saveHistory(item, phrase, game, stage, getErrorCount());
    }

    public void trackPhraseShown(model.CharacterItem item, model.Phrase phrase, int game, long elapsed, int errors) {
        saveHistory(item, phrase, game, elapsed, errors);
    }

    public int getLevel() {
        return answerState;
    }

    public int getDisplayMode() {
        return answerState;
    }

    public int answerState() {
        return answerState;
    }

    /** A wrong answer shows (2) or the round waits again (0). */
    public void setWrongAnswerShown(boolean shown) {
        answerState = shown ? 2 : 0;
    }

    public void setButtonsEnabled(boolean enabled) {
        setRoundActive(enabled);
    }

    public void setGameRunning(boolean running) {
        setRoundActive(running);
    }

    public void setGameActive(boolean active) {
        setPaused(active);
    }

    public void setHintUsed(boolean used) {
        setPaused(used);
    }

    public void setOverlayVisible(boolean visible) {
        setPaused(visible);
    }

    public boolean isGamePaused() {
        return isPaused();
    }

    public void pauseGame() {
        setPaused(true);
    }

    public boolean isClickBlocked(int id) {
        return isButtonLocked(id);
    }

    public boolean isTouchBlocked(int id) {
        return isButtonLocked(id);
    }

    public boolean isAnswerBlocked(int id) {
        return isButtonLocked(id);
    }

    public void disableView(int id) {
        lockButton(id);
    }

    public void markButtonAnswered(int id) {
        lockButton(id);
    }

    public void refreshOptions() {
        resetOptionButtons();
    }

    public void enableButtons() {
        resetOptionButtons();
    }

    public void resetButtonColors() {
        for (Button button : new Button[]{getOptionButton1(), getOptionButton2(), getOptionButton3(), getOptionButton4()}) {
            if (button != null) {
                button.setAlpha(1f);
            }
        }
    }

    /** A hint is to be had while its button is on and the round runs. */
    public boolean canUseHint() {
        return isRoundActive() && getHintButton() != null && getHintButton().isClickable();
    }

    public void refreshHintState() {
        View hint = getHintButton();
        if (hint != null) {
            hint.setClickable(isHintEnabled());
            hint.setAlpha(isHintEnabled() ? 1f : 0.5f);
        }
    }

    public void stopWrongTimer() {
        stopTimer();
    }

    public void onGameError(View view) {
        managers.AnalyticsTracker.getInstance().logError(this, "ANALYTICS_ERROR_JUEGO_" + getGameId());
    }

    // Score and answers

    public void setButtonColors(View view, int toColorRes, int fromColorRes) {
        animateButtonColor(view, toColorRes, fromColorRes);
    }

    /** Shakes the view of a wrong answer. */
    public void hideWrong(View view) {
        if (view != null) {
            view.animate().translationX(12f).setDuration(60L).withEndAction(() -> view.animate().translationX(0f).setDuration(60L));
        }
    }

    public int getWrongTextColor() {
        return getAnsweredTextColor();
    }

    public int getSelectedTextColor() {
        return getAnsweredTextColor();
    }

    public int answeredTextColor() {
        return getAnsweredTextColor();
    }

    public void playCorrectSound() {
        playSuccessAnimation();
    }

    public void playWrongSound() {
        if (failAnimation != null) {
            failAnimation.playAnimation();
        }
    }

    public void playErrorAnimation() {
        playWrongSound();
    }

    public int points() {
        return getScore();
    }

    public void setPoints(int points) {
        setScore(points);
    }

    public void showEarnedPoints(int points) {
        addPoints(points);
    }

    /** A first right answer at the first try is stored as a right answer (not in a review). */
    public boolean isRewardRound() {
        return isStreakReached();
    }

    public boolean shouldSyncProgress() {
        return isStreakReached();
    }

    public boolean canAwardBonus() {
        return isStreakReached();
    }

    public void onNewItemLearned(int id) {
        addCompletedCharacter(id);
    }

    public void markPhraseLearned(int id) {
        addCompletedCharacter(id);
    }

    public void onQuestionCompleted(int id) {
        addCompletedCharacter(id);
    }

    // Views

    public Button getFirstButton() {
        return getOptionButton1();
    }

    public void setFirstButton(Button button) {
        setOptionButton1(button);
    }

    public Button getSecondButton() {
        return getOptionButton2();
    }

    public void setSecondButton(Button button) {
        setOptionButton2(button);
    }

    public Button trueButton() {
        return getOptionButton1();
    }

    public void setTrueButton(Button button) {
        setOptionButton1(button);
    }

    public Button falseButton() {
        return getOptionButton2();
    }

    public void setFalseButton(Button button) {
        setOptionButton2(button);
    }

    public TextView getScoreTextView() {
        return scoreTextView;
    }

    public TextView getScoreText() {
        return scoreTextView;
    }

    public void setTimeView(TextView view) {
        setScoreTextView(view);
    }

    public TextView scoreView() {
        return scoreTextView;
    }

    /** The countdown shows on the ring; the game has no timer text besides it. */
    public void setTimerView(TextView view) {
    }

    public com.github.lzyzsd.circleprogress.DonutProgress getDonutProgress() {
        return getTimerProgress();
    }

    public void setDonutProgress(com.github.lzyzsd.circleprogress.DonutProgress progress) {
        setTimerProgress(progress);
    }

    public void setProgressDonut(com.github.lzyzsd.circleprogress.DonutProgress progress) {
        setTimerProgress(progress);
    }

    public void setCountdownProgress(com.github.lzyzsd.circleprogress.DonutProgress progress) {
        setTimerProgress(progress);
    }

    public android.view.ViewGroup getProgressContainer() {
        return progressContainer;
    }

    public void setProgressContainer(android.view.ViewGroup container) {
        progressContainer = container;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView view) {
        titleView = view;
    }

    public void setIntroLevelView(TextView view) {
        titleView = view;
    }

    /** The line under the sentence: its translation (the title line of the fill-the-gap layout). */
    public TextView getSecondHintView() {
        return titleView;
    }

    public View getIdView() {
        return titleView;
    }

    public TextView getFirstHintView() {
        return firstHintView;
    }

    public void setFirstHintView(TextView view) {
        firstHintView = view;
    }

    public TextView getSolutionFullPhraseView() {
        return solutionFullPhraseView;
    }

    public void setInfoView(TextView view) {
        solutionFullPhraseView = view;
    }

    public TextView getSolutionPhraseView() {
        return solutionPhraseView;
    }

    public void setInfoLevelView(TextView view) {
        solutionPhraseView = view;
    }

    public LinearLayout getOrderLayout() {
        return orderLayout;
    }

    public void setOrderLayout(LinearLayout layout) {
        orderLayout = layout;
    }

    public TextView findQuestionView() {
        return questionView;
    }

    public void setQuestionView(TextView view) {
        questionView = view;
    }

    public TextView findAnswerView1() {
        return answerView1;
    }

    public void setAnswerView1(TextView view) {
        answerView1 = view;
    }

    public TextView findAnswerView2() {
        return answerView2;
    }

    public void setAnswerView2(TextView view) {
        answerView2 = view;
    }

    public TextView overlayTextView() {
        return overlayTextView;
    }

    public void setOverlayTextView(TextView view) {
        overlayTextView = view;
    }

    public void setMainLayout(View layout) {
    }

    /** These games go on to the next sentence by themselves: they have no next arrow. */
    public View getArrowButton() {
        return null;
    }

    public ImageView getHeaderIcon() {
        return getHelpIcon();
    }

    public ImageView getLogoView() {
        return getHelpIcon();
    }

    /** The help icon, in the given colour: its tap shows the game's help. */
    public void loadLogo(ImageView icon, String title, int color) {
        helpTitle = title;
        if (icon != null) {
            icon.setColorFilter(color);
            icon.setContentDescription(title);
            icon.setOnClickListener(v -> onHelpSelected());
        }
    }

    public void setupHeader(ImageView icon, String title, int color) {
        loadLogo(icon, title, color);
    }

    public void setupHelp(ImageView icon, String title, int color) {
        loadLogo(icon, title, color);
    }

    public void setGameTitle(String title, int colorRes) {
        setupToolbar(title, colorRes);
    }

    public void showTitle() {
        setupToolbar();
    }

    public void hideTitle() {
        setupBanner();
    }

    public void setupMenu() {
        setupBanner();
    }

    public void showTutorialDialog(int icon, String title, int colorRes, String subtitle, String text, int duration,
                                   int delay) {
        showInfoDialog(icon, title, colorRes, subtitle, text, duration, delay);
    }

    public void showTutorial(int icon, String title, int colorRes, String subtitle, String text, int duration,
                             int delay) {
        showInfoDialog(icon, title, colorRes, subtitle, text, duration, delay);
    }

    // Animations: the first of a game's animations plays on a right answer, the one for a lost game on a wrong one

    public LottieAnimationView getAnimationA() {
        return successAnimation;
    }

    public void setAnimationA(LottieAnimationView view) {
        setSuccessAnimation(view);
    }

    public LottieAnimationView getAnimationB() {
        return failAnimation;
    }

    public void setAnimationB(LottieAnimationView view) {
        setFailAnimation(view);
    }

    public LottieAnimationView getAnimationC() {
        return extraAnimations[0];
    }

    public void setAnimationC(LottieAnimationView view) {
        extraAnimations[0] = view;
    }

    public LottieAnimationView getAnimationD() {
        return extraAnimations[1];
    }

    public void setAnimationD(LottieAnimationView view) {
        extraAnimations[1] = view;
    }

    public LottieAnimationView getAnimationE() {
        return extraAnimations[2];
    }

    public void setAnimationE(LottieAnimationView view) {
        extraAnimations[2] = view;
    }

    public void setFireworkAnimation1(LottieAnimationView view) {
        setSuccessAnimation(view);
    }

    public void setFireworkAnimation2(LottieAnimationView view) {
        extraAnimations[0] = view;
    }

    public void setFireworkAnimation3(LottieAnimationView view) {
        extraAnimations[1] = view;
    }

    public void setGameLostAnimation(LottieAnimationView view) {
        setFailAnimation(view);
    }

    public void setHintPopupAnimation(LottieAnimationView view) {
        extraAnimations[2] = view;
    }

    public void setTrophyAnimation(LottieAnimationView view) {
        extraAnimations[1] = view;
    }

    // The write-pinyin game's names

    private TextView userInputView;
    private boolean keyboardVisible;

    public void initialize() {
        applyTheme();
    }

    public void setGameLifecycle(lifecycle.GameLifecycle lifecycle) {
        setPresenter(lifecycle);
    }

    public void setDelay(int milliseconds) {
        setStartDelay(milliseconds);
    }

    public void setTotalRounds(int gameId) {
        setGameMode(gameId);
    }

    /** The rounds ask words of any difficulty. */
    public void setDifficultyFactor(double factor) {
    }

    public void setTimedMode(boolean timed) {
        setTimerEnabled(timed);
    }

    /** Whether a round may be skipped. */
    public void setSkipEnabled(boolean enabled) {
        skipEnabled = enabled;
    }

    public void setRetryEnabled(boolean enabled) {
    }

    public void setLevelId(int id) {
        levelId = id;
    }

    public void initResources() {
    }

    public boolean handleKeyCode(int keyCode) {
        return false;
    }

    protected void handleAnimation(LottieAnimationView view) {
    }

    public void setCharacterView(TextView view) {
        hanziView = view;
    }

    public TextView getUserInputView() {
        return userInputView;
    }

    public void setUserInputView(TextView view) {
        userInputView = view;
    }

    public void setButtonPanel(View panel) {
    }

    public TextView getScoreView() {
        return scoreView();
    }

    public LottieAnimationView getHelpButtonOne() {
        return findViewById(com.cyrodor.baselibrary.R.id.btnHelpOne);
    }

    public LottieAnimationView getHelpButtonTwo() {
        return findViewById(com.cyrodor.baselibrary.R.id.btnHelpTwo);
    }

    /** The button that deletes the last letter. */
    public LottieAnimationView getRestartButton() {
        return findViewById(com.cyrodor.baselibrary.R.id.btnRestart);
    }

    public void setEraseAnimation(LottieAnimationView view) {
    }

    public void setTapAnimation(LottieAnimationView view) {
    }

    public void setLoseAnimation(LottieAnimationView view) {
    }

    public void setHintAnimation(LottieAnimationView view) {
    }

    public void setupHeader(String title, int res) {
        setupToolbar(title, res);
    }

    public void initToolbar() {
        setupToolbarActions();
    }

    public void showHint(android.widget.ImageView icon, String title, int color) {
        setupHelpButton(icon, title, color);
    }

    /** The pressed colour of the buttons. */
    public int getButtonPressedColor() {
        return getAccentColor();
    }

    /** The resting colour of the buttons. */
    public int getButtonRestingColor() {
        return config.GameConfig.StyleSet.INSTANCE.getTextColor();
    }

    public void beginSession(String key) {
        setGameKey(key);
    }

    public void showGameScreen(String key) {
        trackGameStart(key);
    }

    public int getRoundConfig() {
        return getDifficulty();
    }

    public int getRoundIndex() {
        return getCurrentCharacterId();
    }

    public void setInteractive(boolean interactive) {
        setRoundActive(interactive);
    }

    public void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }

    /** Keys answer while the keyboard is up and the round runs. */
    public boolean isTouchEnabled() {
        return keyboardVisible && isRoundActive() && !isPaused();
    }

    /** A new round: the write-pinyin game's eye, used up in the last one, answers again. */
    public void onRoundShown() {
        if (getHelpButtonOne() != null && isHelpEnabled()) {
            getHelpButtonOne().setClickable(true);
            getHelpButtonOne().setAlpha(1f);
        }
        onQuestionShown();
    }

    /** The write-pinyin game's tutorial applies at the start that finds it due: the first round of its first opening. */
    public boolean hasTutorial(String tutorialKey) {
        return AppComponentLocator.getInstance().shouldShowTutorial(this, tutorialKey);
    }

    public int getTutorialAnchor() {
        return -1;
    }

    public int getTutorialTarget() {
        return -1;
    }

    /** The word is read aloud (the write-pinyin game's audio call): a reading the game makes by itself costs no point. */
    public void finishScreen(boolean force) {
        boolean unasked = unaskedPlay;
        unaskedPlay = true;
        playAudio(force);
        unaskedPlay = unasked;
    }

    /** Locked, or used up for this round (a help button that is no longer clickable). */
    public boolean isViewBlocked(int id, boolean unused) {
        View view = findViewById(id);
        return isButtonLocked(id) || (view != null && !view.isClickable());
    }

    public boolean isHelpEnabled() {
        return true;
    }

    /** A help used costs a point; a message closing or the game's own reading is no help asked for. */
    public void consumeHint() {
        if (unaskedPlay) {
            return;
        }
        setScore(getScore() - 1);
        managers.GameScoreManager.getInstance().updateScore(this, getScoreView(), getScore(), false);
    }

    public int getCorrectColor() {
        return androidx.core.content.ContextCompat.getColor(this, com.cyrodor.baselibrary.R.color.correctAnswer);
    }

    public int getWrongColor() {
        return androidx.core.content.ContextCompat.getColor(this, com.cyrodor.baselibrary.R.color.wrongAnswer);
    }

    public void showSuccessFeedback() {
        playSuccessAnimation();
    }

    public void clearFeedback() {
        if (failAnimation != null) {
            failAnimation.playAnimation();
        }
    }

    public boolean shouldRecordWin() {
        return isStreakReached();
    }

    public void setRoundStatus(int id) {
        addCompletedCharacter(id);
    }

    public void logEvent(String achievement, String table, int goal) {
        checkAchievement(achievement, table, goal);
    }

    public void finishRound() {
        onRoundFinished();
    }

    public void advanceRound() {
        scheduleNextRound();
    }

    /** The round's time is up or its answer given: it ends. */
    public void resetRound() {
        stopTimer();
        setRoundActive(false);
    }

    /** A wrong answer ends the round; the game ends when the errors reach the limit. */
    public void checkGameEnd() {
        resetRound();
        scheduleNextRound();
    }

    public void show(int icon, String title, int colorRes, String subtitle, String text, int duration, int delay,
                     boolean unused) {
        showInfoDialog(icon, title, colorRes, subtitle, text, duration, delay);
    }

    // The pinyin-card and hanzi-card games' names
    private TextView footerText;
    private TextView readingTextView;
    private TextView meaningTextView;
    private TextView messageTextView;
    private ImageView helpImageView;
    private boolean autoNextRound = true;
    private int tutorialCountdownDuration;

    /** The pinyin-card game's touch hook runs with the screen's listeners; the Listen button reads the word. */
    @Override
    public void setupListeners() {
        super.setupListeners();
        setupTouchListeners();
        if (getHelpButtonTwo() != null) {
            getHelpButtonTwo().setOnClickListener(v -> {
                if (isTouchEnabled()) {
                    playWordAudio(true);
                }
            });
        }
    }

    public void setupTouchListeners() {
    }

    public void setupGameConfig() {
    }

    /** A change of script: the games redraw their texts. */
    public void refreshButtons() {
    }

    public void onCharacterSetChanged() {
    }

    /** The game id the pinyin-card game sets goes in the round-score slot (the game keeps its own id in its records). */
    public int getRoundScore() { return roundScore; }
    public int getTimeLimit() { return getRoundDuration(); }
    public String getSegmentKey() { return getGameTimeKey(); }
    public void setMaxErrors(int errors) { setLives(errors); }
    public boolean getHintsEnabled() { return isHelpEnabled(); }
    /** Without the remaining time shown, the timer ring is hidden. */
    public boolean getShowRemainingTime() { return timerVisible; }
    public void setShowRemainingTime(boolean shown) { setTimerVisible(shown); }
    /** The game's settings as it sets them; a right answer is followed by the next round either way. */
    public boolean getAutoNextRound() { return autoNextRound; }
    public void setAutoNextRound(boolean auto) { autoNextRound = auto; }
    public int getTutorialCountdownDuration() { return tutorialCountdownDuration; }
    public void setTutorialCountdownDuration(int seconds) { tutorialCountdownDuration = seconds; }
    public void initPresenter() { applyTheme(); }

    /** The picture cards shown on the four buttons (0: the slot holds the right card). */
    public int getIndex0() { return getCardIndex1(); }
    public void setIndex0(int index) { setCardIndex1(index); }
    public int getIndex1() { return getCardIndex2(); }
    public void setIndex1(int index) { setCardIndex2(index); }
    public int getIndex2() { return getCardIndex3(); }
    public void setIndex2(int index) { setCardIndex3(index); }
    public int getIndex3() { return getCardIndex4(); }
    public void setIndex3(int index) { setCardIndex4(index); }
    public Button getThirdButton() { return getOptionButton3(); }
    public void setThirdButton(Button button) { setOptionButton3(button); }
    public Button getFourthButton() { return getOptionButton4(); }
    public void setFourthButton(Button button) { setOptionButton4(button); }

    /** The round's card (a picture card in the pinyin-card game, a word in the hanzi-card game). */
    public model.CharacterItem getCurrentCard() { return cardCharacterToLoad; }
    public void setCurrentCard(model.CharacterItem item) { cardCharacterToLoad = item; }
    public model.CharacterItem currentCard() { return cardCharacterToLoad; }
    public int currentCardId() { return getCurrentCharacterId(); }
    /** The round's picture-card number. */
    public int getCurrentPinyinId() { return levelId; }
    /** The picture cards the options are drawn from, in card order. */
    public java.util.List<model.CharacterItem> getCardPool() {
        return AppComponentLocator.getInstance().getPictureCards(this);
    }
    public String cardLabel(model.CharacterItem item) { return getPinyin(item); }
    public String cardDisplayText(model.CharacterItem item) { return getHanziText(item); }
    public void startScreen(String game) { setGameKey(game); }
    public void beginRound(String question, Integer id, int level) { loadGameCategory(question, id, level); }
    public int selectedLevel() { return getDifficulty(); }
    public boolean isRoundRunning() { return isGameOver(); }
    public void setRoundRunning(boolean running) { setPaused(running); }
    public boolean getInputEnabled() { return isRoundActive(); }
    public void setInputEnabled(boolean enabled) { setRoundActive(enabled); }
    public boolean isTutorialShown() { return getTutorialShown(); }
    public void recordRound(model.CharacterItem item, Object extra, int game, int level, int errors) {
        showStoryDialog(item, extra, game, level, errors);
    }
    public int wrongCount() { return getErrorCount(); }
    public int maxWrongs() { return getMaxErrors(); }

    /** The question's word and, for after the answer, its pinyin and meaning. */
    public void resetQuestion() {
        model.CharacterItem card = getCurrentCard();
        if (card != null && footerText != null) {
            footerText.setText(cardLabel(card) + " · " + card.getMeaning());
        }
        if (card != null && getQuestionText() != null) {
            getQuestionText().setText(getHanziText(card));
        }
    }

    public void showImage(ImageView view, cards.CardView card) { showCardPicture(view, card); }
    public void onImageShown() { onQuestionShown(); }
    /** A right answer shows: the next round follows shortly. */
    public void onAnswerStart() { scheduleNextRound(); }
    public void setButtonColor(View view, int toColorRes, int fromColorRes) { animateButtonColor(view, toColorRes, fromColorRes); }
    public void clearAnswers() { setWrongAnswerShown(false); }
    public int getCorrectTextColor() { return getAnsweredTextColor(); }
    public void markAnswered(View view) { markCorrect(view); }
    public void markCorrect(int id) { addCompletedCharacter(id); }
    public void registerButtonId(int id) { lockButton(id); }
    public boolean isTouchLocked(int id) { return isButtonLocked(id); }
    public boolean isTouchLocked(int id, boolean unused) { return isButtonLocked(id); }
    public boolean isCorrectRound() { return isStreakReached(); }
    public void logAchievement(String achievement, String table, int goal) { checkAchievement(achievement, table, goal); }
    /** The wrong option shakes. */
    public void updateButtonText(View view) { hideWrong(view); }
    /** After the wrong answers allowed: the round ends (the game, at the error limit). */
    public void showResultPanel(View view) { showCorrectAnswer(view); }
    public boolean getHasHelpButton() { return isHelpEnabled(); }

    /** The views of the pinyin-card layout: the word asked (its subtitle) and the answer (its footer). */
    public TextView getQuestionText() { return getSubtitleView(); }
    public void setSubtitleView(TextView view) { subtitleView = view; }
    public TextView getFooterText() { return footerText; }
    public void setFooterText(TextView view) { footerText = view; }
    public TextView getTutorialPanel() { return footerText; }
    /** The layout has no bottom bar. */
    public TextView getBottomPanel() { return null; }
    public TextView getScoreLabel() { return getScoreTextView(); }
    public void setScoreLabel(TextView view) { setScoreTextView(view); }
    /** The help icon is the layout's helpIcon view (getHelpIcon finds it). */
    public void setHelpIcon(ImageView icon) { }
    public ImageView getTitleImage() { return getHelpIcon(); }
    public ImageView getHelpButton() { return getHelpIcon(); }
    public void showTitle(ImageView icon, String title, int color) { setupHelpButton(icon, title, color); }
    public com.github.lzyzsd.circleprogress.DonutProgress getProgressRing() { return getTimerProgress(); }
    public void setProgressRing(com.github.lzyzsd.circleprogress.DonutProgress view) { setTimerProgress(view); }
    public LottieAnimationView getLottieOne() { return getAnimationA(); }
    public void setLottieOne(LottieAnimationView view) { setAnimationA(view); }
    public LottieAnimationView getLottieTwo() { return getAnimationB(); }
    public void setLottieTwo(LottieAnimationView view) { setAnimationB(view); }
    public LottieAnimationView getLottieThree() { return getAnimationC(); }
    public void setLottieThree(LottieAnimationView view) { setAnimationC(view); }
    public LottieAnimationView getLottieFour() { return getAnimationD(); }
    public void setLottieFour(LottieAnimationView view) { setAnimationD(view); }
    public LottieAnimationView getLottieFive() { return getAnimationE(); }
    public void setLottieFive(LottieAnimationView view) { setAnimationE(view); }

    // the hanzi-card game
    public void setOptionCount(int count) { }
    public void setGameType(int gameId) { setGameMode(gameId); }
    public void setMaxLevel(int seconds) { setRoundDuration(seconds); }
    /** The rounds have no levels: a miss neither changes one nor gives tries back. */
    public void setIncreaseLevel(boolean increase) { }
    public void setResetTries(boolean reset) { }
    public void setLevelChangeOnMiss(boolean change) { }
    public void setBonusTries(int tries) { }

    public TextView readingTextView() { return readingTextView; }
    public void setReadingTextView(TextView view) { readingTextView = view; }
    public TextView meaningTextView() { return meaningTextView; }
    public void setMeaningTextView(TextView view) { meaningTextView = view; }
    public TextView messageTextView() { return messageTextView; }
    public void setMessageTextView(TextView view) { messageTextView = view; }
    public ImageView helpImageView() { return helpImageView; }
    public void setHelpImageView(ImageView view) { helpImageView = view; }
    public void setupBackground() { setupFooter(); }
    public void setSuccessAnimationView(LottieAnimationView view) { setSuccessAnimation(view); }
    public void setStreakAnimationView(LottieAnimationView view) { setStreakAnimation(view); }
    public void setLoadingAnimationView(LottieAnimationView view) { setAnimationC(view); }
    public void setRecordAnimationView(LottieAnimationView view) { setAnimationD(view); }
    public void setFailureAnimationView(LottieAnimationView view) { setFailAnimation(view); }
    /** The button that deletes the last character. */
    public LottieAnimationView eraseButton() { return getRestartButton(); }
    public int animationColor() { return getAccentColor(); }
    public int eraseAnimation() { return getDefaultTextColor(); }

    public void setCurrentGame(String game) { setGameKey(game); }
    public int levelInfo() { return getDifficulty(); }
    public void updateLevelViews() { resetTimer(); }
    public void setAnswerIndicator(boolean active) { setRoundActive(active); }
    public boolean useTraditionalChars() { return isTraditional(); }
    public String getReading(model.CharacterItem item) { return getPinyin(item); }
    public String getExpectedAnswer(model.CharacterItem item) { return getHanziText(item); }
    public void setCardImage(ImageView view, cards.CardView card) { showCardPicture(view, card); }
    public boolean isCardAnimationSkipped() { return isReviewMode(); }
    public void showCardAnimation(model.CharacterItem item, Object extra, int game, int level, int errors) {
        showStoryDialog(item, extra, game, level, errors);
    }
    /** The round record's level and errors. */
    public int animationDelay() { return getDifficulty(); }
    public int animationTarget() { return getErrorCount(); }
    public void setCurrentScore(int score) { setScore(score); }
    public boolean isStudyMode() { return isStreakReached(); }
    public void registerFirstHit(int id) { addCompletedCharacter(id); }
    public int gameState() { return answerState; }

    public void handleCorrectAnswer(View view, int id, model.CharacterItem item) { onCorrectAnswer(view, id, item); }
    public void handleWrongAnswer(View view, int id, int otherId, String data) { onWrongAnswer(view, id, otherId, data); }
    public void finishCorrectAnswer() { showEndOfRound(); }
    /** A wrong word ends the round; the game ends at the error limit. */
    public void finishWrongAnswer() {
        stopTimer();
        setRoundActive(false);
        showEndOfRound();
    }

    /** The answer line shows the word, its characters spaced. */
    public void revealAnswer() {
        if (answerTextView != null && getCurrentCard() != null) {
            answerTextView.setText(String.join(" ", getHanziText(getCurrentCard()).split("")));
        }
    }

    /** A view's background drawable; the tag keeps it. */
    public void animateBackground(View view, int backgroundRes, int fromRes) { transitionBackground(view, backgroundRes, fromRes); }

    // The card-match game's names

    private int roundScore;
    private TextView roundScoreView;
    private TextView answerTextView;
    private boolean skipEnabled;

    /** The round's word: by it the card-match game asks for its character. */
    @Override
    public int gameMode() {
        return getCurrentCharacterId();
    }

    /** The round's word: the one given (by hanzi or id), else a random picture card of the level other than the last. */
    public void setupRound(String question, Integer id, int level) {
        if (question == null && id == null) {
            model.CharacterItem card;
            do {
                card = AppComponentLocator.getInstance().randomCharacter(this, level);
            } while (card != null && card.getId() == getCurrentCharacterId());
            id = card == null ? 0 : card.getId();
        }
        prepareRound(question, id, level);
    }

    public int roundConfig() {
        return getDifficulty();
    }

    public void setScreenMode(int mode) {
    }

    public void initTheme() {
        applyTheme();
    }

    /** The current character is the round's word (read again, as the script may have changed). */
    public void refreshCurrentCharacter() {
        setCurrentCharacter(AppComponentLocator.getInstance().getCharacter(this, getCurrentCharacterId(), isTraditional()));
    }

    /** The script changed. */
    public void refreshRound() {
    }

    public void setCharacterImage(ImageView view, android.graphics.drawable.Drawable picture) {
        view.setImageDrawable(picture);
    }

    /** The round's card is on screen: its word is read aloud, its reading and meaning wait as the answer (in the answer
     *  view of a game without a reading line of its own), its time runs. */
    public void onCharacterShown() {
        model.CharacterItem item = getCurrentCharacter();
        if (answerTextView != null && item != null && readingTextView == null) {
            answerTextView.setText(getPinyin(item) + "\n" + item.getMeaning());
        }
        showInterstitial(false);
        if (isRoundActive()) {
            startTimer();
        }
    }

    public void handleWrongAnswer(View view, int id, int answerId) {
        onWrongAnswer(view, id, answerId, "");
    }

    /** A view answers once a round: not after the round is over, nor once it is locked or made untappable. */
    public boolean isAlreadyAnswered(int id) {
        View view = findViewById(id);
        return !isRoundActive() || isButtonLocked(id) || view != null && !view.isClickable();
    }

    /** The turn is over: a right answer earns the round a point, the round's points go to the game's score, and the
     *  next round follows (the game ends at the error limit). */
    public void finishTurn() {
        stopTimer();
        setRoundActive(false);
        if (answerState() == 1) {
            roundScore++;
            addCompletedCharacter(getCurrentCharacterId());
            managers.GameScoreManager.getInstance().updateScore(this, roundScoreView, roundScore, true);
        }
        setScore(getScore() + roundScore);
        showEndOfRound();
    }

    /** A new round's answer buttons: all tappable, the skip button too where skipping is allowed. */
    public void resetAnswerButtons() {
        resetOptionButtons();
        if (isSkipAllowed() && skipButton() != null) {
            skipButton().setClickable(true);
            skipButton().setAlpha(1f);
        }
    }

    public View skipButton() {
        return findViewById(R.id.skipButton);
    }

    public boolean isSkipAllowed() {
        return skipEnabled;
    }

    public float pulseScale() {
        return 1.1f;
    }

    public void playCorrectFeedback() {
        playSuccessAnimation();
    }

    public void playWrongFeedback() {
        playWrongSound();
    }

    public void shakeView(View view) {
        hideWrong(view);
    }

    public void setRoundFinished(boolean finished) {
        setPaused(finished);
    }

    public int roundScore() {
        return roundScore;
    }

    public void setRoundScore(int score) {
        roundScore = score;
    }

    public TextView roundScoreView() {
        return roundScoreView;
    }

    public void setRoundScoreView(TextView view) {
        roundScoreView = view;
    }

    public TextView answerTextView() {
        return answerTextView;
    }

    public void setAnswerTextView(TextView view) {
        answerTextView = view;
    }

    /** The header's picture is the layout's; the game shows no lives and no progress ring besides its timer. */
    public void setHeaderImageView(ImageView view) {
    }

    public void setLivesVisible(boolean visible) {
    }

    public void setProgressVisibility(int visibility) {
        setCountdownVisibility(visibility);
    }

    public void setFailureAnimation(LottieAnimationView view) {
        setFailAnimation(view);
    }

    public void setExitAnimation(LottieAnimationView view) {
    }

    public void setFinishAnimation(LottieAnimationView view) {
    }

    public void setIntroAnimation(LottieAnimationView view) {
    }
}
