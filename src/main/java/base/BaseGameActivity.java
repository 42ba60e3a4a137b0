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
    private TextView hintLabel;
    private boolean timerVisible = true;

    /** The listener hook of each game runs with the base's listeners. */
    @Override
    public void initListeners() {
        super.initListeners();
        setListeners();
    }

    public void setListeners() {
        setOnClickListeners();
    }

    @Override
    public void initViews() {
        super.initViews();
        bindViews();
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
    }

    public void bindAnimations() {
        findAnimationViews();
    }

    /** A change of script redraws the options. */
    @Override
    public void onSettingsChanged() {
        super.onSettingsChanged();
        refreshOptionTexts();
    }

    public void refreshOptionTexts() {
        onMoveResetAnim();
    }

    @Override
    protected void saveGameState(Bundle state) {
        super.saveGameState(state);
        state.putIntArray("optionIds", optionIds);
        state.putSerializable("cardCharacterToLoad", cardCharacterToLoad);
        state.putInt("levelId", levelId);
        state.putInt("triesCounter", triesCounter);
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

    /** The card games' hooks under their names: configuration, views, listeners, the round, restore, tutorial. */
    @Override
    protected void configureGame() {
        super.configureGame();
        initGameSettings();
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

    @Override
    public void showTutorial() {
        super.showTutorial();
        enableTutorial();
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

    public boolean isGamePaused() {
        return isPaused();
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

    public void showTutorialDialog(int icon, String title, int colorRes, String subtitle, String text, int duration,
                                   int delay) {
        showInfoDialog(icon, title, colorRes, subtitle, text, duration, delay);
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

    public int getGameMode() {
        return getGameId();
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
    public TextView getHintButton() { return hintButton; }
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
    public void setCorrectAnimation(LottieAnimationView view) { correctAnimation = view; }
    public LottieAnimationView getWrongAnimation() { return wrongAnimation; }
    public void setWrongAnimation(LottieAnimationView view) { wrongAnimation = view; }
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

    public View longClickView() {
        return getCharacterView();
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
}
