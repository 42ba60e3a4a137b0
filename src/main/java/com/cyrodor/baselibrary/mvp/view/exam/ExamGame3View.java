/*
 * Runs a true-or-false exercise as a scored exam step and writes its results into the shared
 * GameSession from getExamSession(). initGame sets four rounds, and each loadNextExercise call
 * spends one of them. Once no rounds remain, the exam level chooses the next game. A correct
 * answer adds one point to the total and to the first part, and records the item in the session's
 * sentence ids. A wrong answer adds one failed first-part point.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import session.GameSession;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.sentences.TrueOrFalseGameView;

import model.CharacterItem;

import res.StringRes;

public final class ExamGame3View extends TrueOrFalseGameView {

    @Override
    protected void loadNextExercise(String activityId, Integer component) {
        // Example: after initGame stores 4, calls see 4, 3, 2 and 1 and each loads an exercise;
        // the fifth call sees 0 and moves on.
        int nextPractice = getRemainingRounds();
        if (nextPractice < 1) {
            // No rounds left: the exam level decides which game follows
            GameSession gameSession = getExamSession();
            Integer examLevel = gameSession != null ? gameSession.getExamLevel() : null;
            // Level 1 goes straight to ExamGame6View; any other level continues with
            // ExamGame4View.
            openNextExamGame(examLevel.intValue() == 1 ? ExamGame6View.class : ExamGame4View.class);
            return;
        }

        // The count is lowered before the base loads the exercise, so it already includes that
        // exercise.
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
    public void showItemImage(CharacterItem characterId, String imageSlotKey, Integer imageSource) {
    }

    @Override
    public boolean shouldShowItem(int pageKey) {
        return false;
    }

    @Override
    public void playFile(String filename, boolean characterId) {
    }

    @Override
    public void openActivity(String activityId) {
    }

    @Override
    public void initGame() {
        // Set before super.initGame() so the round count is in place while the base initialises.
        setRemainingRounds(4);
        super.initGame();

        setExamTitle(getString(StringRes.examFirstPartTitle) + " 2");
        GameSession gameSession = getExamSession();
        Integer examLevel = gameSession != null ? gameSession.getExamLevel() : null;
        // Level 1 keeps this game numbered 2; every other level renumbers it 3.
        if (examLevel.intValue() != 1) {
            setExamTitle(getString(StringRes.examFirstPartTitle) + " 3");
        }
        // Four rounds at one point each give the four points shown.
        setExamPointsText("(4 " + getString(StringRes.points) + ")");
        String string = getString(StringRes.trueOrFalseTutorial2);
        setTutorialText(string);
        setTutorialAnimation("animations/bingo/PET_EARPHONES.json");
        showExamProgress(getExamProgress());
        updateProgressViews();
        updateScoreViews();
    }

    @Override
    protected void configureGame() {
        super.configureGame();
        // Runs after super.configureGame(), so one attempt and exam mode replace whatever the base
        // set.
        setMaxAttempts(1);
        setExamMode(true);
    }

    @Override
    protected void onWrongAnswer(View characterItem, int errorCount, int responseTime, String wrongAnswerData) {
        super.onWrongAnswer(characterItem, errorCount, responseTime, wrongAnswerData);
        GameSession gameSession = getExamSession();
        gameSession.setFirstPartFailedPoints(gameSession.getFirstPartFailedPoints() + 1);
        showWrongFeedback();
    }

    @Override
    public void onCorrectAnswer(View characterItem, int errorCount, CharacterItem characterId) {
        super.onCorrectAnswer(characterItem, errorCount, characterId);
        GameSession gameSession = getExamSession();
        gameSession.setTotalPoints(gameSession.getTotalPoints() + 1);
        GameSession gameSession2 = getExamSession();
        gameSession2.setFirstPartPoints(gameSession2.getFirstPartPoints() + 1);
        GameSession gameSession3 = getExamSession();
        gameSession3.getSentenceIds().add(Integer.valueOf(getCurrentItemId()));
        showCorrectFeedback();
        updateScoreViews();
    }
}
