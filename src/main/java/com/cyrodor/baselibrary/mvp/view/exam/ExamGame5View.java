/*
 * Runs a single order-the-story exercise as a scored exam step worth fourteen points, kept in the
 * shared GameSession. initGame allows one round. The first loadNextExercise call spends it, and
 * the next call always opens ExamGame6View, whatever the exam level. A correct answer adds
 * fourteen points to the total and to the first part. A wrong answer adds fourteen failed
 * first-part points, records the story id and finishes the exercise.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import session.GameSession;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.stories.OrderTheStoryGameView;

import model.CharacterItem;

import res.StringRes;

public final class ExamGame5View extends OrderTheStoryGameView {

    @Override
    protected void loadNextExercise(String activityId, Integer component) {
        int nextPractice = getRemainingRounds();
        if (nextPractice < 1) {
            // ExamGame4View opens this game only at exam level 3; from here every level continues
            // with ExamGame6View.
            openNextExamGame(ExamGame6View.class);
            return;
        }

        setRemainingRounds(nextPractice - 1);
        super.loadNextExercise(activityId, component);
        refreshExerciseViews();
    }

    @Override
    protected void logScreenEvent(int characterId, String screenName, int databaseId, String text,
                                  String audio, int createdAt, int skillId, boolean level) {
    }

    @Override
    public void showItemImage(CharacterItem characterId, String imageSlotKey, Integer imageSource) {}

    @Override
    public boolean shouldShowItem(int pageKey) {
        return false;
    }

    @Override
    public void playFile(String filename, boolean characterId) {}

    @Override
    public void openActivity(String activityId) {}

    @Override
    protected void showStoryHelp() {}

    @Override
    public void initGame() {
        // One round, set before super.initGame() so the count exists during base initialisation.
        setRemainingRounds(1);
        super.initGame();

        setExamTitle(getString(StringRes.examFirstPartTitle) + " 5");
        // Fourteen points for the single round, the same amount the answer callbacks score or
        // fail.
        setExamPointsText("(14 " + getString(StringRes.points) + ")");
        String string = getString(StringRes.orderTheStoryTutorial2);
        setTutorialText(string);
        setTutorialAnimation("animations/bingo/PET_EARPHONES.json");
        showExamProgress(getExamProgress());
        updateProgressViews();
        updateScoreViews();
    }

    @Override
    protected void configureGame() {
        super.configureGame();
        // Runs after super.configureGame(), so one attempt and exam mode replace the base values.
        setMaxAttempts(1);
        setExamMode(true);
    }

    @Override
    protected void onWrongAnswer(View characterItem, int errorCount, int responseTime, String wrongAnswerData) {
        super.onWrongAnswer(characterItem, errorCount, responseTime, wrongAnswerData);
        GameSession gameSession = getExamSession();
        // A single wrong ordering forfeits all fourteen points.
        gameSession.setFirstPartFailedPoints(gameSession.getFirstPartFailedPoints() + 14);
        GameSession gameSession2 = getExamSession();
        gameSession2.getStoryIds().add(Integer.valueOf(getCurrentItemId()));
        showWrongFeedback();
        finishExercise();
    }

    @Override
    public void onCorrectAnswer(View characterItem, int errorCount, CharacterItem characterId) {
        super.onCorrectAnswer(characterItem, errorCount, characterId);
        GameSession gameSession = getExamSession();
        gameSession.setTotalPoints(gameSession.getTotalPoints() + 14);
        GameSession gameSession2 = getExamSession();
        int incremented;
        incremented = gameSession2.getFirstPartPoints() + 14;
        gameSession2.setFirstPartPoints(incremented);
        showCorrectFeedback();
        updateScoreViews();
    }
}
