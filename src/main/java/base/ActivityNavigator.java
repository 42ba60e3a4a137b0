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
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveTimePlayed();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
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
        state.putInt("errorCount", errorCount);
        state.putInt("roundErrors", roundErrors);
        state.putInt("currentCharacterId", currentCharacterId);
        state.putSerializable("currentCharacter", currentCharacter);
        state.putInt("timeLeft", timeLeft);
        state.putBoolean("roundActive", roundActive);
        state.putSerializable("lockedIds", lockedIds);
        state.putIntArray("lastColors", getLastColors());
        state.putIntegerArrayList("learnedIds", learnedIds);
    }

    /** Puts back what saveGameState kept; a running round's timer goes on. */
    @SuppressWarnings("unchecked")
    public void restoreGameState(Bundle state) {
        score = state.getInt("score");
        errorCount = state.getInt("errorCount");
        roundErrors = state.getInt("roundErrors");
        currentCharacterId = state.getInt("currentCharacterId");
        currentCharacter = (CharacterItem) state.getSerializable("currentCharacter");
        timeLeft = state.getInt("timeLeft");
        roundActive = state.getBoolean("roundActive");
        lockedIds = (HashSet<Integer>) state.getSerializable("lockedIds");
        lastColors = state.getIntArray("lastColors");
        learnedIds = state.getIntegerArrayList("learnedIds");
        showTimeLeft();
        if (roundActive && timerEnabled && timeLeft > 0) {
            handler.postDelayed(tick, 1000L);
        }
    }

    /** Starts a round under the name the game overrides; the word is given by hanzi or id, else picked. */
    protected void startNextRound(String question, Integer id) {
        startRound(question, id);
        startGame(question, id);
        loadNextWord(question, id);
        startNewGame(question, id);
        loadWord(question, id);
    }

    // Hooks the games override (each calls super)

    protected void configureGame() {
    }

    protected void startRound(String question, Integer id) {
    }

    protected void onGameReady() {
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
    }

    /** A wrong answer is an error and locks the option given. */
    public void onWrongAnswer(View view, int id, int answerId, String answer) {
        errorCount++;
        roundErrors++;
        if (view != null) {
            lockedIds.add(view.getId());
        }
    }

    protected void onTimerFinished() {
        roundActive = false;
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
        handler.postDelayed(() -> {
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
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getMaxErrors() {
        return maxErrors;
    }

    public boolean isGameOver() {
        return errorCount >= maxErrors;
    }

    /** Only an answer right at the first try is stored as a right answer. */
    public boolean isStreakReached() {
        return roundErrors == 0;
    }

    /** Points won in all games. */
    public void addPoints(int points) {
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        prefs.edit().putInt("POINTS", prefs.getInt("POINTS", 0) + points).apply();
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

    /** Game over: the score and the words learned, to play again or leave. */
    protected void endGame() {
        stopTimer();
        roundActive = false;
        saveTimePlayed();
        endDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.gameOver)
                .setMessage(getString(R.string.gameOverScore, score, learnedIds.size()))
                .setCancelable(false)
                .setPositiveButton(R.string.playAgain, (dialog, which) -> restartGame())
                .setNegativeButton(R.string.exit, (dialog, which) -> finish())
                .show();
    }

    public AlertDialog getEndDialog() {
        return endDialog;
    }

    /** Play again: the game starts over; a game whose start hook began no round gets a new one here. */
    private void restartGame() {
        roundActive = false;
        startGame();
        onGameRestarted();
        onOverlayClosed();
        onExitGame();
        onTutorialRequested();
        onPopupClosed();
        onGameRestart();
        if (!roundActive) {
            startNextRound(null, null);
        }
    }

    /** A new game: no score, errors or words learned yet. */
    public void startGame() {
        errorCount = 0;
        score = 0;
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
        return lockedIds.contains(id);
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

    /** The help icon, in the given colour, shows the game's tutorial. */
    public void setupHelpButton(ImageView icon, String title, int color) {
        if (icon != null) {
            icon.setColorFilter(color);
            icon.setContentDescription(title);
            icon.setOnClickListener(v -> showTutorial(null, null, gameId, -1, -1));
        }
    }

    public ImageView getHelpIcon() {
        return findViewById(R.id.helpIcon);
    }

    /** Shows a message (after delay ms) that closes itself after duration ms; the game then resumes. */
    public void showInfoDialog(int icon, String title, int colorRes, String subtitle, String text, int duration,
                               int delay) {
        handler.postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(text)
                    .setOnDismissListener(d -> {
                        onGameResumed();
                        onOverlayDismissed();
                        onPauseGame();
                        onHelpRequested();
                        onPopupCancelled();
                    }).show();
            if (duration > 0) {
                handler.postDelayed(dialog::dismiss, duration);
            }
        }, delay);
    }

    // Sentence games

    public String getTimePlayedKey() {
        return timePlayedKey;
    }
}
