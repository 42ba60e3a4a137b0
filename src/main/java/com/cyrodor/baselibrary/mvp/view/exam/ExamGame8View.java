/*
 * Runs a fill-the-gap sentence exercise as a scored second-part exam step and writes into the
 * shared GameSession. initGame sets four rounds, and each loadNextExercise call spends one. After
 * that, exam level 3 goes to ExamGame9View and other levels go to ExamGame10View. A correct answer
 * adds one point to the total and to the second part. A wrong answer adds a failed second-part
 * point and records the sentence id.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import session.GameSession;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.sentences.FillTheGapGameView;

import model.CharacterItem;

import res.StringRes;

public final class ExamGame8View extends FillTheGapGameView {

    @Override
    protected void loadNextExercise(String activityId, Integer component) {
        // Example: calls that see 4, 3, 2 and 1 each load an exercise; the fifth call sees 0 and
        // moves on.
        int nextPractice = getRemainingRounds();
        if (nextPractice < 1) {
            // No rounds left: the exam level decides which game follows
            GameSession gameSession = getExamSession();
            Integer examLevel = gameSession != null ? gameSession.getExamLevel() : null;
            // Only level 3 takes the pair-card game in ExamGame9View.
            openNextExamGame(examLevel.intValue() == 3 ? ExamGame9View.class : ExamGame10View.class);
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
    public void showSentence(String sentence) {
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
    public void initGame() {
        // Four rounds, set before super.initGame() so the count exists during base initialisation.
        setRemainingRounds(4);
        super.initGame();

        setExamTitle(getString(StringRes.examSecondPartTitle) + " 2");
        GameSession gameSession = getExamSession();
        Integer examLevel = gameSession != null ? gameSession.getExamLevel() : null;
        // Level 1 reaches this game straight from ExamGame6View, so it stays number 2; other
        // levels pass through ExamGame7View first and see number 3.
        if (examLevel.intValue() != 1) {
            setExamTitle(getString(StringRes.examSecondPartTitle) + " 3");
        }
        // Four rounds at one point each.
        setExamPointsText("(4 " + getString(StringRes.points) + ")");
        String string = getString(StringRes.tutorialRellenaHueco2);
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
        gameSession.setSecondPartFailedPoints(gameSession.getSecondPartFailedPoints() + 1);
        GameSession gameSession2 = getExamSession();
        // Only missed sentences are added to the session's sentence ids here.
        gameSession2.getSentenceIds().add(Integer.valueOf(getCurrentItemId()));
        showWrongFeedback();
    }

    @Override
    public void onCorrectAnswer(View characterItem, int errorCount, CharacterItem characterId) {
        super.onCorrectAnswer(characterItem, errorCount, characterId);
        GameSession gameSession = getExamSession();
        gameSession.setTotalPoints(gameSession.getTotalPoints() + 1);
        GameSession gameSession2 = getExamSession();
        gameSession2.setSecondPartPoints(gameSession2.getSecondPartPoints() + 1);
        showCorrectFeedback();
        updateScoreViews();
    }
}
