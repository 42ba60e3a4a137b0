package base;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cyrodor.baselibrary.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import data.AppComponentLocator;
import model.CharacterItem;

/**
 * The root of the games. It drives what every game shares: the configuration before the views, the first round
 * (on the word an Intent names, if any), the round timer, score and errors, locked answers, the end of the game and
 * the state kept over a rotation. Each game runs its rounds itself through these members.
 */
public abstract class ActivityNavigator extends TutorialDialog {
    private static final String STATE = "GAME_STATE";
    /** Milliseconds between an answer and the next round. */
    private static final long NEXT_ROUND_DELAY_MS = 1500L;

    protected final Handler handler = new Handler(Looper.getMainLooper());

    private int gameId;
    private int score;
    /** The scores of the game's earlier rounds (most games start each round's score afresh). */
    private int earlierRounds;
    /** Whether startNextRound is loading a round (it keeps the last round's score itself). */
    private boolean loadingRound;
    private int errorCount;
    private int roundErrors;
    private int maxErrors = 3;
    private int roundDuration;
    private int timeLeft;
    private boolean timerEnabled;
    private boolean soundEnabled = true;
    private boolean roundActive;
    private boolean paused;
    private boolean reviewMode;
    private int currentCharacterId;
    private int currentChapter;
    private CharacterItem currentCharacter;
    private String gameKey;
    private String timePlayedKey;
    private String gameTimeKey;
    private long startTime = SystemClock.elapsedRealtime();
    private HashSet<Integer> lockedIds = new HashSet<>();
    private ArrayList<Integer> learnedIds = new ArrayList<>();
    private int[] lastColors;
    private DonutProgress timerProgress;
    private AlertDialog endDialog;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeLeft--;
            showTimeLeft();
            if (timeLeft <= 0) {
                onTimerFinished();
            } else {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        configureGame();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE)) {
            restoreGameState(savedInstanceState);
            restoreState(savedInstanceState);
            return;
        }
        Serializable word = getIntent().getSerializableExtra("CARACTERER_TO_OPEN");
        String question = word instanceof CharacterItem ? ((CharacterItem) word).getHanzi() : (String) word;
        Integer id = getIntent().hasExtra("id") ? getIntent().getIntExtra("id", 0) : null;
        reviewMode = question != null || id != null;
        // Before the first word: where showTutorial() reads the word aloud (the simplified-vs-traditional and
        // stroke-count games), there is nothing to say yet; where it is the stats hook, it shows them.
        showTutorial();
        startNextRound(question, id);
        onGameReady();
        showGameIntro();
        showTutorialIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveTimePlayed();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (endDialog != null && endDialog.isShowing()) {
            endDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveGameState(outState);
        outState.putBoolean(STATE, true);
    }

    /** The game's state for a rotation; games with more state add theirs. */
    protected void saveGameState(Bundle state) {
        state.putInt("score", score);
        state.putInt("earlierRounds", earlierRounds);
        state.putInt("errorCount", errorCount);
        state.putInt("roundErrors", roundErrors);
        state.putInt("currentCharacterId", currentCharacterId);
        state.putInt("currentChapter", currentChapter);
        state.putSerializable("currentCharacter", currentCharacter);
        state.putInt("timeLeft", timeLeft);
        state.putBoolean("roundActive", roundActive);
        state.putSerializable("lockedIds", lockedIds);
        state.putIntArray("lastColors", getLastColors());
        state.putIntegerArrayList("learnedIds", learnedIds);
        state.putSerializable("story", story);
        state.putInt("gamePosition", gamePosition);
        state.putInt("gameState", gameState);
        state.putInt("pointsVisivility", pointsView != null ? pointsView.getVisibility() : View.VISIBLE);
    }

    /** Puts back what saveGameState kept; a running round's timer goes on. */
    @SuppressWarnings("unchecked")
    public void restoreGameState(Bundle state) {
        score = state.getInt("score");
        earlierRounds = state.getInt("earlierRounds");
        errorCount = state.getInt("errorCount");
        roundErrors = state.getInt("roundErrors");
        currentCharacterId = state.getInt("currentCharacterId");
        currentChapter = state.getInt("currentChapter");
        currentCharacter = (CharacterItem) state.getSerializable("currentCharacter");
        timeLeft = state.getInt("timeLeft");
        roundActive = state.getBoolean("roundActive");
        lockedIds = (HashSet<Integer>) state.getSerializable("lockedIds");
        lastColors = state.getIntArray("lastColors");
        learnedIds = state.getIntegerArrayList("learnedIds");
        story = (com.cyrodor.baselibrary.mvp.model.stories.Story) state.getSerializable("story");
        gamePosition = state.getInt("gamePosition", 1);
        gameState = state.getInt("gameState");
        restoring = true;
        showTimeLeft();
        if (roundActive && timerEnabled && timeLeft > 0) {
            handler.postDelayed(tick, 1000L);
        }
    }

    /** Starts a round under the name the game overrides; the word is given by hanzi or id, else picked. */
    protected void startNextRound(String question, Integer id) {
        if (isContentLocked(question, id, getPlayedChapters())) {
            endGame();
            return;
        }
        selectNextChapter(question, getPlayedChapters());
        int last = score;
        loadingRound = true;
        loadNextExercise(question, id);
        loadingRound = false;
        // A game that starts the round's score afresh keeps the last round's in the game's score
        earlierRounds += last - score;
    }

    /** A round a game loads itself (the stroke games' next word): a score it starts afresh keeps the last round's too. */
    protected void keepLastRound() {
        if (!loadingRound) {
            int last = score;
            handler.post(() -> earlierRounds += last - score);
        }
    }

    // Hooks the games override (each calls super)

    /** Whether the round's words need a purchase: every word of these games is open. */
    protected boolean isContentLocked(String table, Integer difficulty, int totalGames) {
        return false;
    }

    /** Games played by chapters (word levels) choose the round's chapter here. */
    protected void selectNextChapter(String table, int totalGames) {
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(int chapter) {
        currentChapter = chapter;
    }

    /** The chapters with a word answered right. */
    public int getPlayedChapters() {
        return AppComponentLocator.getInstance().getCompletedChapterCount(this, config.GameConfig.flags.getChapterCount());
    }

    protected void configureGame() {
    }

    /** The round hook of the games named so; the others' round hooks run from it, so an exam part gates them all. */
    protected void startRound(String question, Integer id) {
        startGame(question, id);
        loadNextWord(question, id);
        startNewGame(question, id);
        loadWord(question, id);
        onStoryChanged(question, id);
        nextRound(question, id);
    }

    protected void onGameReady() {
    }

    /** The write-pinyin game's round start; a round after another first resets the game's input. */
    protected void nextRound(String question, Integer id) {
        if (currentCharacter != null) {
            resetGame();
        }
    }

    protected void resetGame() {
    }

    /** The write-pinyin game's stats hook. */
    protected void showTutorialIfNeeded() {
    }

    /** The write-pinyin game's dialog-close pair: a message closed, a game played again. */
    public void onPrimaryAction() {
    }

    public void onSecondaryAction() {
    }

    /** Reads the word aloud (the simplified-vs-traditional game's name); the other games' stats hook. */
    public void showTutorial() {
        onAnswerFeedback(isPaused());
    }

    public void onAnswerFeedback(boolean paused) {
    }

    public void showGameIntro() {
    }

    public void loadNextWord(String question, Integer id) {
    }

    public void startNewGame(String question, Integer id) {
    }

    public void loadWord(String question, Integer id) {
        keepLastRound();
    }

    public void onPopupCancelled() {
    }

    public void onPopupClosed() {
    }

    public void onGameRestart() {
    }

    public void onHelpRequested() {
    }

    public void onTutorialRequested() {
    }

    public void startGame(String question, Integer id) {
    }

    public void restoreState(Bundle state) {
    }

    public void onCorrectAnswer(View view, int id, CharacterItem character) {
        roundActive = false;
        if (currentChapter > 0) {
            AppComponentLocator.getInstance().setChapterCompleted(this, currentChapter);
        }
    }

    /** A wrong answer is an error and locks the option given. */
    protected void onWrongAnswer(View view, int id, int answerId, String answer) {
        errorCount++;
        roundErrors++;
        if (view != null) {
            lockedIds.add(view.getId());
        }
        if (getGameSession() != null && maxAttempts > 0 && ++examErrors >= maxAttempts && endsQuestionOnWrongAnswer()) {
            finishExercise();
        }
    }

    /** Whether a wrong answer that uses up an exam question's attempts ends the question. */
    protected boolean endsQuestionOnWrongAnswer() {
        return true;
    }

    protected void onTimerFinished() {
        roundActive = false;
        onTimeUp();
    }

    /** The round's time ran out (the write-the-story game ends its story instead). */
    public void onTimeUp() {
        onTimeOver(null);
    }

    /** The round's time ran out: an error; the game ends when the errors reach the limit. */
    public void onTimeOver(View view) {
        errorCount++;
        if (isGameOver()) {
            endGame();
        } else {
            scheduleNextRound();
        }
    }

    public void onGameResumed() {
    }

    public void onGameRestarted() {
    }

    public void onOverlayDismissed() {
    }

    public void onOverlayClosed() {
    }

    public void onPauseGame() {
    }

    public void onExitGame() {
    }

    // Configuration

    public void setGameMode(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setRoundDuration(int seconds) {
        roundDuration = seconds;
    }

    public void setTimePlayedKey(String key) {
        timePlayedKey = key;
    }

    public void setGameTimeKey(String key) {
        gameTimeKey = key;
    }

    public void setLives(int lives) {
        maxErrors = lives;
    }

    public void setTimerEnabled(boolean enabled) {
        timerEnabled = enabled;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled && AppComponentLocator.getInstance().isSoundEnabled(this);
    }

    public void setGameKey(String key) {
        gameKey = key;
    }

    public String getGameKey() {
        return gameKey;
    }

    // Rounds

    /**
     * Chooses the round's word: the id given, else the word written as the question, else a random word of the
     * level (0: any level) other than the last one.
     */
    public void prepareRound(String question, Integer id, int level) {
        int previous = currentCharacterId;
        if (id != null && id > 0) {
            currentCharacterId = id;
        } else if (question != null && AppComponentLocator.getInstance().getCharacterId(this, question) > 0) {
            currentCharacterId = AppComponentLocator.getInstance().getCharacterId(this, question);
        } else {
            do {
                currentCharacterId = AppComponentLocator.getInstance().getRandomCharacter(this, level).getId();
            } while (getCharacterCount() > 1 && currentCharacterId == previous);
        }
        roundErrors = 0;
        lockedIds.clear();
    }

    /** The word level the games ask (settings "level"; 0: all levels). */
    public int getDifficulty() {
        if (currentChapter > 0 && currentChapter <= config.GameConfig.flags.getChapterCount()) {
            return currentChapter;
        }
        return getSharedPreferences("settings", MODE_PRIVATE).getInt("level", 0);
    }

    public int getCharacterCount() {
        return AppComponentLocator.getInstance().getCharacterCount(this);
    }

    public int getCurrentCharacterId() {
        return currentCharacterId;
    }

    public void setCurrentCharacterId(int id) {
        currentCharacterId = id;
    }

    public CharacterItem getCurrentCharacter() {
        return currentCharacter;
    }

    public void setCurrentCharacter(CharacterItem character) {
        currentCharacter = character;
    }

    public boolean isTraditional() {
        return getIntent().getBooleanExtra("traditional", false)
                || getSharedPreferences("settings", MODE_PRIVATE).getBoolean("traditional", false);
    }

    /** A round on a word the Intent named (a review) is not written to the history. */
    public boolean isReviewMode() {
        return reviewMode;
    }

    /** The next round starts shortly; a game over by now ends. */
    public void scheduleNextRound() {
        if (nextRound != null) {
            handler.removeCallbacks(nextRound);
        }
        handler.postDelayed(nextRound = () -> {
            if (isGameOver()) {
                if (endDialog == null || !endDialog.isShowing()) {
                    endGame();
                }
            } else {
                reviewMode = false;
                startNextRound(null, null);
            }
        }, NEXT_ROUND_DELAY_MS);
    }

    public void setRoundActive(boolean active) {
        roundActive = active;
    }

    public boolean isRoundActive() {
        return roundActive;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    // Score and errors

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        // Points a worker thread adds as the game ends (the board's last pair) still reach the game-over dialog
        handler.post(() -> {
            if (endDialog != null && endDialog.isShowing()) {
                endDialog.setMessage(gameOverMessage());
            }
        });
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getMaxErrors() {
        return maxErrors;
    }

    /** An exam part never ends by its errors: its round budget ends it. */
    public boolean isGameOver() {
        return errorCount >= maxErrors && getGameSession() == null;
    }

    /** Only an answer right at the first try is stored as a right answer. */
    public boolean isStreakReached() {
        return roundErrors == 0;
    }

    /** Points won in all games. */
    public void addPoints(int points) {
        managers.GameScoreManager.getInstance().collectPoints(this, points);
    }

    /** A word learned in this game, counted on the game-over dialog. */
    public void addCompletedCharacter(int id) {
        learnedIds.add(id);
    }

    /** Unlocks the achievement once the game's table holds goal words. */
    public void checkAchievement(String achievement, String table, int goal) {
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        if (!prefs.getBoolean(achievement, false)
                && AppComponentLocator.getInstance().getCompletedCount(this, table) >= goal) {
            prefs.edit().putBoolean(achievement, true).apply();
            showMessage(getString(R.string.achievementUnlocked));
        }
    }

    /** The last word played in each game (by its tutorial number). */
    public void saveHistory(CharacterItem item, Object extra, int game, long elapsed, int errors) {
        if (item != null) {
            getSharedPreferences("settings", MODE_PRIVATE).edit().putInt("LAST_WORD_" + game, item.getId()).apply();
        }
    }

    /** Seconds since the game started. */
    public long getElapsedTime() {
        return (SystemClock.elapsedRealtime() - startTime) / 1000L;
    }

    private void saveTimePlayed() {
        if (timePlayedKey != null) {
            SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
            long now = SystemClock.elapsedRealtime();
            prefs.edit().putLong(timePlayedKey, prefs.getLong(timePlayedKey, 0L) + (now - startTime) / 1000L).apply();
            startTime = now;
        }
    }

    /** Game over: the game's score and the words learned, to play again or leave; in an exam, the question is over. */
    protected void endGame() {
        if (getGameSession() != null) {
            finishExercise();
            return;
        }
        stopTimer();
        roundActive = false;
        saveTimePlayed();
        endDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.gameOver)
                .setMessage(gameOverMessage())
                .setCancelable(false)
                .setPositiveButton(R.string.playAgain, (dialog, which) -> restartGame())
                .setNegativeButton(R.string.exit, (dialog, which) -> finish())
                .show();
    }

    /** The score of all the game's rounds and the words learned. */
    private String gameOverMessage() {
        return getString(R.string.gameOverScore, earlierRounds + score, learnedIds.size());
    }

    public AlertDialog getEndDialog() {
        return endDialog;
    }

    /** Play again: the game starts over; a game whose start hook began no round gets a new one here, before the
     *  restart hooks, which read the new round's word. */
    private void restartGame() {
        roundActive = false;
        startGame();
        if (!roundActive) {
            startNextRound(null, null);
        }
        onGameRestarted();
        onOverlayClosed();
        onExitGame();
        onTutorialRequested();
        onPopupClosed();
        onGameRestart();
        onSecondaryAction();
    }

    /** A new game: no score, errors or words learned yet. */
    public void startGame() {
        errorCount = 0;
        score = 0;
        earlierRounds = 0;
        learnedIds.clear();
    }

    // Answers

    public void lockButton(int id) {
        lockedIds.add(id);
    }

    public void clearLocks() {
        lockedIds.clear();
    }

    public boolean isButtonLocked(int id) {
        return questionOver || lockedIds.contains(id);
    }

    /** The colour resources the option buttons ended the last round in (they fade back from them). */
    public int[] getLastColors() {
        if (lastColors == null) {
            lastColors = new int[6];
            java.util.Arrays.fill(lastColors, R.color.buttonDefault);
        }
        return lastColors;
    }

    /** Fades the view's background from one colour resource to another; the tag keeps the colour it ends in. */
    public void animateButtonColor(View view, int toColorRes, int fromColorRes) {
        if (view == null) {
            return;
        }
        view.setTag(toColorRes);
        ValueAnimator animator = ValueAnimator.ofArgb(ContextCompat.getColor(this, fromColorRes),
                ContextCompat.getColor(this, toColorRes));
        animator.setDuration(300L);
        animator.addUpdateListener(a -> view.setBackgroundColor((int) a.getAnimatedValue()));
        animator.start();
        view.setBackgroundColor(ContextCompat.getColor(this, toColorRes));
    }

    public int getDefaultTextColor() {
        return config.GameConfig.StyleSet.INSTANCE.getTextColor();
    }

    public int getAnsweredTextColor() {
        return ContextCompat.getColor(this, android.R.color.white);
    }

    // Timer

    public DonutProgress getTimerProgress() {
        return timerProgress;
    }

    public void setTimerProgress(DonutProgress progress) {
        timerProgress = progress;
    }

    /** Sets the round's countdown back to its full time, stopped. */
    public void resetTimer() {
        stopTimer();
        timeLeft = roundDuration;
        showTimeLeft();
    }

    /** Runs the round's countdown (when the game is timed), from the full time if none is left. */
    public void startTimer() {
        stopTimer();
        if (timeLeft <= 0) {
            timeLeft = roundDuration;
        }
        if (timerEnabled && timeLeft > 0) {
            handler.postDelayed(tick, 1000L);
        }
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    /** The timer ring shows the share of the round's time left. */
    public void updateProgress() {
        showTimeLeft();
    }

    private void showTimeLeft() {
        if (timerProgress != null && roundDuration > 0) {
            timerProgress.setProgress(timeLeft * 100 / roundDuration);
        }
        if (timerLabel != null && roundDuration > 0) {
            timerLabel.setText(String.valueOf(timeLeft));
        }
    }

    // Header

    /** The header shows the game's title in its colour (an icon given in its place leaves the header's colour). */
    public void setupToolbar(String title, int colorRes) {
        if ("color".equals(getResources().getResourceTypeName(colorRes))) {
            setTitle(title, colorRes);
        } else {
            setScreenTitle(title);
        }
    }

    /** The header's back button closes the game. */
    public void setupToolbarActions() {
        View back = findViewById(R.id.btnBack);
        if (back != null) {
            back.setOnClickListener(v -> closeScreen());
        }
    }

    public void setupBanner() {
        AdsHelper.AdsLoader.loadBanner(this, getAdConfig().getBannerId());
    }

    /** The help icon, in the given colour, shows the game's own entry of the tutorials (gameTutorials, by game id). */
    public void setupHelpButton(ImageView icon, String title, int color) {
        if (icon != null) {
            icon.setColorFilter(color);
            icon.setContentDescription(title);
            icon.setOnClickListener(v -> showTutorial(null, null,
                    getResources().getIntArray(R.array.gameTutorials)[gameId], -1, -1));
        }
    }

    public ImageView getHelpIcon() {
        return findViewById(R.id.helpIcon);
    }

    /** While a message's closing runs the game's hooks, or the game reads by itself: what they play, the user did not ask for. */
    protected boolean unaskedPlay;

    /** Shows a message (after delay ms) that closes itself after duration ms; the game then resumes. */
    public void showInfoDialog(int icon, String title, int colorRes, String subtitle, String text, int duration,
                               int delay) {
        handler.postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(text)
                    .setOnDismissListener(d -> {
                        unaskedPlay = true;
                        onGameResumed();
                        onOverlayDismissed();
                        onPauseGame();
                        onHelpRequested();
                        onPopupCancelled();
                        onPrimaryAction();
                        unaskedPlay = false;
                    }).show();
            if (duration > 0) {
                handler.postDelayed(dialog::dismiss, duration);
            }
        }, delay);
    }

    // Stories

    private android.widget.LinearLayout optionsLayout;
    private android.widget.Button button1;
    private android.widget.Button button2;
    private android.widget.Button button3;
    private android.widget.Button button4;
    private android.widget.TextView scoreView;
    private android.widget.TextView retryButton;
    private com.airbnb.lottie.LottieAnimationView successAnimation;
    private com.airbnb.lottie.LottieAnimationView failAnimation;
    private com.airbnb.lottie.LottieAnimationView timeAnimation;
    private com.airbnb.lottie.LottieAnimationView playButton;
    private com.cyrodor.baselibrary.mvp.model.stories.Story story;
    private int currentRound = 1;
    private int currentPart;
    private boolean newGame;
    private boolean narrating;
    private boolean answering;
    private boolean hasRetryButton;
    private boolean resume;
    private boolean streakActive = true;
    private boolean sequentialMode;
    private boolean running;
    /** The share of the rounds solved after which they come in order. */
    private double sequentialThreshold;
    private int basicRounds;
    private int boardSize;
    private int columns;
    private int transitionDuration;
    private String segmentKey;

    /** The games' view hook (the list games' base loads its resources, then binds its views, under these names). */
    @Override
    public void initViews() {
        super.initViews();
        initResources();
        bindViews();
        initGame();
    }

    public void initResources() {
    }

    public void bindViews() {
    }

    /** The story games' setup after the views: numbers, settings, animations, then the listeners. */
    @Override
    public void onSetupFinished() {
        super.onSetupFinished();
        setupTimer();
        onTimeout();
        bindLayout();
        onPostDelayed();
    }

    public void setupTimer() {
    }

    /** The game's settings (its time and segment keys, streak, lives). */
    public void onTimeout() {
    }

    public void bindLayout() {
    }

    public void onPostDelayed() {
    }

    /** A new story: the last one's narration stops, its result animations hide. */
    public void onStoryChanged(String table, Integer level) {
        managers.StoryAudioPlayer.getInstance().stop();
        narrating = false;
        answering = false;
        currentPart = 0;
        for (View view : new View[]{successAnimation, failAnimation, timeAnimation}) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /** Picks the round: the story game sets currentRound. */
    public void onNextRound(String table, int level) {
    }

    public void startStory(String table, Integer levelIndex, int level) {
        setRoundActive(true);
    }

    /** The game's table of solved rounds. */
    public void explored(String table) {
        setGameKey(table);
    }

    public boolean isFinishedGame() {
        return isGameOver();
    }

    /** The story games show no tutorial: each round, the first too, is read by itself while sound is on. */
    public boolean hasTutorial(String key) {
        return isSoundEnabled();
    }

    /** A free user plays the first round only. */
    public boolean isLimited() {
        return !config.GameConfig.Companion.isPremium();
    }

    public int solvedCount() {
        return AppComponentLocator.getInstance().getCompletedCount(this, getGameKey());
    }

    public int totalCount() {
        return AppComponentLocator.getInstance().getStoryPartCount(this);
    }

    public double sequentialThreshold() {
        return sequentialThreshold;
    }

    /** The first round of the table not solved yet (1 when all are). */
    public int firstUnsolved(String table, int level) {
        for (int round = 1; round <= totalCount(); round++) {
            if (!AppComponentLocator.getInstance().isSolved(this, table, round)) {
                return round;
            }
        }
        return 1;
    }

    // Narration: the story's lines are read one after the other; the board is blocked meanwhile

    public void playStory() {
        if (story != null && currentPart < story.getLines().size()) {
            onPlayStory(!narrating);
        }
    }

    public void onPlayStory(boolean restart) {
    }

    public boolean isNarrating() {
        return narrating;
    }

    public void setNarrating(boolean narrating) {
        this.narrating = narrating;
    }

    public boolean isBlocked() {
        return narrating;
    }

    /** The narration starts from the first line. */
    public void startNarrationMode() {
        currentPart = 0;
        setPaused(false);
    }

    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    public void onNarrationStarted() {
    }

    /** The last line was read: the board can be answered. */
    public void onStoryFinished() {
        narrating = false;
        answering = true;
        currentPart = 0;
        if (getPauseIcon() != null) {
            getPauseIcon().setVisibility(View.GONE);
            getPauseBackground().setVisibility(View.GONE);
        }
        helpers.AnimationHelper.INSTANCE.playAnimation(playButton, "animations/buttons/btn_play.json", getAnimationSpeed());
        onFinish();
    }

    public void onFinish() {
    }

    /** Pauses the narration. */
    public void pauseTimer() {
        setPaused(true);
        managers.StoryAudioPlayer.getInstance().pause();
    }

    public void resumeTimer() {
        setPaused(false);
        managers.StoryAudioPlayer.getInstance().resume();
    }

    public void onPreviousAction() {
    }

    public void onBackground() {
    }

    public void onReset() {
    }

    public void onLottie(com.airbnb.lottie.LottieAnimationView animation) {
        playResultAnimation(animation, "animations/buttons/btn_warning.json");
    }

    public void refreshLayout() {
    }

    public com.cyrodor.baselibrary.mvp.model.stories.Story getStory() {
        return story;
    }

    public void setStory(com.cyrodor.baselibrary.mvp.model.stories.Story story) {
        this.story = story;
    }

    public int getCurrentPart() {
        return currentPart;
    }

    public void setCurrentPart(int part) {
        currentPart = part;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(int round) {
        currentRound = round;
    }

    public android.widget.TextView getPartTitleView() {
        return findViewById(R.id.partTitle);
    }

    public android.widget.TextView getPartSubtitleView() {
        return findViewById(R.id.partSubtitle);
    }

    public ImageView getPauseIcon() {
        return findViewById(R.id.pauseIcon);
    }

    public View getPauseBackground() {
        return findViewById(R.id.pauseBackground);
    }

    // Answers

    /** A right answer: the round is over. */
    public void updateButtons(View view, int round, answers.AnswerInfo answer) {
        onCorrectAnswer(view, round, (CharacterItem) null);
    }

    public void onWrongAnswer(View view, int id, int answerId) {
        onWrongAnswer(view, id, answerId, "");
    }

    public void onRoundWon() {
        playResultAnimation(successAnimation, "animations/buttons/btn_completed.json");
    }

    public void onRoundLost() {
        playResultAnimation(failAnimation, "animations/buttons/btn_warning.json");
    }

    /** The round is won: the retry button offers the next story. */
    public void onRoundFinished() {
        if (hasRetryButton && retryButton != null) {
            retryButton.setBackgroundResource(R.color.buttonCorrect);
            retryButton.setText(R.string.next);
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    /** The retry UI after a wrong answer. */
    public void onTimerTick() {
    }

    private void playResultAnimation(com.airbnb.lottie.LottieAnimationView animation, String asset) {
        if (animation != null) {
            animation.setVisibility(View.VISIBLE);
            animation.setAnimation(asset);
            animation.playAnimation();
        }
    }

    /** A new board: the buttons start from the default colour, none locked. */
    public void prepareRound() {
        java.util.Arrays.fill(getLastColors(), R.color.buttonDefault);
        clearLocks();
    }

    /** A story line placed right or wrong, recorded under the game's id. */
    public void addCorrectAnswer(int key) {
        AppComponentLocator.getInstance().addStoryLineAnswer(this, getGameId(), key, true);
    }

    public void addWrongAnswer(int key, int answer) {
        AppComponentLocator.getInstance().addStoryLineAnswer(this, getGameId(), key, false);
    }

    public void addSolvedStory(int round) {
        addCompletedCharacter(round);
    }

    public boolean isProgressTracked() {
        return !isReviewMode();
    }

    public void unlockAchievement(String achievement, String table, int goal) {
        checkAchievement(achievement, table, goal);
    }

    /** The errors of the story so far. */
    public void setAttempts(int attempts) {
        errorCount = attempts;
        roundErrors = attempts;
    }

    /** The lines show their translation instead (settings "alternativeText"). */
    public boolean isAlternativeText() {
        return getSharedPreferences("settings", MODE_PRIVATE).getBoolean("alternativeText", false);
    }

    /** The button's background, from one drawable to another; the tag keeps the one it ends in. */
    public void animateBackground(android.widget.Button button, int backgroundRes, int fromRes) {
        if (button != null) {
            button.setBackgroundResource(backgroundRes);
            button.setTag(backgroundRes);
        }
    }

    public int getSelectedTextColor() {
        return getAnsweredTextColor();
    }

    public int getWrongBackground() {
        return R.color.buttonWrong;
    }

    public float getPressScale() {
        return 0.9f;
    }

    public float getAnimationSpeed() {
        return 1f;
    }

    /** The tutorial overlay is not part of the story games' layouts. */
    public View getOverlayView() {
        return null;
    }

    public void hideOverlay() {
    }

    // Configuration

    public void setFullScreen() {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setTransitionDuration(int ms) {
        transitionDuration = ms;
    }

    public void setNewGame(boolean newGame) {
        this.newGame = newGame;
    }

    public void setSequentialMode(boolean sequential) {
        sequentialMode = sequential;
    }

    /** The game's id. */
    public void setTimeLimit(int gameId) {
        setGameMode(gameId);
    }

    public void setOffset(int rounds) {
        basicRounds = rounds;
    }

    public void setLevel(double threshold) {
        sequentialThreshold = threshold;
    }

    /** The content level played (0: all). */
    public int getLevel() {
        return getDifficulty();
    }

    public void setBoardSize(int size) {
        boardSize = size;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void TimePlayed(String key) {
        setTimePlayedKey(key);
    }

    public void segment(String key) {
        segmentKey = key;
    }

    public boolean getStreakActive() {
        return streakActive;
    }

    public void setStreakActive(boolean active) {
        streakActive = active;
    }

    public int getLives() {
        return getMaxErrors();
    }

    public boolean getResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public boolean getHasRetryButton() {
        return hasRetryButton;
    }

    public void setHasRetryButton(boolean has) {
        hasRetryButton = has;
    }

    // Views

    public void setOptionsLayout(android.widget.LinearLayout layout) {
        optionsLayout = layout;
    }

    public android.widget.Button getButton1() {
        return button1;
    }

    public void setButton1(android.widget.Button button) {
        button1 = button;
    }

    public android.widget.Button getButton2() {
        return button2;
    }

    public void setButton2(android.widget.Button button) {
        button2 = button;
    }

    public android.widget.Button getButton3() {
        return button3;
    }

    public void setButton3(android.widget.Button button) {
        button3 = button;
    }

    public android.widget.Button getButton4() {
        return button4;
    }

    public void setButton4(android.widget.Button button) {
        button4 = button;
    }

    public android.widget.TextView getScoreView() {
        return scoreView;
    }

    public void setScoreView(android.widget.TextView view) {
        scoreView = view;
    }

    public android.widget.TextView getRetryButton() {
        return retryButton;
    }

    public void setRetryButton(android.widget.TextView view) {
        retryButton = view;
    }

    public void setSuccessAnimation(com.airbnb.lottie.LottieAnimationView view) {
        successAnimation = view;
    }

    public void setFailAnimation(com.airbnb.lottie.LottieAnimationView view) {
        failAnimation = view;
    }

    public void setTimeAnimation(com.airbnb.lottie.LottieAnimationView view) {
        timeAnimation = view;
    }

    public void setPlayAnimation(com.airbnb.lottie.LottieAnimationView view) {
        playButton = view;
    }

    public com.airbnb.lottie.LottieAnimationView getPlayButton() {
        return playButton;
    }

    public void setToolbar(String title, int icon) {
        setupToolbar(title, icon);
    }

    /** The answer sounds are tones made when played: nothing to load. */
    public void initSounds() {
    }

    public void setHeaderImage(ImageView image, String title, int color) {
        if (image != null) {
            image.setContentDescription(title);
            image.setColorFilter(color);
        }
    }

    // Sentence games

    public String getTimePlayedKey() {
        return timePlayedKey;
    }

    // The pinyin-card and hanzi-card games' names

    public int getRoundDuration() {
        return roundDuration;
    }

    public String getGameTimeKey() {
        return gameTimeKey;
    }

    public int getTransitionDuration() {
        return transitionDuration;
    }

    // The write-the-story game's names

    private androidx.recyclerview.widget.RecyclerView storyRecycler;
    private android.widget.LinearLayout endGameView;
    private android.widget.TextView timerLabel;
    private android.widget.TextView pointsView;
    private com.airbnb.lottie.LottieAnimationView skipButton;
    private com.airbnb.lottie.LottieAnimationView hintView;
    private com.airbnb.lottie.LottieAnimationView backButton;
    private com.airbnb.lottie.LottieAnimationView checkButton;
    private int gamePosition = 1;
    /** 1: the story is over. */
    private int gameState;
    private double repeatRatio;
    private boolean audioPlaying;
    private boolean narrationEnded;
    private boolean restoring;

    /** The game's settings and rules are read before its first story. */
    @Override
    public void readGameExtra() {
        super.readGameExtra();
        setupGameSettings();
        setupGameRules();
    }

    /** The buttons and their listeners, once the views and animations are bound. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        restoring = false;
        setupControls();
        initClickListeners();
        initTouchListeners();
    }

    public void setupGameSettings() {
    }

    public void setupGameRules() {
    }

    public void setupControls() {
    }

    public void initClickListeners() {
    }

    public void initTouchListeners() {
    }

    public boolean isRestoring() {
        return restoring;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        setNewGame(firstLaunch);
    }

    public void setClickDelay(int ms) {
        setTransitionDuration(ms);
    }

    /** The game's id. */
    public void setMinAnswerTime(int gameId) {
        setGameMode(gameId);
    }

    /** Seconds to find each word. */
    public void setMaxAnswerTime(int seconds) {
        setRoundDuration(seconds);
    }

    public void setMaxLives(int lives) {
        setLives(lives);
    }

    public void setRepeatRatio(double ratio) {
        repeatRatio = ratio;
    }

    /** The share of the stories played after which the unplayed ones come in order. */
    public double getRepeatRatio() {
        return repeatRatio;
    }

    public void setSegmentKey(String key) {
        segment(key);
    }

    /** The story games always ask their story's words, shuffled by the game, in the stories' category. */
    public void setAnswerMode(int mode) {
    }

    public void setShuffleEnabled(boolean enabled) {
    }

    public void setGameCategory(int category) {
    }

    public void setControlsEnabled(boolean enabled) {
        for (View view : new View[]{skipButton, hintView, getPlayButton(), backButton}) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    public int getGameMode() {
        return getGameId();
    }

    /** The game's table of completed story parts. */
    public void clearGameTable(String table) {
        explored(table);
    }

    public int getGamePosition() {
        return gamePosition;
    }

    public void setGamePosition(int position) {
        gamePosition = position;
    }

    public int getPlayedCount() {
        return solvedCount();
    }

    public int getTotalGames() {
        return totalCount();
    }

    public int getNextUnplayedPosition(String table, int mode) {
        return firstUnsolved(table, mode);
    }

    /** The story part to play: the first one not completed. */
    public void selectGamePosition(String table, int mode) {
        setGamePosition(getNextUnplayedPosition(table, mode));
    }

    public void initGame(String table, Integer levelIndex, int mode) {
        gameState = 0;
        startStory(table, levelIndex, mode);
    }

    public void setGameStarted(boolean started) {
        setRoundActive(started);
    }

    public int getGameState() {
        return gameState;
    }

    public int getPoints() {
        return getScore();
    }

    public void setPoints(int points) {
        setScore(points);
    }

    public void showEarnedPoints(int points) {
        addPoints(points);
    }

    public void onFirstCompletion(int position) {
        addSolvedStory(position);
    }

    public boolean isStatsEnabled() {
        return isProgressTracked();
    }

    public boolean isHintEnabled() {
        return true;
    }

    /** Whether the word was right at the first try keeps the streak going. */
    public void saveAnswer(boolean correct, int position, boolean firstTry, int option, String answer) {
        setStreakActive(correct && firstTry);
    }

    public boolean isTutorialShown(String key) {
        return hasTutorial(key);
    }

    /** Each answer has the full time again. */
    public void startGameTimer() {
        resetTimer();
        startTimer();
    }

    public void stopGameTimer() {
        stopTimer();
    }

    /** The story is complete (a right answer, once a story): the clock and narration stop, no word is marked. */
    public void onGameCompleted(View view, int position, CharacterItem item) {
        boolean first = gameState != 1;
        gameState = 1;
        setRoundActive(false);
        stopGameTimer();
        stopAudio();
        resetHighlights();
        if (first) {
            onCorrectAnswer(view, position, item);
        }
    }

    public void resetHighlights() {
    }

    /** Skip: the next story. */
    public void solveGame(View view) {
        stopGameTimer();
        stopAudio();
        startNextRound(null, null);
    }

    /** The time for a word ran out: the story ends unfinished. */
    public void finishByTimeout() {
        gameState = 1;
        setRoundActive(false);
        stopAudio();
        resetHighlights();
        showMessage(getString(R.string.timeUp));
    }

    public void exitGame() {
        closeScreen();
    }

    public View getPopupView() {
        return null;
    }

    // Narration of the story's parts (text-to-speech)

    /** Reads the current part again; right after a narration ended it only moves on to a new part. */
    public void playAudio() {
        boolean force = !narrationEnded;
        narrationEnded = false;
        playAudio(force);
    }

    protected void playAudio(boolean force) {
        playWordAudio(force);
    }

    public boolean isAudioPlaying() {
        return audioPlaying;
    }

    public void setAudioPlaying(boolean playing) {
        audioPlaying = playing;
    }

    public void setAudioPaused(boolean paused) {
        if (paused) {
            audioPlaying = false;
        }
    }

    public void showAudioControls() {
        if (getPlayButton() != null) {
            getPlayButton().setVisibility(View.VISIBLE);
        }
    }

    public void pauseAudio() {
        setAudioPaused(true);
        managers.StoryAudioPlayer.getInstance().pause();
    }

    public void stopAudio() {
        audioPlaying = false;
        managers.StoryAudioPlayer.getInstance().stop();
    }

    public void onAudioCompleted() {
        endNarration();
    }

    public void onAudioError() {
        endNarration();
    }

    private void endNarration() {
        narrationEnded = true;
        audioPlaying = false;
        helpers.AnimationHelper.INSTANCE.playAnimation(getPlayButton(), "animations/buttons/btn_play.json", getAnimationSpeed());
    }

    /** Reads a written word aloud. */
    public void speakText(String text) {
        managers.StoryAudioPlayer.getInstance().play(this, text, (kotlin.jvm.functions.Function0<kotlin.Unit>) null);
    }

    public ImageView getPartIcon() {
        return getPauseIcon();
    }

    public View getPartIconBackground() {
        return getPauseBackground();
    }

    // Views

    public void setStoryRecycler(androidx.recyclerview.widget.RecyclerView recycler) {
        storyRecycler = recycler;
    }

    public androidx.recyclerview.widget.RecyclerView getStoryRecycler() {
        return storyRecycler;
    }

    public void setEndGameView(android.widget.LinearLayout view) {
        endGameView = view;
    }

    public android.widget.LinearLayout getEndGameView() {
        return endGameView;
    }

    public void setTimerLabel(android.widget.TextView label) {
        timerLabel = label;
    }

    public void setPointsView(android.widget.TextView view) {
        pointsView = view;
    }

    public android.widget.TextView getPointsView() {
        return pointsView;
    }

    /** The report button mails an error report about the story to the address given. */
    public void setupInfoButton(View button, String title, String address) {
        if (button != null) {
            button.setOnClickListener(v -> openErrorReport(title, address, "", story != null ? story.getId() : ""));
        }
    }

    public View getInfoButton() {
        return findViewById(R.id.error_button);
    }

    public void setSkipButton(com.airbnb.lottie.LottieAnimationView button) {
        skipButton = button;
    }

    public com.airbnb.lottie.LottieAnimationView getSkipButton() {
        return skipButton;
    }

    public void setHintButton(com.airbnb.lottie.LottieAnimationView button) {
        hintView = button;
    }

    public View getHintButton() {
        return hintView;
    }

    public void setPlayButton(com.airbnb.lottie.LottieAnimationView button) {
        setPlayAnimation(button);
    }

    public void setBackButton(com.airbnb.lottie.LottieAnimationView button) {
        backButton = button;
    }

    public com.airbnb.lottie.LottieAnimationView getBackButton() {
        return backButton;
    }

    public void setCheckButton(com.airbnb.lottie.LottieAnimationView button) {
        checkButton = button;
    }

    public float getButtonAnimationSpeed() {
        return getAnimationSpeed();
    }

    public float getButtonPressedSpeed() {
        return getPressScale();
    }

    /** The points earned so far, the animation and its file for a right word. */
    public com.airbnb.lottie.LottieAnimationView getScoreAnimationView() {
        return findViewById(R.id.lottieCorrect);
    }

    public String getScoreAnimationFile() {
        return "animations/buttons/btn_completed.json";
    }

    // Exam parts

    private session.GameSession examSession;
    private int remainingRounds;
    private int maxAttempts;
    private int examErrors;
    /** The exam question is over (its attempts used): no answer counts until the next one. */
    private boolean questionOver;
    /** The next round asked for; asked again before it starts, only the last one runs. */
    private Runnable nextRound;
    private String examTitle = "";
    private String examPoints = "";
    private String examInstructions = "";
    private String examAnimation;
    private boolean examCorrect = true;

    /** The exam's clock: each second of a part counts against the level's time; at the end the exam is over. */
    private final Runnable examTick = new Runnable() {
        @Override
        public void run() {
            session.GameSession exam = getGameSession();
            exam.setTimeSpent(exam.getTimeSpent() + 1);
            if (exam.getTimeSpent() >= getExamSeconds(exam.getLevel())) {
                finishExam(true);
            } else {
                updateExamScore();
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /** The exam's time by level (1 easy .. 4), in seconds. */
    public static int getExamSeconds(int level) {
        return 15 * 60 * Math.min(Math.max(level, 1), 3);
    }

    /** The exam this part belongs to, carried from part to part on "EXAM_PROGRESS" (null outside an exam). */
    public session.GameSession getGameSession() {
        if (examSession == null) {
            examSession = (session.GameSession) getIntent().getSerializableExtra("EXAM_PROGRESS");
        }
        return examSession;
    }

    public session.GameSession getExamSession() {
        return getGameSession();
    }

    public session.GameSession getExamProgress() {
        return getGameSession();
    }

    /** The rounds this part still plays; the part's round hook moves on to the next part at 0. */
    public int getRemainingRounds() {
        return remainingRounds;
    }

    public void setRemainingRounds(int rounds) {
        remainingRounds = rounds;
    }

    /** The round hook under the exam's second name: a new question (no errors, no locked answers) starts through startRound. */
    protected void loadNextExercise(String question, Integer id) {
        examErrors = 0;
        questionOver = false;
        clearLocks();
        startRound(question, id);
    }

    /** Answers a question takes in an exam: the wrong one that uses them up ends the question (no retry). */
    public void setMaxAttempts(int attempts) {
        maxAttempts = attempts;
    }

    /** The question's countdown (the round timer). */
    public void setCountdownEnabled(boolean enabled) {
        setTimerEnabled(enabled);
    }

    public void setExamMode(boolean enabled) {
        setCountdownEnabled(enabled);
    }

    /** The views hook under the exam's second name, run after bindViews. */
    public void initGame() {
    }

    public int getCurrentItemId() {
        return getCurrentChapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getGameSession() != null) {
            handler.removeCallbacks(examTick);
            handler.postDelayed(examTick, 1000L);
        }
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(examTick);
        super.onStop();
    }

    // The part's intro: title, points, instructions and animation

    public void setExamTitle(String title) {
        examTitle = title;
    }

    public void setExamPoints(String points) {
        examPoints = points;
    }

    public void setExamPointsText(String points) {
        setExamPoints(points);
    }

    public void setExamInstructions(String text) {
        examInstructions = text;
    }

    public void setTutorialText(String text) {
        setExamInstructions(text);
    }

    public void setExamAnimation(String asset) {
        examAnimation = asset;
    }

    public void setTutorialAnimation(String asset) {
        setExamAnimation(asset);
    }

    /** The header shows the part's title (the parts hand over the game's title view, which they do not bind). */
    public void setToolbarTitle(android.widget.TextView title) {
        updateExamScore();
    }

    public ImageView getExamIconView() {
        return getHelpIcon();
    }

    public void setToolbarTitle(String title) {
        android.widget.TextView view = findViewById(R.id.title);
        if (view != null) {
            view.setText(title);
        }
    }

    /** The word's audio (the write-pinyin game's; the exam's writing part keeps it silent). */
    protected void playWordAudio(boolean autoPlay) {
    }

    // Steps the exam parts silence that the games here do not take: no caller
    public void onEntryTimeLoaded(String time) {
    }

    public void showResultMessage(String message, boolean success) {
    }

    public void showCharacterDetails(CharacterItem item, String pinyin, Integer tone) {
    }

    protected void loadWords(int entries, String table, int chapter, String keys, String names, int min, int max,
                             boolean all) {
    }

    protected void logScreenEvent(int id, String screen, int dbId, String text, String audio, int at, int skill,
                                  boolean level) {
    }

    public void showSentence(String sentence) {
    }

    public void showItemImage(CharacterItem item, String key, Integer source) {
    }

    public boolean shouldShowItem(int key) {
        return false;
    }

    public void playFile(String file, boolean id) {
    }

    public void openActivity(String id) {
    }

    protected void showStoryHelp() {
    }

    protected void hideOptions(boolean hide) {
    }

    protected void saveGameProgress() {
    }

    public void sentencePart4(String sentence) {
    }

    public boolean onInterceptKey(int keyCode) {
        return false;
    }

    /** The game's title view (the header's title where the game binds none). */
    public android.widget.TextView getGameTitle() {
        return findViewById(R.id.title);
    }

    /** The button that leads on after an answer: the story games' next button; the other games go on by themselves. */
    public android.widget.TextView getNextButtonTextView() {
        return getRetryButton();
    }

    protected void refreshNextButton() {
    }

    public void highlightNextButton() {
        if (getNextButtonTextView() != null) {
            getNextButtonTextView().setBackgroundResource(R.color.buttonCorrect);
            getNextButtonTextView().setVisibility(View.VISIBLE);
        }
    }

    /** The part's title and points, its instructions and its animation, before its first question. */
    public void showExamIntro() {
        com.airbnb.lottie.LottieAnimationView animation = new com.airbnb.lottie.LottieAnimationView(this);
        if (examAnimation != null) {
            animation.setAnimation(examAnimation);
            animation.playAnimation();
        }
        new AlertDialog.Builder(this).setTitle(examTitle + " " + examPoints).setMessage(examInstructions)
                .setView(animation).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showExamProgress(session.GameSession exam) {
        showExamIntro();
    }

    /** The header's live line: the part, the exam's score and the time left. */
    public void updateExamScore() {
        android.widget.TextView title = findViewById(R.id.title);
        session.GameSession exam = getGameSession();
        if (title != null && exam != null) {
            int left = getExamSeconds(exam.getLevel()) - exam.getTimeSpent();
            title.setText(examTitle + " · " + exam.getScore() + " · " + left / 60 + ":" + String.format("%02d", left % 60));
            title.setTextColor(ContextCompat.getColor(this, examCorrect ? android.R.color.white : R.color.buttonWrong));
        }
    }

    public void updateScoreViews() {
        updateExamScore();
    }

    public void refreshExamProgress() {
        updateExamScore();
    }

    public void refreshExerciseViews() {
        updateExamScore();
    }

    public void updateProgressViews() {
        updateExamScore();
    }

    public void showCorrectFeedback() {
        examCorrect = true;
        updateExamScore();
    }

    public void showWrongFeedback() {
        examCorrect = false;
        updateExamScore();
    }

    /** The question is over after its one attempt: the next round (or part) follows. */
    public void finishExercise() {
        questionOver = true;
        stopTimer();
        setRoundActive(false);
        scheduleNextRound();
    }

    /** The next part, on the same exam; this part's clock and rounds stop. */
    public void startNextGame(Class<?> part) {
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        startActivity(new android.content.Intent(this, part).putExtra("EXAM_PROGRESS", getGameSession()));
        finish();
    }

    public void openNextExamGame(Class<?> part) {
        startNextGame(part);
    }

    /** The exam is over: its report, told when the time ran out. */
    public void finishExam(boolean timeIsUp) {
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        android.content.Intent report = new android.content.Intent(this,
                com.cyrodor.baselibrary.mvp.view.exam.ExamFinishView.class).putExtra("EXAM_PROGRESS", getGameSession());
        if (timeIsUp) {
            report.putExtra("TIME_IS_UP", true);
        }
        startActivity(report);
        finish();
    }

    public void finishExam() {
        finishExam(false);
    }
}
