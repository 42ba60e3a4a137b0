package managers;

import android.app.Activity;
import android.content.Context;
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
}
