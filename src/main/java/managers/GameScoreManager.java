package managers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import data.AppComponentLocator;
import models.RewardItem;

/** The user's points (right answers in all games) and rewards. */
public final class GameScoreManager {
    public static final GameScoreManager instance = new GameScoreManager();

    private GameScoreManager() {
    }

    /** The manager under the holder name the write-pinyin game uses. */
    public static final Holder holder = new Holder();

    public static final class Holder {
        public GameScoreManager get() {
            return instance;
        }
    }

    public static GameScoreManager getInstance() {
        return instance;
    }

    /** Reads the points again from the recorded answers into the settings ("points"). */
    public void refreshScores(Context context, int mode) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("points", AppComponentLocator.getInstance().getCorrectAnswerCount(context)).apply();
    }

    /** Hands the points to the leaderboard; this edition has none, so they go to the log. */
    public void submitScores(Context context, int mode) {
        Log.i("GameScoreManager", "points: "
                + context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("points", 0));
    }

    /** Shows the reward in the container: its title, progress and, once reached, that it is unlocked. */
    public void showReward(Activity activity, ViewGroup container, RewardItem reward) {
        TextView text = new TextView(activity);
        text.setTextSize(18);
        text.setText(reward.getTitle() + ": " + activity.getString(R.string.rewardProgress, reward.getValue(), reward.getGoal())
                + (reward.isUnlocked() ? " " + activity.getString(R.string.rewardUnlocked) : ""));
        container.removeAllViews();
        container.addView(text);
        container.setVisibility(View.VISIBLE);
    }

    /** The score view of a game: the score, green when it went up, red when it went down. */
    public void showScore(Context context, TextView view, int score, boolean up) {
        if (view == null) {
            return;
        }
        view.setText(String.valueOf(score));
        view.setTextColor(up ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0xC6, 0x28, 0x28));
    }

    public void updateScoreView(Context context, TextView view, int score, boolean up) {
        showScore(context, view, score, up);
    }

    public void resetScoreView(TextView view) {
        resetScore(view);
    }

    public void resetScore(TextView view) {
        if (view != null) {
            view.setText("0");
        }
    }

    /** The manager under the name the order-sentence game reaches it by. */
    public static final GameScoreManager Companion = instance;

    public void animateScore(Context context, TextView view, int score, boolean up) {
        showScore(context, view, score, up);
    }

    public void updateScore(Context context, TextView view, int score, boolean up) {
        showScore(context, view, score, up);
    }

    /** A new round's score view: 0. */
    public void initScoreView(TextView view) {
        resetScore(view);
    }

    /** The sound of a result: 0 right, 1 wrong. */
    public void playResult(Context context, int result) {
        GameEffectsManager.getInstance().playEffect(context, result);
    }

    public void clearScore(TextView view) {
        resetScore(view);
    }

    /** A new character's score view: 0. */
    public void showScore(TextView view) {
        resetScore(view);
    }

    /** The game's score after points were won (the stroke-writing game's call; [step] is not the score). */
    public void addScore(Context context, TextView view, int step, boolean up) {
        showScore(context, view, ((base.ActivityNavigator) context).getScore(), up);
    }

    // The pinyin-card and hanzi-card games' names
    public static final GameScoreManager get = instance;

    public void initScore(TextView view) {
        resetScore(view);
    }

    // The write-the-story game's names

    public void updatePoints(Context context, TextView view, int points, boolean up) {
        showScore(context, view, points, up);
    }

    public void resetPoints(TextView view) {
        resetScore(view);
    }

    // Exam screens and certificate
    /** Adds [points] to the points won in all games. */
    public void collectPoints(Context context, int points) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        prefs.edit().putInt("POINTS", prefs.getInt("POINTS", 0) + points).apply();
    }
}
