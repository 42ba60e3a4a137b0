/*
 * Runs a multiple-option word exercise as the first game of the exam's second part and scores into
 * the shared GameSession. initGame sets four rounds, and each loadNextExercise call spends one.
 * After that, exam level 1 goes to ExamGame8View and other levels go to ExamGame7View. A correct
 * answer adds one point to the total and to the second part. A wrong answer adds a failed
 * second-part point and records the word id.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import session.GameSession;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView;

import model.CharacterItem;

import res.StringRes;

public final class ExamGame6View extends MultiOptionGameView {

    @Override
    protected void loadNextExercise(String activityId, Integer component) {
        // Example: the four rounds stored by initGame are spent on calls that see 4, 3, 2 and 1;
        // the fifth call finds 0 and leaves.
        int nextPractice = getRemainingRounds();
        if (nextPractice < 1) {
            // No rounds left: the exam level decides which game follows
            GameSession gameSession = getExamSession();
            Integer examLevel = gameSession != null ? gameSession.getExamLevel() : null;
            // Level 1 skips the board game in ExamGame7View.
            openNextExamGame(examLevel.intValue() == 1 ? ExamGame8View.class : ExamGame7View.class);
            return;
        }

        setRemainingRounds(nextPractice - 1);
        super.loadNextExercise(activityId, component);
        refreshExerciseViews();
    }

    @Override
    protected void hideOptions(boolean shouldHide) {
    }

    @Override
    public boolean shouldShowItem(int pageKey) {
        return false;
    }

    @Override
    public void playFile(String filename, boolean characterId) {}

    @Override
    public void openActivity(String activityId) {}

    @Override
    protected void logScreenEvent(int characterId, String screenName, int databaseId, String text,
                                  String audio, int createdAt, int skillId, boolean level) {
    }

    @Override
    public void showItemImage(CharacterItem characterId, String imageSlotKey, Integer imageSource) {}

    @Override
    public void initGame() {
        setRemainingRounds(4);
        super.initGame();

        // Numbered 1 of the second part at every level, since every route from ExamGame3View,
        // ExamGame4View and ExamGame5View leads here.
        setExamTitle(getString(StringRes.examSecondPartTitle) + " 1");
        // Four rounds at one point each.
        setExamPointsText("(4 " + getString(StringRes.points) + ")");
        String string = getString(StringRes.tutorialMultiOpcion2);
        setTutorialText(string);
        setTutorialAnimation("animations/bingo/PET_READING.json");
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
    protected void onWrongAnswer(View view, int position, int errorCount, String wrongAnswerData) {
        super.onWrongAnswer(view, position, errorCount, wrongAnswerData);
        GameSession gameSession = getExamSession();
        gameSession.setSecondPartFailedPoints(gameSession.getSecondPartFailedPoints() + 1);
        GameSession gameSession2 = getExamSession();
        // Only missed words are recorded in the session's word ids here.
        gameSession2.getWordIds().add(Integer.valueOf(getCurrentItemId()));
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
