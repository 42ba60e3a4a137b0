/*
 * Counts the dictionary words up to a level, and the words with recorded progress and mastery at
 * those levels. It returns three reward items, each pairing a count with its goal, for the
 * achievements screen.
 */
package com.cyrodor.baselibrary.mvp.presenter.gamification;

import android.content.Context;

import com.cyrodor.baselibrary.R;

import java.util.ArrayList;

import base.BasePresenter;
import config.GameConfig;
import data.AppComponentLocator;
import model.CharacterItem;
import model.WordProgress;
import models.RewardItem;

/** The achievements: how far the answers the games recorded go towards each goal. */
public class GamificationPresenter extends BasePresenter {
    private final Context context;

    public GamificationPresenter(Context view) {
        this.context = view;
    }

    /** Right answers against the achievement goal; words practised and mastered against the words up to level mode. */
    public ArrayList<Object> getGamificationItems(int mode) {
        AppComponentLocator locator = AppComponentLocator.getInstance();
        int words = 0;
        // The goal for both word items is the number of words at or below the level; for example,
        // mode 2 counts words of levels up to 2 and skips level 3.
        for (CharacterItem word : locator.getAllCharacters(context)) {
            if (word.getLevel() <= mode) {
                words++;
            }
        }
        int practised = 0;
        int mastered = 0;
        ArrayList<WordProgress> progress = locator.getWordProgress(context);
        for (WordProgress word : progress) {
            if (word.getWord().getLevel() > mode) {
                continue;
            }
            // Every progress entry at or below the level counts as practised, so a mastered word
            // counts in both totals.
            practised++;
            if (word.isMastered()) {
                mastered++;
            }
        }
        ArrayList<Object> items = new ArrayList<>();
        // The correct-answer count is not filtered by level, and its goal is the fixed achievement
        // goal from GameConfig.
        items.add(new RewardItem(context.getString(R.string.rewardCorrectAnswers), locator.getCorrectAnswerCount(context),
                GameConfig.Companion.getAchievementGoal()));
        items.add(new RewardItem(context.getString(R.string.rewardWordsPractised), practised, words));
        items.add(new RewardItem(context.getString(R.string.rewardWordsMastered), mastered, words));
        return items;
    }
}
